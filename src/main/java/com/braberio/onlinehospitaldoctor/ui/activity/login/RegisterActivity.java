/*
 * Runs doctor sign-up in three chained server calls: SendVerifyCode sends a code to the entered
 * phone, CheckVerifyCode exchanges phone and code for a code token, and DoctorReg registers the
 * phone and password with that token. The register button stays disabled until all four fields are
 * non-empty and the agreement box is checked. The activity itself is the TextWatcher for every
 * field, and the checkbox listener repeats the same test. Tapping register first compares the two
 * passwords and only then starts the check-and-register chain, which keeps one progress dialog
 * open across both calls and closes the screen on success.
 */
package com.braberio.onlinehospitaldoctor.ui.activity.login;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.request.httpUtils.HttpMessage;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpCallBack;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpUtils;
import com.braberio.onlinehospitaldoctor.request.responseBean.BaseCommonResp;
import com.braberio.onlinehospitaldoctor.request.responseBean.CheckVerifyCodeResp;
import com.braberio.onlinehospitaldoctor.ui.activity.WebActivity;
import com.braberio.onlinehospitaldoctor.ui.base.BaseActivity;
import com.braberio.onlinehospitaldoctor.util.CountDownTextViewHelper;
import com.braberio.onlinehospitaldoctor.util.StatusBarSetting;
import com.braberio.onlinehospitaldoctor.util.statusBar.StatusBarUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity implements TextWatcher {

    @BindView(R.id.textlayout_phone)
    TextInputLayout textlayoutPhone;
    @BindView(R.id.textlayout_code)
    TextInputLayout textlayoutCode;
    @BindView(R.id.textlayout_pass)
    TextInputLayout textlayoutPass;
    @BindView(R.id.textlayout_pass2)
    TextInputLayout textlayoutPass2;
    @BindView(R.id.btn_reg)
    Button btnReg;
    @BindView(R.id.che_agreement)
    CheckBox cheAgreement;
    @BindView(R.id.tv_code)
    TextView tvCode;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarSetting.setColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setImmersiveStatusBar(this, true);
        // Starts disabled because all fields begin empty; the checkbox listener and
        // afterTextChanged below are the only places that turn it back on.
        btnReg.setEnabled(false);
        textlayoutPhone.getEditText().addTextChangedListener(this);
        textlayoutCode.getEditText().addTextChangedListener(this);
        textlayoutPass.getEditText().addTextChangedListener(this);
        textlayoutPass2.getEditText().addTextChangedListener(this);

        cheAgreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Any empty field or an unchecked box disables the button and switches it to the
                // btn_null background; otherwise it is enabled with btn_login, mirroring the test
                // in afterTextChanged.
                if ((textlayoutPhone.getEditText().getText().toString().equals("") || textlayoutCode.getEditText().getText().toString().equals(""))
                        || (textlayoutPass.getEditText().getText().toString().equals("") || textlayoutPass2.getEditText().getText().toString().equals(""))
                        || !isChecked) {
                    btnReg.setBackgroundResource(R.drawable.btn_null);
                    btnReg.setEnabled(false);
                } else {
                    btnReg.setBackgroundResource(R.drawable.btn_login);
                    btnReg.setEnabled(true);
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }


    @OnClick({R.id.tv_code, R.id.lay_back, R.id.tv_agreement, R.id.btn_reg})
    public void onViewClicked(View view) {
        Bundle bundle;
        switch (view.getId()) {
            case R.id.tv_code:
                // An empty phone field shows a prompt instead of posting, so this button calls
                // sendVerifyCode only with a non-empty phone.
                if ("".equals(textlayoutPhone.getEditText().getText().toString())) {
                    showToast("请输入手机号");
                } else {
                    sendVerifyCode();
                }
                break;
            case R.id.lay_back:
                // The back layout just closes the screen without any request.
                finish();
                break;
            case R.id.tv_agreement:
                bundle = new Bundle();
                bundle.putInt("type", 1);
                readyGo(WebActivity.class, bundle);
                break;
            case R.id.btn_reg:
                // Passwords are compared before any network call; a mismatch shows a toast and
                // leaves the verification and registration requests unsent.
                if (textlayoutPass.getEditText().getText().toString().equals(textlayoutPass2.getEditText().getText().toString())) {
                    CheckVerifyCode();
                } else {
                    showToast("输入两次密码不一致");
                }
                break;
        }

    }

    /**
     * Every edit first disables the button; afterTextChanged then re-enables it only if all
     * conditions still hold, so clearing any field leaves it disabled. For example, deleting the
     * last character of the code field disables it here, and afterTextChanged finds the code empty
     * and does nothing.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        btnReg.setBackgroundResource(R.drawable.btn_null);
        btnReg.setEnabled(false);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only enables, never disables: disabling for a failing state was already done in
        // beforeTextChanged.
        if (!textlayoutPhone.getEditText().getText().toString().equals("") && !textlayoutCode.getEditText().getText().toString().equals("")
                && !textlayoutPass.getEditText().getText().toString().equals("") && !textlayoutPass2.getEditText().getText().toString().equals("")
                && cheAgreement.isChecked()) {
            btnReg.setBackgroundResource(R.drawable.btn_login);
            btnReg.setEnabled(true);
        }
    }

    /**
     * 发送验证码
     */
    public void sendVerifyCode() {
        // The dialog opened here is closed in onFinish below.
        showMateriaDialog("正在发送验证码");
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("phone", textlayoutPhone.getEditText().getText().toString());
        // Registration uses code_type "1", the same value CheckVerifyCode sends.
        mapParams.put("code_type", "1");

        MyHttpUtils.post(this, "SendVerifyCode", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onFinish() {
                dismissMateriaDialog();
            }

            @Override
            public void onResponse(String result) throws IOException {
                BaseCommonResp baseCommonResp = new Gson().fromJson(result, BaseCommonResp.class);
                if ("200".equals(baseCommonResp.getStatus())) {

                    // On status "200" the code text counts down; a null status falls to the else
                    // branch because the literal is compared first.
                    CountDownTextViewHelper helper = new CountDownTextViewHelper(tvCode, "获取验证码", 60, 1);
                    helper.setOnFinishListener(helper, new CountDownTextViewHelper.OnFinishListener() {
                        @Override
                        public void finish() {

                        }
                    });
                    helper.start();

                } else {
                    showToast(baseCommonResp.getMessage());
                }
            }
        });
    }

    /**
     * 验证验证码
     */
    public void CheckVerifyCode() {
        // The dialog shown here is not dismissed in this method's onFinish. On success it stays
        // open through DoctorReg; it is closed here only on failure or a non-200 status.
        showMateriaDialog("正在注册");
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("phone", textlayoutPhone.getEditText().getText().toString());
        mapParams.put("code_type", "1"); //code_type 1：注册
        mapParams.put("code", textlayoutCode.getEditText().getText().toString());
        MyHttpUtils.post(this, "CheckVerifyCode", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
                dismissMateriaDialog();
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResponse(String result) throws IOException {

                CheckVerifyCodeResp checkVerifyCodeResp = new Gson().fromJson(result, CheckVerifyCodeResp.class);
                // A "200" status hands the returned code token to DoctorReg, so registration runs
                // only after the server accepted the code.
                if ("200".equals(checkVerifyCodeResp.getStatus())) {

                    DoctorReg(checkVerifyCodeResp.getResult().getCode_token());
                } else {
                    showToast(checkVerifyCodeResp.getMessage());
                    dismissMateriaDialog();
                }
            }
        });
    }

    /**
     * 注册
     */
    public void DoctorReg(String code_token) {
        // Phone and password are read from the fields at call time, so they are whatever the
        // fields hold when the code check returns, not when register was tapped.
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("phone", textlayoutPhone.getEditText().getText().toString());
        mapParams.put("user_pwd", textlayoutPass.getEditText().getText().toString());

        mapParams.put("code_token", code_token);
        MyHttpUtils.post(this, "DoctorReg", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onFinish() {
                // Closes the dialog opened in CheckVerifyCode, ending the chain's single progress
                // display.
                dismissMateriaDialog();
            }

            @Override
            public void onResponse(String result) throws IOException {
                BaseCommonResp baseCommonResp = new Gson().fromJson(result, BaseCommonResp.class);
                if ("200".equals(baseCommonResp.getStatus())) {
                    // Success closes the sign-up screen; any other status leaves it open with the
                    // server message.
                    finish();
                } else {
                    showToast(baseCommonResp.getMessage());
                }
            }
        });
    }

}
