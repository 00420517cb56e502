/*
 * Shows one medicine-request order to the doctor and lets them cancel it, turn the requested
 * medicines into a prescription draft, or open the related recipe order. getBundleExtras stores
 * the order id, initView sets up the toolbar and the photo grid, and initData starts
 * GetInquiryOrderInfo, whose response fills every view. That response also sets the drugList and
 * selectedPhotos fields, which the pay button and the photo click handler read later, so both rely
 * on the order having loaded first. Cancelling goes through CancelInquiryOrder, which closes the
 * screen on success.
 */
package com.braberio.onlinehospitaldoctor.ui.activity.home.order;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.cache.MySharedPreference;
import com.braberio.onlinehospitaldoctor.cache.UserCache;
import com.braberio.onlinehospitaldoctor.request.httpUtils.HttpMessage;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpCallBack;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpUtils;
import com.braberio.onlinehospitaldoctor.request.responseBean.BaseCommonResp;
import com.braberio.onlinehospitaldoctor.request.responseBean.InquiryOrderInfoResp;
import com.braberio.onlinehospitaldoctor.ui.activity.home.open.PrescriptionActivity;
import com.braberio.onlinehospitaldoctor.ui.adapter.ShowPhotoAdapter;
import com.braberio.onlinehospitaldoctor.ui.base.BaseActivity;
import com.braberio.onlinehospitaldoctor.ui.bean.SubmitMedBean;
import com.braberio.onlinehospitaldoctor.util.Tools;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPreview;

import org.apache.commons.lang3.StringUtils;

/**
 * @ClassName OpenDrugOrderDetailActivity
 * @Description  开药建议
 */

public class OpenDrugOrderDetailActivity extends BaseActivity implements ShowPhotoAdapter.OnClickInterface {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_status)
    ImageView ivStatus;
    @BindView(R.id.lay_status)
    LinearLayout layStatus;
    @BindView(R.id.btn_pay)
    Button btnPay;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.lay_button)
    LinearLayout layButton;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_result)
    TextView tvResult;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_discount)
    TextView tvDiscount;
    @BindView(R.id.lay_discount)
    LinearLayout layDiscount;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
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
    @BindView(R.id.tv_drug)
    TextView tvDrug;
    @BindView(R.id.tv_drug_num)
    TextView tvDrugNum;
    @BindView(R.id.tv_diagnose)
    TextView tvDiagnose;
    @BindView(R.id.lay_drug)
    LinearLayout layDrug;
    @BindView(R.id.item)
    LinearLayout item;
    @BindView(R.id.lay_med)
    LinearLayout layMed;

    /**
     * Medicines the patient asked for, copied from the order response; the pay button turns each
     * entry into its own prescription group.
     */
    List<InquiryOrderInfoResp.ResultBean.MedsBean> drugList;
    String order_fee = "";

    ShowPhotoAdapter showPhotoAdapter;
    /**
     * Image URLs of the patient's uploaded pictures, shown in the grid and passed to the
     * full-screen preview by position.
     */
    ArrayList<String> selectedPhotos;
    /**
     * Order id read from the "id" extra; it is sent with both requests and forwarded to the next
     * screens.
     */
    String order_id = "";
    /**
     * Server status: 1 is shown as awaiting a prescription, 2 or 3 as completed with prescribed
     * medicines, and -1 as cancelled.
     */
    int orderStatus = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_open_drug_order_detail;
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
            public void onClick(View view) {
                finish();
            }
        });

        // Photos are laid out four per row in a vertical staggered grid.
        rvPhoto.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        showPhotoAdapter = new ShowPhotoAdapter(getApplicationContext());
        // Taps on a photo come back through onClick(int), which opens the preview at that index.
        showPhotoAdapter.setOnClickInterface(this);

        rvPhoto.setAdapter(showPhotoAdapter);

    }

    @Override
    protected void initData() {
        GetInquiryOrderInfo();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The caller must supply the order id under the key "id", or the requests go out with a
        // null order_id.
        order_id = extras.getString("id");
    }

    @OnClick({R.id.btn_cancel, R.id.btn_pay,R.id.tv_see})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                // Only the positive button cancels the order; the negative callback does nothing,
                // so the order is left as it is.
                new MaterialDialog.Builder(OpenDrugOrderDetailActivity.this)
                        .title("提示")
                        .content("确认要取消该订单吗？")
                        .positiveColor(getResources().getColor(R.color.colorPrimary))
                        .negativeColor(getResources().getColor(R.color.gray_9))
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                CancelInquiryOrder();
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
                //进行修改配方
                List<SubmitMedBean.GroupBean> groupList = new ArrayList<>();
                for (InquiryOrderInfoResp.ResultBean.MedsBean med : drugList) {
                    List<SubmitMedBean.GroupBean.MedicineBean> medicineList = new ArrayList<>();
                    medicineList.add(new SubmitMedBean.GroupBean.MedicineBean(med.getPrice(), med.getLogo(), med.getMed_id(), med.getBrand() + "  " + med.getMed_name(), med.getMed_unit(), "", "", "", "", "", "", ""));
                    groupList.add(new SubmitMedBean.GroupBean(medicineList));
                }

                SubmitMedBean submitMedBean = new SubmitMedBean("", "", groupList);
                submitMedBean.setGroups(groupList);
                // The draft is passed on as JSON stored in shared preferences under
                // "medicineList", not in the bundle.
                MySharedPreference.save("medicineList", new Gson().toJson(submitMedBean), getApplicationContext());

                Bundle bundle = new Bundle();
                // Type 1 goes with the order id, and patient name and sex are read back from the
                // text views, so they match what the loaded order displayed.
                bundle.putInt("type", 1);
                bundle.putString("order_id", order_id);
                bundle.putString("name", tvName.getText().toString());
                bundle.putString("sex", tvSex.getText().toString());
                readyGo(PrescriptionActivity.class, bundle);
                break;
            case R.id.tv_see:
                Bundle bundle2 = new Bundle();
                // Opens the recipe order for this same order, again passing its id under "id".
                bundle2.putString("id",order_id);
                readyGo(RecipeOrderActivity.class,bundle2);
                break;
        }
    }

    @Override
    public void onClick(int realPosition) {
        // realPosition indexes into selectedPhotos; preview runs without a delete button, so the
        // list cannot be changed from here.
        PhotoPreview.builder().setPhotos(selectedPhotos).setCurrentItem(realPosition).setShowDeleteButton(false).start(OpenDrugOrderDetailActivity.this);
    }

    //订单详情
    public void GetInquiryOrderInfo() {
        // The request sends the cached login token and the order id to the "GetInquiryOrderInfo"
        // endpoint.
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        mapParams.put("order_id", order_id);
        MyHttpUtils.post(OpenDrugOrderDetailActivity.this, "GetInquiryOrderInfo", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResponse(String result) throws IOException {
                InquiryOrderInfoResp inquiryOrderInfoResp = new Gson().fromJson(result, InquiryOrderInfoResp.class);
                // Success is the string status "200"; any other status only shows the server
                // message, and the views keep their layout defaults.
                if ("200".equals(inquiryOrderInfoResp.getStatus())) {
                    InquiryOrderInfoResp.ResultBean resultBean = inquiryOrderInfoResp.getResult();
                    tvResult.setText(resultBean.getDescribe());
                    tvPrice.setText("￥" + resultBean.getTotal_amount());
                    // A coupon amount of exactly 0 hides the discount row; otherwise it is
                    // formatted through Tools.SaveTwo and suffixed with 元.
                    if (resultBean.getCou_amount() == 0) {
                        layDiscount.setVisibility(View.GONE);
                    } else {
                        layDiscount.setVisibility(View.VISIBLE);
                        tvDiscount.setText(Tools.SaveTwo(resultBean.getCou_amount()) + "元");
                    }
                    order_fee = resultBean.getActual_amount();
                    tvDepartment.setText(resultBean.getDep_name());
                    orderStatus = resultBean.getOrder_status();
                    // A pending order (status 1) gets a light banner with dark text and a message
                    // built from the server's cancel_time_len hours. Every other status uses the
                    // image banner with white text and the status name sent by the server.
                    if (resultBean.getOrder_status() == 1) {
                        layStatus.setBackgroundColor(Color.parseColor("#f7dfc7"));
                        tvStatus.setTextColor(Color.parseColor("#333333"));
                        tvStatus.setText("待开药，若医生" + resultBean.getCancel_time_len() + "小时为响应，将全额退款");
                    } else {
                        layStatus.setBackgroundResource(R.mipmap.image_status);
                        tvStatus.setTextColor(Color.parseColor("#FFFFFF"));
                        tvStatus.setText(resultBean.getOrder_status_name());
                    }

                    // Pending orders show the cancel and pay buttons; completed orders hide them
                    // and show the prescribed medicines. A status matching none of these branches
                    // leaves both sections as the layout defines them.
                    if (resultBean.getOrder_status() == 1) {
                        layButton.setVisibility(View.VISIBLE);
                        layDrug.setVisibility(View.GONE);
                    } else if (resultBean.getOrder_status() == 2 || resultBean.getOrder_status() == 3) {
                        layButton.setVisibility(View.GONE);
                        layDrug.setVisibility(View.VISIBLE);

                        // The count shown comes from the server's count field, not from the size
                        // of pre_meds.
                        tvDrugNum.setText(resultBean.getCount() + "种药品：");
                        // This local list shadows the drugList field only inside this branch; it
                        // holds prescribed medicine names for display.
                        List<String> drugList = new ArrayList<>();
                        for (InquiryOrderInfoResp.ResultBean.PreMedsBean preMed : resultBean.getPre_meds()) {
                            drugList.add(preMed.getMed_name());
                        }
                        // Names are joined with commas, so ["A", "B"] shows as "A,B".
                        tvDrug.setText(StringUtils.join(drugList, ","));
                        tvDiagnose.setText(resultBean.getDiagnosis());

                        ivStatus.setImageResource(R.mipmap.icon_yiwancheng);

                    } else if (resultBean.getOrder_status() == -1) {
                        // Cancelled orders hide the buttons and show the cancelled icon, but the
                        // prescribed-medicine section is left as it was.
                        layButton.setVisibility(View.GONE);
                        ivStatus.setImageResource(R.mipmap.icon_yiquxiao);
                    }

                    // Refers to the activity's field, replacing it with a fresh copy of the
                    // requested medicines so the pay button uses this response.
                    drugList = new ArrayList<>();
                    drugList.addAll(resultBean.getMeds());

                    // The requested-medicine section is shown only when the order lists at least
                    // one medicine, and the rows are drawn by pointDrug.
                    if (resultBean.getMeds().size() > 0) {
                        layMed.setVisibility(View.VISIBLE);
                        pointDrug(resultBean.getMeds());
                    } else {
                        layMed.setVisibility(View.GONE);
                    }


                    tvName.setText(resultBean.getName());
                    // Sex 1 shows 男; any other value shows 女.
                    if (resultBean.getSex() == 1) {
                        tvSex.setText("男");
                    } else {
                        tvSex.setText("女");
                    }
                    tvAge.setText(resultBean.getAge() + "岁");
                    tvWeight.setText(resultBean.getWeight() + "kg");
                    tvGan.setText(resultBean.getLiver_func_name());
                    tvShen.setText(resultBean.getRenal_func_name());
                    // The fertility status name is shown after the 生育情况 label.
                    tvBirth.setText("生育情况" + resultBean.getProcreate_status_name());
                    // Only an exact empty string falls back to 无; any other value, including text
                    // the server fills in, is shown as sent.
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

                    // Image URLs are collected for both the adapter and the preview; the branch
                    // below repeats this when images exist and controls whether the section is
                    // visible.
                    selectedPhotos = new ArrayList<>();
                    for (InquiryOrderInfoResp.ResultBean.ImgsBean img : resultBean.getImgs()) {
                        selectedPhotos.add(img.getLogo());
                    }
                    showPhotoAdapter.setDatas(selectedPhotos);


                    // With at least one image the data section is shown; with none it is hidden.
                    if (resultBean.getImgs().size() > 0) {
                        layData.setVisibility(View.VISIBLE);
                        selectedPhotos = new ArrayList<>();
                        for (InquiryOrderInfoResp.ResultBean.ImgsBean img : resultBean.getImgs()) {
                            selectedPhotos.add(img.getLogo());
                        }
                        showPhotoAdapter.setDatas(selectedPhotos);
                    } else {
                        layData.setVisibility(View.GONE);
                    }
                } else {
                    showToast(inquiryOrderInfoResp.getMessage());
                }

            }
        });
    }

    //取消订单
    public void CancelInquiryOrder() {
        // Cancellation sends the same token and order id pair to the "CancelInquiryOrder"
        // endpoint.
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        mapParams.put("order_id", order_id);
        MyHttpUtils.post(OpenDrugOrderDetailActivity.this, "CancelInquiryOrder", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResponse(String result) throws IOException {
                BaseCommonResp baseCommonResp = new Gson().fromJson(result, BaseCommonResp.class);
                if ("200".equals(baseCommonResp.getStatus())) {
                    // On success, "isRefresh" is set to "1" in shared preferences before the
                    // toast, and the screen then closes. On failure the screen stays open with the
                    // server message.
                    MySharedPreference.save("isRefresh", "1", getApplicationContext());
                    showToast(baseCommonResp.getMessage());
                    finish();
                } else {
                    showToast(baseCommonResp.getMessage());
                }
            }
        });
    }


    /**
     * Rebuilds the medicine rows in the item container. The container is cleared first, so
     * repeated responses do not stack duplicate rows. One row is inflated per medicine, in list
     * order.
     */
    private void pointDrug(List<InquiryOrderInfoResp.ResultBean.MedsBean> list) {
        item.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            // Inflated without a parent, so the row's root layout parameters are not applied until
            // addView attaches it.
            View layout = LayoutInflater.from(this).inflate(R.layout.item_doc_drug, null);
            ImageView iv_iamge = layout.findViewById(R.id.iv_iamge);
            TextView tv_name = layout.findViewById(R.id.tv_name);
            TextView tv_spec = layout.findViewById(R.id.tv_spec);
            TextView tv_company = layout.findViewById(R.id.tv_company);
            TextView tv_price = layout.findViewById(R.id.tv_price);
            TextView tv_num = layout.findViewById(R.id.tv_num);
            InquiryOrderInfoResp.ResultBean.MedsBean medicinesBean = list.get(i);
            // Glide shows the drug placeholder image until the logo URL loads.
            Glide.with(this).load(medicinesBean.getLogo()).placeholder(R.mipmap.image_drug).into(iv_iamge);
            // This row joins brand and name with one space, unlike the two spaces used in the
            // prescription draft.
            tv_name.setText(medicinesBean.getBrand() + " " + medicinesBean.getMed_name());
            tv_spec.setText(medicinesBean.getSpecs());
            tv_company.setText(medicinesBean.getFactory());
            tv_price.setText("￥" + medicinesBean.getPrice());
            // Quantity is shown as "x" plus the number, for example "x2".
            tv_num.setText("x" + medicinesBean.getNumber());
            item.addView(layout);
        }
    }
}
