/*
 * Shows a doctor's withdrawal history as a paged list with pull-to-refresh, load-more and a reload
 * view. The page field is shared state: refresh and reload reset it to 1, load-more increments it,
 * and GetWithdrawList sends it as page_index. The reply handler reads that same field to decide
 * whether to replace the list (page 1) or append to it (later pages). When a later page fails, the
 * handler steps page back so the next load-more asks for that page again. The LoadingLayout
 * switches between the loading, empty, error and content views.
 */
package com.braberio.onlinehospitaldoctor.ui.activity.user.wallet;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.cache.UserCache;
import com.braberio.onlinehospitaldoctor.request.httpUtils.HttpMessage;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpCallBack;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpUtils;
import com.braberio.onlinehospitaldoctor.request.responseBean.WithdrawListResp;
import com.braberio.onlinehospitaldoctor.ui.adapter.WithdrawDetailAdapter;
import com.braberio.onlinehospitaldoctor.ui.adapter.dao.OnLoadMore;
import com.braberio.onlinehospitaldoctor.ui.base.BaseActivity;
import com.braberio.onlinehospitaldoctor.util.DividerItemDecorations;
import com.braberio.onlinehospitaldoctor.util.Tools;
import com.google.gson.Gson;
import com.weavey.loading.lib.LoadingLayout;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 提现明细页面
 */
public class WithdrawDetailActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.srf)
    SwipeRefreshLayout srf;
    @BindView(R.id.loading)
    LoadingLayout loading;

    WithdrawDetailAdapter adapter;

    //页码
    int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw_detail;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbar.setTitle("提现明细");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //无数据时显示的提示语
        loading.setEmptyText("抱歉，您暂无提现记录");
        // The reload action restarts from page 1, so a successful reply replaces the whole list.
        loading.setLoadingPage(R.layout._loading_layout_loading).setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                page = 1;
                GetWithdrawList();
            }
        });

        rv.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        // Draws a 5dp gray divider between rows.
        rv.addItemDecoration(new DividerItemDecorations(getApplicationContext(), LinearLayoutManager.VERTICAL,
                Tools.dp2px(getApplicationContext(), 5), getResources().getColor(R.color.normal_bg_gray)));
        adapter = new WithdrawDetailAdapter(getApplicationContext());
        rv.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new OnLoadMore() {
            @Override
            public void onLoadMore(int start) {
                // Cleared again when the reply arrives; the next page is asked for.
                adapter.setLoadingMore(true);
                page++;
                GetWithdrawList();
            }
        });
        srf.setColorSchemeResources(R.color.colorPrimary);
        srf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 1, so the reply goes through setDatas and does
                // not append to the old rows.
                page = 1;
                GetWithdrawList();
            }
        });
    }

    @Override
    protected void initData() {
        // This status is set before the first request. Every response path below replaces it:
        // Empty for an empty list, Success for rows, Error for an error (on the first page).
        loading.setStatus(LoadingLayout.Loading);
        GetWithdrawList();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    /**
     * @Description: 提现明细
     */
    public void GetWithdrawList() {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        mapParams.put("page_index", page + "");
        MyHttpUtils.post(this, "GetDrWithdrawList", mapParams, new MyHttpCallBack() {

            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
                // A later page that fails keeps the rows shown; the next load-more asks for it
                // again.
                adapter.setLoadingMore(false);
                // For example, load-more raises page from 2 to 3; if that request fails, page
                // returns to 2. A failure on page 1 shows the error view, whose reload starts
                // over.
                if (page > 1) {
                    page--;
                } else {
                    loading.setStatus(LoadingLayout.Error);
                }
            }

            @Override
            public void onResponse(String result) throws IOException {
                adapter.setLoadingMore(false);
                WithdrawListResp withdrawListResp = new Gson().fromJson(result, WithdrawListResp.class);
                if ("200".equals(withdrawListResp.getStatus())) {
                    // An empty first page switches the layout to the empty-state view and does not
                    // touch the adapter's data.
                    if (page == 1 && withdrawListResp.getResult().getOrders().isEmpty()) {
                        loading.setStatus(LoadingLayout.Empty);
                    } else {
                        loading.setStatus(LoadingLayout.Success);
                        // A has_next of 0 stops paging; any other value lets the adapter ask for
                        // another page.
                        if (withdrawListResp.getResult().getHas_next() == 0) {//无下一页
                            adapter.setHasNextPage(false);
                        } else {
                            adapter.setHasNextPage(true);
                        }
                        // Page 1, from the first load, a refresh or a reload, replaces the rows;
                        // later pages are appended to them.
                        if (page == 1) {
                            adapter.setDatas(withdrawListResp.getResult().getOrders());
                        } else {
                            adapter.addDatas(withdrawListResp.getResult().getOrders());
                        }
                    }
                } else {
                    showToast(withdrawListResp.getMessage());
                    // A status other than "200" is handled like a failed request: a later page
                    // rolls page back, and the first page shows the error view.
                    if (page > 1) {
                        page--;
                    } else {
                        loading.setStatus(LoadingLayout.Error);
                    }
                }
            }

            @Override
            public void onFinish() {
                // Runs after either outcome and stops the refresh spinner, whether or not a pull
                // started it.
                srf.setRefreshing(false);
            }
        });
    }
}
