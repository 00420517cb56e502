/*
 * Browses drugs in two lists: categories from "GetSysMedTypeList" on one side and the medicines of
 * the selected category from "GetMedicineList" on the other. initView sets up the toolbar,
 * LoadingLayout and both adapters, then requests the categories. That reply selects the first
 * category and chains into the medicine request. Tapping a category updates the shared `type_id`,
 * `selectPos` and label text and reloads the medicines. Tapping a drug opens a bottom popup for
 * its id, and the search view opens the drug history screen.
 */
package com.braberio.onlinehospitaldoctor.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.cache.UserCache;
import com.braberio.onlinehospitaldoctor.popup.DrugDetailPopup;
import com.braberio.onlinehospitaldoctor.request.httpUtils.HttpMessage;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpCallBack;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpUtils;
import com.braberio.onlinehospitaldoctor.request.responseBean.MedicineListResp;
import com.braberio.onlinehospitaldoctor.request.responseBean.SysMedTypeListResp;
import com.braberio.onlinehospitaldoctor.ui.activity.MainActivity;
import com.braberio.onlinehospitaldoctor.ui.activity.home.drug.DrugHistoryActivity;
import com.braberio.onlinehospitaldoctor.ui.adapter.CategoryAdapter;
import com.braberio.onlinehospitaldoctor.ui.adapter.DrugAdapter;
import com.braberio.onlinehospitaldoctor.ui.base.BaseFragment;
import com.braberio.onlinehospitaldoctor.util.Tools;
import com.google.gson.Gson;
import com.weavey.loading.lib.LoadingLayout;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 药房
 */

public class PharmacyFragment extends BaseFragment implements CategoryAdapter.onClickInterface, DrugAdapter.OnClickInterface {

    @BindView(R.id.text)
    TextView text;
    @BindView(R.id.rv_category)
    RecyclerView rvCategory;
    @BindView(R.id.srf)
    SwipeRefreshLayout srf;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.loading)
    LoadingLayout loading;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * categoryAdapter fills rvCategory and drugAdapter fills rvContent; this fragment receives the
     * taps from both.
     */
    CategoryAdapter categoryAdapter;
    DrugAdapter drugAdapter;
    /**
     * Index of the selected category. The scroll listener multiplies it by a 50dp row height to
     * decide when the floating label shows.
     */
    int selectPos = 0;
    /**
     * Category id sent with each medicine request. It stays empty until the category reply arrives
     * or a category is tapped.
     */
    String type_id = "";
    int page = 1;
    DrugDetailPopup popupDetail;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_pharmacy;
    }

    @Override
    protected void initView() {
        setToolBar();
        loading.setLoadingPage(R.layout._loading_layout_loading).setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                page = 1;
                GetMedicineList();
            }
        });
        loading.setEmptyText("暂无此类药品");
        // Starts in the Success state, so the content area is not covered before the first
        // medicine request runs.
        loading.setStatus(LoadingLayout.Success);

        srf.setColorSchemeResources(R.color.colorPrimary);
        srf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull only clears the spinner here; it sends no request.
                srf.setRefreshing(false);
            }
        });

        rvCategory.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rvContent.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        categoryAdapter = new CategoryAdapter(getActivity());
        categoryAdapter.setOnClickInterface(this);
        drugAdapter = new DrugAdapter(getActivity());
        drugAdapter.setOnClickInterface(this);
        rvCategory.setAdapter(categoryAdapter);
        rvContent.setAdapter(drugAdapter);

        rvCategory.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Running total of vertical scroll in pixels since this listener was attached, held
            // per listener instance.
            private int totalDy = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                totalDy += dy;

                // The label shows once the category list has scrolled past the selected row's top,
                // assuming 50dp rows. For example, if dp2px returns 100 px for 50dp and selectPos
                // is 3, the threshold is 300 px, so totalDy 301 shows the label and 300 hides it.
                if (totalDy > (selectPos * Tools.dp2px(getActivity(), 50))) {
                    text.setVisibility(View.VISIBLE);
                } else {
                    text.setVisibility(View.GONE);
                }
            }
        });

        GetSysMedTypeList();
    }

    private void setToolBar() {
        MainActivity mainActivity = ((MainActivity) getActivity());
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);//设置返回键可用
        actionBar.setDisplayHomeAsUpEnabled(true);

        ActionBarDrawerToggle abdt = new ActionBarDrawerToggle(mainActivity, mainActivity.mAmDl, mToolbar, R.string.app_name, R.string.app_name);

        abdt.syncState();

        mainActivity.mAmDl.setDrawerListener(abdt);

        mToolbar.setTitle("");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @OnClick({R.id.tv_search, R.id.tv_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                Bundle bundle = new Bundle();
                // Asks the history screen for its type 1 view; what that value selects is decided
                // in DrugHistoryActivity.
                bundle.putInt("type", 1);
                startActivity(DrugHistoryActivity.class, bundle);
                break;
        }
    }

    @Override
    public void onClick(String id, String name, int pos) {
        text.setText(name);
        selectPos = pos;
        type_id = id;
        GetMedicineList();
    }

    @Override
    public void onClick(String id, String name, String logo, String unit,String price) {
        popupDetail=new DrugDetailPopup(getActivity(),id);
        popupDetail.setAnimationStyle(R.style.ProductPopShow);
        popupDetail.showBottom(getActivity());
    }

    public void GetSysMedTypeList() {
        Map<String, String> mapParams = new HashMap<String, String>();
        // The category request sends no parameters, not even the token.
        MyHttpUtils.post(getActivity(), "GetSysMedTypeList", mapParams, new MyHttpCallBack() {

            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String result) throws IOException {

                SysMedTypeListResp sysMedTypeListResp = new Gson().fromJson(result, SysMedTypeListResp.class);
                if ("200".equals(sysMedTypeListResp.getStatus())) {
                    // Nothing is updated while the category adapter field is null.
                    if (categoryAdapter != null) {
                        categoryAdapter.setDatas(sysMedTypeListResp.getResult().getList());
                        // An empty category list leaves type_id unchanged and sends no medicine
                        // request.
                        if (!sysMedTypeListResp.getResult().getList().isEmpty()) {
                            // The first category becomes the default. selectPos keeps its initial
                            // 0, so the label threshold matches this row.
                            type_id = sysMedTypeListResp.getResult().getList().get(0).getType_id();
                            text.setText(sysMedTypeListResp.getResult().getList().get(0).getType_name());
                            GetMedicineList();
                        }
                    }
                } else {
                    showToast(sysMedTypeListResp.getMessage());
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    public void GetMedicineList() {
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("token", UserCache.getToken(getActivity()));
        mapParams.put("user_type", "2");//1患者 2医生
        mapParams.put("type_id", type_id);
        mapParams.put("page_index", "" + page);
        MyHttpUtils.post(getActivity(), "GetMedicineList", mapParams, new MyHttpCallBack() {

            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
                // Any failure shows the error page, whatever the page number.
                loading.setStatus(LoadingLayout.Error);
            }

            @Override
            public void onResponse(String result) throws IOException {
                drugAdapter.setLoadingMore(false);
                MedicineListResp medicineListResp = new Gson().fromJson(result, MedicineListResp.class);
                if ("200".equals(medicineListResp.getStatus())) {
                    if (loading != null) {
                        // An empty list shows the empty page on any page, not only the first.
                        if (medicineListResp.getResult().getList().isEmpty()) {
                            loading.setStatus(LoadingLayout.Empty);
                        } else {
                            loading.setStatus(LoadingLayout.Success);
                            // A has_next of 0 tells the drug adapter there is nothing more to
                            // load; any other value allows more.
                            if (medicineListResp.getResult().getHas_next() == 0) {
                                drugAdapter.setHasNextPage(false);
                            } else {
                                drugAdapter.setHasNextPage(true);
                            }
                            // Page 1 replaces the drug rows and later pages append.
                            if (page == 1) {
                                drugAdapter.setDatas(medicineListResp.getResult().getList());
                            } else {
                                drugAdapter.addDatas(medicineListResp.getResult().getList());
                            }
                        }
                    }
                } else {
                    showToast(medicineListResp.getMessage());
                    loading.setStatus(LoadingLayout.Error);
                }
            }

            @Override
            public void onFinish() {
                // The spinner is cleared once the request finishes, skipped while the bound field
                // is null.
                if (srf != null) {
                    srf.setRefreshing(false);
                }
            }
        });
    }

}
