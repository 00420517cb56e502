/*
 * Searches forum posts by keyword and shows them in a paged list with pull-to-refresh, load-more
 * and like toggles. Every fresh load (resume, keyboard search, swipe refresh, reload after an
 * error) sets page to 1 and calls GetForumsList, while load-more raises page first. The reply
 * callback then replaces the adapter's rows for page 1 or appends them for later pages, and lowers
 * page again when a later page fails. The shared page field therefore tracks the page last asked
 * for, and the callback reads it at the moment the reply arrives rather than capturing it when the
 * request is sent. Item clicks open ForumDetailActivity with the post id, and the adapter's like
 * toggle posts to Like or CancelLike.
 */
package com.braberio.onlinehospitaldoctor.ui.activity.home.forum;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.cache.UserCache;
import com.braberio.onlinehospitaldoctor.request.httpUtils.HttpMessage;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpCallBack;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpUtils;
import com.braberio.onlinehospitaldoctor.request.responseBean.BaseCommonResp;
import com.braberio.onlinehospitaldoctor.request.responseBean.ForumsListResp;
import com.braberio.onlinehospitaldoctor.ui.adapter.ForumChildAdapter;
import com.braberio.onlinehospitaldoctor.ui.adapter.dao.OnLoadMore;
import com.braberio.onlinehospitaldoctor.ui.base.BaseActivity;
import com.google.gson.Gson;
import com.weavey.loading.lib.LoadingLayout;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ForumSearchActivity extends BaseActivity implements ForumChildAdapter.OnClickInterface {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.srf)
    SwipeRefreshLayout srf;
    @BindView(R.id.loading)
    LoadingLayout loading;

    ForumChildAdapter adapter;
    /**
     * 1-based page index sent as page_index. For example, if page 3 fails, page drops back to 2,
     * so the next load-more asks for 3 again instead of skipping it.
     */
    int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forum_search;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Reloading from the Error page always restarts at page 1, because that page is only shown
        // after a first-page failure.
        loading.setLoadingPage(R.layout._loading_layout_loading).setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                page = 1;
                GetForumsList();
            }
        });

        srf.setColorSchemeResources(R.color.colorPrimary);
        srf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                GetForumsList();
                // The spinner is stopped as soon as GetForumsList returns rather than when the
                // reply comes; the LoadingLayout status and the list show the outcome.
                srf.setRefreshing(false);
            }
        });

        rvContent.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new ForumChildAdapter(this);
        adapter.setOnClickInterface(this);
        rvContent.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new OnLoadMore() {
            @Override
            public void onLoadMore(int start) {
                // Cleared again when the reply arrives; the next page is asked for.
                adapter.setLoadingMore(true);
                page++;
                GetForumsList();
            }
        });

        // Only the keyboard's search action starts a new search. Returning false leaves the event
        // unconsumed, so the editor's default handling still runs.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    page = 1;
                    GetForumsList();
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    /**
     * Opens the post's detail screen, passing the post id under the extra key "id".
     */
    @Override
    public void onClick(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        readyGo(ForumDetailActivity.class, bundle);
    }

    /**
     * An isLike of 1 sends Like, and any other value sends CancelLike.
     */
    @Override
    public void setLike(String id, int isLike) {
        if (isLike == 1){
            Like(id);
        }else {
            CancelLike(id);
        }
    }

    /**
     * Runs on the first show and on every return to this screen, so the list is reloaded from page
     * 1 with whatever text is in the search box at that moment.
     */
    @Override
    public void onResume() {
        super.onResume();

        page = 1;
        GetForumsList();
    }

    /**
     * Posts token, optional search_key and page_index to GetForumsList. The outcome goes to the
     * adapter and the LoadingLayout according to the current value of page.
     */
    public void GetForumsList() {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        // search_key is sent only when the box has text; with an empty box the key is left out of
        // the request.
        if (!TextUtils.isEmpty(etSearch.getText().toString())){
            mapParams.put("search_key", etSearch.getText().toString());
        }
        // The page is sent as a decimal string; for example, page 2 becomes "2".
        mapParams.put("page_index", page + "");

        MyHttpUtils.post(this, "GetForumsList", mapParams, new MyHttpCallBack() {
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
                // Clearing the loading-more flag first lets the adapter start another load-more,
                // even if this reply turns out to be an error.
                adapter.setLoadingMore(false);

                ForumsListResp forumsListResp = new Gson().fromJson(result, ForumsListResp.class);
                // Status is compared as the string "200". Any other status shows the server
                // message and the Error page, whose reload listener retries page 1, or for a
                // later page keeps the rows.
                if ("200".equals(forumsListResp.getStatus())) {
                    // An empty first page sets the Empty page but leaves the adapter's current
                    // items untouched.
                    if (page == 1 && forumsListResp.getResult().getList().isEmpty()) {
                        loading.setStatus(LoadingLayout.Empty);
                    } else {
                        loading.setStatus(LoadingLayout.Success);
                        // has_next 0 stops further load-more, and any other value allows it.
                        if (forumsListResp.getResult().getHas_next() == 0) {
                            adapter.setHasNextPage(false);
                        } else {
                            adapter.setHasNextPage(true);
                        }
                        // Page 1 replaces the whole list, so a new search never mixes with old
                        // results. Later pages are appended after the rows already shown.
                        if (page == 1) {
                            adapter.setDatas(forumsListResp.getResult().getList());
                        } else {
                            adapter.addDatas(forumsListResp.getResult().getList());
                        }
                    }
                } else {
                    showToast(forumsListResp.getMessage());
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
     * Posts type "1" and the post id to Like. Failures and non-200 statuses only show a toast;
     * nothing in the list is changed here.
     */
    public void Like(String forums_id) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        mapParams.put("type", "1");
        mapParams.put("forums_id", forums_id);

        MyHttpUtils.post(this, "Like", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String result) throws IOException {
                BaseCommonResp baseCommonResp = new Gson().fromJson(result, BaseCommonResp.class);
                if (!"200".equals(baseCommonResp.getStatus())) {
                    showToast(baseCommonResp.getMessage());
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Sends the same parameters as Like and differs only in the CancelLike endpoint. Errors are
     * reported the same way.
     */
    public void CancelLike(String forums_id) {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        mapParams.put("type", "1");
        mapParams.put("forums_id", forums_id);

        MyHttpUtils.post(this, "CancelLike", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String result) throws IOException {
                BaseCommonResp baseCommonResp = new Gson().fromJson(result, BaseCommonResp.class);
                if (!"200".equals(baseCommonResp.getStatus())) {
                    showToast(baseCommonResp.getMessage());
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
