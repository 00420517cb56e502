/*
 * Lists the current doctor's own forum posts for one forums_type, page by page, and lets each post
 * be opened or deleted. initView sets up the LoadingLayout, adapter, pull-to-refresh and a
 * recycler listener, then sends the first GetMyForumsList request. Refresh and reload reset page
 * to 1 before sending. The list callback drives the LoadingLayout state and replaces or appends
 * adapter data, while RemoveForum posts a delete for one post id and reports only failures. Video
 * players in rows are released through NiceVideoPlayerManager when their view is recycled or the
 * fragment stops.
 */
package com.braberio.onlinehospitaldoctor.ui.activity.user;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.cache.UserCache;
import com.braberio.onlinehospitaldoctor.request.httpUtils.HttpMessage;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpCallBack;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpUtils;
import com.braberio.onlinehospitaldoctor.request.responseBean.BaseCommonResp;
import com.braberio.onlinehospitaldoctor.request.responseBean.MyForumsListResp;
import com.braberio.onlinehospitaldoctor.ui.activity.home.forum.ForumDetailActivity;
import com.braberio.onlinehospitaldoctor.ui.adapter.MyForumAdapter;
import com.braberio.onlinehospitaldoctor.ui.base.BaseFragment;
import com.google.gson.Gson;
import com.weavey.loading.lib.LoadingLayout;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MyForumFragment extends BaseFragment implements MyForumAdapter.OnClickInterface {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.srf)
    SwipeRefreshLayout srf;
    @BindView(R.id.loading)
    LoadingLayout loading;

    MyForumAdapter adapter;
    /**
     * Sent as forums_type, with a default of 1. It must be set through setType before initView
     * sends the first request to affect that request.
     */
    int type=1;
    /**
     * Page sent as page_index. A value of 1 replaces the adapter data, and other values append to
     * it.
     */
    int page=1;

    public void setType(int type){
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
                page=1;
                GetMyForumsList();
            }
        });
        loading.setStatus(LoadingLayout.Loading);
        adapter =new MyForumAdapter(getActivity());
        adapter.setOnClickInterface(this);
        rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        srf.setColorSchemeResources(R.color.colorPrimary);
        srf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page=1;
                GetMyForumsList();
                // The spinner is hidden as soon as the request is sent, not when its response
                // arrives, because this callback's onFinish is empty.
                srf.setRefreshing(false);
            }
        });
        rv.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                // The cast assumes every holder the adapter creates is a MyForumAdapter.HomeView.
                // Any other holder type would throw ClassCastException here.
                MyForumAdapter.HomeView homeView= (MyForumAdapter.HomeView) holder;

                NiceVideoPlayer niceVideoPlayer = homeView.videoplayer;
                // The shared player is released only when the recycled row owns the one currently
                // active, so playback in another row keeps running.
                if (niceVideoPlayer == NiceVideoPlayerManager.instance().getCurrentNiceVideoPlayer()) {
                    NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
                }
            }
        });
        rv.setAdapter(adapter);
        GetMyForumsList();
    }

    @Override
    public void onClick(String id,int status) {
        //跳转到帖子详情
        Bundle bundle = new Bundle();
        bundle.putString("id",id);
        // A status of 1 opens the detail screen with type 0, and every other status opens it with
        // type 1.
        if(status==1){
            bundle.putInt("type",0);
        }else{
            bundle.putInt("type",1);
        }
        startActivity(ForumDetailActivity.class,bundle);
    }

    @Override
    public void onRemove(String id) {
        //删除帖子
        RemoveForum(id);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases whichever player is current once the fragment is no longer visible, so video
        // does not keep playing in the background.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    //获取我的发帖列表
    public void GetMyForumsList(){
        Map<String, String> mapParams = new HashMap<>();
        // Sends the cached token, forums_type and page. For example, type 2 on page 1 sends
        // forums_type "2" and page_index "1".
        mapParams.put("token", UserCache.getToken(getActivity()));
        mapParams.put("forums_type",type+"");
        mapParams.put("page_index",page+"");
        MyHttpUtils.post(getActivity(), "GetMyForumsList", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
                loading.setStatus(LoadingLayout.Error);
            }

            @Override
            public void onResponse(String result) throws IOException {
                // The loading-more flag is cleared before parsing, so it is reset whatever status
                // comes back.
                adapter.setLoadingMore(false);
                MyForumsListResp myForumsListResp = new Gson().fromJson(result,MyForumsListResp.class);
                if("200".equals(myForumsListResp.getStatus())){
                    // An empty list shows the Empty page regardless of the page number.
                    if(myForumsListResp.getResult().getList().isEmpty()){
                        loading.setStatus(LoadingLayout.Empty);
                    }else{
                        loading.setStatus(LoadingLayout.Success);
                        // A has_next of 0 disables further pages in the adapter, and any non-zero
                        // value enables them.
                        if(myForumsListResp.getResult().getHas_next()==0){
                            adapter.setHasNextPage(false);
                        }else{
                            adapter.setHasNextPage(true);
                        }
                        if(page==1){
                            adapter.setDatas(myForumsListResp.getResult().getList());
                        }else{
                            adapter.addDatas(myForumsListResp.getResult().getList());
                        }
                    }
                }else{
                    // A non-200 status shows the server's message and switches to the Error page,
                    // where reload restarts from page 1.
                    showToast(myForumsListResp.getMessage());
                    loading.setStatus(LoadingLayout.Error);
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    //删除帖子
    public void RemoveForum(String id){
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getActivity()));
        mapParams.put("forums_id",id);
        MyHttpUtils.post(getActivity(), "RemoveForum", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String result) throws IOException {
                BaseCommonResp baseCommonResp = new Gson().fromJson(result,BaseCommonResp.class);
                // Only a non-200 status is reported to the user. A success shows no message and
                // does not touch the adapter.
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
