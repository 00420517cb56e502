/*
 * Lets the doctor bind a bank card, an Alipay account or both, guarded by an SMS code sent to the
 * phone passed in the extras. On start, GetAccountInfo fills the five fields with what is already
 * bound. Pressing OK checks the fields, picks a type (1 bank, 2 Alipay, 3 both) and calls
 * CheckVerifyCode, whose returned code_token is handed to BindAccountInfo. The activity closes
 * once the bind reply has status "200". The progress dialog opened by CheckVerifyCode stays up
 * across the chained bind request and is closed by that request's onFinish.
 */
package com.braberio.onlinehospitaldoctor.ui.activity.user.wallet;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.cache.UserCache;
import com.braberio.onlinehospitaldoctor.request.httpUtils.HttpMessage;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpCallBack;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpUtils;
import com.braberio.onlinehospitaldoctor.request.responseBean.AccountInfoResp;
import com.braberio.onlinehospitaldoctor.request.responseBean.BaseCommonResp;
import com.braberio.onlinehospitaldoctor.request.responseBean.CheckVerifyCodeResp;
import com.braberio.onlinehospitaldoctor.ui.base.BaseActivity;
import com.braberio.onlinehospitaldoctor.util.CountDownTextViewHelper;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class BindingActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_code)
    TextView tvCode;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_bank_nub)
    EditText etBankNub;
    @BindView(R.id.et_bank_name)
    EditText etBankName;
    @BindView(R.id.et_alipay_name)
    EditText etAlipayName;
    @BindView(R.id.et_alipay_nub)
    EditText etAlipayNub;
    @BindView(R.id.tv_phone)
    TextView tvPhone;

    /**
     * Set from the "phone" extra and sent with both the send and the check requests, so the code
     * is checked against the same number it was sent to.
     */
    String phone = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_binding;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbar.setTitle("绑定支付宝/银行卡");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        tvPhone.setText("发送验证码至手机：" + phone);

        // Prefills the fields, so a doctor editing an existing binding sees the saved values;
        // those values also feed the completeness checks run on OK.
        GetAccountInfo();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        phone = extras.getString("phone");
    }


    @OnClick({R.id.tv_code, R.id.btn_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_code:
                sendVerifyCode();
                break;
            case R.id.btn_ok:
                // No request is made without a code, since CheckVerifyCode sends the field as it
                // stands.
                if (TextUtils.isEmpty(etCode.getText().toString())) {
                    showToast("请输入验证码");
                    return;
                }
                // When all five fields are empty, this toast shows and the checks below make no
                // request: the bank fields are all empty and both Alipay fields are empty, so
                // neither Alipay branch fires.
                if (TextUtils.isEmpty(etName.getText().toString())
                        && TextUtils.isEmpty(etBankNub.getText().toString())
                        && TextUtils.isEmpty(etBankName.getText().toString())
                        && TextUtils.isEmpty(etAlipayName.getText().toString())
                        && TextUtils.isEmpty(etAlipayNub.getText().toString())) {
                    showToast("请输入绑定信息");
                }

                //银行卡信息全部未填写
                if (TextUtils.isEmpty(etName.getText().toString())
                        && TextUtils.isEmpty(etBankNub.getText().toString())
                        && TextUtils.isEmpty(etBankName.getText().toString())) {
                    // With the bank fields untouched, both Alipay fields filled gives type 2, and
                    // exactly one filled asks the user to complete Alipay.
                    if (!TextUtils.isEmpty(etAlipayName.getText().toString())
                            && !TextUtils.isEmpty(etAlipayNub.getText().toString())) {
                        CheckVerifyCode(2);
                    } else if (!(TextUtils.isEmpty(etAlipayName.getText().toString())
                            && TextUtils.isEmpty(etAlipayNub.getText().toString()))) {
                        showToast("请完善绑定支付宝的信息");
                    }
                } else if (!(TextUtils.isEmpty(etName.getText().toString())
                        || TextUtils.isEmpty(etBankNub.getText().toString())
                        || TextUtils.isEmpty(etBankName.getText().toString()))) {
                    // Reached only when all three bank fields are filled. For example, name, card
                    // number and bank given with both Alipay fields empty gives type 1; both
                    // Alipay fields given gives type 3; one Alipay field alone is refused.
                    if (TextUtils.isEmpty(etAlipayName.getText().toString())
                            && TextUtils.isEmpty(etAlipayNub.getText().toString())) {
                        CheckVerifyCode(1);
                    } else if (!TextUtils.isEmpty(etAlipayName.getText().toString())
                            && !TextUtils.isEmpty(etAlipayNub.getText().toString())) {
                        CheckVerifyCode(3);
                    } else {
                        showToast("请完善绑定支付宝的信息");
                    }
                } else {
                    // Some but not all bank fields are filled, such as name and card number
                    // without a bank name, whatever Alipay holds.
                    showToast("请完善绑定银行卡的信息");
                }
                break;
        }
    }

    /**
     * 发送验证码
     */
    public void sendVerifyCode() {
        showMateriaDialog("正在发送验证码");
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("phone", phone);
        // The same code_type is sent again by CheckVerifyCode when the code is checked.
        mapParams.put("code_type", "6");
        MyHttpUtils.post(this, "SendVerifyCode", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String result) throws IOException {
                BaseCommonResp baseCommonResp = new Gson().fromJson(result,
                        BaseCommonResp.class);

                // The countdown on tvCode starts only after the server accepted the send. On any
                // other status, the message from the reply is shown and tvCode is left unchanged.
                if ("200".equals(baseCommonResp.getStatus())) {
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
                // Closes the sending dialog on success, on error status and on failure alike.
                dismissMateriaDialog();
            }
        });
    }

    /**
     * Checks the typed code and, on status "200", passes the returned code_token and the type on
     * to BindAccountInfo. The dialog opened here is closed on each failing path but left open on
     * success, where BindAccountInfo's onFinish closes it; that is why onFinish here stays empty.
     */
    public void CheckVerifyCode(int type) {
        showMateriaDialog("正在提交");
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("phone", phone);
        mapParams.put("code_type", "6");
        mapParams.put("code", etCode.getText().toString());
        MyHttpUtils.post(this, "CheckVerifyCode", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
                dismissMateriaDialog();
            }

            @Override
            public void onResponse(String result) throws IOException {
                CheckVerifyCodeResp checkVerifyCodeResp = new Gson().fromJson(result,
                        CheckVerifyCodeResp.class);

                if ("200".equals(checkVerifyCodeResp.getStatus())) {
                    // The bind request carries the code_token from this reply, not the typed code
                    // itself.
                    BindAccountInfo(type, checkVerifyCodeResp.getResult().getCode_token());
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
     * Builds the bind request from the type chosen in onViewClicked, reading each field as it is
     * at this moment. The user token from UserCache and the code_token go with every type.
     */
    public void BindAccountInfo(int type, String code_token) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        mapParams.put("code_token", code_token);
        // Example: type 3 passes both checks, so all five fields are sent; type 1 sends only the
        // three bank fields, and type 2 only the two Alipay fields.
        if (type == 1 || type == 3) {
            mapParams.put("bank_name", etBankName.getText().toString());
            mapParams.put("bank_account", etBankNub.getText().toString());
            mapParams.put("account_holder", etName.getText().toString());
        }

        if (type == 2 || type == 3) {
            mapParams.put("alipay", etAlipayNub.getText().toString());
            mapParams.put("alipay_name", etAlipayName.getText().toString());
        }
        MyHttpUtils.post(this, "BindDrAccountInfo", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String result) throws IOException {
                BaseCommonResp baseCommonResp = new Gson().fromJson(result,
                        BaseCommonResp.class);

                if ("200".equals(baseCommonResp.getStatus())) {
                    // If WalletActivity opened this screen, its onResume reloads the account info,
                    // so the new binding counts there for withdrawal.
                    finish();
                } else {
                    showToast(baseCommonResp.getMessage());

                }

            }

            @Override
            public void onFinish() {
                // Closes the dialog still open from CheckVerifyCode.
                dismissMateriaDialog();
            }
        });

    }

    /**
     * 获取账户信息
     */
    public void GetAccountInfo() {
        Map<String, String> mapParams = new HashMap<>();
        // Reads the currently bound accounts with the user token only.
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        MyHttpUtils.post(BindingActivity.this, "GetDrAccountInfo", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String result) throws IOException {
                AccountInfoResp accountInfoResp = new Gson().fromJson(result,
                        AccountInfoResp.class);

                if ("200".equals(accountInfoResp.getStatus())) {

                    AccountInfoResp.ResultBean accountInfo = accountInfoResp.getResult();

                    // Values from the reply replace whatever the fields hold, so text typed before
                    // the reply arrives is overwritten.
                    etAlipayName.setText(accountInfo.getAlipay_name());
                    etAlipayNub.setText(accountInfo.getAlipay());
                    etBankName.setText(accountInfo.getBank_name());
                    etBankNub.setText(accountInfo.getBank_account());
                    etName.setText(accountInfo.getAccount_holder());

                } else {
                    showToast(accountInfoResp.getMessage());
                }
            }

            @Override
            public void onFinish() {
                dismissMateriaDialog();
            }
        });
    }
}
