package com.braberio.onlinehospitaldoctor.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.braberio.onlinehospitaldoctor.DemoHelper;
import com.braberio.onlinehospitaldoctor.app.AppManager;
import com.braberio.onlinehospitaldoctor.cache.UserCache;
import com.braberio.onlinehospitaldoctor.request.RequestApi;
import com.braberio.onlinehospitaldoctor.request.httpUtils.HttpMessage;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpCallBack;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpUtils;
import com.braberio.onlinehospitaldoctor.request.responseBean.FilePathResp;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of every screen. onCreate runs: layout, ButterKnife binding, getBundleExtras (only when the
 * intent has extras), initPresenter, initView, initData.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private Unbinder unbinder;
    private MaterialDialog materialDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        // Extras come first: several initView methods read fields set here.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            getBundleExtras(extras);
        }
        initPresenter();
        initView(savedInstanceState);
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissMateriaDialog();
        // Bound views become null, which late replies check for.
        unbinder.unbind();
        AppManager.getAppManager().removeActivity(this);
    }

    protected abstract int getLayoutId();

    public abstract void initPresenter();

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initData();

    protected abstract void getBundleExtras(Bundle extras);

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void readyGo(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    protected void readyGo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    protected void readyGoForResult(Class<?> clazz, int requestCode) {
        startActivityForResult(new Intent(this, clazz), requestCode);
    }

    protected void readyGoForResult(Class<?> clazz, int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Indeterminate progress dialog with the given text; a dialog still open is replaced.
     */
    public void showMateriaDialog(String content) {
        dismissMateriaDialog();
        materialDialog = new MaterialDialog.Builder(this)
                .content(content)
                .progress(true, 0)
                .show();
    }

    /**
     * Safe to call when no dialog is shown (many onFinish callbacks call it).
     */
    public void dismissMateriaDialog() {
        if (materialDialog != null) {
            materialDialog.dismiss();
            materialDialog = null;
        }
    }

    public void showKeyboard(View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Uploads the picked local photos in one request (MyHttpUtils.upLoadImgs); photos already on the
     * server (http urls, from a saved record) are kept as they are. When done, imgs holds every photo's
     * url and then runs; a failed upload only shows a toast.
     */
    protected void UpLoadImage(List<String> photos, final List<FilePathResp.ImgsBean> imgs, final Runnable then) {
        imgs.clear();
        List<File> files = new ArrayList<>();
        for (String photo : photos) {
            if (photo.startsWith("http")) {
                FilePathResp.ImgsBean img = new FilePathResp.ImgsBean();
                img.setImg_url(photo);
                imgs.add(img);
            } else {
                files.add(new File(photo));
            }
        }
        if (files.isEmpty()) {
            then.run();
            return;
        }
        RequestParams params = new RequestParams();
        try {
            params.put("Filedata[]", files.toArray(new File[0]));
        } catch (Exception e) {

        }
        MyHttpUtils.upLoadImgs(this, params, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String result) {
                FilePathResp filePathResp = new Gson().fromJson(result, FilePathResp.class);
                if ("200".equals(filePathResp.getStatus())) {
                    imgs.addAll(filePathResp.getImgs());
                    then.run();
                } else {
                    showToast(filePathResp.getMessage());
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Signs out of the server (DoctorLogout with the token, so the callers must not have cleared it
     * yet) and of chat. The callers clear UserCache and open the login screen themselves.
     */
    protected void logout() {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        MyHttpUtils.post(this, RequestApi.DoctorLogout, mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
            }

            @Override
            public void onResponse(String result) {
            }

            @Override
            public void onFinish() {
            }
        });
        DemoHelper.getInstance().logout(true, null);
    }
}
