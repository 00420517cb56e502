/*
 * Result hooks for MyHttpUtils: onResponse or onFailure, then onFinish.
 */
package com.braberio.onlinehospitaldoctor.request.httpUtils;

import java.io.IOException;

public interface MyHttpCallBack<T> {
    void onResponse(String response) throws IOException;

    void onFailure();

    void onFinish();
}
