/*
 * Shows one page-by-page list of referral orders, filtered by an order status, and lets the doctor
 * accept, finish or cancel an order. `type` picks the status filter and `from` picks which server
 * list endpoint is used. Pull-to-refresh, error reload, resume and the success of an order action
 * all reset `page` to 1 and call `GetTransferTreatList`. Load-more advances `page` instead, and
 * the response callback replaces or appends rows depending on whether `page` is 1. `setType` and
 * `setFrom` take effect only if called before `initView` runs, because `initView` hands `from` to
 * the adapter and fires the first request.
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
import com.braberio.onlinehospitaldoctor.request.responseBean.TransferTreatListResp;
import com.braberio.onlinehospitaldoctor.ui.adapter.ReferralOrderAdapter;
import com.braberio.onlinehospitaldoctor.ui.adapter.dao.OnLoadMore;
import com.braberio.onlinehospitaldoctor.ui.base.BaseFragment;
import com.google.gson.Gson;
import com.weavey.loading.lib.LoadingLayout;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the adapter's click target: row taps open the detail screen, and the cancel and pay
 * buttons open confirmation dialogs.
 */
public class ReferralOrderFragment extends BaseFragment implements ReferralOrderAdapter.OnClickInterface {
    @BindView(R.id.srf)
    SwipeRefreshLayout srf;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.loading)
    LoadingLayout loading;
    ReferralOrderAdapter adapter;
    /**
     * Sent unchanged as `order_status`; the tab host uses 100 for its first tab and 0, 1 and 2 for
     * the others.
     */
    int type = 0;
    /**
     * A 1-based page index shared by every load path; the response handler reads it to choose
     * between replacing and appending rows.
     */
    int page = 1;
    /**
     * A value of 1 selects the `GetTransferTreatList` endpoint and any other value selects
     * `GetApplyTransferTreatList`; it is also forwarded to the adapter and the detail screen.
     */
    int from = 1;

    public void setFrom(int from) {
        this.from = from;
    }

    public ReferralOrderFragment() {
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_list;
    }

    @Override
    protected void initView() {
        rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new ReferralOrderAdapter(getActivity());
        adapter.setOnClickInterface(this);
        // The adapter gets `from` only here, so a later `setFrom` call changes the endpoint but
        // not the adapter.
        adapter.setFrom(from);
        rv.setAdapter(adapter);

        srf.setColorSchemeResources(R.color.colorPrimary);
        srf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes the response replace the rows instead of appending
                // them.
                page = 1;
                GetTransferTreatList();
            }
        });

        loading.setEmptyImage(R.mipmap.icon_noorder);
        loading.setEmptyText("您还没有相关订单");
        loading.setLoadingPage(R.layout._loading_layout_loading)
                .setOnReloadListener(new LoadingLayout.OnReloadListener() {
                    @Override
                    public void onReload(View v) {
                        page = 1;
                        GetTransferTreatList();
                    }
                });

        adapter.setOnLoadMoreListener(new OnLoadMore() {
            @Override
            public void onLoadMore(int start) {
                adapter.setLoadingMore(true);
                // `page` is raised before the request. Failure paths lower it again, so if page 3
                // fails, `page` returns to 2 and the next load-more asks for 3 again.
                page = page + 1;
                GetTransferTreatList();
            }
        });

        // The first load shows the loading page; the callback then switches it to Empty, Success
        // or Error.
        loading.setStatus(LoadingLayout.Loading);
        GetTransferTreatList();
    }

    @Override
    public void onClick(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putInt("from", from);
        startActivity(ReferralOrderDetailActivity.class, bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A reload happens only when the stored "isRefresh" value is "1". It is then overwritten
        // with an empty string, so the next resume does not reload again.
        if (MySharedPreference.get("isRefresh", "", getActivity()).equals("1")) {
            page = 1;
            GetTransferTreatList();
            MySharedPreference.save("isRefresh", "", getActivity());
        }
    }

    @Override
    public void onCancelClick(String id) {
        new MaterialDialog.Builder(getActivity()).title("提示").content("确认要取消该订单吗？").positiveColor(getResources().getColor(R.color.colorPrimary)).negativeColor(getResources().getColor(R.color.gray_9))
                .positiveText("确定").negativeText("取消").onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Action code 2 maps to `CancelTransferTreatOrder` in `TransferTreatOrder`.
                TransferTreatOrder(2, id);
            }
        }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

            }
        }).show();
    }

    @Override
    public void onPayClick(String id, int status) {
        // Status 0 becomes accept (action 1) and status 1 becomes finish (action 3). Any other
        // status leaves the dialog text empty, and its confirm button then sends nothing.
        String content="";
        if(status==0){
            content="您确定要接诊吗？";
        }else if(status==1){
            content="您确定已完成？";
        }
        new MaterialDialog.Builder(getActivity()).title("提示").content(content).positiveColor(getResources().getColor(R.color.colorPrimary)).negativeColor(getResources().getColor(R.color.gray_9))
                .positiveText("确定").negativeText("取消").onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                if (status == 0) {
                    TransferTreatOrder(1, id);
                } else if (status == 1) {
                    TransferTreatOrder(3, id);
                }
            }
        }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

            }
        }).show();
    }

    public void GetTransferTreatList() {
        String url = "";
        if (from == 1) {
            url = "GetTransferTreatList";
        } else {
            url = "GetApplyTransferTreatList";
        }
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getActivity()));
        // For example, the first tab sends `order_status` "100" and `page_index` "1" on its first
        // load.
        mapParams.put("order_status", "" + type);
        mapParams.put("page_index", "" + page);
        MyHttpUtils.post(getActivity(), url, mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
                // A later page that fails keeps the rows shown; the next load-more asks for it
                // again.
                adapter.setLoadingMore(false);
                if (page > 1) {
                    page--;
                } else {
                    // A failed first page leaves nothing to show, so the error page is shown; its
                    // reload listener restarts from page 1.
                    loading.setStatus(LoadingLayout.Error);
                }
            }

            @Override
            public void onResponse(String result) throws IOException {
                adapter.setLoadingMore(false);
                TransferTreatListResp transferTreatListResp = new Gson().fromJson(result, TransferTreatListResp.class);
                if ("200".equals(transferTreatListResp.getStatus())) {
                    // Only an empty first page counts as "no orders". An empty later page goes
                    // through the success path: it sets the has-next flag from the server and
                    // appends nothing.
                    if (page == 1 && transferTreatListResp.getResult().getList().isEmpty()) {
                        loading.setStatus(LoadingLayout.Empty);
                    }else{
                        loading.setStatus(LoadingLayout.Success);

                        // Only `has_next` equal to 0 turns load-more off; any other value keeps it
                        // on.
                        if (transferTreatListResp.getResult().getHas_next() == 0) {
                            adapter.setHasNextPage(false);
                        } else {
                            adapter.setHasNextPage(true);
                        }

                        // Page 1 replaces the adapter's data, which clears rows left from earlier
                        // pages after a refresh.
                        if (page == 1) {
                            adapter.setDatas(transferTreatListResp.getResult().getList());
                        }else{
                            adapter.addDatas(transferTreatListResp.getResult().getList());
                        }
                    }
                } else {
                    showToast(transferTreatListResp.getMessage());
                    // A non-200 status is rolled back the same way as a network failure.
                    if (page > 1) {
                        page--;
                    } else {
                        loading.setStatus(LoadingLayout.Error);
                    }
                }
            }

            @Override
            public void onFinish() {
                // Runs on every outcome, so the swipe spinner stops whether the request succeeded
                // or failed.
                srf.setRefreshing(false);
            }
        });
    }

    /**
     * The `type` parameter shadows the field and is an action code: 1 accepts, 2 cancels and 3
     * finishes an order. Any other value leaves `url` empty.
     */
    public void TransferTreatOrder(final int type, String id) {
        String url = "";
        if (type == 1) {
            url = "ConfirmTransferTreatOrder";
        } else if (type == 2) {
            url = "CancelTransferTreatOrder";
        } else if (type == 3) {
            url = "FinishTransferTreatOrder";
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
                    // On success the list reloads from page 1, so the changed order shows its new
                    // status and the load-more state is rebuilt.
                    page = 1;
                    GetTransferTreatList();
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
