/*
 * Shows one paged list of forum posts for the type given to setType, and lets the user like,
 * unlike and open a post. GetForumsList fetches the page held in page. It replaces the list on
 * page 1 and appends later pages. Pull-to-refresh, reload and onResume (when the isChange
 * preference is "1") reset page to 1 before calling it, and load-more increments it. Tapping a
 * post opens ForumDetailActivity with request code 1000. A row's video player is released when
 * that row is recycled, and any player is released when the fragment stops.
 */
package com.braberio.onlinehospitaldoctor.ui.activity.home.forum;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.cache.MySharedPreference;
import com.braberio.onlinehospitaldoctor.cache.UserCache;
import com.braberio.onlinehospitaldoctor.request.httpUtils.HttpMessage;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpCallBack;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpUtils;
import com.braberio.onlinehospitaldoctor.request.responseBean.BaseCommonResp;
import com.braberio.onlinehospitaldoctor.request.responseBean.ForumsListResp;
import com.braberio.onlinehospitaldoctor.ui.adapter.ForumChildAdapter;
import com.braberio.onlinehospitaldoctor.ui.adapter.dao.OnLoadMore;
import com.braberio.onlinehospitaldoctor.ui.base.BaseFragment;
import com.google.gson.Gson;
import com.weavey.loading.lib.LoadingLayout;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ForumChildFragment extends BaseFragment implements ForumChildAdapter.OnClickInterface {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.loading)
    LoadingLayout loading;
    @BindView(R.id.srf)
    SwipeRefreshLayout srf;

    /**
     * Sent as forums_type and 1 by default. setType must be called before initView sends the first
     * request for that request to use it.
     */
    int type=1;
    /**
     * Index of the last requested page. Failures step it back so the same page is asked for again.
     */
    int page=1;

    ForumChildAdapter adapter;

    public void setType(int type) {
        this.type=type;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_list;
    }

    @Override
    protected void initView() {
        loading.setEmptyImage(R.mipmap.icon_noorder);
        loading.setEmptyText("暂无内容");
        loading.setLoadingPage(R.layout._loading_layout_loading).setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                // Reloading from the error or empty state starts over at page 1.
                page=1;
                GetForumsList();
            }
        });
        // Stays in the loading state until the first reply sets Empty, Success or Error.
        loading.setStatus(LoadingLayout.Loading);
        adapter=new ForumChildAdapter(getActivity());
        adapter.setOnClickInterface(this);
        rv.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        srf.setColorSchemeResources(R.color.colorPrimary);
        srf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page=1;
                GetForumsList();
                // The spinner is cleared as soon as the request is sent, not when the reply
                // arrives.
                srf.setRefreshing(false);
            }
        });
        rv.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new OnLoadMore() {
            @Override
            public void onLoadMore(int start) {
                // Cleared again when the reply arrives; the next page is asked for.
                adapter.setLoadingMore(true);
                page++;
                GetForumsList();
            }
        });
        rv.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                // Treats every recycled holder as a HomeView. Only the player the manager holds as
                // current is released, so playback stops when its row is reused.
                NiceVideoPlayer niceVideoPlayer = ((ForumChildAdapter.HomeView) holder).videoplayer;
                if (niceVideoPlayer == NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer()) {
                    NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                }
            }
        });
        GetForumsList();
    }

    @Override
    public void onClick(String id) {
        Bundle bundle=new Bundle();
        bundle.putString("id",id);
        // Request code 1000 goes with the id bundle so the returned result can be matched to this
        // screen.
        startActivityForResult(ForumDetailActivity.class,bundle,1000);
    }

    @Override
    public void setLike(String id, int isLike) {    //论坛点赞 / 取消点赞
        // An isLike of 1 sends Like; any other value sends CancelLike.
        if(isLike==1){
            Like(id);
        }else{
            CancelLike(id);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String isChange=MySharedPreference.get("isChange","",getActivity());
        // A value of "1" forces a reload from page 1. The flag is cleared right after the request
        // starts, so each time it is set causes only one reload.
        if(isChange.equals("1")){
            page=1;
            GetForumsList();
            MySharedPreference.save("isChange","",getActivity());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases whichever player the manager holds once the fragment is no longer visible.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    //论坛列表
    public void GetForumsList(){
        Map<String,String> mapParams=new HashMap<>();
        mapParams.put("token", UserCache.getToken(getActivity()));
        mapParams.put("forums_type",""+type);
        mapParams.put("page_index",""+page);

        MyHttpUtils.post(getActivity(), "GetForumsList", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
                // A later page that fails keeps the rows shown; the next load-more asks for it
                // again.
                adapter.setLoadingMore(false);
                if(page>1){
                    page--;
                }else{
                    loading.setStatus(LoadingLayout.Error);
                }
            }
            @Override
            public void onResponse(String result) throws IOException {
                adapter.setLoadingMore(false);
                ForumsListResp forumsListResp=new Gson().fromJson(result,ForumsListResp.class);
                if("200".equals(forumsListResp.getStatus())){
                    // When the loading view is null, the reply is dropped without changing the
                    // state or the adapter data.
                    if(loading!=null){
                        // An empty first page shows the empty state. has_next and the data are read
                        // for every other page.
                        if(page==1&&forumsListResp.getResult().getList().isEmpty()){
                            loading.setStatus(LoadingLayout.Empty);
                        }else{
                            loading.setStatus(LoadingLayout.Success);

                            // A has_next of 0 stops further load-more; any other value allows it.
                            if(forumsListResp.getResult().getHas_next()==0){
                                adapter.setHasNextPage(false);
                            }else{
                                adapter.setHasNextPage(true);
                            }
                            if(page==1){
                                adapter.setDatas(forumsListResp.getResult().getList());
                            }else{
                                adapter.addDatas(forumsListResp.getResult().getList());
                            }
                        }
                    }
                }else {
                    showToast(forumsListResp.getMessage());
                    // Same step-back as in onFailure: a later page that fails keeps the rows
                    // shown, and only a failed first page shows Error.
                    if(page>1){
                        page--;
                    }else{
                        loading.setStatus(LoadingLayout.Error);
                    }
                }
            }
            @Override
            public void onFinish() {
            }
        });
    }

    //论坛点赞
    public void Like(String forums_id){
        Map<String,String> mapParams=new HashMap<>();
        mapParams.put("token", UserCache.getToken(getActivity()));
        // Type 1 with forums_id, the same as the type 1 branch of CommentListActivity.Like.
        mapParams.put("type","1");
        mapParams.put("forums_id",forums_id);
        MyHttpUtils.post(getActivity(), "Like", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }
            @Override
            public void onResponse(String result) throws IOException {
                BaseCommonResp baseCommonResp=new Gson().fromJson(result,BaseCommonResp.class);
                // Only a failure is reported with a toast; the adapter's like display is not
                // rolled back here.
                if(!"200".equals(baseCommonResp.getStatus())){
                    showToast(baseCommonResp.getMessage());
                }
            }
            @Override
            public void onFinish() {
            }
        });
    }

    //取消论坛点赞
    public void CancelLike(String forums_id){
        Map<String,String> mapParams=new HashMap<>();
        mapParams.put("token", UserCache.getToken(getActivity()));
        mapParams.put("type","1");
        mapParams.put("forums_id",forums_id);
        MyHttpUtils.post(getActivity(), "CancelLike", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }
            @Override
            public void onResponse(String result) throws IOException {
                BaseCommonResp baseCommonResp=new Gson().fromJson(result,BaseCommonResp.class);
                // Only a failure is reported; the list is not changed by this reply.
                if(!"200".equals(baseCommonResp.getStatus())){
                    showToast(baseCommonResp.getMessage());
                }
            }
            @Override
            public void onFinish() {
            }
        });
    }
}
