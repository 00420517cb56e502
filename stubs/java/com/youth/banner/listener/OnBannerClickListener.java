// Small stand-in replacement for the Banner library (com.youth.banner): only the members this app calls.
package com.youth.banner.listener;

public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
