/*
 * Shows one doctor's details: getBundleExtras reads the page type and doctor id from the launching
 * bundle, and initData then uses them to show or hide the apply button and to request
 * GetDoctorDetail. A successful response fills the views and stores the phone, coordinates,
 * hospital name and city in fields that later click handlers read. Tapping the address offers two
 * map apps, each falling back to a browser route when that app is missing. The apply button
 * forwards the whole response as JSON to MyPatientActivity with type 3 or 4, and the scroll
 * listener shows the title only after a short scroll.
 */
package com.braberio.onlinehospitaldoctor.ui.activity.home;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.cache.MySharedPreference;
import com.braberio.onlinehospitaldoctor.cache.UserCache;
import com.braberio.onlinehospitaldoctor.request.httpUtils.HttpMessage;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpCallBack;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpUtils;
import com.braberio.onlinehospitaldoctor.request.responseBean.DoctorInfoResp;
import com.braberio.onlinehospitaldoctor.ui.activity.home.patient.MyPatientActivity;
import com.braberio.onlinehospitaldoctor.ui.base.BaseActivity;
import com.braberio.onlinehospitaldoctor.util.MapUtils;
import com.braberio.onlinehospitaldoctor.util.Tools;
import com.braberio.onlinehospitaldoctor.widget.ObservableScrollView;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 医生信息详细页面<p>
 * 基类为{@link BaseActivity}
 */

public class DoctorDetailActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.scrollView)
    ObservableScrollView scrollView;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_reward)
    TextView tvReward;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_job)
    TextView tvJob;
    @BindView(R.id.tv_university)
    TextView tvUniversity;
    @BindView(R.id.tv_hospital)
    TextView tvHospital;
    @BindView(R.id.tv_special)
    TextView tvSpecial;
    @BindView(R.id.tv_education)
    TextView tvEducation;
    @BindView(R.id.tv_article)
    TextView tvArticle;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.btn_apply)
    Button btn_apply;
    @BindView(R.id.lay_info)
    LinearLayout layInfo;
    double latitude;
    double longitude;

    //页面类型，由上个页面传入，为3时隐藏申请按钮
    int type=1;
    /**
     * Holds the response re-serialized to JSON; it stays empty until a status-200 response
     * arrives, so tapping apply before then forwards an empty string.
     */
    String doctorInfo="";
    String doc_id="";
    /**
     * Raw phone number used for dialing, kept apart from the labelled text shown in tvPhone; it
     * stays empty until the detail request succeeds.
     */
    String hos_phone="";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_doctor_detail;
    }
    @Override
    public void initPresenter() {
    }
    @Override
    protected void initView(final Bundle savedInstanceState) {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //设置返回按钮点击事件
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Converted to pixels once so the scroll callback can compare against it; for example,
        // 20dp at a density of 3 gives 60px.
        final int height= Tools.dp2px(this,20);
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // The title appears only once the content has scrolled past that threshold and
                // hides again when scrolled back above it.
                if (y>height){
                    tvTitle.setVisibility(View.VISIBLE);
                }else{
                    tvTitle.setVisibility(View.GONE);
                }
            }
        });


    }

    @Override
    protected void initData() {
        // Type 3 hides the apply button; any other value, including the default 1, shows it.
        if (type==3){
            btn_apply.setVisibility(View.GONE);
        }else{
            btn_apply.setVisibility(View.VISIBLE);
        }
        GetDoctorDetail();
    }
    @Override
    protected void getBundleExtras(Bundle extras) {
        // getInt returns 0 when the key is absent, so such a page shows the apply button and
        // forwards type 4 on click.
        type = extras.getInt("type");
        doc_id=extras.getString("id");
    }

    @OnClick({R.id.btn_apply, R.id.lay_info, R.id.tv_address, R.id.tv_phone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_phone:
                //拨打电话
                Tools.callPhone(DoctorDetailActivity.this,hos_phone);
                break;
            case R.id.tv_address:
                // onSelection matches the tapped item by these same literal labels, so renaming
                // one label means renaming its comparison too.
                final List<String> list = new ArrayList<>();
                list.add("百度地图");
                list.add("高德地图");
                new MaterialDialog.Builder(DoctorDetailActivity.this).title("请选择").titleColorRes(R.color.colorPrimary).items(list).itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        if (text.toString().equals("百度地图")){
                            goToBaiduMap();
                        }else if (text.toString().equals("高德地图")){
                            goToGaodeMap();
                        }
                        dialog.dismiss();
                    }
                }).show();
                break;
            case R.id.btn_apply:
                //跳转到患者列表界面
                if (type==1){
                    //type=3
                    Bundle bundle = new Bundle();
                    bundle.putInt("type",3);
                    bundle.putString("doctorInfo", doctorInfo);
                    readyGo(MyPatientActivity.class, bundle);
                }else{
                    //type=4
                    Bundle bundle = new Bundle();
                    bundle.putInt("type",4);
                    bundle.putString("doctorInfo", doctorInfo);
                    readyGo(MyPatientActivity.class, bundle);
                }

                break;
        }
    }
    /**
     * Destination coordinates, hospital name and city for the map handlers; they remain empty
     * strings until the detail request succeeds.
     */
    String mLat="";
    String mLng="";
    String mAddressStr="";
    String region="";
    public void GetDoctorDetail() {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        mapParams.put("doc_id",doc_id);


        // The request sends the cached login token together with the doctor id taken from the
        // bundle.
        MyHttpUtils.post(DoctorDetailActivity.this, "GetDoctorDetail", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                // Any failure is reported as a timeout, whatever its actual cause.
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResponse(String result) throws IOException {
                // The reply is parsed and its status checked; only the string "200" counts as
                // success.
                DoctorInfoResp doctorInfoResp = new Gson().fromJson(result, DoctorInfoResp.class);
                if ("200".equals(doctorInfoResp.getStatus())) {
                    // The parsed object is serialized again instead of passing the raw result, so
                    // the forwarded JSON holds only fields that DoctorInfoResp maps.
                    doctorInfo=new Gson().toJson(doctorInfoResp);
                    //赋值
                    DoctorInfoResp.ResultBean resultBean = doctorInfoResp.getResult();
                    Tools.loadCircleImage(getApplicationContext(),resultBean.getLogo(),ivHead);
                    tvTitle.setText(resultBean.getDoc_name());
                    tvName.setText(resultBean.getDoc_name());
                    // Department and career share one view, separated by two spaces.
                    tvJob.setText(resultBean.getDep_name()+"  "+resultBean.getCareer());
                    // Both the university and hospital views are filled with the hospital name.
                    tvUniversity.setText(resultBean.getHos_name());
                    tvHospital.setText(resultBean.getHos_name());
                    tvSpecial.setText(resultBean.getExpert_name());
                    tvEducation.setText(resultBean.getIntroduction());
                    tvArticle.setText(resultBean.getArticle());
                    tvReward.setText(resultBean.getPrize());
                    tvMessage.setText(resultBean.getMessageX());
                    tvPhone.setText("联系电话："+resultBean.getHos_phone());
                    tvAddress.setText(resultBean.getHos_address());

                    hos_phone= resultBean.getHos_phone();
                    mLng=resultBean.getLongitude();
                    mLat=resultBean.getLatitude();
                    mAddressStr=resultBean.getHos_name();
                    region=resultBean.getHos_city_name();//城市

                } else {
                    // On any non-200 status the server's message is shown and the views and stored
                    // fields keep their previous values.
                    showToast(doctorInfoResp.getMessage());
                }
            }
        });

    }

    /**
     * 前往百度地图
     */
    private void goToBaiduMap() {
        // Without the app installed, a browser map opens from the user's stored lat/lng (empty
        // when unset) and cached city to the hospital; the return stops the app launch below from
        // also running.
        if (!MapUtils.haveBaiduMap(getApplicationContext())) {
            MapUtils.openBrowserMap(getApplicationContext(),MySharedPreference.get("lat", "",getApplicationContext()), MySharedPreference.get("lng", "",getApplicationContext()),
                    "我的位置", UserCache.getCity(getApplicationContext()), mLat, mLng, mAddressStr,region);
            return;
        }
        //打开百度地图
        MapUtils.openBaiduMap(getApplicationContext(), mLat, mLng, mAddressStr);
    }
    /**
     * 前往高德地图
     */
    private void goToGaodeMap() {
        // Same fallback for the second map app, except that this browser route takes no city
        // argument.
        if (!MapUtils.haveGaodeMap(getApplicationContext())) {
            MapUtils.openBrowserToGuide(getApplicationContext(),MySharedPreference.get("lat", "",getApplicationContext()), MySharedPreference.get("lng", "",getApplicationContext()),
                    "我的位置", mLat, mLng, mAddressStr);
            return;
        }
        //打开高德地图
        MapUtils.openGaodeMap(getApplicationContext(), mLat, mLng, mAddressStr);
        }
}
