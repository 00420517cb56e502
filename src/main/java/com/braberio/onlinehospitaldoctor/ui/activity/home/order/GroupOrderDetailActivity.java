/*
 * Shows one consultation order and lets the doctor act on it: it loads the order by the id passed
 * in the extras, fills the header, patient and photo sections, and changes the bottom buttons to
 * match the order status. The "from" extra picks which side of the order is shown: 1 shows the
 * apply_* doctor and allows confirm, cancel and finish, while any other value shows the bes_*
 * doctor and offers cancel or chat. GetConsultationInfo stores order_status and the chat ids in
 * fields, and the button handlers and ConsultationOrder read them later. Confirm, cancel and
 * finish all go through ConsultationOrder, which posts to a different endpoint for each action.
 */
package com.braberio.onlinehospitaldoctor.ui.activity.home.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.braberio.onlinehospitaldoctor.request.responseBean.ConsultationInfoResp;
import com.braberio.onlinehospitaldoctor.ui.activity.chat.ChatActivity;
import com.braberio.onlinehospitaldoctor.ui.adapter.ShowPhotoAdapter;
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

import me.iwf.photopicker.PhotoPreview;

/**
 * Implements the photo adapter's click interface, so a tap on a thumbnail comes back to
 * onClick(int) and opens a full-screen preview.
 */
public class GroupOrderDetailActivity extends BaseActivity implements ShowPhotoAdapter.OnClickInterface {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_orderno)
    TextView tvOrderno;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_docName)
    TextView tvDocName;
    @BindView(R.id.tv_job)
    TextView tvJob;
    @BindView(R.id.tv_goodat)
    TextView tvGoodat;
    @BindView(R.id.tv_hospital)
    TextView tvHospital;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.tv_data)
    TextView tvData;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_oktime)
    TextView tvOktime;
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
    @BindView(R.id.rv_photo)
    RecyclerView rvPhoto;
    @BindView(R.id.lay_data)
    LinearLayout layData;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_pay)
    Button btnPay;
    @BindView(R.id.lay_button)
    LinearLayout layButton;
    @BindView(R.id.lay_oktime)
    LinearLayout layOktime;

    /**
     * Created in initView and filled only when the order has images; it shares the selectedPhotos
     * list with the preview.
     */
    ShowPhotoAdapter showPhotoAdapter;
    /**
     * Stays null until a response with at least one image arrives, and is replaced with a new list
     * on each such load.
     */
    ArrayList<String> selectedPhotos;

    /**
     * Filled only on the from == 1 path; ConsultationOrder(1) uses these values to register this
     * doctor as a chat contact and to open the chat.
     */
    String apply_hx_name = "";
    String apply_head = "";
    String apply_name = "";

    /**
     * Filled only when from is not 1; the pay button's chat branch reads them.
     */
    String bes_hx_name = "";
    String bes_head = "";
    String bes_name = "";


    /**
     * Taken from the "id" extra and sent as order_id with every request, so the info load and the
     * actions all refer to the same order.
     */
    String order_id = "";
    /**
     * The default 1 is always replaced in getBundleExtras; if the "from" key is missing,
     * Bundle.getInt returns 0, so the screen takes the bes_* path.
     */
    int from = 1;
    /**
     * Last status returned by the server. It stays 0 until the first response, and the pay dialog
     * reads it both when it builds its text and when its positive button is pressed.
     */
    int order_status = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_order_detail;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbar.setTitle("订单详情");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Four columns of thumbnails; a staggered grid lets each column keep its own image
        // heights.
        rvPhoto.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        showPhotoAdapter = new ShowPhotoAdapter(getApplicationContext());
        // Must be set before any data arrives so that thumbnail taps reach onClick(int).
        showPhotoAdapter.setOnClickInterface(this);
        rvPhoto.setAdapter(showPhotoAdapter);
    }

    @Override
    protected void initData() {
        // Each open of the screen starts from a server fetch; nothing is shown until the response
        // fills the views.
        GetConsultationInfo();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Both extras are read here; getString returns null if "id" is missing, and that null
        // would then be sent as order_id.
        order_id = extras.getString("id");
        from = extras.getInt("from");
    }


    @OnClick({R.id.btn_cancel, R.id.btn_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                // Cancel asks first; only the positive button calls ConsultationOrder(2), and the
                // negative callback does nothing beyond letting the dialog close.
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
                                ConsultationOrder(2);
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            }
                        }).show();
                break;
            case R.id.btn_pay:
                // On the apply side this button confirms or finishes the order; on the other side
                // it opens the chat with the bes_* doctor.
                if (from == 1) {
                    String content = "";
                    // Status 0 asks whether to start the consultation and status 1 asks whether it
                    // is done; any other status leaves the text empty.
                    if (order_status == 0) {
                        content = "您确定要会诊吗？";
                    } else if (order_status == 1) {
                        content = "您确定已完成？";
                    }
                    new MaterialDialog.Builder(this)
                            .title("提示")
                            .content(content)
                            .positiveColor(getResources().getColor(R.color.colorPrimary))
                            .negativeColor(getResources().getColor(R.color.gray_9))
                            .positiveText("确定")
                            .negativeText("取消")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // Status is checked again when the button is pressed. For
                                    // example, status 0 sends type 1 (confirm) and status 1 sends
                                    // type 3 (finish); any other value sends nothing.
                                    if (order_status == 0) {
                                        ConsultationOrder(1);
                                    } else if (order_status == 1) {
                                        ConsultationOrder(3);
                                    }

                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                }
                            }).show();
                } else {
                    // Registers the other doctor locally only when the chat library already knows
                    // the id but has no avatar for it; if getUserInfo returns null, nothing is
                    // registered and the chat still opens.
                    if (EaseUserUtils.getUserInfo(bes_hx_name) != null) {
                        EaseUser user = EaseUserUtils.getUserInfo(bes_hx_name);
                        if (user.getAvatar() == null) {
                            EaseUser easeUser = new EaseUser(bes_hx_name);
                            easeUser.setAvatar(bes_head);
                            easeUser.setNick(bes_name);
                            // The new entry replaces any entry with the same id in the shared
                            // contact map, is written through UserDao, and then the contacts are
                            // marked as synced so listeners are told of the change.
                            Map<String, EaseUser> contactList = DemoHelper.getInstance().getContactList();
                            contactList.put(bes_hx_name, easeUser);
                            DemoHelper.getInstance().setContactList(contactList);
                            UserDao dao = new UserDao(MyApplication.applicationContext);
                            List<EaseUser> users = new ArrayList<>();
                            users.add(easeUser);
                            dao.saveContactList(users);
                            DemoHelper.getInstance().getModel().setContactSynced(true);
                            DemoHelper.getInstance().notifyContactsSyncListener(true);
                        }
                    }
                    // Extra "from" is fixed at 1 here, whatever this screen's own from value is.
                    Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
                    intent.putExtra("userId", bes_hx_name);
                    intent.putExtra("from", 1);
                    startActivity(intent);
                }

                break;
        }
    }

    /**
     * Preview starts at the tapped position, and the delete button is hidden so the server's
     * images can only be viewed.
     */
    @Override
    public void onClick(int realPosition) {
        PhotoPreview.builder()
                .setPhotos(selectedPhotos)
                .setCurrentItem(realPosition)
                .setShowDeleteButton(false)
                .start(this);
    }

    /**
     * Posts the token and order_id, then, on status "200", fills every section. A failed request
     * shows the timeout toast, and a non-200 reply shows the server message and leaves the views
     * unchanged.
     */
    public void GetConsultationInfo() {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        mapParams.put("order_id", order_id);
        MyHttpUtils.post(this, "GetConsultationInfo", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String result) throws IOException {
                ConsultationInfoResp consultationInfoResp = new Gson().fromJson(result, ConsultationInfoResp.class);
                // Status comes back as a string, so the check compares it with the text "200".
                if ("200".equals(consultationInfoResp.getStatus())) {
                    ConsultationInfoResp.ResultBean resultBean = consultationInfoResp.getResult();
                    tvOrderno.setText(resultBean.getOrder_no());
                    tvTime.setText(resultBean.getCreate_time());
                    tvResult.setText(resultBean.getDescribe());
                    tvData.setText(resultBean.getBes_time());
                    tvStatus.setText(resultBean.getOrder_status_name());

                    // Stored before the views change so that the pay dialog acts on this response.
                    order_status = resultBean.getOrder_status();
                    // Sets a first layout for statuses 0 to 2; the branch on from below sets the
                    // same views again and decides the final state, and it also handles -1.
                    if (resultBean.getOrder_status() == 0) {
                        layOktime.setVisibility(View.GONE);
                        layButton.setVisibility(View.VISIBLE);
                        btnCancel.setVisibility(View.VISIBLE);
                        btnPay.setText("确认会诊");
                    } else if (resultBean.getOrder_status() == 1) {
                        layButton.setVisibility(View.VISIBLE);
                        layOktime.setVisibility(View.VISIBLE);
                        btnCancel.setVisibility(View.GONE);
                        btnPay.setText("确认完成");
                    } else if (resultBean.getOrder_status() == 2) {
                        layButton.setVisibility(View.GONE);
                        layOktime.setVisibility(View.VISIBLE);
                    }

                    // Apply side: header from the apply_* fields; the status layout here matches
                    // the one above and adds -1.
                    if (from == 1) {
                        apply_name = resultBean.getApply_doc_name();
                        apply_head = resultBean.getApply_logo();
                        apply_hx_name = resultBean.getApply_hx_name();
                        Tools.loadCircleImage(getApplicationContext(), resultBean.getApply_logo(), ivHead);
                        tvDocName.setText(resultBean.getApply_doc_name());
                        tvJob.setText(resultBean.getApply_dep_name() + "  " + resultBean.getApply_career_name());
                        tvGoodat.setText("擅长：" + resultBean.getApply_expert_name());
                        tvHospital.setText(resultBean.getApply_hos_name());

                        if (resultBean.getOrder_status() == 0) {
                            layOktime.setVisibility(View.GONE);
                            layButton.setVisibility(View.VISIBLE);
                            btnCancel.setVisibility(View.VISIBLE);
                            btnPay.setText("确认会诊");
                        } else if (resultBean.getOrder_status() == 1) {
                            layButton.setVisibility(View.VISIBLE);
                            layOktime.setVisibility(View.VISIBLE);
                            btnCancel.setVisibility(View.GONE);
                            btnPay.setText("确认完成");
                        } else if (resultBean.getOrder_status() == 2) {
                            layButton.setVisibility(View.GONE);
                            layOktime.setVisibility(View.VISIBLE);
                        } else if (resultBean.getOrder_status() == -1) {
                            layButton.setVisibility(View.GONE);
                            layOktime.setVisibility(View.GONE);
                        }
                    } else {
                        bes_head = resultBean.getBes_logo();
                        bes_name = resultBean.getBes_doc_name();
                        bes_hx_name = resultBean.getBes_hx_name();

                        // Here status 0 offers only cancel: the pay button is hidden, not
                        // relabelled.
                        if (resultBean.getOrder_status() == 0) {
                            layOktime.setVisibility(View.GONE);
                            layButton.setVisibility(View.VISIBLE);
                            btnCancel.setVisibility(View.VISIBLE);
                            btnPay.setVisibility(View.GONE);
                        } else if (resultBean.getOrder_status() == 1) {
                            // Status 1 turns the pay button into the chat entry, and onViewClicked
                            // sends it to the bes_* chat branch.
                            layButton.setVisibility(View.VISIBLE);
                            btnCancel.setVisibility(View.GONE);
                            btnPay.setVisibility(View.VISIBLE);
                            btnPay.setText("前往会诊");
                            layOktime.setVisibility(View.VISIBLE);
                        } else if (resultBean.getOrder_status() == 2) {
                            layButton.setVisibility(View.GONE);
                            layOktime.setVisibility(View.VISIBLE);
                        } else if (resultBean.getOrder_status() == -1) {
                            layButton.setVisibility(View.GONE);
                            layOktime.setVisibility(View.GONE);
                        }
                        Tools.loadCircleImage(getApplicationContext(), resultBean.getBes_logo(), ivHead);
                        tvDocName.setText(resultBean.getBes_doc_name());
                        tvJob.setText(resultBean.getBes_dep_name() + "  " + resultBean.getBes_career_name());
                        tvGoodat.setText("擅长：" + resultBean.getBes_expert_name());
                        tvHospital.setText(resultBean.getBes_hos_name());
                    }
                    tvName.setText(resultBean.getName());
                    // Only 1 maps to male; any other value, including 0, shows female.
                    if (resultBean.getSex() == 1) {
                        tvSex.setText("男");
                    } else {
                        tvSex.setText("女");
                    }
                    // Numbers are shown with a unit suffix; for example age 30 shows as "30岁" and
                    // weight 60 shows as "60kg".
                    tvAge.setText(resultBean.getAge() + "岁");
                    tvWeight.setText(resultBean.getWeight() + "kg");
                    tvGan.setText(resultBean.getLiver_func_name());
                    tvShen.setText(resultBean.getRenal_func_name());
                    tvBirth.setText("生育情况" + resultBean.getProcreate_status_name());
                    // Only an empty string is replaced with "无"; any other value is shown as it
                    // is.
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

                    // Example: three image entries give three logo URLs, in server order, which go
                    // to both the grid and the preview.
                    if (resultBean.getImgs().size() > 0) {
                        layData.setVisibility(View.VISIBLE);
                        selectedPhotos = new ArrayList<>();
                        for (ConsultationInfoResp.ResultBean.ImgsBean imgsBean : resultBean.getImgs()) {
                            selectedPhotos.add(imgsBean.getLogo());
                        }
                        showPhotoAdapter.setDatas(selectedPhotos);
                    } else {
                        // With no images the whole data section is hidden, and selectedPhotos
                        // keeps whatever it held before.
                        layData.setVisibility(View.GONE);
                    }
                } else {
                    showToast(consultationInfoResp.getMessage());
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Type 1 confirms, 2 cancels and 3 finishes; the callers pass only these three values.
     */
    public void ConsultationOrder(final int type) {
        // Any other type would leave the endpoint empty, so the if chain must stay in step with
        // the callers.
        String url = "";
        if (type == 1) {
            url = "ConfirmConsultationOrder";
        } else if (type == 2) {
            url = "CancelConsultationOrder";
        } else if (type == 3) {
            url = "FinishConsultationOrder";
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
                    // Saved after every successful action, before the screen either moves to the
                    // chat or closes.
                    MySharedPreference.save("isRefresh", "1", getApplicationContext());
                    if (type == 1) {
                        // Same contact registration as the chat button, but for the apply_*
                        // doctor, so the chat opens with a name and avatar.
                        if (EaseUserUtils.getUserInfo(apply_hx_name) != null) {
                            EaseUser user = EaseUserUtils.getUserInfo(apply_hx_name);
                            if (user.getAvatar() == null) {
                                EaseUser easeUser = new EaseUser(apply_hx_name);
                                easeUser.setAvatar(apply_head);
                                easeUser.setNick(apply_name);
                                Map<String, EaseUser> contactList = DemoHelper.getInstance().getContactList();
                                contactList.put(apply_hx_name, easeUser);
                                DemoHelper.getInstance().setContactList(contactList);
                                UserDao dao = new UserDao(MyApplication.applicationContext);
                                List<EaseUser> users = new ArrayList<>();
                                users.add(easeUser);
                                dao.saveContactList(users);
                                DemoHelper.getInstance().getModel().setContactSynced(true);
                                DemoHelper.getInstance().notifyContactsSyncListener(true);
                            }
                        }
                        // Chat opens first, and this screen stays in the back stack with the
                        // reloaded order.
                        Intent intent = new Intent(getApplicationContext(), ChatActivity.class);
                        intent.putExtra("userId", apply_hx_name);
                        intent.putExtra("from", 1);
                        startActivity(intent);
                        // The order is confirmed now: reloaded, the screen offers finish instead.
                        GetConsultationInfo();
                    } else {
                        // Cancel and finish show the server message and close the screen, since no
                        // action is left for the order.
                        showToast(baseCommonResp.getMessage());
                        finish();
                    }
                } else {
                    // On a non-200 reply the screen stays open and order_status keeps its value,
                    // so the same action can be tried again.
                    showToast(baseCommonResp.getMessage());
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
