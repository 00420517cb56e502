/*
 * Shows one paged, filtered list of consultation orders and lets the doctor confirm, cancel or
 * finish an order from it. setType and setFrom fix the order_status filter and which list endpoint
 * GetConsultationList posts to. initView wires the loading page, pull-to-refresh and the adapter's
 * load-more to that method, and the page field is the only paging state they share. Every order
 * action goes through ConsultationOrder, which reloads from page 1 on a 200 status. The adapter
 * calls back into onClick, onCancelClick and onPayClick.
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
import com.braberio.onlinehospitaldoctor.ui.adapter.GroupOrderAdapter;
import com.braberio.onlinehospitaldoctor.ui.adapter.dao.OnLoadMore;
import com.braberio.onlinehospitaldoctor.ui.base.BaseFragment;
import com.google.gson.Gson;
import com.weavey.loading.lib.LoadingLayout;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class GroupOrderFragment extends BaseFragment implements GroupOrderAdapter.OnClickInterface {


    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.loading)
    LoadingLayout loading;
    @BindView(R.id.srf)
    SwipeRefreshLayout srf;
    GroupOrderAdapter adapter;
    /**
     * page is the next page to request, starting at 1: every reload resets it to 1, load-more
     * increments it before the request, and a failed later page undoes that increment.
     */
    int type = 100,//100:全部，0：申请中，1：已确认，2：已完成
            page=1;
    int from=1;//1:我接诊的会诊订单 2:我申请的会诊订单
    /**
     * Call before initView, which hands from to the adapter only once; a later call changes only
     * the endpoint GetConsultationList uses.
     */
    public void setFrom(int from){
        this.from=from;
    }
    /**
     * Sent as order_status on every list request, so set it before initView starts the first load.
     */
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
        // Retrying from the error page restarts at page 1.
        loading.setLoadingPage(R.layout._loading_layout_loading).setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                page=1;
                GetConsultationList();
            }
        });
        rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new GroupOrderAdapter(getActivity());
        adapter.setOnClickInterface(this);
        adapter.setFrom(from);
        rv.setAdapter(adapter);
        srf.setColorSchemeResources(R.color.colorPrimary);
        srf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page=1;
                GetConsultationList();
            }
        });
        adapter.setOnLoadMoreListener(new OnLoadMore() {
            @Override
            public void onLoadMore(int start) {
                // The adapter is marked busy before page is bumped; both onFailure and onResponse
                // of GetConsultationList clear the flag again.
                adapter.setLoadingMore(true);
                page++;
                GetConsultationList();
            }
        });

        // The first load shows the loading page until the response picks Success, Empty or Error.
        loading.setStatus(LoadingLayout.Loading);
        GetConsultationList();
    }
    @Override
    public void onResume() {
        super.onResume();
        //判断是否需要刷新
        if(MySharedPreference.get("isRefresh","",getActivity()).equals("1")){
            // The flag is cleared right after this reload, so when several of these fragments read
            // the same key, only the first to resume with it set reloads; the others see the
            // cleared value.
            page=1;
            //刷新订单列表
            GetConsultationList();
            //将SP的值归位
            MySharedPreference.save("isRefresh","",getActivity());
        }
    }
    @Override
    public void onClick(String id) {
        // The detail screen receives the order id together with from.
        Bundle bundle=new Bundle();
        bundle.putString("id",id);
        bundle.putInt("from",from);
        startActivity(GroupOrderDetailActivity.class,bundle);
    }

    @Override
    public void onCancelClick(final String id) {
        // Cancelling always maps to action 2 of ConsultationOrder; the negative callback is empty.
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
                        //确定撤销
                        ConsultationOrder(2,id);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        //取消撤销
                    }
                }).show();
    }

    @Override
    public void onPayClick(final String id, final int status) {
        // status comes from the adapter row: 0 asks to confirm and leads to action 1, while 1 asks
        // to finish and leads to action 3.
        String content = "";
        //status=0:确定会诊，1:完成订单
        if (status == 0) {
            content = "您确定要会诊吗？";
        } else if (status == 1) {
            content = "您确定已完成？";
        }

        new MaterialDialog.Builder(getActivity())
                .title("提示")
                .content(content)
                .positiveColor(getResources().getColor(R.color.colorPrimary))
                .negativeColor(getResources().getColor(R.color.gray_9))
                .positiveText("确定")
                .negativeText("取消")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        if (status == 0) {
                            //确定会诊
                            ConsultationOrder(1,id);
                        } else if (status == 1) {
                            //完成订单
                            ConsultationOrder(3,id);
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        //取消

                    }
                }).show();

    }
    public void GetConsultationList() {
        // Any from other than 1 uses the applied-for list endpoint.
        String url="";
        if(from==1){
            url="GetConsultationList";
        }else{
            url="GetApplyConsultationList";
        }
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getActivity()));
        // type and page go out as decimal strings, e.g. type 100 and page 2 become "100" and "2".
        mapParams.put("order_status", type + "");
        mapParams.put("page_index", page + "");
        MyHttpUtils.post(getActivity(), url, mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                // On a first-page failure the status is set to Error, the load-failed page.
                showToast(HttpMessage.TIME_OUT);
                // A later page that fails keeps the rows shown; the next load-more asks for it
                // again.
                adapter.setLoadingMore(false);
                if (page > 1) {
                    page--;
                } else {
                    //加载失败
                    loading.setStatus(LoadingLayout.Error);
                }
            }

            @Override
            public void onResponse(String result) throws IOException {
                // This is cleared before parsing, so a response that fails to parse still leaves
                // load-more free.
                adapter.setLoadingMore(false);
                TransferTreatListResp transferTreatListResp = new Gson().fromJson(result, TransferTreatListResp.class);
                if ("200".equals(transferTreatListResp.getStatus())) {
                    // An empty first page shows the empty page and leaves the adapter data and
                    // has-next flag unchanged. An empty later page only ends the paging.
                    if (page == 1 && transferTreatListResp.getResult().getList().isEmpty()) {
                        //数据为空
                        loading.setStatus(LoadingLayout.Empty);
                    } else {
                        //数据加载成功
                        loading.setStatus(LoadingLayout.Success);
                        //处理分页
                        if (transferTreatListResp.getResult().getHas_next() == 0) {
                            // A has_next of 0 tells the adapter there is no next page; any other
                            // value says there is one.
                            adapter.setHasNextPage(false);
                        } else {
                            adapter.setHasNextPage(true);
                        }
                        // Page 1 replaces the rows (refresh, retry, reload after an action), and
                        // later pages append, e.g. page 2's rows go after page 1's.
                        if (page == 1) {
                            adapter.setDatas(transferTreatListResp.getResult().getList());
                        } else {
                            adapter.addDatas(transferTreatListResp.getResult().getList());
                        }
                    }
                } else {
                    showToast(transferTreatListResp.getMessage());
                    // A non-200 answer is handled like a network failure: a failing page 3 drops
                    // page back to 2, so the next load-more asks for 3 again, while a failing page
                    // 1 shows the error page.
                    if (page > 1) {
                        page--;
                    } else {
                        //加载失败
                        loading.setStatus(LoadingLayout.Error);
                    }
                }
            }

            @Override
            public void onFinish() {
                // Stops the pull-to-refresh spinner whether or not the load was started by a pull.
                if (srf != null) {
                    srf.setRefreshing(false);
                }
            }
        });
    }

    /**
     * The type parameter here is the action code (1 confirm, 2 cancel, 3 finish). It hides the
     * list filter field of the same name, so the reload below still uses the current filter.
     */
    public void ConsultationOrder(int type, String id) {
        String url = "";
        if (type == 1) {
            //确定会诊
            url = "ConfirmConsultationOrder";
        } else if (type == 2) {
            //取消会诊
            url = "CancelConsultationOrder";
        } else if (type == 3) {
            //完成会诊
            url = "FinishConsultationOrder";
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
                    // After a successful action the list reloads from page 1, so the rows match
                    // the server's current list for this filter.
                    page=1;
                    GetConsultationList();
                } else {
                    // On a non-200 status only the message is shown, and the list and page stay as
                    // they were.
                    showToast(baseCommonResp.getMessage());
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

}
