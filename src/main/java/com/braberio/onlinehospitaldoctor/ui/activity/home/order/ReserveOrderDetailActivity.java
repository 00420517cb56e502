/*
 * Shows one booking order and lets the doctor confirm or cancel it. GetBookingOrderInfo sends
 * order_id, so getBundleExtras must have stored the "id" extra before initData runs; otherwise the
 * empty default is sent. The info response fills every text view and shows or hides the discount,
 * confirm-time, button and photo sections. Each button asks for confirmation in a dialog before
 * BookingOrder posts to the matching endpoint. On success, BookingOrder leaves "isRefresh" = "1"
 * in shared preferences, which ReserveOrderFragment.onResume reads to reload its list.
 */
package com.braberio.onlinehospitaldoctor.ui.activity.home.order;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.cache.MySharedPreference;
import com.braberio.onlinehospitaldoctor.cache.UserCache;
import com.braberio.onlinehospitaldoctor.request.httpUtils.HttpMessage;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpCallBack;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpUtils;
import com.braberio.onlinehospitaldoctor.request.responseBean.BaseCommonResp;
import com.braberio.onlinehospitaldoctor.request.responseBean.BookingOrderInfoResp;
import com.braberio.onlinehospitaldoctor.ui.adapter.ShowPhotoAdapter;
import com.braberio.onlinehospitaldoctor.ui.base.BaseActivity;
import com.braberio.onlinehospitaldoctor.util.Tools;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.iwf.photopicker.PhotoPreview;

public class ReserveOrderDetailActivity extends BaseActivity implements ShowPhotoAdapter.OnClickInterface {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_orderno)
    TextView tvOrderno;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_oktime)
    TextView tvOktime;
    @BindView(R.id.tv_totalfee)
    TextView tvTotalfee;
    @BindView(R.id.tv_discount)
    TextView tvDiscount;
    @BindView(R.id.lay_discount)
    LinearLayout layDiscount;
    @BindView(R.id.tv_data)
    TextView tvData;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.lay_oktime)
    LinearLayout layOktime;
    @BindView(R.id.lay_button)
    LinearLayout layButton;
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
    @BindView(R.id.rv_photo)
    RecyclerView rvPhoto;
    @BindView(R.id.lay_data)
    LinearLayout layData;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_pay)
    Button btnPay;

    /**
     * Sent as order_id by both GetBookingOrderInfo and BookingOrder, so it must be set before
     * either runs.
     */
    String order_id = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reserve_order_detail;
    }

    @Override
    public void initPresenter() {

    }

    /**
     * Builds the toolbar and photo grid only; no data is loaded here.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbar.setTitle("订单详情");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //添加默认的返回图标
        //设置返回键监听事件
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's up arrow closes this screen without sending any request.
                finish();
            }
        });
        // Four spans, vertical, so photos fill rows of four.
        rvPhoto.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        // The adapter exists before any response arrives because the info callback calls setDatas
        // on it; its taps come back through onClick below.
        showPhotoAdapter = new ShowPhotoAdapter(getApplicationContext());
        showPhotoAdapter.setOnClickInterface(this);
        rvPhoto.setAdapter(showPhotoAdapter);
    }

    @Override
    protected void initData() {

        GetBookingOrderInfo();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Bundle.getString returns null when the key is absent, and that null would replace the
        // empty default and be sent as order_id.
        order_id = extras.getString("id");
    }

    /**
     * Both buttons open the same dialog shape. Only the positive choice acts: cancel calls
     * BookingOrder(2) and confirm calls BookingOrder(1). The negative callbacks are empty, so that
     * choice just closes the dialog.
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
                                BookingOrder(2);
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
                new MaterialDialog.Builder(this)
                        .title("提示")
                        .content("确认要预约吗？")
                        .positiveColor(getResources().getColor(R.color.colorPrimary))
                        .negativeColor(getResources().getColor(R.color.gray_9))
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                BookingOrder(1);
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            }
                        })
                        .show();
                break;
        }
    }

    ShowPhotoAdapter showPhotoAdapter;
    /**
     * Holds the image URLs in adapter order, so a tapped position indexes straight into it. It
     * stays null until a response carries at least one image.
     */
    ArrayList<String> selectedPhotos;


    /**
     * Opens a preview of all order images, starting at the tapped one. Deletion is turned off, so
     * selectedPhotos never changes from here.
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
     * Posts the token and order_id to GetBookingOrderInfo and renders the result on the success
     * path.
     */
    public void GetBookingOrderInfo() {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        mapParams.put("order_id", order_id);

        MyHttpUtils.post(this, "GetBookingOrderInfo", mapParams, new MyHttpCallBack() {

            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String result) throws IOException {

                BookingOrderInfoResp bookingOrderInfoResp = new Gson().fromJson(result, BookingOrderInfoResp.class);

                // The status is compared as the string "200". Any other value only shows the
                // server message and leaves the layout's default views.
                if ("200".equals(bookingOrderInfoResp.getStatus())) {

                    BookingOrderInfoResp.ResultBean resultBean = bookingOrderInfoResp.getResult();
                    tvOrderno.setText(resultBean.getOrder_no());
                    tvTime.setText(resultBean.getCreate_time());
                    tvOktime.setText(resultBean.getConfirm_time());
                    // The total amount is concatenated unformatted, while the discount below goes
                    // through Tools.SaveTwo.
                    tvTotalfee.setText(resultBean.getTotal_amount() + "元");
                    // An exact compare with 0f hides the discount row; any non-zero amount, even a
                    // tiny one, shows it.
                    if (resultBean.getCou_amount() == 0f) {
                        layDiscount.setVisibility(View.GONE);
                    } else {
                        layDiscount.setVisibility(View.VISIBLE);
                        tvDiscount.setText(Tools.SaveTwo(resultBean.getCou_amount()) + "元");
                    }
                    tvData.setText(resultBean.getBes_time());
                    tvResult.setText(resultBean.getDescribe());
                    tvStatus.setText(resultBean.getOrder_status_name());

                    // Status 1 shows the action buttons and hides the confirm time. Status 2 does
                    // the reverse. Status -1 hides both. Any other value leaves both rows as the
                    // layout set them.
                    if (resultBean.getOrder_status() == 1) {
                        layOktime.setVisibility(View.GONE);
                        layButton.setVisibility(View.VISIBLE);
                    } else if (resultBean.getOrder_status() == 2) {
                        layButton.setVisibility(View.GONE);
                        layOktime.setVisibility(View.VISIBLE);
                    } else if (resultBean.getOrder_status() == -1) {
                        layButton.setVisibility(View.GONE);
                        layOktime.setVisibility(View.GONE);
                    }

                    tvName.setText(resultBean.getName());

                    // Only 1 shows 男; every other value, including 0 or an unknown code, shows 女.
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

                    // Only an empty string falls back to 无; a null history is not equal to "" and
                    // is passed to setText as is.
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

                    // The URL list is rebuilt from each image's logo field on every response, so
                    // preview positions match adapter positions.
                    if (resultBean.getImgs().size() > 0) {
                        layData.setVisibility(View.VISIBLE);
                        selectedPhotos = new ArrayList<>();
                        for (BookingOrderInfoResp.ResultBean.ImgsBean imgsBean : resultBean.getImgs()
                                ) {
                            selectedPhotos.add(imgsBean.getLogo());
                        }
                        showPhotoAdapter.setDatas(selectedPhotos);
                    } else {
                        layData.setVisibility(View.GONE);
                    }

                } else {
                    showToast(bookingOrderInfoResp.getMessage());
                }

            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Type 1 posts to ConfirmBookingOrder and any other value to CancelBookingOrder, both with the
     * same token and order_id parameters.
     */
    public void BookingOrder(int type) {

        String url;
        if (type == 1) {
            url = "ConfirmBookingOrder";
        } else {
            url = "CancelBookingOrder";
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

                    // Set before finish() so the list screen, on resume, reloads page 1 and clears
                    // the flag.
                    MySharedPreference.save("isRefresh", "1", getApplicationContext());

                    showToast(baseCommonResp.getMessage());
                    finish();

                } else {
                    // On a rejected request the screen stays open with its current data.
                    showToast(baseCommonResp.getMessage());
                }

            }

            @Override
            public void onFinish() {

            }
        });
    }
}
