/*
 * Shows one referral order to a doctor and lets the doctor act on it. The order id and a from flag
 * arrive as extras, and initData posts GetTransferTreatInfo. Its response fills the views and uses
 * the from flag to pick which doctor's card to show. It also stores the status, the hospital
 * phone, the coordinates and the photo URLs in fields. The click handlers read those fields later:
 * the action buttons confirm and then post through TransferTreatOrder, the phone and address rows
 * dial or open a map, and a photo tap opens a preview.
 */
package com.braberio.onlinehospitaldoctor.ui.activity.home.order;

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
import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.cache.MySharedPreference;
import com.braberio.onlinehospitaldoctor.cache.UserCache;
import com.braberio.onlinehospitaldoctor.request.httpUtils.HttpMessage;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpCallBack;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpUtils;
import com.braberio.onlinehospitaldoctor.request.responseBean.BaseCommonResp;
import com.braberio.onlinehospitaldoctor.request.responseBean.TransferTreatInfoResp;
import com.braberio.onlinehospitaldoctor.ui.adapter.ShowPhotoAdapter;
import com.braberio.onlinehospitaldoctor.ui.base.BaseActivity;
import com.braberio.onlinehospitaldoctor.util.MapUtils;
import com.braberio.onlinehospitaldoctor.util.Tools;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPreview;

/**
 * Implements ShowPhotoAdapter.OnClickInterface so that taps in the photo grid come back to
 * onClick(int) with the tapped position.
 */
public class ReferralOrderDetailActivity extends BaseActivity implements ShowPhotoAdapter.OnClickInterface {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_orderno)
    TextView tvOrderno;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_docName)
    TextView tvDocName;
    @BindView(R.id.tv_job)
    TextView tvJob;
    @BindView(R.id.tv_goodat)
    TextView tvGoodat;
    @BindView(R.id.tv_hospital)
    TextView tvHospital;
    @BindView(R.id.lay_oktime)
    LinearLayout layOktime;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_pay)
    Button btnPay;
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
    @BindView(R.id.lay_hospital)
    LinearLayout layHospital;
    @BindView(R.id.tv_hospital2)
    TextView tvHospital2;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.lay_data)
    LinearLayout layData;
    /**
     * Hospital phone number dialled when tv_phone is tapped; it is filled from the details
     * response and stays empty until one succeeds.
     */
    String phone = "";
    /**
     * Sent as order_id in every request here; it is set from the "id" extra, and Bundle.getString
     * gives null when that key is absent.
     */
    String order_id = "";
    /**
     * A value of 1 selects the receiving-side layout and any other value selects the initiating
     * side. getBundleExtras overwrites the default of 1, and Bundle.getInt returns 0 for a missing
     * key, so a missing "from" extra lands on the initiating side.
     */
    int from = 1;
    /**
     * Last status read from the details response. The btn_pay dialog and its confirm handler read
     * it, so before the response it is 0 and the button behaves as accept.
     */
    int order_status = 0;

    //坐标
    String mLat = "";
    /**
     * Together with mLat above, these hold the map destination: the transfer hospital's longitude,
     * name and city name, all copied from the details response.
     */
    String mLng = "";
    String mAddressStr = "";
    String region = "";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_referral_order_detail;
    }

    @Override
    public void initPresenter() {

    }

    /**
     * Adapter for the four-column photo grid; it is created in initView and receives its list in
     * the details response.
     */
    ShowPhotoAdapter showPhotoAdapter;
    /**
     * Photo URLs handed to the preview. It is built only when the order has at least one image, so
     * it stays null for an order without images.
     */
    ArrayList<String> selectedPhotos;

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

        rvPhoto.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        showPhotoAdapter = new ShowPhotoAdapter(getApplicationContext());
        // Lets the adapter report taps back to onClick(int), which opens the preview at the tapped
        // index.
        showPhotoAdapter.setOnClickInterface(this);
        rvPhoto.setAdapter(showPhotoAdapter);

    }

    @Override
    protected void initData() {

        // Only starts the details request; the views show their layout defaults until the response
        // arrives.
        GetTransferTreatInfo();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        order_id = extras.getString("id");
        from = extras.getInt("from");
    }

    /**
     * The lay_oktime case is listed but does nothing when tapped.
     */
    @OnClick({R.id.lay_oktime, R.id.btn_cancel, R.id.btn_pay,R.id.tv_phone,R.id.tv_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_phone:
                // Uses the phone stored by the last successful details response, which is an empty
                // string before one arrives.
                Tools.callPhone(getApplicationContext(),phone);
                break;
            case R.id.lay_oktime:
                break;
            case R.id.btn_cancel:
                //取消订单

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
                                // Type 2 makes TransferTreatOrder post to
                                // CancelTransferTreatOrder.
                                TransferTreatOrder(2);
                            }
                        }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                })
                        .show();

                break;
            case R.id.btn_pay:
                String content = "";
                // The prompt depends on the cached status: 0 asks whether to accept the referral
                // and 1 asks whether it is finished. Any other status leaves the content empty.
                if (order_status == 0) {
                    content = "您确定要接诊吗？";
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
                                // The status is read again when the user confirms: 0 sends type 1
                                // (confirm) and 1 sends type 3 (finish). For any other status,
                                // confirming sends no request.
                                if (order_status == 0) {
                                    //接诊
                                    TransferTreatOrder(1);
                                } else if (order_status == 1) {
                                    //完成
                                    TransferTreatOrder(3);
                                }
                            }
                        }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                })
                        .show();

                break;
            case R.id.tv_address:
                //去百度地图,或者高德地图


                List<String> list = new ArrayList<>();
                list.add("百度地图");
                list.add("高德地图");
                new MaterialDialog.Builder(this)
                        .title("请选择")
                        .titleColorRes(R.color.colorPrimary)
                        .items(list)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                // Matches on the item text, so these literals must equal the two
                                // strings added to list above; an item matching neither only
                                // dismisses the dialog.
                                if (text.toString().equals("百度地图")) {
                                    goToBaiduMap();

                                } else if (text.toString().equals("高德地图")) {
                                    goToGaodeMap();
                                }
                                dialog.dismiss();
                            }
                        }).show();
                break;
        }
    }

    @Override
    public void onClick(int realPosition) {
        // realPosition indexes into selectedPhotos; the delete button is turned off, so the
        // preview only views the images.
        PhotoPreview.builder()
                .setPhotos(selectedPhotos)
                .setCurrentItem(realPosition)
                .setShowDeleteButton(false)
                .start(this);
    }

    /**
     * 详情
     */
    public void GetTransferTreatInfo() {
        // Posts token and order_id to GetTransferTreatInfo. Gson parses the reply into
        // TransferTreatInfoResp, and only a status string equal to "200" counts as success; any
        // other status shows the server's message and leaves the views unchanged.
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        mapParams.put("order_id", order_id);

        MyHttpUtils.post(this, "GetTransferTreatInfo", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                // A network failure only shows the timeout text; fields and views keep their
                // previous values.
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String result) throws IOException {
                TransferTreatInfoResp transferTreatInfoResp = new Gson().fromJson(result, TransferTreatInfoResp.class);

                if ("200".equals(transferTreatInfoResp.getStatus())) {
                    TransferTreatInfoResp.ResultBean resultBean = transferTreatInfoResp.getResult();
                    tvOrderno.setText(resultBean.getOrder_no());
                    tvTime.setText(resultBean.getCreate_time());
                    tvResult.setText(resultBean.getDescribe());
                    tvStatus.setText(resultBean.getOrder_status_name());
                    // Cached so that btn_pay can later choose between accept and finish.
                    order_status = resultBean.getOrder_status();

                    //接收方
                    if (from == 1) {
                        // The receiving side shows the applying doctor's photo, name, department,
                        // title, expertise and hospital, and hides the hospital contact block.
                        Tools.loadCircleImage(getApplicationContext(), resultBean.getApply_logo(), ivHead);

                        tvDocName.setText(resultBean.getApply_doc_name());
                        tvJob.setText(resultBean.getApply_dep_name() + "  " + resultBean.getApply_career_name());
                        tvGoodat.setText("擅长：" + resultBean.getApply_expert_name());
                        tvHospital.setText(resultBean.getApply_hos_name());
                        layHospital.setVisibility(View.GONE);
                        tvTag.setText("转诊医生");


                        // Status 0 shows cancel and accept and hides lay_oktime. Status 1 shows
                        // only the finish button with lay_oktime visible, status 2 hides the
                        // buttons but shows lay_oktime, and -1 hides both. Any other value leaves
                        // visibility as the layout set it.
                        if (resultBean.getOrder_status() == 0) {
                            layOktime.setVisibility(View.GONE);
                            layButton.setVisibility(View.VISIBLE);
                            btnCancel.setVisibility(View.VISIBLE);
                            btnPay.setText("确认接诊");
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
                        //发起方
                        tvTag.setText("接诊医生");

                        // The initiating side shows the transfer doctor and the hospital contact
                        // block. At status 0 only cancel is available because btn_pay is hidden;
                        // every other handled status hides the button bar.
                        Tools.loadCircleImage(getApplicationContext(), resultBean.getTran_logo(), ivHead);


                        if (resultBean.getOrder_status() == 0) {
                            layOktime.setVisibility(View.GONE);
                            layButton.setVisibility(View.VISIBLE);
                            btnCancel.setVisibility(View.VISIBLE);
                            btnPay.setVisibility(View.GONE);
                        } else if (resultBean.getOrder_status() == 1) {
                            layButton.setVisibility(View.GONE);
                            layOktime.setVisibility(View.VISIBLE);
                        } else if (resultBean.getOrder_status() == 2) {
                            layButton.setVisibility(View.GONE);
                            layOktime.setVisibility(View.VISIBLE);
                        } else if (resultBean.getOrder_status() == -1) {
                            layButton.setVisibility(View.GONE);
                            layOktime.setVisibility(View.GONE);
                        }
                        tvDocName.setText(resultBean.getTran_doc_name());
                        tvJob.setText(resultBean.getTran_dep_name() + "  " + resultBean.getTran_career_name());
                        tvGoodat.setText("擅长：" + resultBean.getTran_expert_name());
                        tvHospital.setText(resultBean.getTran_hos_name());
                        layHospital.setVisibility(View.VISIBLE);
                        tvHospital2.setText(resultBean.getTran_hos_name());
                        tvPhone.setText(resultBean.getTran_hos_phone());
                        // Builds the address from the province, city, region and street parts,
                        // joined with no separator.
                        tvAddress.setText(resultBean.getTran_hos_proname()+resultBean.getTran_hos_cityname()+resultBean.getTran_hos_regname()+resultBean.getTran_hos_address());

                    }

                    tvName.setText(resultBean.getName());
                    // Any sex value other than 1, including an unset one, shows the female label.
                    if (resultBean.getSex() == 1) {
                        tvSex.setText("男");
                    } else {
                        tvSex.setText("女");
                    }
                    // Appends a unit suffix directly to the raw age and weight values.
                    tvAge.setText(resultBean.getAge() + "岁");
                    tvWeight.setText(resultBean.getWeight() + "kg");
                    tvGan.setText(resultBean.getLiver_func_name());
                    tvShen.setText(resultBean.getRenal_func_name());
                    tvBirth.setText("生育情况" + resultBean.getProcreate_status_name());
                    // An empty allergy history shows the "none" text instead of a blank field;
                    // disease history below follows the same rule.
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

                    // The phone and the map destination always come from the transfer hospital,
                    // whichever side is viewing the order.
                    phone = resultBean.getTran_hos_phone();

                    mLat = resultBean.getTran_hos_latitude();
                    mLng = resultBean.getTran_hos_longitude();
                    mAddressStr = resultBean.getTran_hos_name();
                    region = resultBean.getTran_hos_cityname();

                    //初始化照片
                    if (resultBean.getImgs().size() > 0) {
                        layData.setVisibility(View.VISIBLE);
                        selectedPhotos = new ArrayList<>();
                        for (TransferTreatInfoResp.ResultBean.ImgsBean imgsBean : resultBean.getImgs()) {
                            selectedPhotos.add(imgsBean.getLogo());
                        }
                        showPhotoAdapter.setDatas(selectedPhotos);
                    } else {
                        layData.setVisibility(View.GONE);
                    }


                } else {
                    showToast(transferTreatInfoResp.getMessage());
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 订单操作：1 接诊，2 取消，3 完成
     */
    public void TransferTreatOrder(final int type) {
        // Maps the action type to an endpoint: 1 confirms, 2 cancels and 3 finishes the order. All
        // three send the same token and order_id.
        String url = "";
        if (type == 1) {
            url = "ConfirmTransferTreatOrder";
        } else if (type == 2) {
            url = "CancelTransferTreatOrder";
        } else if (type == 3) {
            url = "FinishTransferTreatOrder";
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
                    // Before closing, it saves isRefresh as "1" in shared preferences so that a
                    // screen reading that key can reload. It then toasts the server message and
                    // finishes; a failure only toasts and stays on the screen.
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

    /**
     * 百度地图
     */
    private void goToBaiduMap() {
        // If the map app is not installed, it opens a browser route from the saved lat and lng
        // (empty strings when never saved), labelled as the user's own position in the cached
        // city, to the hospital. If the app is installed, it opens the app straight at the
        // hospital's coordinates and name.
        if (!MapUtils.haveBaiduMap(getApplicationContext())) {
            MapUtils.openBrowserMap(getApplicationContext(), MySharedPreference.get("lat", "", getApplicationContext()),
                    MySharedPreference.get("lng", "", getApplicationContext()), "我的位置", UserCache.getCity(getApplicationContext()),
                    mLat, mLng, mAddressStr, region);
        } else {
            MapUtils.openBaiduMap(getApplicationContext(), mLat, mLng
                    , mAddressStr);
        }
    }

    /**
     * 高德地图
     */
    private void goToGaodeMap() {
        // Makes the same installed-or-not choice as goToBaiduMap, but the browser fallback here
        // takes no city or region.
        if (!MapUtils.haveGaodeMap(getApplicationContext())) {
            MapUtils.openBrowserToGuide(getApplicationContext(), MySharedPreference.get("lat", "", getApplicationContext()),
                    MySharedPreference.get("lng", "", getApplicationContext()), "我的位置",
                    mLat, mLng, mAddressStr);
        } else {
            MapUtils.openGaodeMap(getApplicationContext(),  mLat, mLng
                    , mAddressStr);
        }
    }

}
