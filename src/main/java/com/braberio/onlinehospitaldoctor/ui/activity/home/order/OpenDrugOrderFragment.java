/*
 * Shows one paged, pull-to-refresh list of orders, filtered by `type`, and lets the doctor confirm
 * or cancel an order from a row. GetInquiryOrderList posts the token, `type` and `page` to the
 * server. A first-page reply replaces the adapter rows and sets the LoadingLayout state, and later
 * pages are appended. `page` is shared by every path: reload, swipe refresh, the onResume flag and
 * a successful confirm or cancel reset it to 1, and load-more raises it. Row buttons open a
 * confirmation dialog and then call InquiryOrder, which reloads page 1 on success.
 */
package com.braberio.onlinehospitaldoctor.ui.activity.home.order;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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
import com.braberio.onlinehospitaldoctor.request.responseBean.InquiryOrderListResp;
import com.braberio.onlinehospitaldoctor.ui.adapter.OpenDrugOrderAdapter;
import com.braberio.onlinehospitaldoctor.ui.adapter.dao.OnLoadMore;
import com.braberio.onlinehospitaldoctor.ui.base.BaseFragment;
import com.google.gson.Gson;
import com.weavey.loading.lib.LoadingLayout;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class OpenDrugOrderFragment extends BaseFragment implements OpenDrugOrderAdapter.OnClickInterface {
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.loading)
    LoadingLayout loading;

    /**
     * Sent as order_status on every list request. It must be set through setType before initView
     * runs, because initView makes the first request with it.
     */
    int type = 100;
    public void setType(int type) {
        this.type = type;
    }

    @BindView(R.id.srf)
    SwipeRefreshLayout srf;
    OpenDrugOrderAdapter adapter;

    /**
     * One-based index of the last page asked for. It is raised before a request goes out, so a
     * failed request must step it back down.
     */
    int page = 1;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_list;
    }

    @Override
    protected void initView() {
        loading.setEmptyImage(R.mipmap.icon_noorder);
        loading.setEmptyText("您还没有相关订单");
        loading.setLoadingPage(R.layout._loading_layout_loading).setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                // Reload from the error screen starts again at page 1, so the reply replaces the
                // rows instead of appending to them.
                page = 1;
                GetInquiryOrderList();
            }
        });
        rv.setLayoutManager(new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false));
        adapter = new OpenDrugOrderAdapter(getActivity());
        adapter.setOnClickInterface(this);
        rv.setAdapter(adapter);

        srf.setColorSchemeResources(R.color.colorPrimary);
        srf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                GetInquiryOrderList();
            }
        });

        adapter.setOnLoadMoreListener(new OnLoadMore() {
            @Override
            public void onLoadMore(int currentPage) {
                // The loading-more flag is cleared in both onFailure and onResponse, so the
                // adapter can ask again after either outcome.
                adapter.setLoadingMore(true);
                page++;
                GetInquiryOrderList();
            }
        });

        // The loading page stays up until the first reply. The page-1 branches then switch it to
        // Empty, Success or Error.
        loading.setStatus(LoadingLayout.Loading);
        GetInquiryOrderList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when the stored "isRefresh" value is "1". The value is then overwritten
        // with an empty string, so one request to refresh triggers one reload.
        // MySharedPreference.get is given an empty default, so a missing key compares unequal and
        // does not reload.
        if (MySharedPreference.get("isRefresh", "", getActivity()).equals("1")) {
            page = 1;
            GetInquiryOrderList();
            MySharedPreference.save("isRefresh", "", getActivity());
        }
    }

    @Override
    public void onClick(String id) {
        Bundle bundle = new Bundle();
        // The order id is handed to the detail screen under the key "id".
        bundle.putString("id", id);
        startActivity(OpenDrugOrderDetailActivity.class, bundle);
    }

    @Override
    public void onCancelClick(final String id) {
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
                        // Any value other than 1 makes InquiryOrder call the cancel endpoint.
                        InquiryOrder(2, id);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                }).show();
    }

    @Override
    public void onPayClick(final String id) {
        new MaterialDialog.Builder(getActivity())
                .title("提示")
                .content("确认要进行开药吗？")
                .positiveColor(getResources().getColor(R.color.colorPrimary))
                .negativeColor(getResources().getColor(R.color.gray_9))
                .positiveText("确定")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // A value of 1 makes InquiryOrder call the confirm endpoint.
                        InquiryOrder(1, id);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                }).show();
    }

    // ==========================接口请求===============================

    //开药问诊列表
    public void GetInquiryOrderList() {
        // `type` and `page` are sent as decimal strings. For example, page 2 of type 1 sends
        // order_status "1" and page_index "2".
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getActivity()));
        mapParams.put("order_status", type + "");
        mapParams.put("page_index", page + "");
        MyHttpUtils.post(getActivity(), "GetInquiryOrderList", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
                // A later page that fails keeps the rows shown; the next load-more asks for it
                // again.
                adapter.setLoadingMore(false);
                if (page > 1) {
                    page--;
                } else {
                    // Only a failed first page shows the error screen, because there are no rows
                    // on show yet and the error screen offers reload.
                    loading.setStatus(LoadingLayout.Error);
                }
            }

            @Override
            public void onResponse(String responseStr) throws IOException {
                adapter.setLoadingMore(false);
                InquiryOrderListResp inquiryOrderListResp = new Gson().fromJson(responseStr, InquiryOrderListResp.class);
                // The status is compared as the string "200". Any other value, including a missing
                // one, takes the error branch.
                if ("200".equals(inquiryOrderListResp.getStatus())) {
                    // An empty list on a later page is not treated as empty. It goes to the else
                    // branch, which appends nothing but still updates has_next.
                    if (page == 1 && inquiryOrderListResp.getResult().getList().isEmpty())
                        loading.setStatus(LoadingLayout.Empty);
                    else {
                        loading.setStatus(LoadingLayout.Success);
                        // A has_next of 0 stops further load-more requests, and any other number
                        // keeps them on.
                        if (inquiryOrderListResp.getResult().getHas_next() == 0)
                            adapter.setHasNextPage(false);
                        else
                            adapter.setHasNextPage(true);
                        // Page 1 replaces the rows, so a refresh drops old entries. Page 2 and
                        // above append to the rows already shown.
                        if (page == 1)
                            adapter.setDatas(inquiryOrderListResp.getResult().getList());
                        else
                            adapter.addDatas(inquiryOrderListResp.getResult().getList());
                    }
                } else {
                    showToast(inquiryOrderListResp.getMessage());
                    // A server-side error is rolled back the same way as a network failure, but it
                    // shows the server's message instead of the timeout text.
                    if (page > 1) {
                        page--;
                    } else {
                        loading.setStatus(LoadingLayout.Error);
                    }
                }
            }

            @Override
            public void onFinish() {
                // Runs after either outcome, so the swipe spinner stops whether the request
                // succeeded or failed.
                srf.setRefreshing(false);
            }
        });
    }

    //确认(type为1)或取消问诊订单
    public void InquiryOrder(int type, final String id) {
        String url;
        // Only 1 selects the confirm endpoint, and every other value cancels the order.
        if (type == 1)
            url = "ConfirmInquiryOrder";
        else
            url = "CancelInquiryOrder";

        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getActivity()));
        mapParams.put("order_id", id);
        MyHttpUtils.post(getActivity(), url, mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String responseStr) throws IOException {
                BaseCommonResp baseCommonResp = new Gson().fromJson(responseStr, BaseCommonResp.class);
                if ("200".equals(baseCommonResp.getStatus())) {
                    showToast(baseCommonResp.getMessage());
                    // After a successful change the list is fetched again from page 1, so the
                    // affected row shows its new state.
                    page = 1;
                    GetInquiryOrderList();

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
