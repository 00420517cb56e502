/*
 * initView picks the title and initData picks the content from the same type value, both set in
 * getBundleExtras. Any other type leaves the title unset and loads nothing. The static
 * GetSysConfig posts a request and, on success, caches the config before optionally loading the
 * agreement page. This lets it also run from screens that have no WebView.
 */
package com.braberio.onlinehospitaldoctor.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.cache.UserCache;
import com.braberio.onlinehospitaldoctor.request.httpUtils.HttpMessage;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpCallBack;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpUtils;
import com.braberio.onlinehospitaldoctor.request.responseBean.SysConfigResp;
import com.braberio.onlinehospitaldoctor.ui.base.BaseActivity;
import com.braberio.onlinehospitaldoctor.util.ToastUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 网页：type 1 医生用户协议（系统配置的 doctor_agreement），type 5 药品说明（extra "url"）。
 */
public class WebActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.web_view)
    WebView webView;

    /**
     * These values apply only if getBundleExtras is not called. When it is called, a missing
     * "type" key yields 0, which matches neither mode.
     */
    int type = 1;
    String url = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (type == 1) {
            toolbar.setTitle("用户协议");
        } else if (type == 5) {
            toolbar.setTitle("药品说明");
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 链接在本页内打开
        webView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        if (type == 1) {
            GetSysConfig(this, webView);
        } else if (type == 5) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        type = extras.getInt("type");
        url = extras.getString("url");
    }

    /**
     * 获取系统配置并存入 UserCache（AuditActivity 读取客服电话）；webView 不为空时打开医生协议的网址（doctor_agreement）。
     * 登录页打开时调用一次。
     */
    public static void GetSysConfig(final Activity activity, final WebView webView) {
        // The request carries no token or other parameters.
        Map<String, String> mapParams = new HashMap<>();
        MyHttpUtils.post(activity, "GetSysConfig", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                ToastUtils.showToast(activity, HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String result) throws IOException {
                SysConfigResp sysConfigResp = new Gson().fromJson(result, SysConfigResp.class);
                // Caching happens on every success, whether or not a WebView is given; with
                // webView null the call only refreshes the cache.
                if (HttpMessage.ResultCode.SUCCESS.equals(sysConfigResp.getStatus())) {
                    UserCache.saveSysConfig(sysConfigResp.getResult(), activity.getApplicationContext());
                    if (webView != null) {
                        webView.loadUrl(sysConfigResp.getResult().getDoctor_agreement());
                    }
                } else {
                    // A non-success status shows the server's message, and nothing is cached then.
                    ToastUtils.showToast(activity, sysConfigResp.getMessage());
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
