/*
 * Searches the server's medicine list with the typed text and two optional category ids, and shows
 * the results in a swipe-refreshable RecyclerView inside a LoadingLayout that has loading, empty,
 * error and success states. Tapping a drug does one of two things. When type is 1 it opens a
 * detail popup. Otherwise it adds the drug to a prescription kept as JSON in shared preferences
 * under "medicineList", then closes with result code 1001. The search box, pull-to-refresh and
 * reload all set page back to 1 before calling GetMedicineList, and each search term is also kept
 * in a history list under "drugList".
 */
package com.braberio.onlinehospitaldoctor.ui.activity.home.drug;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.cache.MySharedPreference;
import com.braberio.onlinehospitaldoctor.cache.UserCache;
import com.braberio.onlinehospitaldoctor.popup.DrugDetailPopup;
import com.braberio.onlinehospitaldoctor.request.httpUtils.HttpMessage;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpCallBack;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpUtils;
import com.braberio.onlinehospitaldoctor.request.responseBean.MedicineListResp;
import com.braberio.onlinehospitaldoctor.ui.adapter.DrugAdapter;
import com.braberio.onlinehospitaldoctor.ui.base.BaseActivity;
import com.braberio.onlinehospitaldoctor.ui.bean.SubmitMedBean;
import com.braberio.onlinehospitaldoctor.util.Tools;
import com.google.gson.Gson;
import com.weavey.loading.lib.LoadingLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 名称：搜索药品
 */

public class DrugSearchActivity extends BaseActivity implements DrugAdapter.OnClickInterface {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.srf)
    SwipeRefreshLayout srf;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.loading)
    LoadingLayout loading;
    DrugAdapter drugAdapter;

    /**
     * Each tap with type 1 creates a new popup for the chosen drug id.
     */
    DrugDetailPopup popupDetail;
    /**
     * Index into the prescription's groups, used only when from is 2.
     */
    int pos = 0;
    /**
     * 1 puts the picked drug in a new group; 2 appends it to the group at pos.
     */
    int from = 1;
    /**
     * 1 means browse and show details; any other value means pick a drug for the prescription.
     */
    int type = 1;
    String use_type_one_id = "";
    String use_type_two_id = "";
    String searchStr = "";
    /**
     * Saved search terms, loaded again from storage on every search.
     */
    List<String> searchList;

    /**
     * Sent as page_index; 1 replaces the adapter's data, and any higher page appends to it.
     */
    int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_drug_search;
    }

    @Override
    public void initPresenter() {

    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        // Clears the title so the layout's own content shows in the toolbar; the navigation arrow
        // just closes the screen.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Reload from the error or empty state starts again at page 1.
        loading.setLoadingPage(R.layout._loading_layout_loading).setOnReloadListener(new LoadingLayout.OnReloadListener() {
            //页面重新加载事件 加载中...点击事件
            @Override
            public void onReload(View v) {
                page = 1;
                GetMedicineList();
            }
        });

        srf.setColorSchemeResources(R.color.colorPrimary);
        srf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                GetMedicineList();
            }
        });

        rvContent.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        drugAdapter = new DrugAdapter(this);
        drugAdapter.setOnClickInterface(this);
        rvContent.setAdapter(drugAdapter);

        // Only the keyboard's search action runs a query; returning false leaves the event
        // unconsumed, so the default editor handling still runs.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchList = new ArrayList<>();
                    // The empty list made just above is replaced at once by the stored history.
                    searchList = Tools.getSeacherList(DrugSearchActivity.this, "drugList");
                    boolean isAdd = true;
                    // Exact string match, so searching "aspirin" twice stores it once, but
                    // "Aspirin" would be a separate entry.
                    for (int i = 0; i < searchList.size(); i++) {
                        if (searchList.get(i).equals(etSearch.getText().toString())) {
                            isAdd = false;
                        }
                    }
                    if (isAdd) {
                        searchList.add(etSearch.getText().toString());
                    }

                    // The whole history is written back as a JSON array each time, even when
                    // nothing new was added.
                    MySharedPreference.save("drugList", new Gson().toJson(searchList), getApplicationContext());
                    page = 1;
                    GetMedicineList();
                }
                return false;
            }
        });
    }


    @Override
    protected void initData() {
        // Prefills the box so that the first request already carries search_key.
        etSearch.setText(searchStr);
        // Shows the loading page before the first request, since the list is still empty.
        loading.setStatus(LoadingLayout.Loading);
        GetMedicineList();
    }


    @Override
    protected void getBundleExtras(Bundle extras) {
        // Bundle.getInt gives 0 for a missing key, so "type" overwrites its field default of 1 and
        // a missing "type" becomes 0. A missing "from" keeps 1: the drug goes in a new group.
        pos = extras.getInt("pos");
        from = extras.getInt("from", from);
        type = extras.getInt("type");
        searchStr = extras.getString("searchStr");
        use_type_two_id = extras.getString("id");
        use_type_one_id = extras.getString("use_type_one_id");
    }

    @Override
    public void onClick(String id, String name, String logo, String unit, String price) {
        // Browse mode shows the drug's details as a bottom popup and changes nothing in storage.
        if (type == 1) {
            popupDetail = new DrugDetailPopup(this, id);
            popupDetail.setAnimationStyle(R.style.ProductPopShow);
            popupDetail.showBottom(this);
        } else {
            List<SubmitMedBean.GroupBean> groupList = new ArrayList<>();
            List<SubmitMedBean.GroupBean.MedicineBean> medicineList = new ArrayList<>();
            String medicineStr = MySharedPreference.get("medicineList", "", getApplicationContext());
            SubmitMedBean submitMedBean;
            // An empty stored string means no prescription yet, so a new one starts with an empty
            // group list.
            if (!"".equals(medicineStr)) {
                submitMedBean = new Gson().fromJson(medicineStr, SubmitMedBean.class);
            } else {
                submitMedBean = new SubmitMedBean("", "", groupList);
            }
            // Scans every medicine in every group; a drug id already present shows a toast and
            // returns before anything is saved or the screen closes.
            for (int i = 0; i < submitMedBean.getGroups().size(); i++) {
                for (int b = 0; b < submitMedBean.getGroups().get(i).getMedicines().size(); b++) {
                    if (submitMedBean.getGroups().get(i).getMedicines().get(b).getMed_id().equals(id)) {
                        showToast("次药品已在处方中");
                        return;
                    }
                }
            }
            // Only price, logo, id, name and unit are known here; the remaining fields start
            // empty.
            medicineList.add(new SubmitMedBean.GroupBean.MedicineBean(price, logo, id, name, unit, "", "", "", "", "", "", ""));
            if (from == 1) {
                List<SubmitMedBean.GroupBean> groupList1 = new ArrayList<>();
                groupList1.add(new SubmitMedBean.GroupBean(medicineList));
                submitMedBean.getGroups().addAll(groupList1);
            } else if (from == 2) {
                // pos must be a valid group index, or get(pos) throws IndexOutOfBoundsException.
                submitMedBean.getGroups().get(pos).getMedicines().addAll(medicineList);
            }
            // The caller reads the updated prescription from preferences; the result intent
            // carries no data.
            MySharedPreference.save("medicineList", new Gson().toJson(submitMedBean), getApplicationContext());

            Intent intent = new Intent();
            setResult(1001, intent);
            finish();
        }
    }

    public void GetMedicineList() {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        // An empty box sends no search_key, so the list is filtered only by the category ids, if
        // any.
        if (!"".equals(etSearch.getText().toString())) {
            mapParams.put("search_key", etSearch.getText().toString());
        }
        if (!TextUtils.isEmpty(use_type_one_id)) {
            mapParams.put("use_type_one_id", use_type_one_id);
        }
        if (!TextUtils.isEmpty(use_type_two_id)) {
            mapParams.put("use_type_two_id", use_type_two_id);
        }
        mapParams.put("user_type", "2");
        // For example, after a refresh page is 1, so "1" is sent here and the reply replaces the
        // shown list.
        mapParams.put("page_index", "" + page);

        MyHttpUtils.post(this, "GetMedicineList", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
                loading.setStatus(LoadingLayout.Error);
            }

            @Override
            public void onResponse(String result) throws IOException {
                // Clears the adapter's load-more flag first, so a next-page load can be requested
                // again.
                drugAdapter.setLoadingMore(false);
                MedicineListResp medicineListResp = new Gson().fromJson(result, MedicineListResp.class);
                if ("200".equals(medicineListResp.getStatus())) {
                    // Skips all UI updates when the layout reference is null.
                    if (loading != null) {
                        if (medicineListResp.getResult().getList().isEmpty()) {
                            loading.setStatus(LoadingLayout.Empty);
                        } else {
                            loading.setStatus(LoadingLayout.Success);
                            // has_next of 0 tells the adapter to stop offering further pages.
                            if (medicineListResp.getResult().getHas_next() == 0) {
                                drugAdapter.setHasNextPage(false);
                            } else {
                                drugAdapter.setHasNextPage(true);
                            }
                            if (page == 1) {
                                drugAdapter.setDatas(medicineListResp.getResult().getList());
                            } else {
                                drugAdapter.addDatas(medicineListResp.getResult().getList());
                            }
                        }
                    }
                } else {
                    // A status other than "200" shows the server's message and the error page,
                    // whose reload starts from page 1.
                    showToast(medicineListResp.getMessage());
                    loading.setStatus(LoadingLayout.Error);
                }
            }

            @Override
            public void onFinish() {
                // Runs after either outcome to stop the pull-to-refresh spinner.
                if (srf != null) {
                    srf.setRefreshing(false);
                }
            }
        });
    }
}
