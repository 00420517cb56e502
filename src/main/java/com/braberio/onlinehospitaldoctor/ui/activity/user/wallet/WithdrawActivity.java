/*
 * Lets a signed-in doctor withdraw wallet balance to a bound Alipay account or bank card. The
 * balance passed in by the caller is shown once in initData, which then loads the bound accounts.
 * That reply fills the account fields and picks the default method. The two method buttons switch
 * withdrawType and which account block is visible, and the confirm button sends withdrawType with
 * the typed amount. A successful withdrawal returns result code 1001 to the caller and closes the
 * page.
 */
package com.braberio.onlinehospitaldoctor.ui.activity.user.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.braberio.onlinehospitaldoctor.ui.base.BaseActivity;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 提现页面
 */
public class WithdrawActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_can_money)
    TextView tvCanMoney;
    @BindView(R.id.iv_zfb)
    ImageView ivZfb;
    @BindView(R.id.tv_alipay_nub)
    TextView tvAlipayNub;
    @BindView(R.id.tv_alipay_name)
    TextView tvAlipayName;
    @BindView(R.id.lay_alipay)
    LinearLayout layAlipay;
    @BindView(R.id.iv_card)
    ImageView ivCard;
    @BindView(R.id.tv_bank_nub)
    TextView tvBankNub;
    @BindView(R.id.tv_bank_name)
    TextView tvBankName;
    @BindView(R.id.lay_bank)
    LinearLayout layBank;
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.tv_name)
    TextView tvName;

    /**
     * Sent as with_type by WithdrawCash. Only GetAccountInfo and the two method buttons change it,
     * and each of them also updates the selected icons and which account block is visible.
     */
    int withdrawType = 1;//提现类型(1:银行卡, 2:支付宝)

    /**
     * Text of the "balance" extra. It is used only for the label and is never compared with the
     * amount entered.
     */
    String balance = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbar.setTitle("提现");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar arrow closes the page without setting a result, so the caller sees no 1001
        // code.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // Builds the label from the extra, for example balance "120.50" gives "当前可提现120.50元".
        tvCanMoney.setText("当前可提现" + balance + "元");
        GetAccountInfo();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Read from the "balance" key of the extras that started this page.
        balance = extras.getString("balance");
    }

    @OnClick({R.id.lay_zfb, R.id.lay_card, R.id.btn_ok, R.id.tv_detail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lay_zfb:
                // The name fields stay empty until GetAccountInfo succeeds with a name. Tapping a
                // method before then, or one whose account is not bound, only shows the toast and
                // keeps the current choice.
                if (TextUtils.isEmpty(tvAlipayName.getText().toString())) {
                    showToast("您还未绑定支付宝");
                    return;
                }
                withdrawType = 2;
                ivZfb.setSelected(true);
                ivCard.setSelected(false);
                layAlipay.setVisibility(View.VISIBLE);
                layBank.setVisibility(View.GONE);
                break;
            case R.id.lay_card:
                if (TextUtils.isEmpty(tvBankName.getText().toString())) {
                    showToast("您还未绑定银行卡");
                    return;
                }
                withdrawType = 1;
                ivZfb.setSelected(false);
                ivCard.setSelected(true);
                layAlipay.setVisibility(View.GONE);
                layBank.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_ok:
                // Only emptiness is checked here. The amount goes to the server exactly as typed,
                // so any range or balance limit comes from the server's reply.
                if (TextUtils.isEmpty(etMoney.getText().toString())) {
                    showToast("请输入提现金额");
                    return;
                }
                WithdrawCash();
                break;
            case R.id.tv_detail:
                readyGo(WithdrawDetailActivity.class);
                break;
        }
    }

    /**
     * @Description: 获取账户绑定信息
     */
    public void GetAccountInfo() {
        Map<String, String> mapParams = new HashMap<>();
        // The cached token is the only parameter and identifies the doctor to the server.
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        MyHttpUtils.post(this, "GetDrAccountInfo", mapParams, new MyHttpCallBack() {

            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String result) throws IOException {
                AccountInfoResp accountInfoResp = new Gson().fromJson(result, AccountInfoResp.class);
                // Only status "200" counts as success. Any other status shows the server message
                // and leaves the fields and the chosen method as they were.
                if ("200".equals(accountInfoResp.getStatus())) {
                    AccountInfoResp.ResultBean accountInfo = accountInfoResp.getResult();
                    //支付宝
                    tvAlipayName.setText(accountInfo.getAlipay_name());
                    tvAlipayNub.setText(accountInfo.getAlipay());
                    //银行卡
                    tvBankName.setText(accountInfo.getBank_name());
                    tvBankNub.setText(accountInfo.getBank_account());
                    //开户人
                    tvName.setText(accountInfo.getAccount_holder());

                    //绑定了支付宝，优先选中支付宝提现
                    if (!TextUtils.isEmpty(accountInfo.getAlipay_name())) {
                        withdrawType = 2;
                        ivZfb.setSelected(true);
                        ivCard.setSelected(false);
                        layAlipay.setVisibility(View.VISIBLE);
                        layBank.setVisibility(View.GONE);
                    } else {
                        withdrawType = 1;
                        ivZfb.setSelected(false);
                        ivCard.setSelected(true);
                        layAlipay.setVisibility(View.GONE);
                        layBank.setVisibility(View.VISIBLE);
                    }
                } else {
                    showToast(accountInfoResp.getMessage());
                }
            }

            @Override
            public void onFinish() {
                // Runs after either outcome and closes the progress dialog.
                dismissMateriaDialog();
            }
        });
    }

    /**
     * @Description: 提现接口
     */
    public void WithdrawCash() {
        // The dialog opened here is closed in onFinish, whether the request succeeded or failed.
        showMateriaDialog("正在提交");
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        // The type is sent as text, for example withdrawType 2 becomes "2".
        mapParams.put("with_type", withdrawType + "");
        mapParams.put("amount", etMoney.getText().toString());
        MyHttpUtils.post(this, "DrWithdrawCash", mapParams, new MyHttpCallBack() {

            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String result) throws IOException {
                BaseCommonResp baseCommonResp = new Gson().fromJson(result, BaseCommonResp.class);
                // On "200" the server message is shown, result code 1001 is set with an empty
                // intent and the page closes. Any other status shows the message and keeps the
                // page open for another try.
                if ("200".equals(baseCommonResp.getStatus())) {
                    showToast(baseCommonResp.getMessage());
                    Intent intent = new Intent();
                    setResult(1001, intent);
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
