/*
 * Shows one forum comment as a header above a paged list of its replies, and lets the user reply,
 * like, unlike and delete. getBundleExtras parses that comment into itemContent, which addHeadView
 * and every list request read, so it must be set before initView runs. initView builds the header
 * and then fetches page 1 with GetForumsComList. Pull-to-refresh and load-more change the shared
 * page counter and call that method again. The com_id field holds where the next sent reply goes.
 * Like, Comment and RemoveComment each post one request and toast the server message when the
 * status is not "200".
 */
package com.braberio.onlinehospitaldoctor.ui.activity.home.forum;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.cache.UserCache;
import com.braberio.onlinehospitaldoctor.request.httpUtils.HttpMessage;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpCallBack;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpUtils;
import com.braberio.onlinehospitaldoctor.request.responseBean.BaseCommonResp;
import com.braberio.onlinehospitaldoctor.request.responseBean.ForumsComListResp;
import com.braberio.onlinehospitaldoctor.ui.adapter.ForumCommentAdapter;
import com.braberio.onlinehospitaldoctor.ui.adapter.dao.OnLoadMore;
import com.braberio.onlinehospitaldoctor.ui.base.BaseActivity;
import com.braberio.onlinehospitaldoctor.util.Tools;
import com.google.gson.Gson;
import com.weavey.loading.lib.LoadingLayout;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CommentListActivity extends BaseActivity implements ForumCommentAdapter.OnClickInterface {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.srf)
    SwipeRefreshLayout srf;
    @BindView(R.id.loading)
    LoadingLayout loading;
    @BindView(R.id.et_conment)
    EditText etConment;

    ForumCommentAdapter adapter;
    /**
     * Page index of the last requested reply page. Page 1 replaces the list and higher pages
     * append to it; a failed request steps it back by one.
     */
    int page=1;
    /**
     * Like state of the header comment, 1 for liked and 0 for not. It is seeded from itemContent
     * in addHeadView and flipped on each tap of the header like button.
     */
    int isLike=0;
    /**
     * Target of the next reply. It starts as the header comment's id, onClick switches it to a
     * tapped reply, and tapping the input box switches it back.
     */
    String com_id="";
    ForumsComListResp.ResultBean.ListBean itemContent;
    ImageView iv_like;
    /**
     * Header view showing the reply count. It is assigned in addHeadView and written by
     * GetForumsComList and RemoveComment, so it must exist before any of their replies arrive.
     */
    TextView tv_comment;

    @Override
    protected int getLayoutId() {
       return R.layout.activity_comment_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbar.setTitle("评论");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rv.setLayoutManager(new LinearLayoutManager(getApplicationContext(),LinearLayoutManager.VERTICAL,false));
        adapter=new ForumCommentAdapter(this);
        adapter.setOnClickInterface(this);
        adapter.setFragmentManager(getSupportFragmentManager());
        adapter.setType(2);
        rv.setAdapter(adapter);
        srf.setColorSchemeResources(R.color.colorPrimary);
        srf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull resets to page 1 so the response replaces the rows instead of appending
                // to them.
                page=1;
                GetForumsComList();
            }
        });
        adapter.setOnLoadMoreListener(new OnLoadMore() {
            @Override
            public void onLoadMore(int start) {
                adapter.setLoadingMore(true);
                // Moves to the next page; the callbacks step page back if this request fails.
                page++;
                GetForumsComList();
            }
        });
        // The header is built before the first request because that request's response writes the
        // count into tv_comment, which addHeadView assigns.
        addHeadView();
        GetForumsComList();
        etConment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Every edit first disables send, and afterTextChanged turns it back on only when
                // the text is non-empty. Clearing the box therefore leaves send disabled.
                tvSend.setTextColor(getResources().getColor(R.color.gray_9));
                tvSend.setEnabled(false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!"".equals(etConment.getText().toString())){
                    tvSend.setTextColor(getResources().getColor(R.color.gray_3));
                    tvSend.setEnabled(true);
                }
            }
        });
        // Content is shown at once. The first request switches to Error only if page 1 fails or
        // returns a non-"200" status.
        loading.setStatus(LoadingLayout.Success);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The header comment arrives as JSON in the itemContent extra. addHeadView and
        // GetForumsComList dereference the parsed object, so the extra has to be present.
        itemContent=new Gson().fromJson(extras.getString("itemContent"),ForumsComListResp.ResultBean.ListBean.class);
    }

    ImageView iv_head;
    TextView tv_name,tv_content,tv_time,tv_like;
    private void addHeadView(){
        View headView= LayoutInflater.from(this).inflate(R.layout.head_comment, null);
        iv_head=headView.findViewById(R.id.iv_head);
        iv_like=headView.findViewById(R.id.iv_like);
        tv_name=headView.findViewById(R.id.tv_name);
        tv_content=headView.findViewById(R.id.tv_content);
        tv_time=headView.findViewById(R.id.tv_time);
        tv_like=headView.findViewById(R.id.tv_like);
        tv_comment=headView.findViewById(R.id.tv_comment);

        Tools.loadCircleImage(this,itemContent.getLogo(),iv_head);
        tv_name.setText(itemContent.getDoc_name());
        tv_content.setText(itemContent.getContent());
        tv_time.setText(itemContent.getCreate_time());
        // A zero count shows blank text instead of 0.
        if(itemContent.getPraise_num()==0){
            tv_like.setText("");
        }else{
            tv_like.setText(""+itemContent.getPraise_num());
        }
        if(itemContent.getIslike()==1){
            iv_like.setImageResource(R.mipmap.icon_like_s);
        }else{
            iv_like.setImageResource(R.mipmap.icon_like);
        }

        com_id=itemContent.getCom_id();
        isLike=itemContent.getIslike();
        etConment.setHint("回复@"+itemContent.getDoc_name());

        // The icon and count change at once, and the request is sent afterwards. A failed request
        // only shows a toast and leaves the changed UI in place. For example, praise_num 3 becomes
        // 4 on like and 2 on unlike. Type 2 makes Like send the id as com_id.
        headView.findViewById(R.id.lay_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isLike==0){
                    isLike=1;
                    iv_like.setImageResource(R.mipmap.icon_like_s);
                    int num=itemContent.getPraise_num();
                    num++;
                    tv_like.setText(""+num);
                    itemContent.setPraise_num(num);
                    Like(1,2,itemContent.getCom_id());
                }else{
                    isLike=0;
                    iv_like.setImageResource(R.mipmap.icon_like);
                    int num=itemContent.getPraise_num();
                    num--;
                    tv_like.setText(""+num);
                    itemContent.setPraise_num(num);
                    Like(2,2,itemContent.getCom_id());
                }
            }
        });

        adapter.setHeaderView(headView);
    }


    @OnClick({R.id.et_conment, R.id.tv_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.et_conment:               //回复主评论
                // Tapping the box resets the reply target to the header comment and undoes an
                // earlier onClick.
                com_id=itemContent.getCom_id();
                etConment.setHint("回复@"+itemContent.getDoc_name());
                break;
            case R.id.tv_send:
                Comment();
                break;
        }
    }

    @Override
    public void onClick(ForumsComListResp.ResultBean.ListBean item) {
        //回复所点的评论
        etConment.setFocusable(true);
        showKeyboard(etConment);
        // Later sends go to this reply until the input box is tapped again.
        com_id=item.getCom_id();
        etConment.setHint("回复@"+item.getDoc_name());
    }

    @Override
    public void setLike(String id, int isLike) {  //评论点赞 / 取消点赞
        // An isLike of 0 sends the cancel request and any other value sends the like request. Both
        // use type 2, so the id goes out as com_id.
        if(isLike==0){
            Like(2,2,id);
        }else{
            Like(1,2,id);
        }
    }

    @Override
    public void onRemove(String id) {   //删除评论
        RemoveComment(id);
    }


    //论坛评论列表
    public void GetForumsComList(){
        // Always lists the replies of the header comment by itemContent's id, not com_id, so
        // changing the reply target does not change the list.
        Map<String,String> mapParams=new HashMap<>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        mapParams.put("type","2");
        mapParams.put("com_id",itemContent.getCom_id());
        mapParams.put("page_index",""+page);

        MyHttpUtils.post(this, "GetForumsComList", mapParams, new MyHttpCallBack() {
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
                adapter.setLoadingMore(false);
                ForumsComListResp forumsComListResp=new Gson().fromJson(result,ForumsComListResp.class);
                if("200".equals(forumsComListResp.getStatus())){
                    // A has_next of 0 stops further load-more; any other value allows it.
                    if(forumsComListResp.getResult().getHas_next()==0){
                        adapter.setHasNextPage(false);
                    }else{
                        adapter.setHasNextPage(true);
                    }

                    // Page 1 replaces the rows, so a refresh or the reload after a send drops any
                    // pages loaded earlier.
                    if(page==1){
                        adapter.setDatas(forumsComListResp.getResult().getList());
                    }else{
                        adapter.addDatas(forumsComListResp.getResult().getList());
                    }

                    loading.setStatus(LoadingLayout.Success);
                    // The count is the total shown in the header, and it is blank when it is 0.
                    if(forumsComListResp.getResult().getCount()==0){
                        tv_comment.setText("");
                    }else{
                        tv_comment.setText(""+forumsComListResp.getResult().getCount());
                    }
                }else {
                    showToast(forumsComListResp.getMessage());
                    if (page > 1) {
                        page--;
                    } else {
                        loading.setStatus(LoadingLayout.Error);
                    }
                }
            }
            @Override
            public void onFinish() {
                if(srf!=null){
                    // Clears the pull-to-refresh spinner when the request finishes, whether or not
                    // a pull started it.
                    srf.setRefreshing(false);
                }
            }
        });
    }

    //评论
    public void Comment(){
        Map<String,String> mapParams=new HashMap<>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        mapParams.put("type","2");
        // The content is sent as typed. Send is enabled only while the box is non-empty.
        mapParams.put("content",etConment.getText().toString());
        // This is the header comment unless a reply was tapped since the last tap on the input
        // box.
        mapParams.put("com_id",com_id);

        MyHttpUtils.post(this, "Comment", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }
            @Override
            public void onResponse(String result) throws IOException {
                BaseCommonResp baseCommonResp=new Gson().fromJson(result,BaseCommonResp.class);
                if("200".equals(baseCommonResp.getStatus())){
                    etConment.setText("");
                    hideKeyboard(etConment);
                    showToast("已发送");
                    // Reloads from page 1 so the new reply appears and the header count is
                    // refreshed. com_id is kept, so the next send goes to the same target.
                    page=1;
                    GetForumsComList();
                }else {
                    showToast(baseCommonResp.getMessage());
                }
            }
            @Override
            public void onFinish() {
            }
        });
    }

    //点赞 / 取消点赞
    public void Like(int from,int type,String id){
        Map<String,String> mapParams=new HashMap<>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        mapParams.put("type",""+type);
        // Type 1 sends the id as forums_id and any other value sends it as com_id. Every call in
        // this activity passes 2.
        if(type==1){
            mapParams.put("forums_id",id);
        }else{
            mapParams.put("com_id",id);
        }
        String url="";
        // A from of 1 posts to Like; any other value posts to CancelLike.
        if(from==1){
            url="Like";
        }else{
            url="CancelLike";
        }

        MyHttpUtils.post(this, url, mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }
            @Override
            public void onResponse(String result) throws IOException {
                BaseCommonResp baseCommonResp=new Gson().fromJson(result,BaseCommonResp.class);
                // Only a failure is reported. The callers here do not wait for this reply before
                // updating the UI.
                if(!"200".equals(baseCommonResp.getStatus())){
                    showToast(baseCommonResp.getMessage());
                }
            }
            @Override
            public void onFinish() {
            }
        });
    }

    //删除评论
    public void RemoveComment(String id){
        Map<String,String> mapParams=new HashMap<>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        mapParams.put("com_id",id);

        MyHttpUtils.post(this, "RemoveComment", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }
            @Override
            public void onResponse(String result) throws IOException {
                BaseCommonResp baseCommonResp=new Gson().fromJson(result,BaseCommonResp.class);
                if("200".equals(baseCommonResp.getStatus())){
                    // Reduces the header count by one, reading it from the displayed text; for
                    // example, 5 becomes 4. The reply rows are not reloaded here.
                    int num=Integer.valueOf(tv_comment.getText().toString());
                    num--;
                    tv_comment.setText(""+num);
                }else {
                    showToast(baseCommonResp.getMessage());
                }
            }
            @Override
            public void onFinish() {
            }
        });
    }
}
