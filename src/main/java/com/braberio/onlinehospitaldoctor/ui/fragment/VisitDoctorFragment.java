/*
 * Shows a paged, pull-to-refresh list from GetDrConversationList and opens a chat with the person
 * a row stands for. initView wires the adapter and the refresh, load-more and reload listeners but
 * sends nothing; onResume sends the first request and reloads page 1 whenever the fragment
 * returns. Each path sets the shared page field before calling GetDrConversationList, and the
 * reply uses that field to decide whether rows replace or extend the list. loading and srf are
 * checked for null because a reply can land after the view is destroyed.
 */
package com.braberio.onlinehospitaldoctor.ui.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.braberio.onlinehospitaldoctor.DemoHelper;
import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.cache.UserCache;
import com.braberio.onlinehospitaldoctor.request.httpUtils.HttpMessage;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpCallBack;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpUtils;
import com.braberio.onlinehospitaldoctor.request.responseBean.DrConversationListResp;
import com.braberio.onlinehospitaldoctor.ui.activity.chat.ChatActivity;
import com.braberio.onlinehospitaldoctor.ui.adapter.VisitDoctorAdapter;
import com.braberio.onlinehospitaldoctor.ui.adapter.dao.OnLoadMore;
import com.braberio.onlinehospitaldoctor.ui.base.BaseFragment;
import com.google.gson.Gson;
import com.hyphenate.easeui.domain.EaseUser;
import com.weavey.loading.lib.LoadingLayout;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 会诊医生：与我会诊的医生列表，点击进入与该医生的聊天。
 */
public class VisitDoctorFragment extends BaseFragment implements VisitDoctorAdapter.onClickInterface {

    @BindView(R.id.loading)
    LoadingLayout loading;
    @BindView(R.id.srf)
    SwipeRefreshLayout srf;
    @BindView(R.id.rv)
    RecyclerView rv;
    VisitDoctorAdapter adapter;
    /**
     * Page last requested; the reply replaces rows when it is 1 and appends them for any higher
     * value.
     */
    int page = 1;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_list;
    }

    @Override
    protected void initView() {
        rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new VisitDoctorAdapter(getActivity());
        adapter.setOnClickInterface(this);
        rv.setAdapter(adapter);
        srf.setColorSchemeResources(R.color.colorPrimary);
        srf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset first, since GetDrConversationList reads page while building page_index.
                page = 1;
                GetDrConversationList();
            }
        });
        adapter.setOnLoadMoreListener(new OnLoadMore() {
            @Override
            public void onLoadMore(int start) {
                // The flag is cleared again at the top of onResponse; e.g. after page 2, page
                // becomes 3 and its rows go below the current ones.
                adapter.setLoadingMore(true);
                page++;
                GetDrConversationList();
            }
        });
        // Reload is the retry offered on the error page and restarts at page 1.
        loading.setLoadingPage(R.layout._loading_layout_loading).setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                page = 1;
                GetDrConversationList();
            }
        });
        loading.setEmptyText("暂无会诊医生");
        // The loading page stays until a reply sets Success, Empty or Error.
        loading.setStatus(LoadingLayout.Loading);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 聊天回来后刷新未读数
        page = 1;
        // Since initView sends no request, this call also performs the first load.
        GetDrConversationList();
    }

    @Override
    public void onClick(String hx_user_name, String avatar, String name) {
        // 先存为联系人，聊天页显示其昵称
        EaseUser easeUser = new EaseUser(hx_user_name);
        easeUser.setAvatar(avatar);
        easeUser.setNick(name);
        Map<String, EaseUser> contactList = DemoHelper.getInstance().getContactList();
        // put overwrites any contact under the same chat name, so repeat clicks keep one entry
        // with the newest avatar and name.
        contactList.put(hx_user_name, easeUser);
        DemoHelper.getInstance().setContactList(contactList);

        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("userId", hx_user_name);
        // from is 1 for chats opened here, where ContractUserFragment passes 0.
        intent.putExtra("from", 1);
        startActivity(intent);
    }

    //获取会诊医生列表
    public void GetDrConversationList() {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getActivity()));
        // Sent as decimal text, e.g. page 3 becomes "3".
        mapParams.put("page_index", "" + page);
        MyHttpUtils.post(getActivity(), "GetDrConversationList", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
                loading.setStatus(LoadingLayout.Error);
            }

            @Override
            public void onResponse(String result) throws IOException {
                // Cleared before the status is checked, so a non-success reply also ends
                // load-more.
                adapter.setLoadingMore(false);
                DrConversationListResp drConversationListResp = new Gson().fromJson(result, DrConversationListResp.class);
                if (HttpMessage.ResultCode.SUCCESS.equals(drConversationListResp.getStatus())) {
                    // After onDestroyView the bound views are null, so a late successful reply
                    // changes nothing.
                    if (loading != null) {
                        // Empty is shown only when page 1 is empty; an empty page 2 or later keeps
                        // current rows and appends none.
                        if (page == 1 && drConversationListResp.getResult().getList().isEmpty()) {
                            loading.setStatus(LoadingLayout.Empty);
                        } else {
                            loading.setStatus(LoadingLayout.Success);
                            // has_next is a number; non-zero allows one more load-more, 0 ends
                            // paging.
                            adapter.setHasNextPage(drConversationListResp.getResult().getHas_next() != 0);
                            if (page == 1) {
                                adapter.setDatas(drConversationListResp.getResult().getList());
                            } else {
                                adapter.addDatas(drConversationListResp.getResult().getList());
                            }
                        }
                    }
                } else {
                    showToast(drConversationListResp.getMessage());
                    loading.setStatus(LoadingLayout.Error);
                }
            }

            @Override
            public void onFinish() {
                // Ends the swipe spinner; skipped when srf is null because the view is gone.
                if (srf != null) {
                    srf.setRefreshing(false);
                }
            }
        });
    }
}
