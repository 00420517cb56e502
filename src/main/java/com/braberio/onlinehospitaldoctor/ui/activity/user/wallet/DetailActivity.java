/*
 * Shows the wallet history as a paged list. GetWalletDetails loads the page held in the page
 * field. Pull to refresh and the error view's reload reset it to 1, while the adapter's load-more
 * callback raises it. Page 1 replaces the adapter's rows and later pages are appended, with
 * has_next deciding whether more may be asked for. LoadingLayout covers the list with a loading,
 * empty or error view until the first page brings rows.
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
import com.braberio.onlinehospitaldoctor.request.responseBean.WalletDetailResp;
import com.braberio.onlinehospitaldoctor.ui.adapter.DetailAdapter;
import com.braberio.onlinehospitaldoctor.ui.adapter.dao.OnLoadMore;
import com.braberio.onlinehospitaldoctor.ui.base.BaseActivity;
import com.google.gson.Gson;
import com.weavey.loading.lib.LoadingLayout;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class DetailActivity extends BaseActivity {

    DetailAdapter adapter;

    /**
     * Index of the page last asked for, starting at 1 and sent as page_index. It is lowered again
     * when a later page fails, so it points back at the last page that loaded.
     */
    int page = 1;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.srf)
    SwipeRefreshLayout srf;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.loading)
    LoadingLayout loading;

    @Override
    public int getLayoutId() {
        return R.layout.activity_detail;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        toolbar.setTitle("钱包明细");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A reload from the error view starts over at page 1, the same as a pull to refresh.
        loading.setLoadingPage(R.layout._loading_layout_loading)
                .setOnReloadListener(new LoadingLayout.OnReloadListener() {
                    @Override
                    public void onReload(View v) {
                        page = 1;
                        GetWalletDetails();
                    }
                });

        rv.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new DetailAdapter(getApplicationContext());
        rv.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new OnLoadMore() {
            @Override
            public void onLoadMore(int start) {
                // Cleared again when the reply arrives; the next page is asked for.
                adapter.setLoadingMore(true);
                page++;
                GetWalletDetails();
            }
        });

        srf.setColorSchemeResources(R.color.colorPrimary);
        srf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                GetWalletDetails();
            }
        });

        // The loading view stays until the first reply sets Success, Empty or Error.
        loading.setStatus(LoadingLayout.Loading);
    }

    @Override
    protected void initData() {
        GetWalletDetails();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    public void GetWalletDetails() {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        // Example: after two load-mores, page is 3 and "3" is sent.
        mapParams.put("page_index", "" + page);
        MyHttpUtils.post(this, "GetWalletDetails", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
                // A later page that fails keeps the rows shown; the next load-more asks for it
                // again.
                adapter.setLoadingMore(false);
                if (page > 1) {
                    page--;
                } else {
                    // A failed first page has no rows to keep, so the error view with its reload
                    // is shown.
                    loading.setStatus(LoadingLayout.Error);
                }
            }

            @Override
            public void onResponse(String result) throws IOException {
                // Cleared on every reply, so the adapter can ask for the next page again.
                adapter.setLoadingMore(false);
                WalletDetailResp walletDetailResp = new Gson().fromJson(result,
                        WalletDetailResp.class);

                if ("200".equals(walletDetailResp.getStatus())) {
                    // An empty first page sets Empty and leaves the adapter untouched. An empty
                    // later page only ends the paging.
                    if (page == 1 && walletDetailResp.getResult().getDetails().isEmpty()) {
                        loading.setStatus(LoadingLayout.Empty);
                    } else {
                        loading.setStatus(LoadingLayout.Success);

                        // A has_next of 0 stops further load-more; any other value allows it.
                        if (walletDetailResp.getResult().getHas_next() == 0) {
                            adapter.setHasNextPage(false);
                        } else {
                            adapter.setHasNextPage(true);
                        }

                        // Page 1 replaces the rows, so a refresh does not keep the old list; later
                        // pages go after it.
                        if (page == 1) {
                            adapter.setDatas(walletDetailResp.getResult().getDetails());
                        } else {
                            adapter.addDatas(walletDetailResp.getResult().getDetails());
                        }
                    }
                } else {
                    showToast(walletDetailResp.getMessage());
                    // An error status is handled like a failure: a later page rolls page back, and
                    // the first page shows the error view.
                    if (page > 1) {
                        page--;
                    } else {
                        loading.setStatus(LoadingLayout.Error);
                    }
                }
            }

            @Override
            public void onFinish() {
                // Stops the refresh spinner on every outcome, including replies to load-more.
                srf.setRefreshing(false);
            }
        });
    }

}
