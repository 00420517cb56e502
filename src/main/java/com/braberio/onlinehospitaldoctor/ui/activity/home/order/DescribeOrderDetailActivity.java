/*
 * Loads one picture-and-text consultation order by its id and shows its status, amount, discount,
 * the patient's health details and the attached photos. initData starts GetGraphicOrderInfo, and
 * its response fills the views and also stores con_id, orderStatus and selectedPhotos, which the
 * click handlers read later. The answer button opens ImageTextDetailActivity only for status 1 or
 * 2. Cancel asks for confirmation and then posts to CancelGraphicOrder. A tapped thumbnail opens a
 * full-screen preview at that index.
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
import com.braberio.onlinehospitaldoctor.request.responseBean.GraphicOrderInfoResp;
import com.braberio.onlinehospitaldoctor.ui.activity.home.ImageTextDetailActivity;
import com.braberio.onlinehospitaldoctor.ui.adapter.ShowPhotoAdapter;
import com.braberio.onlinehospitaldoctor.ui.base.BaseActivity;
import com.braberio.onlinehospitaldoctor.util.Tools;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.iwf.photopicker.PhotoPreview;

public class DescribeOrderDetailActivity extends BaseActivity implements ShowPhotoAdapter.OnClickInterface {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_orderno)
    TextView tvOrderno;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_totalfee)
    TextView tvTotalfee;
    @BindView(R.id.lay_discount)
    LinearLayout layDiscount;
    @BindView(R.id.tv_discount)
    TextView tvDiscount;
    @BindView(R.id.tv_result)
    TextView tvResult;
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
    @BindView(R.id.lay_data)
    LinearLayout layData;
    @BindView(R.id.rv_photo)
    RecyclerView rvPhoto;

    /**
     * Filled from the order info response and passed as the id to ImageTextDetailActivity when the
     * answer button is used.
     */
    String con_id = "";

    String order_id = "";

    /**
     * Stays null until the response has at least one image. The same list goes to both the adapter
     * and PhotoPreview, so a thumbnail's position matches its preview index.
     */
    ArrayList<String> selectedPhotos;
    ShowPhotoAdapter showPhotoAdapter;

    /**
     * Stays 0 until GetGraphicOrderInfo succeeds, so tapping the answer button before then does
     * nothing.
     */
    int orderStatus = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_describe_order_detail;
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
        //rv初始化
        rvPhoto.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        showPhotoAdapter = new ShowPhotoAdapter(getApplicationContext());
        // Thumbnail taps come back through onClick(int) in this activity.
        showPhotoAdapter.setOnClickInterface(this);
        rvPhoto.setAdapter(showPhotoAdapter);
    }

    @Override
    protected void initData() {
        GetGraphicOrderInfo();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The order id arrives under the key "id", not "order_id".
        order_id = extras.getString("id");
    }

    @OnClick({R.id.btn_cancel, R.id.btn_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                // Only the positive button acts. It calls GraphicOrder(2), which cancels the
                // order, while the negative button simply closes the dialog.
                new MaterialDialog.Builder(this)
                        .title("提示")
                        .content("确认要取消该订单吗？")
                        .positiveColor(getResources().getColor(R.color.colorPrimary))
                        .negativeColor(getResources().getColor(R.color.gray_9))
                        .positiveText("确定").negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                //取消订单
                                GraphicOrder(2);
                            }
                        }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    }
                }).show();

                break;
            case R.id.btn_pay:

                // Guarded by the status from the last response, because the button bar can be
                // visible for other statuses.
                if (orderStatus == 1 || orderStatus == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", con_id);
                    readyGo(ImageTextDetailActivity.class, bundle);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(int realPosition) {
        // Opens a full-screen preview over selectedPhotos starting at the tapped index, with
        // deletion turned off because the photos here are read-only.
        PhotoPreview.builder()
                .setPhotos(selectedPhotos)
                .setCurrentItem(realPosition)
                .setShowDeleteButton(false)
                .start(this);
    }

    /**
     * 1、获取图文问诊订单信息
     */
    public void GetGraphicOrderInfo() {
        // Posts the token and order_id. On status "200" it fills every view and stores con_id,
        // orderStatus and selectedPhotos for the click handlers. Otherwise it shows the server's
        // message.
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        mapParams.put("order_id", order_id);
        MyHttpUtils.post(this, "GetGraphicOrderInfo", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String result) throws IOException {

                GraphicOrderInfoResp graphicOrderInfoResp = new Gson().fromJson(result, GraphicOrderInfoResp.class);
                if ("200".equals(graphicOrderInfoResp.getStatus())) {

                    GraphicOrderInfoResp.ResultBean resultBean = graphicOrderInfoResp.getResult();

                    con_id = resultBean.getCon_id();
                    tvStatus.setText(resultBean.getOrder_status_name());
                    tvOrderno.setText(resultBean.getOrder_no());
                    tvTime.setText(resultBean.getCreate_time());
                    tvTotalfee.setText(resultBean.getTotal_amount() + "元");

                    // The discount row appears only when the coupon amount is not exactly 0. The
                    // amount is then formatted by Tools.SaveTwo and followed by 元.
                    if (resultBean.getCou_amount() == 0) {
                        layDiscount.setVisibility(View.GONE);
                    } else {
                        layDiscount.setVisibility(View.VISIBLE);
                        tvDiscount.setText(Tools.SaveTwo(resultBean.getCou_amount()) + "元");
                    }

                    tvResult.setText(resultBean.getDescribe());
                    orderStatus = resultBean.getOrder_status();
                    // For status 1 the bar shows both buttons with the second one relabelled.
                    // Status 2 hides cancel. Statuses 3 and -1 hide the whole bar. Any other
                    // status leaves the bar as the layout defined it.
                    if (resultBean.getOrder_status() == 1) {
                        layButton.setVisibility(View.VISIBLE);
                        btnPay.setText("去解答");
                    } else if (resultBean.getOrder_status() == 2) {
                        layButton.setVisibility(View.VISIBLE);
                        btnCancel.setVisibility(View.GONE);
                        btnPay.setText("去解答");
                    } else if (resultBean.getOrder_status() == 3) {
                        layButton.setVisibility(View.GONE);
                    } else if (resultBean.getOrder_status() == -1) {
                        layButton.setVisibility(View.GONE);
                    }

                    tvName.setText(resultBean.getName());
                    // A sex code of 1 shows 男, and every other value, including 0, shows 女.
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
                    // An empty allergy history is shown as 无 instead of a blank line. The disease
                    // history below is handled the same way.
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

                    //图片资料
                    if (resultBean.getImgs().size() > 0) {
                        layData.setVisibility(View.VISIBLE);
                        selectedPhotos = new ArrayList<>();
                        for (GraphicOrderInfoResp.ResultBean.ImgsBean img : resultBean.getImgs()) {
                            selectedPhotos.add(img.getLogo());
                        }
                        showPhotoAdapter.setDatas(selectedPhotos);
                    } else {
                        layData.setVisibility(View.GONE);
                    }


                } else {
                    showToast(graphicOrderInfoResp.getMessage());
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 2、确认/取消订单
     * 注：订单类型，1：确认订单、2：取消订单
     */
    public void GraphicOrder(int type) {
        // Type 1 posts to ConfirmGraphicOrder and any other value posts to CancelGraphicOrder.
        // Within this class the only call passes 2.
        String url;
        if (type == 1) {
            url = "ConfirmGraphicOrder";
        } else {
            url = "CancelGraphicOrder";
        }
        Map<String, String> mapParams = new HashMap<String, String>();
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

                    // On success it stores isRefresh = "1" in shared preferences, shows the server
                    // message and closes this screen.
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
