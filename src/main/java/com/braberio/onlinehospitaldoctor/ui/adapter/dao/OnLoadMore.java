/*
 * Callback that receives the current page number when a list asks for more items.
 */
package com.braberio.onlinehospitaldoctor.ui.adapter.dao;

public interface OnLoadMore {

    void onLoadMore(int currentPage);
}
