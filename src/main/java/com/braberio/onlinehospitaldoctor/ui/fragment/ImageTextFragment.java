/*
 * Shows a paged list of consultation rows fetched from the "GetGraphicsConsultList" endpoint, with
 * pull-to-refresh, load-more and a LoadingLayout that covers the list on error or empty results.
 * The shared `page` field decides both what is requested and how the reply is applied: page 1
 * replaces the adapter's rows and later pages are appended. Swipe refresh, reload and onResume
 * reset `page` to 1, load-more increments it before requesting, and a failed later page steps it
 * back. Tapping a row opens the detail screen for that row's id.
 */
package com.braberio.onlinehospitaldoctor.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.cache.UserCache;
import com.braberio.onlinehospitaldoctor.jpush.MyReceiver;
import com.braberio.onlinehospitaldoctor.request.httpUtils.HttpMessage;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpCallBack;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpUtils;
import com.braberio.onlinehospitaldoctor.request.responseBean.GraphicsConsultListResp;
import com.braberio.onlinehospitaldoctor.ui.activity.home.ImageTextDetailActivity;
import com.braberio.onlinehospitaldoctor.ui.adapter.ImageTextAdapter;
import com.braberio.onlinehospitaldoctor.ui.adapter.dao.OnLoadMore;
import com.braberio.onlinehospitaldoctor.ui.base.BaseFragment;
import com.google.gson.Gson;
import com.weavey.loading.lib.LoadingLayout;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ImageTextFragment extends BaseFragment implements ImageTextAdapter.OnClickInterface, MyReceiver.onChangeInterface {
    @BindView(R.id.loading)
    LoadingLayout loading;
    @BindView(R.id.srf)
    SwipeRefreshLayout srf;
    @BindView(R.id.rv)
    RecyclerView rv;
    ImageTextAdapter adapter;
    /**
     * One-based page index sent as page_index; the callbacks read it after the reply arrives, so
     * it must still hold the value that was requested.
     */
    int page = 1;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_image_text;
    }

    @Override
    protected void initView() {
        rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new ImageTextAdapter(getActivity());
        // Row taps come back through onClick(String) below.
        adapter.setOnClickInterface(this);
        rv.setAdapter(adapter);

        srf.setColorSchemeResources(R.color.colorPrimary);
        srf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                GetGraphicsConsultList();
                // The spinner is cleared as soon as the request is sent, not when the reply
                // arrives, because the request runs asynchronously.
                srf.setRefreshing(false);
            }
        });

        adapter.setOnLoadMoreListener(new OnLoadMore() {
            @Override
            public void onLoadMore(int start) {
                // The adapter's loading flag is raised before the request, and both onFailure and
                // onResponse lower it again. The page is incremented first so the request reads
                // the new value: page 2 becomes 3, and if that request fails it returns to 2.
                adapter.setLoadingMore(true);
                page++;
                GetGraphicsConsultList();
            }
        });

        // Reloading from the error or empty page always starts over at page 1.
        loading.setLoadingPage(R.layout._loading_layout_loading).setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                page = 1;
                GetGraphicsConsultList();
            }
        });
        loading.setEmptyText("暂无相关咨询");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from page 1 on every resume, so the reply replaces the rows.
        page = 1;
        GetGraphicsConsultList();
    }

    public void GetGraphicsConsultList() {
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("token", UserCache.getToken(getActivity()));
        // The index is sent as a string, so page 3 goes out as "3".
        mapParams.put("page_index", "" + page);
        MyHttpUtils.post(getActivity(), "GetGraphicsConsultList", mapParams, new MyHttpCallBack() {

            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
                // A later page that fails keeps the rows shown; the next load-more asks for it
                // again.
                adapter.setLoadingMore(false);
                // Only a failed first page swaps the list for the error page.
                if (page > 1) {
                    page--;
                } else {
                    loading.setStatus(LoadingLayout.Error);
                }
            }

            @Override
            public void onResponse(String result) throws IOException {
                adapter.setLoadingMore(false);
                GraphicsConsultListResp graphicsConsultListResp = new Gson().fromJson(result, GraphicsConsultListResp.class);
                // The status is compared as the string "200". Any other status shows the server's
                // message and is rolled back the same way as a network failure.
                if ("200".equals(graphicsConsultListResp.getStatus())) {
                    // All view updates are skipped while the bound LoadingLayout field is null.
                    if (loading != null) {
                        // An empty first page shows the empty page with the text set in initView.
                        if (page == 1 && graphicsConsultListResp.getResult().getList().isEmpty()) {
                            loading.setStatus(LoadingLayout.Empty);
                        } else {
                            loading.setStatus(LoadingLayout.Success);
                            // A has_next of 0 stops further load-more calls, and any other value
                            // allows them.
                            if (graphicsConsultListResp.getResult().getHas_next() == 0) {
                                adapter.setHasNextPage(false);
                            } else {
                                adapter.setHasNextPage(true);
                            }
                            // Page 1 replaces the rows, so a refresh never duplicates them; later
                            // pages append.
                            if (page == 1) {
                                adapter.setDatas(graphicsConsultListResp.getResult().getList());
                            } else {
                                adapter.addDatas(graphicsConsultListResp.getResult().getList());
                            }
                        }
                    }
                } else {
                    showToast(graphicsConsultListResp.getMessage());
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

    @Override
    public void onChange() {

    }

    @Override
    public void onClick(String id) {
        // The tapped row's id is passed under the key "id" to the detail activity.
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        startActivity(ImageTextDetailActivity.class, bundle);
    }
}
