/*
 * Shows the doctor's wallet balance and links to binding, withdrawal and the history list. Each
 * onResume calls GetAccountInfo and GetUserInfo, whose replies fill accountInfo, phone and
 * balance. The click handler reads these when it starts BindingActivity or WithdrawActivity.
 * Withdrawal opens only once accountInfo has loaded and holds an Alipay name or a bank account
 * holder; otherwise a dialog offers to open BindingActivity. Because both requests run again on
 * every resume, a binding made on another screen counts here on return.
 */
package com.braberio.onlinehospitaldoctor.ui.activity.user.wallet;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.cache.UserCache;
import com.braberio.onlinehospitaldoctor.request.httpUtils.HttpMessage;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpCallBack;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpUtils;
import com.braberio.onlinehospitaldoctor.request.responseBean.AccountInfoResp;
import com.braberio.onlinehospitaldoctor.request.responseBean.UserInfoResp;
import com.braberio.onlinehospitaldoctor.ui.base.BaseActivity;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class WalletActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_money)
    TextView tvMoney;

    /**
     * Balance as text from GetDoctorInfo, passed on to WithdrawActivity; it is empty until that
     * reply arrives.
     */
    String balance = "";

    /**
     * Phone from GetDoctorInfo, passed to BindingActivity; it is still empty if binding is opened
     * before that reply.
     */
    String phone = "";

    /**
     * Null until the first successful GetDrAccountInfo reply, and kept at its last value if a
     * later reload fails.
     */
    AccountInfoResp.ResultBean accountInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        toolbar.setTitle("我的钱包");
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

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @OnClick({R.id.tv_binding, R.id.tv_withdraw, R.id.tv_detail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_binding:
                Bundle bundle = new Bundle();
                bundle.putString("phone", phone);
                readyGo(BindingActivity.class, bundle);
                break;

            case R.id.tv_withdraw:
                // Until the account info has loaded, nothing is known of the bindings.
                if (accountInfo == null) {
                    showToast(HttpMessage.TIME_OUT);
                    break;
                }
                // Either binding is enough. For example, an empty alipay_name with a filled
                // account_holder gives !(true && false), so withdrawal opens; with both empty the
                // dialog is shown.
                if (!(TextUtils.isEmpty(accountInfo.getAlipay_name())
                        && TextUtils.isEmpty(accountInfo.getAccount_holder()))) {
                    bundle = new Bundle();
                    bundle.putString("balance", balance);
                    readyGo(WithdrawActivity.class, bundle);
                } else {
                    new MaterialDialog.Builder(this)
                            .title("提示")
                            .content("请您先绑定提现账户")
                            .positiveColor(getResources().getColor(R.color.colorPrimary))
                            .negativeColor(getResources().getColor(R.color.gray_9))
                            .positiveText("前往")
                            .negativeText("取消")

                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // The dialog builds its own bundle, using phone as it is when
                                    // the button is pressed.
                                    Bundle bundle = new Bundle();
                                    bundle.putString("phone", phone);
                                    readyGo(BindingActivity.class, bundle);
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                }
                            }).show();
                }
                break;

            case R.id.tv_detail:
                // The history screen is started without extras.
                readyGo(DetailActivity.class);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and on every return, such as after BindingActivity finishes, so
        // bindings and balance are reloaded.
        GetAccountInfo();
        GetUserInfo();
    }

    /**
     * 获取信息
     */
    public void GetUserInfo() {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        MyHttpUtils.post(WalletActivity.this, "GetDoctorInfo", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String result) throws IOException {
                UserInfoResp userInfoResp = new Gson().fromJson(result,
                        UserInfoResp.class);

                if ("200".equals(userInfoResp.getStatus())) {
                    // The reply is stored through UserCache before phone, balance and the shown
                    // amount are updated from it.
                    UserCache.saveUserinfo(userInfoResp, getApplicationContext());

                    phone = userInfoResp.getResult().getPhone();
                    balance = userInfoResp.getResult().getBalance();
                    tvMoney.setText(userInfoResp.getResult().getBalance());
                } else {
                    showToast(userInfoResp.getMessage());

                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 获取账户信息
     */
    public void GetAccountInfo() {
        // The dialog shows only while nothing is loaded yet, so reloads after returning from
        // another screen run without it.
        if (accountInfo == null) {
            showMateriaDialog("正在加载");
        }
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        MyHttpUtils.post(WalletActivity.this, "GetDrAccountInfo", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String result) throws IOException {
                AccountInfoResp accountInfoResp = new Gson().fromJson(result,
                        AccountInfoResp.class);

                if ("200".equals(accountInfoResp.getStatus())) {
                    // Only a "200" reply replaces accountInfo; an error keeps the previous value.
                    accountInfo = accountInfoResp.getResult();
                } else {
                    showToast(accountInfoResp.getMessage());
                }
            }

            @Override
            public void onFinish() {
                // Closes the loading dialog on success, error status and failure alike.
                dismissMateriaDialog();
            }
        });
    }

}
