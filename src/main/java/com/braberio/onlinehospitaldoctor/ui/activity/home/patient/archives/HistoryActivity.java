/*
 * Edits one of three history texts for a member, chosen by the int extra "type": 1 disease, 2
 * allergy, 3 family history. The toolbar title and the starting text come from the "title" and
 * "content" extras, and the member id comes from "Mem_id". Pressing save posts the text to the
 * endpoint and parameter key that match the type, then closes the screen when the status is "200".
 */
package com.braberio.onlinehospitaldoctor.ui.activity.home.patient.archives;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.cache.UserCache;
import com.braberio.onlinehospitaldoctor.request.httpUtils.HttpMessage;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpCallBack;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpUtils;
import com.braberio.onlinehospitaldoctor.request.responseBean.BaseCommonResp;
import com.braberio.onlinehospitaldoctor.ui.base.BaseActivity;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 编辑病史
 */
public class HistoryActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_content)
    EditText etContent;


    String title = "";
    String content = "";
    //1疾病史；2过敏史；3家族史
    int type = 1;
    /**
     * Read from the extra key "Mem_id" with a capital M and sent as "mem_id".
     */
    String Mem_id = "";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_history;
    }

    @Override
    public void initPresenter() {

    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbar.setTitle(title);
        //设置toolbar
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
        // Prefills the editor with the existing history passed in, so content must already have
        // been read from the extras.
        etContent.setText(content);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        title = extras.getString("title");
        Mem_id = extras.getString("Mem_id");
        type = extras.getInt("type");
        content = extras.getString("content");
    }

    @OnClick(R.id.lay_save)
    public void onViewClicked() {
        EditHistory();
    }


    /**
     * 修改历史
     */
    public void EditHistory() {
        // Any type other than 1, 2 or 3 leaves the url empty and sends only token and mem_id.
        String url = "";
        showMateriaDialog("正在修改");
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        mapParams.put("mem_id", Mem_id);
        if (type == 1) {
            url = "EditDiseaseHistory";
            mapParams.put("disease_history", etContent.getText().toString());
        } else if (type == 2) {
            url = "EditAllergicHistory";
            mapParams.put("allergic_history", etContent.getText().toString());
        } else if (type == 3) {
            url = "EditFamliyHistory";
            mapParams.put("famliy_history", etContent.getText().toString());
        }
        MyHttpUtils.post(this, url, mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String result) throws IOException {
                BaseCommonResp baseCommonResp = new Gson().fromJson(result, BaseCommonResp.class);
                if ("200".equals(baseCommonResp.getStatus())) {
                    showToast(baseCommonResp.getMessage());
                    // Closes without setting a result; on failure the screen stays open with the
                    // edited text kept.
                    finish();
                } else {
                    showToast(baseCommonResp.getMessage());
                }
            }

            @Override
            public void onFinish() {
                // Closes the "正在修改" progress dialog opened before the request.
                dismissMateriaDialog();
            }
        });
    }
}
