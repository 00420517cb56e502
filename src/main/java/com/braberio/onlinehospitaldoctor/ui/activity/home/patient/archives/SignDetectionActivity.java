/*
 * Loads one patient's sign readings from the server and shows them as weight, blood pressure,
 * blood sugar and four temperature values. `getBundleExtras` stores the patient id in `mem_id`.
 * `initData` then calls `GetSignsDetection`, which posts that id with the cached token. Its
 * callback parses the JSON with Gson and, on status "200", animates the values into the bound
 * `ScaleTextView`s. Any other status shows the server's message, and a request failure shows a
 * fixed toast.
 */
package com.braberio.onlinehospitaldoctor.ui.activity.home.patient.archives;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.cache.UserCache;
import com.braberio.onlinehospitaldoctor.request.httpUtils.HttpMessage;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpCallBack;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpUtils;
import com.braberio.onlinehospitaldoctor.request.responseBean.SignsDetectionResp;
import com.braberio.onlinehospitaldoctor.ui.base.BaseActivity;
import com.braberio.onlinehospitaldoctor.widget.scaleText.ScaleTextView;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Each annotated field is filled by ButterKnife from the layout returned by `getLayoutId`, so each
 * id must exist in that layout with a matching view type.
 */
public class SignDetectionActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_weight_new)
    ScaleTextView tvWeightNew;
    @BindView(R.id.tv_weight_high)
    ScaleTextView tvWeightHigh;
    @BindView(R.id.tv_weight_low)
    ScaleTextView tvWeightLow;
    @BindView(R.id.cardView_weight)
    CardView cardViewWeight;
    @BindView(R.id.tv_bp_new)
    ScaleTextView tvBpNew;
    @BindView(R.id.tv_bp_high)
    ScaleTextView tvBpHigh;
    @BindView(R.id.tv_bp_low)
    ScaleTextView tvBpLow;
    @BindView(R.id.cardView_bp)
    CardView cardViewBp;
    @BindView(R.id.tv_glu_new)
    ScaleTextView tvGluNew;
    @BindView(R.id.tv_glu_high)
    ScaleTextView tvGluHigh;
    @BindView(R.id.tv_glu_low)
    ScaleTextView tvGluLow;
    @BindView(R.id.cardView_glu)
    CardView cardViewGlu;
    @BindView(R.id.tv_low_num)
    ScaleTextView tvLowNum;
    @BindView(R.id.tv_in_num)
    ScaleTextView tvInNum;
    @BindView(R.id.tv_high_num)
    ScaleTextView tvHighNum;
    @BindView(R.id.tv_up_num)
    ScaleTextView tvUpNum;
    @BindView(R.id.cardView_temperature)
    CardView cardViewTemperature;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_detection;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The title, the action-bar setup and the navigation listener all act on the same toolbar,
        // and the up arrow only closes this screen.
        toolbar.setTitle("体征检测");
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
        // The request is sent once per call of `initData`, and nothing here caches or retries it.
        GetSignsDetection();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The key is "Mem_id" with a capital M, so the caller must put the extra under exactly
        // that name or `mem_id` becomes null.
        mem_id = extras.getString("Mem_id");
    }

    /**
     * Starts as an empty string, so if the extras never set it the request is sent with an empty
     * patient id.
     */
    String mem_id="";//就诊人id
    public void GetSignsDetection(){
        Map<String, String> mapParams = new HashMap<String, String>();
        // The token comes from `UserCache` at request time, so a token updated after login is
        // picked up on the next call.
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        mapParams.put("mem_id", mem_id);

        // "GetSignsDetection" is the endpoint name handed to `MyHttpUtils`, and the map supplies
        // the only two form parameters.
        MyHttpUtils.post(this,"GetSignsDetection", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                // Every failure path shows the same `HttpMessage.TIME_OUT` text, whatever the
                // actual cause.
                showToast(HttpMessage.TIME_OUT);
            }
            @Override
            public void onResponse(String result) throws IOException {
                // The status is compared as the string "200" with the literal first, so a missing
                // status goes to the else branch instead of throwing.
                SignsDetectionResp signsDetectionResp=new Gson().fromJson(result,SignsDetectionResp.class);
                if("200".equals(signsDetectionResp.getStatus())){
                    SignsDetectionResp.ResultBean resultBean=signsDetectionResp.getResult();
                    // Each weight row gets its own getter: newest, lowest, then highest.
                    tvWeightNew.animateText(resultBean.getNew_weight());
                    tvWeightLow.animateText(resultBean.getLow_weight());
                    tvWeightHigh.animateText(resultBean.getHigh_weight());

                    // Shown as systolic then diastolic: a systolic of 120 and a diastolic of 80
                    // display as "120/80". The high and low rows use the same order.
                    tvBpNew.animateText(resultBean.getNew_systolic_pressure()+"/"+resultBean.getNew_diastolic_pressure());
                    tvBpHigh.animateText(resultBean.getHigh_systolic_pressure()+"/"+resultBean.getHigh_diastolic_pressure());
                    tvBpLow.animateText(resultBean.getLow_systolic_pressure()+"/"+resultBean.getLow_diastolic_pressure());

                    // Blood sugar follows the same newest, highest, lowest pattern as weight.
                    tvGluNew.animateText(resultBean.getNew_blood_sugar());
                    tvGluHigh.animateText(resultBean.getHigh_blood_sugar());
                    tvGluLow.animateText(resultBean.getLow_blood_sugar());

                    // The four temperature getters are mapped in order 1 to 4 onto `tvLowNum`,
                    // `tvInNum`, `tvHighNum` and `tvUpNum`.
                    tvLowNum.animateText(resultBean.getTemperature1());
                    tvInNum.animateText(resultBean.getTemperature2());
                    tvHighNum.animateText(resultBean.getTemperature3());
                    tvUpNum.animateText(resultBean.getTemperature4());
                }else{
                    // The server's own message is shown unchanged.
                    showToast(signsDetectionResp.getMessage());
                }
            }

            // Nothing runs after success or failure, so there is no progress view to hide here.
            @Override
            public void onFinish() {

            }

        });
    }
}
