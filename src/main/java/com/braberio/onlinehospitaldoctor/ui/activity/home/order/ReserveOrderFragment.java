/*
 * Lists the doctor's booking orders of one status, page by page, with pull-to-refresh, load-more,
 * reload after an error, and per-row confirm or cancel. The field type is read on every request,
 * so setType must be called before initView for the first load to use it. Each path that loads
 * data sets page first, to 1 or to the next page, then calls GetBookingOrderList. Its callback
 * replaces the rows when page is 1 and appends them otherwise, and it rolls page back when a later
 * page fails. onResume reloads page 1 when ReserveOrderDetailActivity has left the "isRefresh"
 * flag.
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
import com.braberio.onlinehospitaldoctor.request.responseBean.BookingOrderListResp;
import com.braberio.onlinehospitaldoctor.ui.adapter.ReserveOrderAdapter;
import com.braberio.onlinehospitaldoctor.ui.adapter.dao.OnLoadMore;
import com.braberio.onlinehospitaldoctor.ui.base.BaseFragment;
import com.google.gson.Gson;
import com.weavey.loading.lib.LoadingLayout;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ReserveOrderFragment extends BaseFragment implements ReserveOrderAdapter.OnClickInterface {

    @BindView(R.id.srf)
    SwipeRefreshLayout srf;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.loading)
    LoadingLayout loading;

    /**
     * Sent as order_status on every list request. It is 100 unless setType changes it.
     */
    int type = 100;
    /**
     * One-based index of the page last requested. The callbacks read it to choose between
     * replacing and appending rows.
     */
    int page = 1;
    ReserveOrderAdapter adapter;

    public void setType(int type) {
        this.type = type;
    }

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
                // A reload from the error view always starts again at page 1.
                page = 1;
                GetBookingOrderList();
            }
        });

        rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new ReserveOrderAdapter(getActivity());
        adapter.setOnClickInterface(this);
        rv.setAdapter(adapter);

        srf.setColorSchemeResources(R.color.colorPrimary);
        // Refresh resets to page 1, so the response replaces the rows instead of appending
        // duplicates.
        srf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                GetBookingOrderList();
                // The spinner is stopped right after the request is sent, not when the response
                // arrives.
                srf.setRefreshing(false);
            }
        });

        // The start argument is ignored; paging relies only on the page field. For example, page 2
        // becomes 3, and if that request fails it returns to 2.
        adapter.setOnLoadMoreListener(new OnLoadMore() {
            @Override
            public void onLoadMore(int start) {
                //修改状态为加载更多显示
                adapter.setLoadingMore(true);
                page = page + 1;
                //请求加载更多数据
                GetBookingOrderList();
            }
        });
        // Set before the first request; the response switches it to Success, Empty or Error.
        loading.setStatus(LoadingLayout.Loading);
        GetBookingOrderList();
    }

    @Override
    public void onClick(String id) {

        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        startActivity(ReserveOrderDetailActivity.class, bundle);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared right after the reload, so one change in the detail screen triggers
        // exactly one reload.
        if (MySharedPreference.get("isRefresh", "", getActivity()).equals("1")) {
            page = 1;
            GetBookingOrderList();
            MySharedPreference.save("isRefresh", "", getActivity());
        }
    }

    /**
     * Only the positive choice calls BookingOrder(2, id); the negative choice just closes the
     * dialog.
     */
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
                        BookingOrder(2, id);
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
                .content("确认要预约吗？")
                .positiveColor(getResources().getColor(R.color.colorPrimary))
                .negativeColor(getResources().getColor(R.color.gray_9))
                .positiveText("确定")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        BookingOrder(1, id);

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
     * Posts the token, the order status and the current page.
     */
    public void GetBookingOrderList() {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getActivity()));
        mapParams.put("order_status", "" + type);
        mapParams.put("page_index", "" + page);

        MyHttpUtils.post(getActivity(), "GetBookingOrderList", mapParams, new MyHttpCallBack() {

            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
                // A later page that fails keeps the rows shown; the next load-more asks for it
                // again.
                adapter.setLoadingMore(false);
                // On page 1 there are no rows to keep, so the error view is shown and its reload
                // listener starts again at page 1.
                if (page > 1) {
                    page--;
                } else {
                    loading.setStatus(LoadingLayout.Error);
                }
            }

            @Override
            public void onResponse(String result) throws IOException {

                //修改状态为上拉加载
                adapter.setLoadingMore(false);
                BookingOrderListResp bookingOrderListResp = new Gson().fromJson(result, BookingOrderListResp.class);

                if ("200".equals(bookingOrderListResp.getStatus())) {

                    // An empty first page switches to the empty view. An empty later page only ends
                    // the paging.
                    if (page == 1 && bookingOrderListResp.getResult().getOrders().isEmpty()) {
                        loading.setStatus(LoadingLayout.Empty);
                    } else {
                        loading.setStatus(LoadingLayout.Success);

                        // A has_next of 0 stops further load-more calls; any other value allows
                        // them.
                        if (bookingOrderListResp.getResult().getHas_next() == 0) {
                            adapter.setHasNextPage(false);
                        } else {
                            adapter.setHasNextPage(true);
                        }

                        // Page 1 replaces the rows; later pages append them.
                        if (page == 1) {
                            adapter.setDatas(bookingOrderListResp.getResult().getOrders());
                        } else {
                            adapter.addDatas(bookingOrderListResp.getResult().getOrders());
                        }
                    }

                } else {
                    showToast(bookingOrderListResp.getMessage());
                    // A rejected page is rolled back like a failed one. For example, if page 3 is
                    // refused, page returns to 2 and the next load-more asks for 3 again.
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
     * The parameter type shadows the field, so the list's status filter is not changed here. Type
     * 1 confirms and any other value cancels.
     */
    public void BookingOrder(int type, String id) {

        String url;
        if (type == 1) {
            url = "ConfirmBookingOrder";
        } else {
            url = "CancelBookingOrder";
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
                    // This screen reloads page 1 directly instead of setting the isRefresh flag,
                    // because the changed order is in its own list.
                    page = 1;
                    GetBookingOrderList();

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
