/*
 * Lets the user search hospitals by name, one page at a time, and hands the chosen hospital back
 * to the caller. The text in the search field and the page counter are posted to the
 * "GetHospitals" endpoint. The IME search action, the reload button, pull-to-refresh and the
 * adapter's load-more callback all call GetHospitals; the first three reset page to 1 first. Page
 * 1 replaces the list and later pages are appended. Tapping a row returns its id and name with
 * result code 1002 and closes the screen.
 */
package com.braberio.onlinehospitaldoctor.ui.activity.home.perfect;

import android.content.Intent;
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
import com.braberio.onlinehospitaldoctor.request.httpUtils.HttpMessage;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpCallBack;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpUtils;
import com.braberio.onlinehospitaldoctor.request.responseBean.HospitalResp;
import com.braberio.onlinehospitaldoctor.ui.adapter.HospitalAdapter;
import com.braberio.onlinehospitaldoctor.ui.adapter.dao.OnLoadMore;
import com.braberio.onlinehospitaldoctor.ui.base.BaseActivity;
import com.google.gson.Gson;
import com.weavey.loading.lib.LoadingLayout;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SearchHospitalActivity extends BaseActivity implements HospitalAdapter.OnClickInterface {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.loading)
    LoadingLayout loading;
    @BindView(R.id.srf)
    SwipeRefreshLayout srf;
    @BindView(R.id.rv)
    RecyclerView rv;


    HospitalAdapter adapter;
    /**
     * Page number sent as page_index. A value of 1 means a fresh result set that replaces the
     * list, and higher values append. The search action, reload and refresh reset it to 1, and
     * load-more raises it.
     */
    int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_hospital;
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
            public void onClick(View view) {
                finish();
            }
        });

        // A search starts only on the IME search action and only when the field has text. The
        // loading overlay is shown and page is reset so the results replace the old list.
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(etSearch.getText().toString())) {
                        showToast("请输入医院名称");
                    } else {
                        loading.setStatus(LoadingLayout.Loading);
                        page = 1;
                        GetHospitals();
                    }
                }

                // Returning false leaves the action unconsumed, so the default editor-action
                // handling still runs after the search starts.
                return false;
            }
        });


        loading.setEmptyText("抱歉，没有找到你想要的内容");
        // Reload after an error or empty state restarts from page 1 with whatever text is
        // currently in the field.
        loading.setLoadingPage(R.layout._loading_layout_loading)
                .setOnReloadListener(new LoadingLayout.OnReloadListener() {
                    @Override
                    public void onReload(View v) {
                        page = 1;
                        GetHospitals();
                    }
                });

        srf.setColorSchemeResources(R.color.colorPrimary);
        // Refresh reloads page 1 for the current text. The spinner is cleared right after the
        // request is posted, not when the reply arrives, because the request is asynchronous.
        srf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                GetHospitals();
                srf.setRefreshing(false);
            }
        });


        rv.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new HospitalAdapter(getApplicationContext());
        adapter.setOnClickInterface(this);
        rv.setAdapter(adapter);
        // Load-more raises page before posting, so GetHospitals asks for the next page. The
        // adapter's loading-more flag set here is cleared in onResponse.
        adapter.setOnLoadMoreListener(new OnLoadMore() {
            @Override
            public void onLoadMore(int start) {
                adapter.setLoadingMore(true);
                page++;
                GetHospitals();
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
     * Row-tap callback from HospitalAdapter. It returns "hos_id" and "hos_name" with result code
     * 1002, which is the code SelectorHospitalActivity.onActivityResult waits for before
     * forwarding the pick.
     */
    @Override
    public void onClick(String id, String title) {
        Intent intent = new Intent();
        intent.putExtra("hos_id", id);
        intent.putExtra("hos_name", title);
        setResult(1002, intent);
        finish();
    }

    /**
     * Both parameters are strings; for example, page 3 is sent as page_index "3" together with the
     * field's text as search_key.
     */
    public void GetHospitals() {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("search_key", etSearch.getText().toString());
        mapParams.put("page_index", page + "");

        MyHttpUtils.post(this, "GetHospitals", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
                loading.setStatus(LoadingLayout.Error);
            }

            @Override
            public void onResponse(String result) throws IOException {
                // The loading-more flag is cleared before parsing, so the list footer resets
                // whatever status the server returns.
                adapter.setLoadingMore(false);
                HospitalResp searchHospitalResp = new Gson().fromJson(result, HospitalResp.class);

                // The status is compared as the string "200". Any other value shows the server's
                // message and switches the overlay to the error state.
                if ("200".equals(searchHospitalResp.getStatus())) {
                    if (searchHospitalResp.getResult().getHosps().isEmpty()) {

                        loading.setStatus(LoadingLayout.Empty);
                    } else {

                        loading.setStatus(LoadingLayout.Success);
                        // A has_next of 0 marks the last page and stops load-more. Any other
                        // value, such as 1, keeps it enabled.
                        if (searchHospitalResp.getResult().getHas_next() == 0) {
                            adapter.setHasNextPage(false);
                        } else {
                            adapter.setHasNextPage(true);
                        }

                        // Page 1 comes from a new search, a reload or a refresh, and its rows
                        // replace the adapter data. Later pages append; for example, page 2's rows
                        // follow page 1's.
                        if (page == 1) {
                            adapter.setDatas(searchHospitalResp.getResult().getHosps());
                        } else {
                            adapter.addDatas(searchHospitalResp.getResult().getHosps());
                        }
                    }
                } else {
                    showToast(searchHospitalResp.getMessage());
                    loading.setStatus(LoadingLayout.Error);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
