/*
 * Shows a prescription that was saved earlier as JSON in shared preferences and sends it to the
 * server. initData parses that JSON into submitMedBean, draws one card per group with its
 * medicines, draws a flat price list and sums the total fee. When the submit button is tapped, the
 * same bean is copied into a ConfirmMedBean with the memo text as its remarks. It is then posted
 * either as an inquiry-order confirmation keyed by order_id or as a new prescription keyed by
 * mem_id, depending on type. On success it opens the matching next screen, and on failure it shows
 * a toast.
 */
package com.braberio.onlinehospitaldoctor.ui.activity.home.open;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.cache.MySharedPreference;
import com.braberio.onlinehospitaldoctor.cache.UserCache;
import com.braberio.onlinehospitaldoctor.request.httpUtils.HttpMessage;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpCallBack;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpUtils;
import com.braberio.onlinehospitaldoctor.request.responseBean.BaseCommonResp;
import com.braberio.onlinehospitaldoctor.ui.activity.home.order.OpenDrugOrderDetailActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.patient.MyPatientActivity;
import com.braberio.onlinehospitaldoctor.ui.base.BaseActivity;
import com.braberio.onlinehospitaldoctor.ui.bean.ConfirmMedBean;
import com.braberio.onlinehospitaldoctor.ui.bean.SubmitMedBean;
import com.braberio.onlinehospitaldoctor.util.GlideCircleTransform;
import com.braberio.onlinehospitaldoctor.util.Tools;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrescriptionOrderActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.item)
    LinearLayout item;
    @BindView(R.id.tv_totalfee)
    TextView tvTotalfee;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.item_drug)
    LinearLayout itemDrug;
    @BindView(R.id.et_memo)
    EditText etMemo;

    /**
     * Parsed once in initData and read again in onViewClicked, so the prescription that is
     * submitted is the same one that was drawn on screen.
     */
    SubmitMedBean submitMedBean;
    /**
     * Starts at 0, and initData adds price times number for every medicine into it.
     */
    float totalfee = 0;

    /**
     * order_id is sent only by ConfirmInquiryOrder and mem_id only by AddPrescription, so which
     * one must be filled depends on type.
     */
    String order_id = "";
    String mem_id = "";
    String name = "";
    String sex = "";
    /**
     * Chooses the submit path in onViewClicked: 1 calls ConfirmInquiryOrder and any other value
     * calls AddPrescription. getBundleExtras replaces the default.
     */
    int type = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_prescription_order;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbar.setTitle("处方单");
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
        // name and sex are the values read in getBundleExtras. Both fields start as "", so if they
        // were never filled the labels stay blank.
        tvName.setText(name);
        tvSex.setText(sex);
        // The stored JSON under the key medicineList is parsed with Gson into the same bean type
        // that submit later reads.
        String medicineList = MySharedPreference.get("medicineList", "", getApplicationContext());
        submitMedBean = new Gson().fromJson(medicineList, SubmitMedBean.class);
        //组别：
        pointGroup(submitMedBean.getGroups());

        //总费用：
        List<SubmitMedBean.GroupBean.MedicineBean> medList = new ArrayList<>();
        // Flattens every medicine of every group, in group order, into medList for the price list
        // and adds each one's cost to totalfee in the same pass.
        for (SubmitMedBean.GroupBean group : submitMedBean.getGroups()) {
            for (SubmitMedBean.GroupBean.MedicineBean medicine : group.getMedicines()) {
                medList.add(medicine);
                // Price and number are held as strings and parsed here. For example, price "12.5"
                // and number "2" add 25.0 to totalfee. A value that is not numeric throws
                // NumberFormatException.
                float price = Float.valueOf(medicine.getPrice());
                int number = Integer.valueOf(medicine.getNumber());
                totalfee += (price * number);
            }
        }
        pointDrugPrice(medList);
        // The sum is passed through Tools.SaveTwo and shown with a ￥ prefix.
        tvTotalfee.setText("￥" + Tools.SaveTwo(totalfee));
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Bundle.getInt returns 0 when the key is absent, and 0 is not 1, so that case takes the
        // AddPrescription path. The getString calls return null for absent keys.
        type = extras.getInt("type");//1：图文 2：开方
        name = extras.getString("name");
        sex = extras.getString("sex");
        order_id = extras.getString("order_id");
        mem_id = extras.getString("mem_id");
    }

    /**
     * Builds the request body from submitMedBean and sends it through one of two endpoints, chosen
     * by type.
     */
    @OnClick(R.id.btn_submit)
    public void onViewClicked() {
        List<ConfirmMedBean.GroupsBean> groupsList = new ArrayList<>();
        // Only the diagnosis is kept from the stored bean. The stored remarks are overwritten on
        // the next line.
        ConfirmMedBean confirmMedBean = new ConfirmMedBean(submitMedBean.getDiagnosis(), submitMedBean.getRemarks(), groupsList);
        // Whatever is typed in the memo box becomes the prescription remarks, so an empty box
        // sends an empty string.
        confirmMedBean.setRemarks(etMemo.getText().toString());
        for (SubmitMedBean.GroupBean group : submitMedBean.getGroups()) {
            List<ConfirmMedBean.GroupsBean.MedicinesBean> medicinesList = new ArrayList<>();
            for (SubmitMedBean.GroupBean.MedicineBean medicine : group.getMedicines()) {
                // Copies nine fields per medicine. Price, logo and unit, which are used only for
                // display here, are not part of the submitted medicine.
                medicinesList.add(new ConfirmMedBean.GroupsBean.MedicinesBean(medicine.getMed_id(), medicine.getMed_name(), medicine.getDosage(), medicine.getDosage_unit(), medicine.getUsage(), medicine.getFrequency(), medicine.getDays(), medicine.getNumber(), medicine.getRemarks()));
            }
            // Each source group becomes exactly one GroupsBean appended to the bean's groups, so
            // the count and order of the submitted groups match what is shown.
            List<ConfirmMedBean.GroupsBean> groupsList1 = new ArrayList<>();
            groupsList1.add(new ConfirmMedBean.GroupsBean(medicinesList));
            confirmMedBean.getGroups().addAll(groupsList1);
        }

        if (type == 1) {
            ConfirmInquiryOrder(confirmMedBean);
        } else {
            AddPrescription(confirmMedBean);
        }

    }

    /**
     * Clears the container first so a repeated call does not stack duplicate cards. It then
     * inflates one group card per group and fills that card's inner list through pointDrug.
     */
    private void pointGroup(List<SubmitMedBean.GroupBean> list) {
        item.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            // Inflated with a null root, so the XML root's layout params are not applied until
            // addView attaches it with the container's defaults.
            View layout = LayoutInflater.from(this).inflate(R.layout.item_pre_group, null);
            LinearLayout itemView = (LinearLayout) layout.findViewById(R.id.item);
            pointDrug(list.get(i).getMedicines(), itemView);
            item.addView(layout);
        }
    }

    /**
     * Fills one group card's inner list with a row per medicine showing its logo, name, dosage,
     * usage, frequency, days, number and remarks.
     */
    private void pointDrug(List<SubmitMedBean.GroupBean.MedicineBean> list, LinearLayout itemView) {
        itemView.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View layout = LayoutInflater.from(this).inflate(R.layout.item_med, null);
            ImageView iv_logo = (ImageView) layout.findViewById(R.id.iv_logo);
            ImageView iv_cancel = (ImageView) layout.findViewById(R.id.iv_cancel);
            TextView tv_name = (TextView) layout.findViewById(R.id.tv_name);
            TextView tv_usage = (TextView) layout.findViewById(R.id.tv_usage);
            TextView tv_frequency = (TextView) layout.findViewById(R.id.tv_frequency);
            TextView tv_dosage = (TextView) layout.findViewById(R.id.tv_dosage);
            TextView tv_days = (TextView) layout.findViewById(R.id.tv_days);
            TextView tv_number = (TextView) layout.findViewById(R.id.tv_number);
            TextView tv_remarks = (TextView) layout.findViewById(R.id.tv_remarks);

            final SubmitMedBean.GroupBean.MedicineBean medicinesBean = list.get(i);
            // The logo is loaded with the application context, cropped to a circle by
            // GlideCircleTransform, with image_drug shown as a placeholder until it loads.
            Glide.with(this.getApplicationContext()).load(medicinesBean.getLogo()).placeholder(R.mipmap.image_drug).bitmapTransform(new GlideCircleTransform(getApplicationContext())).into(iv_logo);

            tv_name.setText(medicinesBean.getMed_name());
            tv_dosage.setText(medicinesBean.getDosage());
            tv_usage.setText(medicinesBean.getUsage());
            tv_frequency.setText(medicinesBean.getFrequency());
            tv_days.setText(medicinesBean.getDays());
            tv_number.setText(medicinesBean.getNumber());
            tv_remarks.setText(medicinesBean.getRemarks());
            // The remove icon is hidden because the list is read-only on this screen.
            iv_cancel.setVisibility(View.GONE);

            itemView.addView(layout);
        }
    }

    /**
     * Draws the flat list built in initData, one row per medicine across all groups, showing its
     * name, unit price and quantity.
     */
    private void pointDrugPrice(List<SubmitMedBean.GroupBean.MedicineBean> list) {
        itemDrug.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View layout = LayoutInflater.from(this).inflate(R.layout.item_pre_med, null);
            TextView tv_name = (TextView) layout.findViewById(R.id.tv_name);
            TextView tv_price = (TextView) layout.findViewById(R.id.tv_price);
            TextView tv_num = (TextView) layout.findViewById(R.id.tv_num);

            final SubmitMedBean.GroupBean.MedicineBean medicinesBean = list.get(i);
            tv_name.setText(medicinesBean.getMed_name());
            // For example, price 12.5 and unit U give "￥12.5/U", and number 2 gives "x2" on the
            // next line.
            tv_price.setText("￥" + medicinesBean.getPrice() + "/" + medicinesBean.getMed_unit());
            tv_num.setText("x" + medicinesBean.getNumber());
            itemDrug.addView(layout);
        }
    }


    /**
     * 1、确认图文订单
     */
    public void ConfirmInquiryOrder(ConfirmMedBean confirmMedBean) {
        // Sends the token, the inquiry order_id and the prescription under pre_json through
        // MyHttpUtils.post2. Only a status of "200" counts as success.
        Map<String, Object> mapParams = new HashMap<String, Object>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        mapParams.put("order_id", order_id);
        // JSON.toJSON turns the bean into fastjson's object tree rather than a string. The tree
        // then goes into the Object-valued map.
        mapParams.put("pre_json", JSON.toJSON(confirmMedBean));
        MyHttpUtils.post2(this, "ConfirmInquiryOrder", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String result) throws IOException {

                BaseCommonResp baseCommonResp = new Gson().fromJson(result, BaseCommonResp.class);
                if ("200".equals(baseCommonResp.getStatus())) {

                    Intent intent = new Intent(getApplicationContext(), OpenDrugOrderDetailActivity.class);
                    intent.putExtra("id", order_id);
                    // With CLEAR_TOP, an existing OpenDrugOrderDetailActivity in the task is
                    // brought forward and the activities above it are closed, instead of another
                    // copy being stacked.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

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
     * 2、发送处方
     */
    public void AddPrescription(ConfirmMedBean confirmMedBean) {
        // Sends the token, the patient mem_id and the same pre_json body to AddPrescription. The
        // callbacks follow the same success and failure pattern as ConfirmInquiryOrder.
        Map<String, Object> mapParams = new HashMap<String, Object>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        mapParams.put("mem_id", mem_id);
        mapParams.put("pre_json", JSON.toJSON(confirmMedBean));
        MyHttpUtils.post2(this, "AddPrescription", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String result) throws IOException {

                BaseCommonResp baseCommonResp = new Gson().fromJson(result, BaseCommonResp.class);
                if ("200".equals(baseCommonResp.getStatus())) {

                    Intent intent = new Intent(getApplicationContext(), MyPatientActivity.class);
                    // Passes type 2 to MyPatientActivity and uses CLEAR_TOP so the patient list
                    // already in the task comes back to the front.
                    intent.putExtra("type", 2);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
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
