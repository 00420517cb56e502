/*
 * Lets a doctor turn four services on or off and set their prices, then saves the settings to the
 * server. initData calls GetServiceSetInfo, which copies the server's flags into the four int
 * fields and the switches and fills the price fields. Each switch listener then keeps its own
 * field at 1 or 0 as the user toggles. Preset buttons write fixed amounts into the two price text
 * views. The submit button checks that every enabled priced service has a price before
 * SetServiceInfo posts the flags and prices, and a successful save closes the screen.
 */
package com.braberio.onlinehospitaldoctor.ui.activity.home;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.cache.UserCache;
import com.braberio.onlinehospitaldoctor.request.httpUtils.HttpMessage;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpCallBack;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpUtils;
import com.braberio.onlinehospitaldoctor.request.responseBean.BaseCommonResp;
import com.braberio.onlinehospitaldoctor.request.responseBean.ServiceSetInfoResp;
import com.braberio.onlinehospitaldoctor.ui.base.BaseActivity;
import com.google.gson.Gson;
import com.suke.widget.SwitchButton;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ServiceSetActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.switch_ky)
    SwitchButton switchKy;
    @BindView(R.id.tv_tw)
    TextView tvTw;
    @BindView(R.id.switch_gh)
    SwitchButton switchGh;
    @BindView(R.id.tv_gh)
    TextView tvGh;
    @BindView(R.id.switch_sr)
    SwitchButton switchSr;
    @BindView(R.id.switch_tw)
    SwitchButton switchTw;
    @BindView(R.id.et_sr_week)
    EditText etSrWeek;
    @BindView(R.id.et_sr_month)
    EditText etSrMonth;
    @BindView(R.id.et_sr_season)
    EditText etSrSeason;

    /**
     * Service flags sent to the server as 1 (on) or 0 (off). Each mirrors one switch:
     * is_famliy_doctor with switchSr, is_med_inqury with switchKy, is_image_consult with switchTw
     * and is_bespeak_treat with switchGh. They start at 0 until GetServiceSetInfo overwrites them.
     */
    int is_famliy_doctor = 0;
    int is_med_inqury = 0;
    int is_image_consult = 0;
    int is_bespeak_treat = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_service_set;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        toolbar.setTitle("服务设置");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Each of the four listeners writes only its own flag. After loading, the switches are
        // what change the flags that the submit checks and SetServiceInfo read.
        switchKy.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    //打开
                    is_med_inqury = 1;
                } else {
                    //关闭
                    is_med_inqury = 0;
                }
            }
        });

        switchGh.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    //打开
                    is_bespeak_treat = 1;
                } else {
                    //关闭
                    is_bespeak_treat = 0;
                }
            }
        });

        switchSr.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    //打开
                    is_famliy_doctor = 1;
                } else {
                    //关闭
                    is_famliy_doctor = 0;
                }
            }
        });

        switchTw.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    //打开
                    is_image_consult = 1;
                } else {
                    //关闭
                    is_image_consult = 0;
                }
            }
        });
    }

    @Override
    protected void initData() {
        GetServiceSetInfo();

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @OnClick({R.id.tv_tw1, R.id.tv_tw2, R.id.tv_tw3, R.id.tv_tw4, R.id.tv_tw5, R.id.tv_jz1, R.id.tv_jz2, R.id.tv_jz3, R.id.tv_jz4, R.id.tv_jz5, R.id.btn_submit})
    public void onViewClicked(View view) {
        // One handler covers submit and the ten preset price buttons.
        switch (view.getId()) {

            case R.id.btn_submit:
                // Checks stop at the first enabled service whose price is the exact empty string:
                // the missing price is named and break leaves the switch, so SetServiceInfo is not
                // called. Consultation (switchKy) has no price and is never checked. Example: with
                // image consult on and tvTw empty, the image price prompt appears even if the
                // family doctor prices are empty too.
                if (is_image_consult == 1 && "".equals(tvTw.getText().toString())) {
                    showToast("请输入图文咨询价格");
                    break;
                }
                if (is_bespeak_treat == 1 && "".equals(tvGh.getText().toString())) {
                    showToast("请输入预约就诊价格");
                    break;
                }
                // Family doctor needs all three period prices, checked as week, month, then
                // season.
                if (is_famliy_doctor == 1 && "".equals(etSrWeek.getText().toString())) {
                    showToast("请输入每周价格");
                    break;
                }
                if (is_famliy_doctor == 1 && "".equals(etSrMonth.getText().toString())) {
                    showToast("请输入每月价格");
                    break;
                }
                if (is_famliy_doctor == 1 && "".equals(etSrSeason.getText().toString())) {
                    showToast("请输入每季价格");
                    break;
                }
                SetServiceInfo();

                break;
            // tv_tw1 to tv_tw5 put 5, 10, 20, 50 or 100 into the image consult price (tvTw), and
            // tv_jz1 to tv_jz5 do the same for the appointment price (tvGh). Only the shown text
            // changes; the value is read at submit time.
            case R.id.tv_tw1:
                setText(tvTw, "5");
                break;
            case R.id.tv_tw2:
                setText(tvTw, "10");
                break;
            case R.id.tv_tw3:
                setText(tvTw, "20");
                break;
            case R.id.tv_tw4:
                setText(tvTw, "50");
                break;
            case R.id.tv_tw5:
                setText(tvTw, "100");
                break;
            case R.id.tv_jz1:
                setText(tvGh, "5");
                break;
            case R.id.tv_jz2:
                setText(tvGh, "10");
                break;
            case R.id.tv_jz3:
                setText(tvGh, "20");
                break;
            case R.id.tv_jz4:
                setText(tvGh, "50");
                break;
            case R.id.tv_jz5:
                setText(tvGh, "100");
                break;
        }
    }

    private void setText(TextView view, String fee) {
        view.setText(fee);
    }


    /**
     * 获取服务设置信息
     */
    public void GetServiceSetInfo() {
        // Only the login token is sent, and the reply fills both the flags and the controls.
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        MyHttpUtils.post(this, "GetServiceSetInfo", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                // A network failure only shows the timeout message, and the screen keeps its
                // current values.
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String result) throws IOException {
                ServiceSetInfoResp serviceSetInfoResp = new Gson().fromJson(result, ServiceSetInfoResp.class);
                // Status is compared as the string "200". Any other status shows the server
                // message and leaves flags and controls unchanged.
                if ("200".equals(serviceSetInfoResp.getStatus())) {
                    // Each flag is stored before its switch is set. Any value other than 1 shows
                    // the switch as off.
                    is_med_inqury = serviceSetInfoResp.getResult().getIs_med_inqury();
                    if (is_med_inqury == 1) {
                        switchKy.setChecked(true);
                    } else {
                        switchKy.setChecked(false);
                    }

                    is_famliy_doctor = serviceSetInfoResp.getResult().getIs_famliy_doctor();
                    if (is_famliy_doctor == 1) {
                        switchSr.setChecked(true);
                    } else {
                        switchSr.setChecked(false);
                    }

                    is_image_consult = serviceSetInfoResp.getResult().getIs_image_consult();
                    if (is_image_consult == 1) {
                        switchTw.setChecked(true);
                    } else {
                        switchTw.setChecked(false);
                    }

                    is_bespeak_treat = serviceSetInfoResp.getResult().getIs_bespeak_treat();
                    if (is_bespeak_treat == 1) {
                        switchGh.setChecked(true);
                    } else {
                        switchGh.setChecked(false);
                    }

                    // Prices are filled even for services that are off, so turning one on later
                    // shows the saved price.
                    tvTw.setText(serviceSetInfoResp.getResult().getImage_price());
                    tvGh.setText(serviceSetInfoResp.getResult().getBespeak_treat_price());
                    etSrWeek.setText(serviceSetInfoResp.getResult().getOne_week_price());
                    etSrMonth.setText(serviceSetInfoResp.getResult().getOne_month_price());
                    etSrSeason.setText(serviceSetInfoResp.getResult().getThree_month_price());
                } else {
                    showToast(serviceSetInfoResp.getMessage());
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 设置服务设置信息
     */

    public void SetServiceInfo() {
        // Flags are always sent as "0" or "1" strings, and a price goes only with its enabled
        // service. Example: image consult 1 with tvTw "20", appointment 0 and family doctor 0 send
        // token, is_med_inqury, is_image_consult=1, image_price=20, is_bespeak_treat=0 and
        // is_famliy_doctor=0, with no other price keys.
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));

        mapParams.put("is_med_inqury", is_med_inqury + "");
        mapParams.put("is_image_consult", is_image_consult + "");
        if (is_image_consult == 1) {
            mapParams.put("image_price", tvTw.getText().toString());
        }

        mapParams.put("is_bespeak_treat", is_bespeak_treat + "");
        if (is_bespeak_treat == 1) {
            mapParams.put("bespeak_treat_price", tvGh.getText().toString());
        }

        mapParams.put("is_famliy_doctor", is_famliy_doctor + "");
        // The three family doctor prices are sent as typed, with no check beyond the emptiness
        // test in onViewClicked.
        if (is_famliy_doctor == 1) {
            mapParams.put("one_week_price", etSrWeek.getText().toString());
            mapParams.put("one_month_price", etSrMonth.getText().toString());
            mapParams.put("three_month_price", etSrSeason.getText().toString());
        }

        MyHttpUtils.post(this, "SetServiceInfo", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String result) throws IOException {
                BaseCommonResp baseCommonResp = new Gson().fromJson(result, BaseCommonResp.class);
                // On status "200" the server message is shown and the screen closes. Otherwise
                // only the message is shown, and the user can edit and submit again.
                if ("200".equals(baseCommonResp.getStatus())) {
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
