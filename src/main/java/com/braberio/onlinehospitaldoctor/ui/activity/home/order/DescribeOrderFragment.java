/*
 * Lists orders filtered by one status code in a paged RecyclerView, with pull-to-refresh,
 * load-more and a LoadingLayout for the loading, empty and error states. Every refresh path (first
 * display, reload, swipe, the onResume flag and a finished confirm or cancel) sets page to 1 and
 * calls GetGraphicOrderList, while load-more increments page first. The response then replaces or
 * appends the adapter's rows depending on that page value. Adapter callbacks open a detail screen,
 * or show a dialog whose confirm button posts a confirm or cancel request through GraphicOrder.
 * The type must be set through setType before the first request, because it is sent as
 * order_status.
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
import com.braberio.onlinehospitaldoctor.request.responseBean.GraphicOrderListResp;
import com.braberio.onlinehospitaldoctor.ui.adapter.DescribeOrderAdapter;
import com.braberio.onlinehospitaldoctor.ui.adapter.dao.OnLoadMore;
import com.braberio.onlinehospitaldoctor.ui.base.BaseFragment;
import com.google.gson.Gson;
import com.weavey.loading.lib.LoadingLayout;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class DescribeOrderFragment extends BaseFragment implements DescribeOrderAdapter.OnClickInterface {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.srf)
    SwipeRefreshLayout srf;
    @BindView(R.id.loading)
    LoadingLayout loading;
    DescribeOrderAdapter adapter;

    /**
     * Sent as order_status on every list request; 100 is the default, and the list activity
     * overrides it with 100, 1, 2 or 3 per tab.
     */
    int type = 100;
    /**
     * One-based page index shared by all request paths; it is 1 for a fresh load and higher only
     * after load-more.
     */
    int page = 1;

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
        // The reload button on the error page restarts from page 1, so a failed first load is
        // retried from the beginning.
        loading.setLoadingPage(R.layout._loading_layout_loading).setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                page = 1;
                GetGraphicOrderList();
            }
        });

        rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new DescribeOrderAdapter(getActivity());
        adapter.setOnClickInterface(this);
        rv.setAdapter(adapter);

        srf.setColorSchemeResources(R.color.colorPrimary);
        srf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                GetGraphicOrderList();
            }
        });

        adapter.setOnLoadMoreListener(new OnLoadMore() {
            @Override
            public void onLoadMore(int start) {
                // Marks the adapter busy before the request; both onFailure and onResponse clear
                // it again.
                adapter.setLoadingMore(true);
                // Incremented before the request so onResponse sees page > 1 and appends; failures
                // step it back.
                page++;
                GetGraphicOrderList();
            }
        });


        // Shows the loading page until the first response switches it to success, empty or error.
        loading.setStatus(LoadingLayout.Loading);
        GetGraphicOrderList();
    }

    @Override
    public void onResume() {
        super.onResume();
        //收到更新消息
        if (MySharedPreference.get("isRefresh", "", getActivity()).equals("1")) {
            page = 1;
            GetGraphicOrderList();
            MySharedPreference.save("isRefresh", "", getActivity());
        }
    }

    @Override
    public void onClick(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        // Passes only the order id to the detail screen under the key "id".
        startActivity(DescribeOrderDetailActivity.class, bundle);
    }

    @Override
    public void onCancelClick(final String id) {
        new MaterialDialog.Builder(getActivity())
                .title("提示")
                .content("确认要取消该订单吗？")
                .positiveColor(getResources().getColor(R.color.colorPrimary))
                .negativeColor(getResources().getColor(R.color.gray_9))
                .positiveText("确定").negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Any type other than 1 makes GraphicOrder post CancelGraphicOrder.
                        GraphicOrder(2, id);
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

            }
        }).show();

    }

    @Override
    public void onPayClick(final String id, int status) {
        // Only status 1 opens the confirm dialog; any other status does nothing.
        if (status == 1) {
            new MaterialDialog.Builder(getActivity())
                    .title("提示")
                    .content("确认要问诊吗？")
                    .positiveColor(getResources().getColor(R.color.colorPrimary))
                    .negativeColor(getResources().getColor(R.color.gray_9))
                    .positiveText("确定").negativeText("取消")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            GraphicOrder(1, id);
                        }
                    }).onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                }
            }).show();
        }
    }

    /**
     * 获取图文订单列表
     */
    public void GetGraphicOrderList() {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getActivity()));
        mapParams.put("order_status", type + "");
        mapParams.put("page_index", page + "");
        // Parameters travel as strings, e.g. type 2 on page 3 sends order_status "2" and
        // page_index "3".
        MyHttpUtils.post(getActivity(), "GetGraphicOrderList", mapParams, new MyHttpCallBack() {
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
                GraphicOrderListResp graphicOrderListResp = new Gson().fromJson(result, GraphicOrderListResp.class);
                // Comparing from the constant side sends a null status to the error branch instead
                // of throwing.
                if ("200".equals(graphicOrderListResp.getStatus())) {
                    // An empty first page shows the no-orders image and text set in initView.
                    if (page == 1 && graphicOrderListResp.getResult().getList().isEmpty()) {
                        loading.setStatus(LoadingLayout.Empty);
                    } else {
                        loading.setStatus(LoadingLayout.Success);

                        // A has_next of 0 hides further load-more; any other value keeps it
                        // enabled.
                        if (graphicOrderListResp.getResult().getHas_next() == 0) {
                            adapter.setHasNextPage(false);
                        } else {
                            adapter.setHasNextPage(true);
                        }

                        // Page 1 replaces the rows so a refresh drops stale orders; later pages
                        // append to them.
                        if (page == 1)
                            adapter.setDatas(graphicOrderListResp.getResult().getList());
                        else
                            adapter.addDatas(graphicOrderListResp.getResult().getList());
                    }
                } else {
                    showToast(graphicOrderListResp.getMessage());
                    // A server error on a later page rolls page back, just like a network failure,
                    // and keeps the rows shown.
                    if (page > 1) {
                        page--;
                    } else {
                        loading.setStatus(LoadingLayout.Error);
                    }
                }
            }

            @Override
            public void onFinish() {
                // Stops the swipe spinner for refreshes and load-more alike.
                srf.setRefreshing(false);
            }
        });
    }

    /**
     * 确认或取消订单
     *
     * @param type :1 确认，其他 取消
     * @param id :订单id
     */
    public void GraphicOrder(int type, final String id) {
        // The parameter type shadows the type field, so confirming or cancelling does not change
        // the list's order_status filter.
        String url;
        if (type == 1) {
            url = "ConfirmGraphicOrder";
        } else {
            url = "CancelGraphicOrder";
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
                    // After a successful change the list reloads from page 1 so the order appears
                    // with its new status.
                    page = 1;
                    GetGraphicOrderList();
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
