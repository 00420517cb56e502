/*
 * Shows a paged list of family-doctor orders filtered by a status code, with confirm and cancel on
 * each row. type is the filter sent as order_status, and page is the 1-based index shared by
 * refresh, reload, load-more and the response handling. The response handling uses page to choose
 * between replacing and appending rows, and to roll back a page that failed. A row click opens
 * FamilyDoctorOrderDetailActivity; when that screen confirms or cancels, its "isRefresh" flag
 * makes onResume reload page 1.
 */
package com.braberio.onlinehospitaldoctor.ui.activity.home.order;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.cache.MySharedPreference;
import com.braberio.onlinehospitaldoctor.cache.UserCache;
import com.braberio.onlinehospitaldoctor.request.httpUtils.HttpMessage;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpCallBack;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpUtils;
import com.braberio.onlinehospitaldoctor.request.responseBean.BaseCommonResp;
import com.braberio.onlinehospitaldoctor.request.responseBean.FamilyOrderListResp;
import com.braberio.onlinehospitaldoctor.ui.adapter.FamilyDoctorOrderAdapter;
import com.braberio.onlinehospitaldoctor.ui.adapter.dao.OnLoadMore;
import com.braberio.onlinehospitaldoctor.ui.base.BaseFragment;
import com.google.gson.Gson;
import com.weavey.loading.lib.LoadingLayout;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FamilyDoctorOrderFragment extends BaseFragment implements FamilyDoctorOrderAdapter.OnClickInterface {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.srf)
    SwipeRefreshLayout srf;
    @BindView(R.id.loading)
    LoadingLayout loading;

    FamilyDoctorOrderAdapter adapter;

    /**
     * Status filter sent with every list request; 100 unless setType changed it before the request
     * was built.
     */
    int type = 100;

    /**
     * Raised before a load-more request and lowered again when that page fails. Reset to 1 by
     * refresh, reload, the resume flag and a successful confirm or cancel.
     */
    int page = 1;

    public void setType(int orderType) {
        type = orderType;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_list;
    }

    @Override
    protected void initView() {
        loading.setEmptyImage(R.mipmap.icon_noorder);
        loading.setEmptyText("您还没有相关订单");
        // Retry after an error restarts from page 1.
        loading.setLoadingPage(R.layout._loading_layout_loading).setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                page = 1;
                GetFamilyOrderList();
            }
        });
        rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new FamilyDoctorOrderAdapter(getActivity());
        adapter.setOnClickInterface(FamilyDoctorOrderFragment.this);
        rv.setAdapter(adapter);
        srf.setColorSchemeResources(R.color.colorPrimary);
        srf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                GetFamilyOrderList();
                // The pull spinner stops as soon as the request is sent, not when the response
                // arrives.
                srf.setRefreshing(false);
            }
        });
        adapter.setOnLoadMoreListener(new OnLoadMore() {
            @Override
            public void onLoadMore(int start) {
                // Every response path, failure included, clears this loading-more mark.
                adapter.setLoadingMore(true);
                // page is raised before the call because GetFamilyOrderList reads the field to
                // build page_index.
                page++;
                GetFamilyOrderList();
            }
        });
        // The first page loads with the full-screen loading state; later loads keep the list
        // visible.
        loading.setStatus(LoadingLayout.Loading);
        GetFamilyOrderList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The detail screen sets this flag after a confirm or cancel. It is cleared after the
        // reload, so each action causes only one reload.
        if (MySharedPreference.get("isRefresh", "", getActivity()).equals("1")) {
            page = 1;
            GetFamilyOrderList();

            MySharedPreference.save("isRefresh", "", getActivity());

        }
    }

    @Override
    public void onClick(String id) {
        Bundle bundle = new Bundle();
        // The bundle key "id" is the one FamilyDoctorOrderDetailActivity.getBundleExtras reads.
        bundle.putString("id", id);
        startActivity(FamilyDoctorOrderDetailActivity.class, bundle);
    }

    @Override
    public void onCancelClick(String id) {
        new MaterialDialog.Builder(getActivity())
                .title("提示")
                .content("确认要取消该订单吗？")
                .positiveColor(getResources().getColor(R.color.colorPrimary))
                .negativeColor(getResources().getColor(R.color.gray_9))
                .positiveText("确定")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Type 2 selects CancelFamilyOrder in FamilyOrder.
                        FamilyOrder(2, id);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                })
                .show();
    }

    @Override
    public void onPayClick(String id) {
        new MaterialDialog.Builder(getActivity())
                .title("提示")
                .content("确认要签约吗？")
                .positiveColor(getResources().getColor(R.color.colorPrimary))
                .negativeColor(getResources().getColor(R.color.gray_9))
                .positiveText("确定")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Type 1 selects ConfirmFamilyOrder in FamilyOrder.
                        FamilyOrder(1, id);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                })
                .show();
    }

    /**
     * Posts the token, the status filter and the current page. A successful page 1 replaces the
     * rows and later pages are appended. For page 1, a failure or server error switches to the
     * error state; later pages roll page back by one.
     */
    public void GetFamilyOrderList() {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getActivity()));
        mapParams.put("order_status", type + "");
        mapParams.put("page_index", page + "");
        MyHttpUtils.post(getActivity(), "GetFamilyOrderList", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
                // A later page that fails keeps the rows shown; the next load-more asks for it
                // again.
                adapter.setLoadingMore(false);
                if (page > 1) {
                    page--;
                } else {
                    loading.setStatus(LoadingLayout.Error);
                }
            }

            @Override
            public void onResponse(String result) throws IOException {
                adapter.setLoadingMore(false);
                FamilyOrderListResp familyOrderListResp = new Gson().fromJson(result, FamilyOrderListResp.class);
                if ("200".equals(familyOrderListResp.getStatus())) {
                    // An empty first page sets Empty and leaves the adapter data as it was.
                    if (page == 1 && familyOrderListResp.getResult().getList().isEmpty()) {
                        loading.setStatus(LoadingLayout.Empty);
                    } else {
                        loading.setStatus(LoadingLayout.Success);

                        // A has_next of 0 tells the adapter there is no further page; any other
                        // value marks one as available.
                        if (familyOrderListResp.getResult().getHas_next() == 0) {
                            adapter.setHasNextPage(false);
                        } else {
                            adapter.setHasNextPage(true);
                        }

                        // Page 1 comes from a first load, refresh, reload or action, so it
                        // replaces the rows; later pages add to them.
                        if (page == 1) {
                            adapter.setDatas(familyOrderListResp.getResult().getList());
                        } else {
                            adapter.addDatas(familyOrderListResp.getResult().getList());
                        }
                    }
                } else {
                    showToast(familyOrderListResp.getMessage());
                    // Same rollback as a network failure: a later page is asked for again on the
                    // next load-more, and page 1 shows the error state.
                    if (page > 1) {
                        page--;
                    } else {
                        loading.setStatus(LoadingLayout.Error);
                    }
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Sends the same requests as the detail screen's FamilyOrder, but a success reloads this list
     * from page 1 instead of closing a screen. It does not touch the refresh flag.
     */
    public void FamilyOrder(int type, String id) {
        String url;
        if (type == 1) {
            url = "ConfirmFamilyOrder";
        } else {
            url = "CancelFamilyOrder";
        }
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getActivity()));
        mapParams.put("order_id", id);
        MyHttpUtils.post(getActivity(), url, mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String result) throws IOException {
                BaseCommonResp baseCommonResp = new Gson().fromJson(result, BaseCommonResp.class);
                if ("200".equals(baseCommonResp.getStatus())) {
                    showToast(baseCommonResp.getMessage());
                    page = 1;
                    GetFamilyOrderList();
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
