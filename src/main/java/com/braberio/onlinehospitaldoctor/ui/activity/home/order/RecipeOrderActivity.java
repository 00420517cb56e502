/*
 * Shows one electronic prescription for the order id passed in the launching extras, fetched with
 * the cached login token. After a successful response, the activity fills the header text views
 * and builds a nested list of medicine groups and their drugs. It then starts a countdown to the
 * end of the prescription's 24-hour validity window. The server's return time serves as "now" and
 * the creation time as the start. When the countdown ends, the prescription is fetched again,
 * which redraws every view and re-runs the validity check.
 */
package com.braberio.onlinehospitaldoctor.ui.activity.home.order;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.cache.UserCache;
import com.braberio.onlinehospitaldoctor.request.httpUtils.HttpMessage;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpCallBack;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpUtils;
import com.braberio.onlinehospitaldoctor.request.responseBean.DocPrescriptionInfoResp;
import com.braberio.onlinehospitaldoctor.ui.base.BaseActivity;
import com.google.gson.Gson;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class RecipeOrderActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_diagnosis)
    TextView tvDiagnosis;
    @BindView(R.id.tv_docName)
    TextView tvDocName;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_hakim)
    TextView tvHakim;
    @BindView(R.id.tv_recipeNo)
    TextView tvRecipeNo;
    @BindView(R.id.tv_time)
    TextView tvTime;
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
    @BindView(R.id.tv_count_down)
    TextView tvCountDown;
    /**
     * Set from the "id" extra; it is sent as order_id on every fetch, including the re-fetch when
     * the countdown finishes.
     */
    String order_id = "";
    /**
     * Held so that onDestroy can cancel the countdown; otherwise its callbacks would keep touching
     * views after the screen is gone.
     */
    CountDownTimer timer;
    /**
     * Holds the result bean re-serialized to JSON after each successful fetch.
     */
    String docPrescriptionInfo = "";
    /**
     * Outer container that gets one inflated group view per medicine group.
     */
    @BindView(R.id.item)
    LinearLayout item;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recipe_order;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbar.setTitle("电子处方");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // Runs the first fetch; it relies on order_id having been read from the extras.
        GetDocPrescriptionInfo();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // A missing "id" key leaves order_id null instead of the empty default.
        order_id = extras.getString("id");
    }


    /**
     * 计算处方在开具后24小时内的剩余有效时间
     */
    private void setTime(String nowDate, final String startDate) {
        // Both timestamps must match this pattern; if either fails to parse, the exception is
        // caught and the countdown text is left unchanged.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d1 = df.parse(nowDate);
            Date d2 = df.parse(startDate);

            // 毫秒ms
            long diff = d1.getTime() - d2.getTime();
            // Splits the elapsed milliseconds into days, hours, minutes and seconds. Summed back,
            // they give the elapsed time truncated to whole seconds.
            long days = diff / (1000 * 60 * 60 * 24);
            long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
            long second = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000;

            System.out.println("" + days + "天" + hours + "小时" + minutes + "分" + second + "秒");
            // Example: created at 10:00:00, server time 15:30:00 the same day. The elapsed time is
            // 0 days 5 h 30 m 0 s = 19,800,000 ms, which is not over 24 h, so the else branch
            // runs.
            if (days * 60 * 60 * 1000 * 24 + hours * 60 * 60 * 1000 + minutes * 60 * 1000 + second * 1000 > 24 * 60 * 60 * 1000) {
                tvCountDown.setText("该处方已失效");
            } else {
                // Continuing the example: 86,400,000 − 19,800,000 = 66,600,000 ms, which is 18 h
                // 30 m left until the prescription expires.
                long data = 24 * 60 * 60 * 1000 - (days * 60 * 60 * 1000 * 24 + hours * 60 * 60 * 1000 + minutes * 60 * 1000 + second * 1000);

                // Ticks once a second; each tick receives the milliseconds remaining.
                timer = new CountDownTimer(data, 1000) {
                    @Override
                    public void onTick(long l) {

                        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                        // Formatting in GMT makes the remaining milliseconds print as a plain
                        // duration. For example, 66,600,000 ms prints as 18:30:00. This only works
                        // while the value stays under 24 h, because HH wraps at 24.
                        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                        String hms = formatter.format(l);

                        //处方将在10:22:41后失效
                        tvCountDown.setText("处方将在" + hms + "后失效");
                    }

                    @Override
                    public void onFinish() {
                        // Re-fetches instead of writing an expired message directly, so that the
                        // next setTime call decides the state from a fresh server time.
                        GetDocPrescriptionInfo();
                    }
                };
                timer.start();
            }
        } catch (Exception e) {
            e.getMessage();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * 获取处方信息
     */
    public void GetDocPrescriptionInfo() {
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        mapParams.put("order_id", order_id);
        // The request is a POST to the GetDocPrescriptionInfo endpoint. Any failure only shows the
        // timeout toast and leaves the current views as they are.
        MyHttpUtils.post(this, "GetDocPrescriptionInfo", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onResponse(String result) throws IOException {
                DocPrescriptionInfoResp docPrescriptionInfoResp = new Gson().fromJson(result, DocPrescriptionInfoResp.class);
                // Only the string status "200" counts as success; any other status shows the
                // server's message and changes no views.
                if ("200".equals(docPrescriptionInfoResp.getStatus())) {
                    DocPrescriptionInfoResp.ResultBean resultBean = docPrescriptionInfoResp.getResult();
                    docPrescriptionInfo = new Gson().toJson(resultBean);
                    tvDiagnosis.setText(resultBean.getDiagnosis());
                    tvDocName.setText(resultBean.getDoc_name());
                    tvAddress.setText(resultBean.getHos_name());
                    tvHakim.setText(resultBean.getCheck_name());
                    tvRecipeNo.setText(resultBean.getPre_number());
                    tvTime.setText(resultBean.getCreate_time());
                    tvName.setText(resultBean.getName());
                    // Sex code 1 shows 男 (male); every other value shows 女 (female).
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
                    // An empty allergy history shows 无 (none). The disease history below follows
                    // the same rule.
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

                    // Rebuilds the drug list before starting the countdown, so a failed time parse
                    // still leaves the medicines on screen.
                    pointGroup(resultBean.getGroup_meds());

                    // The server's return time is used as "now" instead of the device clock, so
                    // the remaining time does not depend on the phone's clock setting.
                    setTime(docPrescriptionInfoResp.getReturntime(), resultBean.getCreate_time());
                } else {
                    showToast(docPrescriptionInfoResp.getMessage());
                }
            }
        });
    }

    private void pointGroup(List<DocPrescriptionInfoResp.ResultBean.GroupMedsBean> list) {
        // Clearing first keeps a re-fetch from appending duplicate groups.
        item.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View layout = LayoutInflater.from(this).inflate(R.layout.item_pre_group, null);
            // Each group layout has its own inner container with the same id; it is looked up
            // inside the inflated layout, not in the activity.
            LinearLayout itemView = layout.findViewById(R.id.item);
            pointDrug(list.get(i).getMedicines(), itemView);
            item.addView(layout);
        }
    }

    private void pointDrug(List<DocPrescriptionInfoResp.ResultBean.GroupMedsBean.MedicinesBean> list, LinearLayout item) {
        // Clears only the container passed in, which is the group's inner list, not the activity's
        // outer list.
        item.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View layout = LayoutInflater.from(this).inflate(R.layout.item_doc_drug, null);
            ImageView iv_iamge = layout.findViewById(R.id.iv_iamge);
            TextView tv_name = layout.findViewById(R.id.tv_name);
            TextView tv_spec = layout.findViewById(R.id.tv_spec);
            TextView tv_company = layout.findViewById(R.id.tv_company);
            TextView tv_price = layout.findViewById(R.id.tv_price);
            TextView tv_num = layout.findViewById(R.id.tv_num);
            LinearLayout lay_usage = layout.findViewById(R.id.lay_usage);
            TextView tv_usage = layout.findViewById(R.id.tv_usage);

            // The usage row is forced visible here because this screen always shows dosing
            // instructions.
            lay_usage.setVisibility(View.VISIBLE);
            DocPrescriptionInfoResp.ResultBean.GroupMedsBean.MedicinesBean medicinesBean = list.get(i);
            // The drug image is loaded asynchronously; the placeholder shows until it loads, and
            // also if the logo fails.
            Glide.with(this).load(medicinesBean.getLogo()).placeholder(R.mipmap.image_drug).into(iv_iamge);
            tv_name.setText(medicinesBean.getBrand() + " " + medicinesBean.getMed_name());
            tv_spec.setText(medicinesBean.getSpecs());
            tv_company.setText(medicinesBean.getFactory());
            tv_price.setText("￥" + medicinesBean.getPrice());
            tv_num.setText("x" + medicinesBean.getNumber());

            // Example: usage "oral", dosage 2, unit "tablets", frequency "3 times a day" and
            // remarks "after meals" give "oral，一次2tablets,3 times a day,after meals".
            tv_usage.setText(medicinesBean.getUsage() + "，一次" + medicinesBean.getDosage() + medicinesBean.getDosage_unit() + "," + medicinesBean.getFrequency() + "," + medicinesBean.getRemarks());
            item.addView(layout);
        }
    }

}
