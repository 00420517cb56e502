/*
 * GetMedUseTypeList fills the left list with first-level types and, on success, selects the first
 * one so the right list shows its second-level types. Picking a left item stores its id in
 * use_type_one_id. Picking a right item opens DrugSearchActivity with both ids, and the search
 * button opens it with neither. The from and pos extras pass straight through to the search
 * screen. A success result coming back is forwarded to this screen's caller before closing.
 */
package com.braberio.onlinehospitaldoctor.ui.activity.home.open;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.cache.UserCache;
import com.braberio.onlinehospitaldoctor.request.httpUtils.HttpMessage;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpCallBack;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpUtils;
import com.braberio.onlinehospitaldoctor.request.responseBean.MedUseTypeListResp;
import com.braberio.onlinehospitaldoctor.ui.activity.home.drug.DrugSearchActivity;
import com.braberio.onlinehospitaldoctor.ui.adapter.MedTypeAdapter;
import com.braberio.onlinehospitaldoctor.ui.adapter.PurposeAdapter;
import com.braberio.onlinehospitaldoctor.ui.base.BaseActivity;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择用药类型：左边一级类型，右边二级类型，选中后到 DrugSearchActivity 选药加入处方草稿。
 * from 1 新建一组（PrescriptionActivity），from 2 加到第 pos 组（AddMedActivity）；加药后返回 1001。
 */
public class MedicineTypeActivity extends BaseActivity implements PurposeAdapter.onClickInterface, MedTypeAdapter.onClickInterface {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_category)
    RecyclerView rvCategory;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    PurposeAdapter purposeAdapter;
    MedTypeAdapter medTypeAdapter;

    /**
     * from and pos are used here only to forward them to DrugSearchActivity unchanged.
     */
    int from = 1;
    int pos = 0;
    /**
     * use_type_one_id holds the first-level id of the last left-hand pick and is read when a
     * right-hand item is chosen. It stays empty until the list loads.
     */
    String use_type_one_id = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_medicine_type;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbar.setTitle("用药类型");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rvCategory.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        purposeAdapter = new PurposeAdapter(getApplicationContext());
        purposeAdapter.setOnClickInterface(this);
        rvCategory.setAdapter(purposeAdapter);
        rvContent.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        medTypeAdapter = new MedTypeAdapter(getApplicationContext());
        medTypeAdapter.setOnClickInterface(this);
        rvContent.setAdapter(medTypeAdapter);
    }

    @Override
    protected void initData() {
        GetMedUseTypeList();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        from = extras.getInt("from");
        pos = extras.getInt("pos");
    }

    @Override
    public void onClick(List<MedUseTypeListResp.ResultBean.ListBean.SubBean> data, String use_type_id) {
        use_type_one_id = use_type_id;
        medTypeAdapter.setDatas(data);
    }

    @Override
    public void onClick(String oId) {
        searchDrug(use_type_one_id, oId);
    }

    @OnClick(R.id.tv_search)
    public void onViewClicked() {
        // 不分类型搜索全部药品
        searchDrug("", "");
    }

    private void searchDrug(String oneId, String twoId) {
        // The keys "use_type_one_id" and "id" carry the two levels. Request code 1000 is the one
        // matched in onActivityResult.
        Bundle bundle = new Bundle();
        // type 不为 1：点药即加入处方草稿
        bundle.putInt("type", 2);
        bundle.putInt("from", from);
        bundle.putInt("pos", pos);
        bundle.putString("use_type_one_id", oneId);
        bundle.putString("id", twoId);
        readyGoForResult(DrugSearchActivity.class, 1000, bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 已加药：把 1001 交回调用方，由它重读 "medicineList"
        if (requestCode == 1000 && resultCode == 1001) {
            // The empty Intent carries no data, so the caller sees only the result code.
            setResult(1001, new Intent());
            finish();
        }
    }

    //获取用药类型
    public void GetMedUseTypeList() {
        Map<String, String> mapParams = new HashMap<>();
        // The request sends only the cached token.
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        MyHttpUtils.post(this, "GetMedUseTypeList", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String result) throws IOException {
                MedUseTypeListResp medUseTypeListResp = new Gson().fromJson(result, MedUseTypeListResp.class);
                if (HttpMessage.ResultCode.SUCCESS.equals(medUseTypeListResp.getStatus())) {
                    List<MedUseTypeListResp.ResultBean.ListBean> list = medUseTypeListResp.getResult().getList();
                    // An empty list leaves the right side as it was.
                    purposeAdapter.setDatas(list);
                    // PurposeAdapter 初始选中第一项，右边显示它的二级类型
                    if (!list.isEmpty()) {
                        onClick(list.get(0).getSub(), list.get(0).getUse_type_id());
                    }
                } else {
                    // A failure status shows the server's message and leaves both lists unchanged.
                    showToast(medUseTypeListResp.getMessage());
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
