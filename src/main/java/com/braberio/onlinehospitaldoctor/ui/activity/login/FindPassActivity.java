/*
 * Resets a forgotten password through three server calls. The tv_code tap sends SendVerifyCode for
 * the typed phone, and on success starts a countdown on that text view. The submit button checks
 * that the two password fields match, then runs CheckVerifyCode. That call returns a code_token,
 * which ForgotPwdBack sends along with the phone and new password; success closes the screen. The
 * activity is the TextWatcher for all four input fields, and it keeps the button disabled until
 * every field holds text.
 */
package com.braberio.onlinehospitaldoctor.ui.activity.login;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.request.httpUtils.HttpMessage;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpCallBack;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpUtils;
import com.braberio.onlinehospitaldoctor.request.responseBean.BaseCommonResp;
import com.braberio.onlinehospitaldoctor.request.responseBean.CheckVerifyCodeResp;
import com.braberio.onlinehospitaldoctor.ui.base.BaseActivity;
import com.braberio.onlinehospitaldoctor.util.CountDownTextViewHelper;
import com.braberio.onlinehospitaldoctor.util.StatusBarSetting;
import com.braberio.onlinehospitaldoctor.util.statusBar.StatusBarUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Description: 找回密码
 */
public class FindPassActivity extends BaseActivity implements TextWatcher {


    @BindView(R.id.textlayout_phone)
    TextInputLayout textlayoutPhone;
    @BindView(R.id.textlayout_code)
    TextInputLayout textlayoutCode;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.textlayout_pass)
    TextInputLayout textlayoutPass;
    @BindView(R.id.textlayout_pass2)
    TextInputLayout textlayoutPass2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_pass;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarSetting.setColor(FindPassActivity.this, getResources().getColor(R.color.white));
        StatusBarUtil.setImmersiveStatusBar(FindPassActivity.this, true);
        // The button starts disabled and only afterTextChanged turns it on. Registering this
        // activity on each field's EditText is what keeps that check running for every edit.
        btnFind.setEnabled(false);
        textlayoutPhone.getEditText().addTextChangedListener(this);
        textlayoutCode.getEditText().addTextChangedListener(this);
        textlayoutPass.getEditText().addTextChangedListener(this);
        textlayoutPass2.getEditText().addTextChangedListener(this);
    }

    @Override
    protected void initData() {


    }


    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @OnClick({R.id.tv_code, R.id.lay_back, R.id.btn_find})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_code:
                // Only an exact empty string is rejected; a phone made of spaces passes and is
                // sent as typed.
                if ("".equals(textlayoutPhone.getEditText().getText().toString())) {
                    showToast("请输入手机号");
                } else {
                    sendVerifyCode();
                }
                break;
            case R.id.lay_back:
                finish();
                break;
            case R.id.btn_find:
                // Passwords are compared as exact strings. The other fields need no check here,
                // because the button can only be enabled once all four fields are non-empty.
                if (!textlayoutPass.getEditText().getText().toString().equals(textlayoutPass2.getEditText().getText().toString())) {
                    showToast("输入两次密码不一致");
                } else {
                    CheckVerifyCode();
                }
                break;
        }
    }

    @BindView(R.id.btn_find)
    Button btnFind;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Every edit in any watched field disables the button first; afterTextChanged may then
        // turn it back on.
        btnFind.setBackgroundResource(R.drawable.btn_null);
        btnFind.setEnabled(false);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // All four fields are checked, not just the edited one, since one watcher serves them all.
        // Clearing any one of them, for example the second password, leaves the button disabled.
        if (!textlayoutPhone.getEditText().getText().toString().equals("")
                && !textlayoutCode.getEditText().getText().toString().equals("")
                && !textlayoutPass.getEditText().getText().toString().equals("")
                && !textlayoutPass2.getEditText().getText().toString().equals("")) {
            btnFind.setBackgroundResource(R.drawable.btn_login);
            btnFind.setEnabled(true);
        }
    }

    /**
     * 获取验证码
     */
    public void sendVerifyCode() {
        // The progress dialog opened here is closed in onFinish, whether the request succeeds or
        // fails.
        showMateriaDialog("正在发送验证码");
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("phone", textlayoutPhone.getEditText().getText().toString());
        // CheckVerifyCode sends the same code_type value "3", so the code requested here and the
        // code checked later use the same type.
        mapParams.put("code_type", "3");
        MyHttpUtils.post(FindPassActivity.this, "SendVerifyCode", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String json) throws IOException {
                BaseCommonResp baseCommonResp = new Gson().fromJson(json, BaseCommonResp.class);
                if ("200".equals(baseCommonResp.getStatus())) {
                    // Only on status "200" does tv_code get a countdown helper, built with the
                    // label text, 60 and 1 and then started. Its finish listener is empty, so
                    // nothing else runs when it ends.
                    CountDownTextViewHelper countDownTextViewHelper = new CountDownTextViewHelper(tvCode, "获取验证码", 60, 1);
                    countDownTextViewHelper.setOnFinishListener(countDownTextViewHelper, new CountDownTextViewHelper.OnFinishListener() {
                        @Override
                        public void finish() {

                        }
                    });
                    countDownTextViewHelper.start();
                } else {
                    showToast(baseCommonResp.getMessage());
                }
            }

            @Override
            public void onFinish() {
                dismissMateriaDialog();
            }
        });

    }

    /**
     * First of two chained requests: it checks the SMS code for the phone, and on status "200"
     * passes the returned code_token to ForgotPwdBack. The dialog is dismissed here only on
     * failure or a non-200 status, so it stays up through the second request.
     */
    public void CheckVerifyCode() {
        showMateriaDialog("正在找回密码");
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("phone", textlayoutPhone.getEditText().getText().toString());
        mapParams.put("code_type", "3");
        mapParams.put("code", textlayoutCode.getEditText().getText().toString());
        MyHttpUtils.post(FindPassActivity.this, "CheckVerifyCode", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
                dismissMateriaDialog();
            }

            @Override
            public void onResponse(String json) throws IOException {
                CheckVerifyCodeResp checkVerifyCodeResp = new Gson().fromJson(json, CheckVerifyCodeResp.class);
                if ("200".equals(checkVerifyCodeResp.getStatus())) {
                    ForgotPwdBack(checkVerifyCodeResp.getResult().getCode_token());
                } else {
                    showToast(checkVerifyCodeResp.getMessage());
                    dismissMateriaDialog();
                }
            }

            @Override
            public void onFinish() {
            }
        });

    }

    /**
     * Sends the phone, the first password field as the new password and the token from
     * CheckVerifyCode. Status "200" closes this screen; any other status shows the server message.
     * onFinish closes the dialog that CheckVerifyCode opened.
     */
    public void ForgotPwdBack(String code_token) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("phone", textlayoutPhone.getEditText().getText().toString());
        mapParams.put("user_pwd", textlayoutPass.getEditText().getText().toString());
        mapParams.put("code_token", code_token);
        MyHttpUtils.post(FindPassActivity.this, "ForgotPwdBack", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String json) throws IOException {
                BaseCommonResp baseCommonResp = new Gson().fromJson(json, BaseCommonResp.class);
                if ("200".equals(baseCommonResp.getStatus())) {
                    finish();
                } else {
                    showToast(baseCommonResp.getMessage());
                }
            }

            @Override
            public void onFinish() {
                dismissMateriaDialog();
            }
        });
    }
}
