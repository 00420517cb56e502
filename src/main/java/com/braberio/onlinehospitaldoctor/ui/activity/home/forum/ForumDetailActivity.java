/*
 * Shows one forum post and its comments: the post itself (author, text, images, optional video)
 * sits in a header view above a paged comment list. The post is fetched once by GetForumsInfo when
 * the header is built; comments are fetched by GetForumsComList on each resume, pull-to-refresh
 * and load-more, with page choosing between replacing and appending. Like and follow taps change
 * the header's look and counters first and then send the request, so the server is told after the
 * screen already shows the new state. Comment, like and remove successes write "isChange" = "1" to
 * shared preferences; a follow does not.
 */
package com.braberio.onlinehospitaldoctor.ui.activity.home.forum;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.cache.MySharedPreference;
import com.braberio.onlinehospitaldoctor.cache.UserCache;
import com.braberio.onlinehospitaldoctor.request.httpUtils.HttpMessage;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpCallBack;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpUtils;
import com.braberio.onlinehospitaldoctor.request.responseBean.BaseCommonResp;
import com.braberio.onlinehospitaldoctor.request.responseBean.ForumsComListResp;
import com.braberio.onlinehospitaldoctor.request.responseBean.ForumsInfoResp;
import com.braberio.onlinehospitaldoctor.ui.adapter.ForumCommentAdapter;
import com.braberio.onlinehospitaldoctor.ui.adapter.dao.OnLoadMore;
import com.braberio.onlinehospitaldoctor.ui.base.BaseActivity;
import com.braberio.onlinehospitaldoctor.util.StatusBarSetting;
import com.braberio.onlinehospitaldoctor.util.Tools;
import com.braberio.onlinehospitaldoctor.util.statusBar.StatusBarUtil;
import com.google.gson.Gson;
import com.weavey.loading.lib.LoadingLayout;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForumDetailActivity extends BaseActivity implements ForumCommentAdapter.OnClickInterface {

    /**
     * Post id sent as forums_id; read from the "id" extra and empty until then.
     */
    String forums_id = "";
    /**
     * Author's doctor id from GetForumsInfo; Follow sends it as con_doc_id, so a follow tap before
     * that response arrives sends an empty id.
     */
    String con_doc_id = ""; //关注的人
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.loading)
    LoadingLayout loading;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lay_comment)
    LinearLayout layComment;
    @BindView(R.id.et_conment)
    EditText etConment;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.srf)
    SwipeRefreshLayout srf;
    ForumCommentAdapter adapter;

    /**
     * Views inside the inflated header, not bound by ButterKnife; tv_title belongs to the header,
     * while tvTitle above is the toolbar title.
     */
    ImageView iv_head, iv_like;
    TextView tv_name, tv_job, tv_title, tv_source, tv_content, tv_time, tv_num, tv_like, tv_comment;
    LinearLayout item, layConcern, layMore;
    TextView tvAdd, tvConcern;
    /**
     * isConcern and isLike are 0/1 flags set from the server and flipped by taps; likeNum and
     * commentNum are local counters kept in step with the text views.
     */
    int isConcern = 0, isLike = 0, likeNum = 0, commentNum = 0;
    /**
     * One-based comment page; 1 means the next result replaces the list, anything higher means it
     * is appended.
     */
    int page = 1;
    /**
     * From the "type" extra, or 0 when the extra is absent; 1 hides the comment bar and the
     * header's comment count, more and follow views.
     */
    int type = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forum_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarSetting.setColor(this, getResources().getColor(R.color.white));
        StatusBarUtil.setImmersiveStatusBar(this, true);

        // The adapter gets this activity as its click handler, so comment taps, likes and removals
        // come back through onClick, setLike and onRemove.
        rv.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        adapter = new ForumCommentAdapter(this);
        adapter.setFragmentManager(getSupportFragmentManager());
        adapter.setOnClickInterface(this);
        adapter.setType(1);
        rv.setAdapter(adapter);
        srf.setColorSchemeResources(R.color.colorPrimary);
        // A pull-to-refresh reloads only the comment list from page 1; the header post is not
        // fetched again.
        srf.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                GetForumsComList();
            }
        });
        // Bumping page before the request means a failed page has to be stepped back, which both
        // error branches of GetForumsComList do.
        adapter.setOnLoadMoreListener(new OnLoadMore() {
            @Override
            public void onLoadMore(int start) {
                adapter.setLoadingMore(true);
                page++;
                GetForumsComList();
            }
        });
        // The header must exist before any GetForumsComList response, since that response writes
        // into tv_comment.
        this.addHeadView();
        // Every edit first disables Send in beforeTextChanged, and only a non-empty result enables
        // it again, so deleting all the text leaves Send disabled.
        etConment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                tvSend.setTextColor(getResources().getColor(R.color.gray_9));
                tvSend.setEnabled(false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!"".equals(etConment.getText().toString())) {
                    tvSend.setTextColor(getResources().getColor(R.color.gray_3));
                    tvSend.setEnabled(true);
                }
            }
        });
        loading.setStatus(LoadingLayout.Loading);
        // Reads type as it is at this point; the header views get the same check in addHeadView.
        if (type == 1) {
            layComment.setVisibility(View.GONE);
        } else {
            layComment.setVisibility(View.VISIBLE);
        }
        // totalDy keeps a running sum of scroll deltas, standing in for the list's offset from the
        // top. The toolbar title shows once it passes 15dp, e.g. more than 30px on a density-2
        // screen, and hides again when scrolled back above that.
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int totalDy = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                totalDy += dy;
                if (totalDy > Tools.dp2px(getApplicationContext(), 15)) {
                    tvTitle.setVisibility(View.VISIBLE);
                } else {
                    tvTitle.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Bundle.getString yields null for a missing "id", which then goes into every request as
        // forums_id.
        forums_id = extras.getString("id");
        type = extras.getInt("type");
    }

    /**
     * Runs on first show and on every return, such as coming back from CommentListActivity, so the
     * comment list always reloads from page 1.
     */
    @Override
    protected void onResume() {
        super.onResume();
        page = 1;
        GetForumsComList();
    }

    /**
     * The header is inflated with a null parent, so its root layout params are not taken from the
     * list; GetForumsInfo is started here, once per activity.
     */
    private void addHeadView() {
        View headView = LayoutInflater.from(this).inflate(R.layout.head_forum_detail, null);
        iv_head = (ImageView) headView.findViewById(R.id.iv_head);
        iv_like = (ImageView) headView.findViewById(R.id.iv_like);
        tv_name = (TextView) headView.findViewById(R.id.tv_name);
        tv_job = (TextView) headView.findViewById(R.id.tv_job);
        tv_title = (TextView) headView.findViewById(R.id.tv_title);
        tv_content = (TextView) headView.findViewById(R.id.tv_content);
        tv_time = (TextView) headView.findViewById(R.id.tv_time);
        tv_num = (TextView) headView.findViewById(R.id.tv_num);
        tv_like = (TextView) headView.findViewById(R.id.tv_like);
        tv_comment = (TextView) headView.findViewById(R.id.tv_comment);
        tv_source = (TextView) headView.findViewById(R.id.tv_source);
        item = (LinearLayout) headView.findViewById(R.id.item);
        layConcern = (LinearLayout) headView.findViewById(R.id.lay_concern);
        tvAdd = (TextView) headView.findViewById(R.id.tv_add);
        tvConcern = (TextView) headView.findViewById(R.id.tv_concern);
        layMore = (LinearLayout) headView.findViewById(R.id.lay_more);
        // The icon, flag and count change at once and the request follows; Like(1, 1, …) posts
        // "Like" for this post, Like(0, 1, …) posts "CancelLike".
        iv_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLike == 0) {
                    isLike = 1;
                    iv_like.setImageResource(R.mipmap.icon_like_s);
                    likeNum++;
                    tv_like.setText("" + likeNum);
                    Like(1, 1, forums_id);
                } else {
                    isLike = 0;
                    iv_like.setImageResource(R.mipmap.icon_like);
                    likeNum--;
                    tv_like.setText("" + likeNum);
                    Like(0, 1, forums_id);
                }
            }
        });

        // Same toggle-first pattern as the like: Follow(1) posts "AddFollow", Follow(2) posts
        // "CancelFollow" for con_doc_id.
        layConcern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isConcern == 0) {
                    isConcern = 1;
                    layConcern.setSelected(true);
                    tvAdd.setVisibility(View.GONE);
                    tvConcern.setText("已关注");
                    tvConcern.setTextColor(getResources().getColor(R.color.gray_6));
                    Follow(1);
                } else {
                    isConcern = 0;
                    layConcern.setSelected(false);
                    tvAdd.setVisibility(View.VISIBLE);
                    tvConcern.setText("关注");
                    tvConcern.setTextColor(getResources().getColor(R.color.white));
                    Follow(2);
                }
            }
        });
        if (type == 1) {
            tv_comment.setVisibility(View.GONE);
            layMore.setVisibility(View.GONE);
            layConcern.setVisibility(View.GONE);
        } else {
            tv_comment.setVisibility(View.VISIBLE);
            layMore.setVisibility(View.VISIBLE);
            layConcern.setVisibility(View.VISIBLE);
        }
        adapter.setHeaderView(headView);
        GetForumsInfo();
    }

    @OnClick({R.id.tv_send, R.id.lay_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lay_back:
                this.finish();
                break;
            case R.id.tv_send:
                Comment();
                break;
        }
    }

    /**
     * The tapped comment goes to CommentListActivity as a Gson JSON string under "itemContent", so
     * that screen must parse the same bean type.
     */
    @Override
    public void onClick(ForumsComListResp.ResultBean.ListBean itemContent) {
        Gson gson = new Gson();
        String strItem = gson.toJson(itemContent);
        Bundle bundle = new Bundle();
        bundle.putString("itemContent", strItem);
        this.readyGo(CommentListActivity.class, bundle);
    }

    @Override
    public void setLike(String id, int isLike) {
        if (isLike == 0) {
            Like(2, 2, id);
        } else {
            Like(1, 2, id);
        }
    }

    @Override
    public void onRemove(String id) {
        RemoveComment(id);
    }

    /**
     * Builds one video player item with title, length text and a Glide-loaded cover, and appends
     * it after any images already in the header's item container.
     */
    void addVideo(String link_url, String time, String cover, String title) {
        View view = LayoutInflater.from(this).inflate(R.layout.item_video, null);
        NiceVideoPlayer videoplayer = (NiceVideoPlayer) view.findViewById(R.id.nice_video_player);
        videoplayer.setUp(link_url, null);
        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        controller.setTitle(title);
        controller.setLenght(time);
        Glide.with(this).load(cover).into(controller.imageView());
        videoplayer.setController(controller);
        item.addView(view);
    }

    /**
     * Inflates one image view per entry, in list order, into the same container; each
     * GetForumsInfo success adds views without clearing old ones.
     */
    void addImages(List<ForumsInfoResp.ResultBean.ImgsBean> dataList) {
        for (ForumsInfoResp.ResultBean.ImgsBean data : dataList) {
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_images, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);
            Glide.with(getApplicationContext()).load(data.getImg_url()).into(imageView);
            item.addView(view);
        }
    }

    @Override
    protected void onStop() {
        // Releases the shared video player when the screen is no longer visible, so playback does
        // not go on in the background.
        super.onStop();
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onBackPressed() {
        // If the player manager reports that it handled Back, the activity stays open; only
        // otherwise does the normal back action run.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }


    public void GetForumsInfo() {
        final Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        mapParams.put("forums_id", forums_id);
        // The endpoint name and parameter map go to MyHttpUtils.post, which reports through
        // onFailure, onFinish and onResponse.
        MyHttpUtils.post(this, "GetForumsInfo", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResponse(String result) throws IOException {
                ForumsInfoResp forumsInfoResp = new Gson().fromJson(result, ForumsInfoResp.class);
                // Status is matched as the string "200"; any other status only shows the server's
                // message and leaves the header empty.
                if ("200".equals(forumsInfoResp.getStatus())) {
                    ForumsInfoResp.ResultBean resultBean = forumsInfoResp.getResult();
                    // The post name fills both the header title and the toolbar title that the
                    // scroll listener shows and hides.
                    tv_title.setText(resultBean.getForums_name());
                    tvTitle.setText(resultBean.getForums_name());
                    Tools.loadCircleImage(getApplicationContext(), resultBean.getLogo(), iv_head);
                    tv_name.setText(resultBean.getDoc_name());
                    tv_job.setText(resultBean.getCareer_name());
                    tv_content.setText(resultBean.getContent());
                    tv_time.setText(resultBean.getCreate_time());
                    tv_like.setText("" + resultBean.getPraise_num());
                    tv_num.setText("浏览" + resultBean.getLook_num() + "次");
                    tv_source.setText(resultBean.getForums_type_name());
                    // These fields seed the toggle handlers: the next like or follow tap flips
                    // from the server's state, and likeNum counts from praise_num.
                    con_doc_id = resultBean.getDoc_id();
                    isConcern = resultBean.getIsconcern();
                    isLike = resultBean.getIslike();
                    likeNum = resultBean.getPraise_num();
                    if (resultBean.getIslike() == 1) {
                        iv_like.setImageResource(R.mipmap.icon_like_s);
                    } else {
                        iv_like.setImageResource(R.mipmap.icon_like);
                    }
                    if (resultBean.getIsconcern() == 1) {
                        isConcern = 1;
                        layConcern.setSelected(true);
                        tvAdd.setVisibility(View.GONE);
                        tvConcern.setText("已关注");
                        tvConcern.setTextColor(getResources().getColor(R.color.gray_6));
                    } else {
                        isConcern = 0;
                        layConcern.setSelected(false);
                        tvAdd.setVisibility(View.VISIBLE);
                        tvConcern.setText("关注");
                        tvConcern.setTextColor(getResources().getColor(R.color.white));
                    }
                    // getImgs() must not be null here; an empty list just skips the images.
                    if (resultBean.getImgs().size() > 0) {
                        addImages(resultBean.getImgs());
                    }
                    // Only an empty string means no video; any other value, null included, reaches
                    // addVideo.
                    if (!"".equals(resultBean.getVideo_url())) {
                        addVideo(resultBean.getVideo_url(), resultBean.getVideo_time_len(), resultBean.getVideo_cover(), resultBean.getForums_name());
                    }
                } else {
                    showToast(forumsInfoResp.getMessage());
                }
            }
        });
    }

    /**
     * Uses the current page, so callers set or bump page before calling; type is sent as the fixed
     * string "1".
     */
    public void GetForumsComList() {
        final Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        mapParams.put("type", "1");
        mapParams.put("forums_id", forums_id);
        mapParams.put("page_index", "" + page);
        MyHttpUtils.post(this, "GetForumsComList", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
                // A later page that fails keeps the comments shown; the next load-more asks for
                // it again.
                adapter.setLoadingMore(false);
                if (page > 1) {
                    page--;
                } else {
                    loading.setStatus(LoadingLayout.Error);
                }
            }

            @Override
            public void onFinish() {
                // Stops the refresh spinner after a refresh or any other fetch, since this
                // callback is shared by every load.
                if (srf != null) {
                    srf.setRefreshing(false);
                }
            }

            @Override
            public void onResponse(String result) throws IOException {
                // Clears the load-more flag before parsing so the adapter can ask for another
                // page.
                adapter.setLoadingMore(false);
                ForumsComListResp forumsComListResp = new Gson().fromJson(result, ForumsComListResp.class);
                if ("200".equals(forumsComListResp.getStatus())) {
                    // has_next of 0 turns further paging off; any other value leaves it on.
                    if (forumsComListResp.getResult().getHas_next() == 0) {
                        adapter.setHasNextPage(false);
                    } else {
                        adapter.setHasNextPage(true);
                    }
                    // Page 1 replaces all rows, which is how refresh, resume and a new comment get
                    // a fresh list; later pages append. Example: after pages 1 and 2, a load-more
                    // sets page to 3 and appends; if page 3 fails, page goes back to 2 so the next
                    // load-more asks for 3 again.
                    if (page == 1)
                        adapter.setDatas(forumsComListResp.getResult().getList());
                    else
                        adapter.addDatas(forumsComListResp.getResult().getList());
                    tv_comment.setText("全部讨论（" + forumsComListResp.getResult().getCount() + "）");
                    // Holds the server's total so RemoveComment can lower it without a reload.
                    commentNum = forumsComListResp.getResult().getCount();
                    loading.setStatus(LoadingLayout.Success);
                } else {
                    showToast(forumsComListResp.getMessage());
                    // An error status is handled like a failed request: a later page steps back,
                    // while a first page switches the loading layout to its error state.
                    if (page > 1) {
                        page--;
                    } else {
                        loading.setStatus(LoadingLayout.Error);
                    }
                }
            }
        });

    }

    /**
     * Sends the box's text as it stands; Send is only enabled when the TextWatcher has seen
     * non-empty text.
     */
    public void Comment() {
        final Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        mapParams.put("type", "1");
        mapParams.put("content", etConment.getText().toString());
        mapParams.put("forums_id", forums_id);
        MyHttpUtils.post(this, "Comment", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResponse(String result) throws IOException {
                BaseCommonResp baseCommonResp = new Gson().fromJson(result, BaseCommonResp.class);
                if ("200".equals(baseCommonResp.getStatus())) {
                    // Clearing the box fires the TextWatcher, which disables Send again; the list
                    // is then reloaded from page 1 so the new comment appears.
                    etConment.setText("");
                    hideKeyboard(etConment);
                    showToast("已发送");
                    page = 1;
                    GetForumsComList();
                    MySharedPreference.save("isChange","1",getApplicationContext());
                } else {
                    showToast(baseCommonResp.getMessage());
                }
            }
        });

    }

    /**
     * from picks the endpoint: 1 sends "Like", any other value "CancelLike". type picks the
     * target: 1 sends id as forums_id, any other value as com_id. This type parameter hides the
     * activity's type field inside the method.
     */
    public void Like(int from, int type, String id) {
        final Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        mapParams.put("type", "" + type);
        if (type == 1) {
            mapParams.put("forums_id", id);
        } else {
            mapParams.put("com_id", id);
        }
        String url;
        if (from == 1) {
            url = "Like";
        } else {
            url = "CancelLike";
        }
        MyHttpUtils.post(this, url, mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResponse(String result) throws IOException {
                BaseCommonResp baseCommonResp = new Gson().fromJson(result, BaseCommonResp.class);
                // Nothing on screen is rolled back on failure; the tap handler has already changed
                // the icon and count.
                if ("200".equals(baseCommonResp.getStatus())) {
                    MySharedPreference.save("isChange","1",getApplicationContext());
                } else {
                    showToast(baseCommonResp.getMessage());
                }
            }
        });
    }

    public void RemoveComment(String id) {
        final Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        mapParams.put("com_id", id);
        MyHttpUtils.post(this, "RemoveComment", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResponse(String result) throws IOException {
                BaseCommonResp baseCommonResp = new Gson().fromJson(result, BaseCommonResp.class);
                if ("200".equals(baseCommonResp.getStatus())) {
                    // Lowers the local total by one on each confirmed removal, so the header count
                    // drops without a list fetch.
                    commentNum--;
                    tv_comment.setText("全部讨论（" + commentNum + "）");
                    MySharedPreference.save("isChange","1",getApplicationContext());
                } else {
                    showToast(baseCommonResp.getMessage());
                }
            }
        });
    }

    /**
     * con_doc_id comes from GetForumsInfo; from 1 adds the follow, any other value cancels it.
     */
    public void Follow(int from) {
        final Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        mapParams.put("con_doc_id", con_doc_id);
        String url;
        if (from == 1) {
            url = "AddFollow";
        } else {
            url = "CancelFollow";
        }
        MyHttpUtils.post(this, url, mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResponse(String result) throws IOException {
                BaseCommonResp baseCommonResp = new Gson().fromJson(result, BaseCommonResp.class);
                // Only a non-200 status is shown, as the server's message; success does nothing
                // here because the tap handler already updated the follow button.
                if (!"200".equals(baseCommonResp.getStatus())) {
                    showToast(baseCommonResp.getMessage());
                }

            }
        });
    }


}
