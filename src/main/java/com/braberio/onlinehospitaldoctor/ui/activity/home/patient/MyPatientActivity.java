/*
 * Lists the doctor's patients page by page from the GetMemberList API, and routes a tapped patient
 * according to the type extra. The page field is the only paging state. Pull-to-refresh, reload
 * and onResume set it to 1, load-more raises it, and the response handler replaces the list on
 * page 1 and appends otherwise. Because onResume always reloads, the first page is fetched on the
 * first showing and again each time the screen returns, so patients added or changed elsewhere
 * appear. A tapped patient opens its detail, starts an empty prescription draft, or forwards the
 * doctor JSON to a referral or consultation request.
 */
package com.braberio.onlinehospitaldoctor.ui.activity.home.patient;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.cache.MySharedPreference;
import com.braberio.onlinehospitaldoctor.cache.UserCache;
import com.braberio.onlinehospitaldoctor.request.httpUtils.HttpMessage;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpCallBack;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpUtils;
import com.braberio.onlinehospitaldoctor.request.responseBean.MemberListResp;
import com.braberio.onlinehospitaldoctor.ui.activity.home.apply.ApplyGroupActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.apply.ApplyReferralActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.open.PrescriptionActivity;
import com.braberio.onlinehospitaldoctor.ui.adapter.PatientAdapter;
import com.braberio.onlinehospitaldoctor.ui.adapter.dao.OnLoadMore;
import com.braberio.onlinehospitaldoctor.ui.base.BaseActivity;
import com.google.gson.Gson;
import com.weavey.loading.lib.LoadingLayout;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的患者列表。type 1 查看患者详情；2 选患者开处方；3 选患者申请转诊、4 选患者申请会诊（带 doctorInfo）。
 * 右上角可添加患者，回到本页时重新加载。
 */
public class MyPatientActivity extends BaseActivity implements PatientAdapter.OnClickInterface {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.loading)
    LoadingLayout loading;
    @BindView(R.id.srf)
    SwipeRefreshLayout srf;
    @BindView(R.id.rv)
    RecyclerView rv;
    PatientAdapter adapter;

    /**
     * 1 browses the list; 2, 3 and 4 turn it into a picker, which also changes the title.
     */
    int type = 1;
    /**
     * 医生详情（GetDoctorDetail 的 JSON），type 3、4 时转给申请页
     */
    String doctorInfo = "";
    /**
     * Sent as page_index and starts at 1.
     */
    int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_patient;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The title depends on type already being read from the extras; with the default 1 it
        // shows the browse title.
        if (type == 1) {
            toolbar.setTitle("我的患者");
        } else {
            toolbar.setTitle("选择患者");
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loading.setEmptyText("暂无患者");
        loading.setLoadingPage(R.layout._loading_layout_loading).setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                page = 1;
                GetMemberList();
            }
        });
        // Starts in the loading state; the first request comes from onResume, not from here.
        loading.setStatus(LoadingLayout.Loading);
        rv.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new PatientAdapter(getApplicationContext());
        adapter.setOnClickInterface(this);
        adapter.setOnLoadMoreListener(new OnLoadMore() {
            @Override
            public void onLoadMore(int currentPage) {
                // page is raised before the request, so the response handler sees a page above 1
                // and appends.
                adapter.setLoadingMore(true);
                page++;
                GetMemberList();
            }
        });
        rv.setAdapter(adapter);
        srf.setColorSchemeResources(R.color.colorPrimary);
        srf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                GetMemberList();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // 新增、修改或删除患者后回到本页都重新加载
        page = 1;
        // Always restarts from page 1, even if more pages were already loaded.
        GetMemberList();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        type = extras.getInt("type");
        doctorInfo = extras.getString("doctorInfo");
    }

    @OnClick(R.id.tv_add)
    public void onViewClicked() {
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        // The new patient shows up on return because onResume reloads the list.
        readyGo(AddPatientActivity.class, bundle);
    }

    /**
     * Receives the tapped patient's id, name and sex from PatientAdapter. A type outside 1-4 does
     * nothing.
     */
    @Override
    public void onClick(String mId, String memName, String sex) {
        Bundle bundle = new Bundle();
        if (type == 1) {
            // 已是我的患者，详情页的按钮为“修改”
            bundle.putInt("type", 2);
            bundle.putString("Mem_id", mId);
            readyGo(PatientDetailActivity.class, bundle);
        } else if (type == 2) {
            // 新处方从空草稿开始
            MySharedPreference.save("medicineList", "", getApplicationContext());
            // Type 2 makes PrescriptionActivity write a prescription for the patient keyed by
            // mem_id, rather than for an order.
            bundle.putInt("type", 2);
            bundle.putString("mem_id", mId);
            bundle.putString("name", memName);
            bundle.putString("sex", sex);
            readyGo(PrescriptionActivity.class, bundle);
        } else if (type == 3) {
            // doctorInfo is forwarded exactly as received; if the caller gave no such extra,
            // Bundle.getString returned null for it.
            bundle.putString("doctorInfo", doctorInfo);
            bundle.putString("mem_id", mId);
            readyGo(ApplyReferralActivity.class, bundle);
        } else if (type == 4) {
            bundle.putString("doctorInfo", doctorInfo);
            bundle.putString("mem_id", mId);
            readyGo(ApplyGroupActivity.class, bundle);
        }
    }

    //获取患者列表
    public void GetMemberList() {
        Map<String, String> mapParams = new HashMap<>();
        // Each request carries the cached token and the page as text; for example, page 3 sends
        // "3".
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        mapParams.put("page_index", "" + page);
        MyHttpUtils.post(this, "GetMemberList", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
                loading.setStatus(LoadingLayout.Error);
            }

            @Override
            public void onResponse(String result) throws IOException {
                // Clears the load-more flag before checking the status, so it resets on success
                // and on error alike.
                adapter.setLoadingMore(false);
                MemberListResp memberListResp = new Gson().fromJson(result, MemberListResp.class);
                if (HttpMessage.ResultCode.SUCCESS.equals(memberListResp.getStatus())) {
                    if (loading != null) {
                        // Only an empty first page shows the "no patients" state. An empty later
                        // page still counts as Success and just updates the has-next flag.
                        if (page == 1 && memberListResp.getResult().getList().isEmpty()) {
                            loading.setStatus(LoadingLayout.Empty);
                        } else {
                            loading.setStatus(LoadingLayout.Success);
                            // A nonzero has_next allows another load-more request.
                            adapter.setHasNextPage(memberListResp.getResult().getHas_next() != 0);
                            if (page == 1) {
                                adapter.setDatas(memberListResp.getResult().getList());
                            } else {
                                adapter.addDatas(memberListResp.getResult().getList());
                            }
                        }
                    }
                } else {
                    showToast(memberListResp.getMessage());
                    // A failing status shows the server's message and the error page, whose reload
                    // starts again from page 1.
                    loading.setStatus(LoadingLayout.Error);
                }
            }

            @Override
            public void onFinish() {
                // The refresh spinner stops after every request; this is skipped when srf is null.
                if (srf != null) {
                    srf.setRefreshing(false);
                }
            }
        });
    }
}
