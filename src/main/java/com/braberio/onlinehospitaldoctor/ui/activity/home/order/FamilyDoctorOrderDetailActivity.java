/*
 * Shows one family-doctor order and lets the doctor confirm it, cancel it or open a chat with the
 * patient. The order id arrives in the launch extras under "id", and initData fetches the order.
 * The fetch fills the labels and stores the status, the patient's chat name, avatar and nickname
 * in fields. The button handler reads those fields, so until a fetch succeeds order_status stays 0
 * and the pay button does nothing. A confirm or cancel that succeeds writes "isRefresh" = "1" to
 * shared preferences and closes the screen; FamilyDoctorOrderFragment reads that flag on resume.
 */
package com.braberio.onlinehospitaldoctor.ui.activity.home.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.braberio.onlinehospitaldoctor.DemoHelper;
import com.braberio.onlinehospitaldoctor.MyApplication;
import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.cache.MySharedPreference;
import com.braberio.onlinehospitaldoctor.cache.UserCache;
import com.braberio.onlinehospitaldoctor.db.UserDao;
import com.braberio.onlinehospitaldoctor.request.httpUtils.HttpMessage;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpCallBack;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpUtils;
import com.braberio.onlinehospitaldoctor.request.responseBean.BaseCommonResp;
import com.braberio.onlinehospitaldoctor.request.responseBean.FamilyOrderInfoResp;
import com.braberio.onlinehospitaldoctor.ui.activity.chat.ChatActivity;
import com.braberio.onlinehospitaldoctor.ui.base.BaseActivity;
import com.braberio.onlinehospitaldoctor.util.Tools;
import com.google.gson.Gson;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FamilyDoctorOrderDetailActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_orderno)
    TextView tvOrderno;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_totalfee)
    TextView tvTotalfee;
    @BindView(R.id.tv_discount)
    TextView tvDiscount;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_weight)
    TextView tvWeight;
    @BindView(R.id.tv_gan)
    TextView tvGan;
    @BindView(R.id.tv_shen)
    TextView tvShen;
    @BindView(R.id.tv_birth)
    TextView tvBirth;
    @BindView(R.id.tv_gm)
    TextView tvGm;
    @BindView(R.id.tv_gw)
    TextView tvGw;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_pay)
    Button btnPay;
    @BindView(R.id.lay_button)
    LinearLayout layButton;
    @BindView(R.id.lay_oktime)
    LinearLayout layOktime;
    @BindView(R.id.tv_oktime)
    TextView tvOktime;
    @BindView(R.id.lay_discount)
    LinearLayout layDiscount;

    /**
     * Avatar and nickname from the last fetched order, used only when storing the patient as a
     * local chat contact before the chat opens.
     */
    String head = "";
    String name = "";

    /**
     * Order id taken from the "id" extra; every request this screen sends carries it as
     * "order_id".
     */
    String order_id = "";

    /**
     * Patient's chat user name from the fetched order; it is the chat target and the key used in
     * the contact map.
     */
    String user_hx_name = "";

    /**
     * Copy of the server's order status; stays 0 until GetFamilyOrderInfo succeeds, and
     * onViewClicked branches on it.
     */
    int order_status = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_family_doctor_order_detail;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The key must match the one the list fragment puts in the bundle when it opens this
        // screen.
        order_id = extras.getString("id");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbar.setTitle("订单详情");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's back arrow only closes this screen; no request is sent.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // One fetch per screen start; the screen is not refreshed again after that.
        GetFamilyOrderInfo();
    }

    @Override
    public void initPresenter() {

    }

    /**
     * Cancel always asks for confirmation, whatever the status. Pay asks to confirm when the
     * status is 1 and opens the chat when it is 2. Any other status, including 0 before the fetch
     * returns, makes pay do nothing.
     */
    @OnClick({R.id.btn_cancel, R.id.btn_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                new MaterialDialog.Builder(this)
                        .title("提示")
                        .content("确认要取消该订单吗？")
                        .positiveColor(getResources().getColor(R.color.colorPrimary))
                        .negativeColor(getResources().getColor(R.color.gray_9))
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Type 2 makes FamilyOrder post to CancelFamilyOrder.
                                FamilyOrder(2);
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            }
                        })
                        .show();
                break;
            case R.id.btn_pay:
                if (order_status == 1) {
                    new MaterialDialog.Builder(this)
                            .title("提示")
                            .content("确认要签约吗？")
                            .positiveColor(getResources().getColor(R.color.colorPrimary))
                            .negativeColor(getResources().getColor(R.color.gray_9))
                            .positiveText("确定")
                            .negativeText("取消")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // Type 1 makes FamilyOrder post to ConfirmFamilyOrder.
                                    FamilyOrder(1);
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                }
                            })
                            .show();
                } else if (order_status == 2) {
                    // Store the patient as a local contact before opening the chat if no avatar is cached
                    if (EaseUserUtils.getUserInfo(user_hx_name) != null) {
                        EaseUser user = EaseUserUtils.getUserInfo(user_hx_name);
                        // The contact is rewritten only when the cached user has no avatar, so a
                        // stored avatar is never overwritten. A name EaseUserUtils does not know
                        // at all is skipped, and the chat opens anyway.
                        if (user.getAvatar() == null) {
                            EaseUser easeUser = new EaseUser(user_hx_name);

                            easeUser.setAvatar(head);
                            easeUser.setNick(name);

                            // The new contact is put into the helper's map, handed back to the
                            // helper and saved to the local database. The contacts are then marked
                            // synced and the sync listeners are told, so chat views can pick up
                            // the avatar and nickname.
                            Map<String, EaseUser> contactList = DemoHelper.getInstance().getContactList();

                            contactList.put(user_hx_name, easeUser);

                            DemoHelper.getInstance().setContactList(contactList);

                            UserDao dao = new UserDao(MyApplication.applicationContext);

                            List<EaseUser> users = new ArrayList<EaseUser>();
                            users.add(easeUser);
                            dao.saveContactList(users);

                            DemoHelper.getInstance().getModel().setContactSynced(true);
                            DemoHelper.getInstance().notifyContactsSyncListener(true);
                        }
                    }
                    // The chat opens for status 2 whether or not a contact was stored above.
                    Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
                    intent.putExtra("userId", user_hx_name);
                    intent.putExtra("from", 0);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Posts the token and order id. On status "200" it fills every label, sets which buttons and
     * rows are visible and stores status, chat name, avatar and nickname for the buttons. Another
     * status shows the server message and leaves the layout's default texts. A network failure
     * only shows the timeout toast.
     */
    public void GetFamilyOrderInfo() {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        mapParams.put("order_id", order_id);
        MyHttpUtils.post(this, "GetFamilyOrderInfo", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String result) throws IOException {
                FamilyOrderInfoResp familyOrderInfoResp = new Gson().fromJson(result, FamilyOrderInfoResp.class);
                if ("200".equals(familyOrderInfoResp.getStatus())) {
                    FamilyOrderInfoResp.ResultBean resultBean = familyOrderInfoResp.getResult();

                    user_hx_name = resultBean.getUser_hx_name();

                    tvOrderno.setText(resultBean.getOrder_no());

                    tvTime.setText(resultBean.getCreate_time());

                    tvOktime.setText(resultBean.getConfirm_time());

                    // The total is shown as received plus "元"; only the discount goes through
                    // Tools.SaveTwo.
                    tvTotalfee.setText(resultBean.getTotal_amount() + "元");

                    // The discount row is hidden only when the amount is exactly 0.
                    if (resultBean.getCou_amount() == 0) {
                        layDiscount.setVisibility(View.GONE);
                    } else {
                        layDiscount.setVisibility(View.VISIBLE);
                        tvDiscount.setText(Tools.SaveTwo(resultBean.getCou_amount()) + "元");
                    }

                    tvStatus.setText(resultBean.getOrder_status_name());

                    // Stored so a later button press follows the status shown now.
                    order_status = resultBean.getOrder_status();

                    // Status 1 shows both buttons and hides the confirm time. Status 2 hides
                    // cancel, relabels pay to open the chat and shows the confirm time. Status 3
                    // hides the buttons but shows the confirm time, and -1 hides both. Any other
                    // value keeps the layout's default visibility.
                    if (resultBean.getOrder_status() == 1) {
                        layButton.setVisibility(View.VISIBLE);
                        layOktime.setVisibility(View.GONE);
                    } else if (resultBean.getOrder_status() == 2) {
                        layButton.setVisibility(View.VISIBLE);
                        btnCancel.setVisibility(View.GONE);
                        btnPay.setText("去解答");
                        layOktime.setVisibility(View.VISIBLE);
                    } else if (resultBean.getOrder_status() == 3) {
                        layButton.setVisibility(View.GONE);
                        layOktime.setVisibility(View.VISIBLE);
                    } else if (resultBean.getOrder_status() == -1) {
                        layButton.setVisibility(View.GONE);
                        layOktime.setVisibility(View.GONE);
                    }

                    // Saved only for the contact stored before opening a chat; not displayed here.
                    head = resultBean.getUser_logo();

                    name = resultBean.getNickname();

                    tvName.setText(resultBean.getName());

                    // Sex 1 shows male; every other value, including a missing one, shows female.
                    if (resultBean.getSex() == 1) {
                        tvSex.setText("男");
                    } else {
                        tvSex.setText("女");
                    }

                    tvAge.setText(resultBean.getAge() + "岁");

                    tvWeight.setText(resultBean.getWeight() + "kg");

                    tvGan.setText(resultBean.getLiver_func_name());

                    tvShen.setText(resultBean.getRenal_func_name());

                    tvBirth.setText("生育情况" + resultBean.getProcreate_status_name());

                    // Only an empty string becomes "无"; a null history is not equal to "" and goes
                    // to setText as it is.
                    if (!"".equals(resultBean.getAllergic_history())) {
                        tvGm.setText(resultBean.getAllergic_history());
                    } else {
                        tvGm.setText("无");
                    }

                    if (!"".equals(resultBean.getDisease_history())) {
                        tvGw.setText(resultBean.getDisease_history());
                    } else {
                        tvGw.setText("无");
                    }


                } else {
                    showToast(familyOrderInfoResp.getMessage());
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Type 1 posts to ConfirmFamilyOrder and any other value posts to CancelFamilyOrder, with the
     * same token and order_id. Status "200" sets the refresh flag, shows the message and closes
     * the screen. Any other status or a failure keeps the screen open with a toast.
     */
    public void FamilyOrder(int type) {
        String url;
        if (type == 1) {
            url = "ConfirmFamilyOrder";
        } else {
            url = "CancelFamilyOrder";
        }
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        mapParams.put("order_id", order_id);
        MyHttpUtils.post(this, url, mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String result) throws IOException {
                BaseCommonResp baseCommonResp = new Gson().fromJson(result, BaseCommonResp.class);
                if ("200".equals(baseCommonResp.getStatus())) {
                    // FamilyDoctorOrderFragment.onResume sees "1", reloads from page 1 and clears
                    // the flag, so the list shows the new status.
                    MySharedPreference.save("isRefresh", "1", getApplicationContext());
                    showToast(baseCommonResp.getMessage());
                    finish();
                } else {
                    showToast(baseCommonResp.getMessage());
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
