/*
 * Shows the signed-in doctor's list of followed doctors, loaded page by page from the
 * GetDrFollowList endpoint using the cached token. Pull-to-refresh and the loading layout's reload
 * button both reset page to 1 and call GetDrFollowList. Its callback switches the LoadingLayout
 * between Empty, Success and Error, then either replaces or appends the adapter's items. Tapping a
 * row comes back through onClick and opens DoctorDetailActivity for that id.
 */
package com.braberio.onlinehospitaldoctor.ui.activity.user;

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
import com.braberio.onlinehospitaldoctor.request.responseBean.MyFollowListResp;
import com.braberio.onlinehospitaldoctor.ui.activity.home.DoctorDetailActivity;
import com.braberio.onlinehospitaldoctor.ui.adapter.FollowAdapter;
import com.braberio.onlinehospitaldoctor.ui.base.BaseActivity;
import com.google.gson.Gson;
import com.weavey.loading.lib.LoadingLayout;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FollowActivity extends BaseActivity implements FollowAdapter.OnClickInterface {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.loading)
    LoadingLayout loading;
    @BindView(R.id.srf)
    SwipeRefreshLayout srf;
    @BindView(R.id.rv)
    RecyclerView rv;
    FollowAdapter adapter;
    /**
     * Page sent as page_index. A value of 1 makes the response replace the adapter's items, and
     * any other value appends them. Both refresh paths reset it to 1 before requesting.
     */
    int page=1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_follow;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbar.setTitle("我的关注");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loading.setEmptyText("暂无关注");
        // Reloading from the error or empty page restarts at the first page, so the response
        // replaces the list rather than appending to it.
        loading.setLoadingPage(R.layout._loading_layout_loading).setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                page=1;
                GetDrFollowList();
            }
        });
        rv.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL,false));
        adapter =new FollowAdapter(getApplicationContext());
        adapter.setOnClickInterface(this);
        rv.setAdapter(adapter);

        srf.setColorSchemeResources(R.color.colorPrimary);
        srf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page=1;
                GetDrFollowList();
            }
        });
    }

    @Override
    protected void initData() {
        loading.setStatus(LoadingLayout.Loading);
        GetDrFollowList();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    /**
     * Called by FollowAdapter with the tapped item's id. The detail screen receives it under "id"
     * together with type 3.
     */
    @Override
    public void onClick(String id) {

        Bundle bundle = new Bundle();
        bundle.putString("id",id);
        bundle.putInt("type",3);
        readyGo(DoctorDetailActivity.class,bundle);
    }

    //获取关注列表
    public void GetDrFollowList(){
        // Builds the form parameters: the cached token and the current page as a decimal string,
        // so page 2 sends page_index "2".
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        mapParams.put("page_index",page+"");
        MyHttpUtils.post(this, "GetDrFollowList", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                // A network failure shows the timeout message and switches to the Error page,
                // whose reload button retries from page 1.
                showToast(HttpMessage.TIME_OUT);
                loading.setStatus(LoadingLayout.Error);
            }

            @Override
            public void onResponse(String result) throws IOException {
                MyFollowListResp myFollowListResp = new Gson().fromJson(result,MyFollowListResp.class);
                // Putting the literal first means a null status falls to the else branch instead
                // of throwing.
                if("200".equals(myFollowListResp.getStatus())){
                    // An empty list shows the Empty page whatever the current page number is.
                    if(myFollowListResp.getResult().getList().isEmpty()){
                        loading.setStatus(LoadingLayout.Empty);
                    }else{
                        loading.setStatus(LoadingLayout.Success);
                        // A has_next of 0 tells the adapter there is no further page, and any
                        // other value means there is one.
                        if(myFollowListResp.getResult().getHas_next()==0){
                            adapter.setHasNextPage(false);
                        }else{
                            adapter.setHasNextPage(true);
                        }
                        // Page 1 replaces the adapter's items, as after a pull-to-refresh. Later
                        // pages are appended to what is already shown.
                        if(page==1){
                            adapter.setDatas(myFollowListResp.getResult().getList());
                        }else{
                            adapter.addDatas(myFollowListResp.getResult().getList());
                        }
                    }
                }else{
                    showToast(myFollowListResp.getMessage());
                    loading.setStatus(LoadingLayout.Error);
                }
            }

            @Override
            public void onFinish() {
                // The pull-to-refresh spinner is stopped here, not in either of the two result
                // branches.
                srf.setRefreshing(false);
            }
        });
    }

}
