/*
 * Composes a forum post from a title, body text, a category chosen by two checkboxes, and optional
 * pictures or one video that arrive through EventBus into a SelectImgAdapter. Submitting checks
 * the inputs and then runs one of three chains: images go through UpLoadImage, a video goes
 * through UpLoadVideo, and a post with no media goes straight to AddForum. The upload callbacks
 * save the returned server paths in fields that AddForum then reads when it builds the post
 * request. A progress dialog opens at submit and is dismissed on an upload failure or when the
 * post request finishes. The activity registers with EventBus in initView and unregisters in
 * onDestroy.
 */
package com.braberio.onlinehospitaldoctor.ui.activity.home.forum;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.cache.UserCache;
import com.braberio.onlinehospitaldoctor.request.httpUtils.HttpMessage;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpCallBack;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpUtils;
import com.braberio.onlinehospitaldoctor.request.responseBean.BaseCommonResp;
import com.braberio.onlinehospitaldoctor.request.responseBean.FilePathResp;
import com.braberio.onlinehospitaldoctor.request.responseBean.VideoPathResp;
import com.braberio.onlinehospitaldoctor.ui.adapter.SelectImgAdapter;
import com.braberio.onlinehospitaldoctor.ui.base.BaseActivity;
import com.braberio.onlinehospitaldoctor.widget.MyGridView;
import com.google.gson.Gson;
import com.hai.mediapicker.entity.Photo;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 名称：发布讨论
 */

public class AddForumActivity extends BaseActivity {
    @BindView(R.id.che_xueshu)
    CheckBox cheXueshu;
    @BindView(R.id.che_bingli)
    CheckBox cheBingli;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.gv_workimg)
    MyGridView gvWorkimg;

    /**
     * Holds the picked media paths, plus a kind flag where 1 means images and any other value is
     * treated as video at submit.
     */
    SelectImgAdapter mAdapter;
    ArrayList<String> selectedPhotos;

    /**
     * Category sent as forums_type: 0 means none chosen and blocks submit, 1 comes from che_bingli
     * and 2 from che_xueshu.
     */
    int type = 0;
    /**
     * Server image records from the last successful image upload, sent as imgs.
     */
    List<FilePathResp.ImgsBean> uploadImages = new ArrayList<>();
    /**
     * Stays empty until a video upload succeeds, and the empty value makes AddForum leave out all
     * video fields.
     */
    String videoPath = "";
    String videoCover = "";
    String videoTime = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_forum;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mAdapter = new SelectImgAdapter(this,getSupportFragmentManager());
        gvWorkimg.setAdapter(mAdapter);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @OnClick({R.id.tv_cancel, R.id.tv_update, R.id.che_xueshu, R.id.che_bingli})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                // Leaving asks for confirmation first; only the positive button closes the screen,
                // and the negative button does nothing more.
                new MaterialDialog.Builder(this)
                        .title("提示")
                        .content("是否确定放弃此次编辑？")
                        .positiveColor(getResources().getColor(R.color.colorPrimary))
                        .negativeColor(getResources().getColor(R.color.colorPrimary))
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                finish();
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            }
                        })
                        .show();
                break;
            case R.id.tv_update:
                // Checks run in order (title, then body, then category), so only the first missing
                // item is reported.
                if (TextUtils.isEmpty(etTitle.getText().toString())) {
                    showToast("请输入标题正文");
                } else if (TextUtils.isEmpty(etContent.getText().toString())) {
                    showToast("请输入讨论正文");
                } else if (type == 0) {
                    showToast("请选择上传类别");
                } else {
                    showMateriaDialog("正在提交");
                    // The adapter's list decides the chain: with no media the post is sent at
                    // once, otherwise the upload callback sends it.
                    if (mAdapter.getImageList().size() > 0) {
                        if (mAdapter.getType() == 1) {
                            selectedPhotos = new ArrayList<>();
                            // Copies the paths into selectedPhotos, which UpLoadImage reads to
                            // build its file array.
                            selectedPhotos.addAll(mAdapter.getImageList());
                            UpLoadImage();
                        } else {
                            UpLoadVideo();
                        }
                    }else{
                        AddForum();
                    }
                }
                break;
            case R.id.che_xueshu:
                // The two checkboxes behave as one choice: each tap checks its own box and
                // unchecks the other, and tapping a box that is already checked keeps it checked.
                type = 2;
                cheXueshu.setChecked(true);
                cheBingli.setChecked(false);
                break;
            case R.id.che_bingli:
                type = 1;
                cheXueshu.setChecked(false);
                cheBingli.setChecked(true);
                break;
        }
    }

    /**
     * Runs on the main thread because it updates the adapter. Each item is sorted by whether its
     * MIME type contains "image" or "video", and other types are skipped. The adapter's kind is
     * set by the last matching item, so a list of [image, video] ends as kind 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sendMedia(ArrayList<Photo> photoList) {
        Log.e("多媒体", photoList.toString());
        for (Photo mPhoto : photoList) {
            if (mPhoto.getMimetype().contains("image")) {
                List<String> dataList = new ArrayList<>();
                dataList.add(mPhoto.getPath());
                mAdapter.setType(1);
                mAdapter.addImageList(dataList);
            } else if (mPhoto.getMimetype().contains("video")) {
                List<String> dataList = new ArrayList<>();
                dataList.add(mPhoto.getPath());
                mAdapter.setType(2);
                mAdapter.addImageList(dataList);
            }
        }
    }

    /**
     * Uploads only the first path in the adapter, under the field name "video".
     */
    public void UpLoadVideo() {
        RequestParams params = new RequestParams();
        File file = new File(mAdapter.getImageList().get(0));
        try {
            params.put("video", file);
        } catch (Exception e) {

        }

        MyHttpUtils.upLoadVideo(this, params, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
                dismissMateriaDialog();
            }

            @Override
            public void onResponse(String result) throws IOException {
                // A successful reply with an empty videos list does not go on to AddForum.
                VideoPathResp videoPathResp = new Gson().fromJson(result, VideoPathResp.class);
                if ("200".equals(videoPathResp.getStatus())) {
                    if (videoPathResp.getVideos().size() > 0) {
                        // Keeps the first returned video's URL, cover and length, which AddForum
                        // sends as video_url, video_cover and video_time_len.
                        videoPath = videoPathResp.getVideos().get(0).getVideo();
                        videoCover = videoPathResp.getVideos().get(0).getCover();
                        videoTime = videoPathResp.getVideos().get(0).getTime_len();
                        AddForum();
                    }
                } else {
                    showToast(videoPathResp.getMessage());
                    dismissMateriaDialog();
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }


    public void UpLoadImage() {
        RequestParams params = new RequestParams();
        // Builds one File per selected path, in the same order, and sends them all under the
        // single multipart field "Filedata[]".
        File[] files = new File[selectedPhotos.size()];
        for (int i = 0; i < selectedPhotos.size(); i++) {
            files[i] = new File(selectedPhotos.get(i));
        }
        try {
            params.put("Filedata[]", files);
        } catch (Exception e) {

        }

        MyHttpUtils.upLoadImgs(this, params, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
                dismissMateriaDialog();
            }

            @Override
            public void onResponse(String result) throws IOException {
                FilePathResp filePathResp = new Gson().fromJson(result, FilePathResp.class);
                if ("200".equals(filePathResp.getStatus())) {
                    // Replaces the paths of an earlier upload whose post was not accepted.
                    uploadImages.clear();
                    uploadImages.addAll(filePathResp.getImgs());
                    // The post is sent only after the image paths are stored, because AddForum
                    // reads uploadImages.
                    AddForum();
                } else {
                    showToast(filePathResp.getMessage());
                    dismissMateriaDialog();
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void AddForum() {
        // Values are Objects because forums_type is an int and imgs is a fastjson structure, which
        // is why post2 is used rather than a String map.
        Map<String, Object> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));

        mapParams.put("forums_name", etTitle.getText().toString());
        mapParams.put("forums_type", type);
        mapParams.put("content", etContent.getText().toString());
        if (!"".equals(videoPath)){
            mapParams.put("video_url", videoPath);
            mapParams.put("video_cover", videoCover);
            mapParams.put("video_time_len", videoTime);
        }

        if (uploadImages.size() > 0) {
            // fastjson turns the stored image records into a JSON structure that is sent as one
            // imgs value; with no uploaded images the key is left out.
            mapParams.put("imgs", JSON.toJSON(uploadImages));
        }

        MyHttpUtils.post2(this, "AddForum", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                // This only shows a toast; closing the progress dialog is left to onFinish.
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String result) throws IOException {
                BaseCommonResp baseCommonResp = new Gson().fromJson(result, BaseCommonResp.class);
                // On success the server message is shown and the screen closes; otherwise the
                // message is shown and the screen stays open, so the user can submit again.
                if ("200".equals(baseCommonResp.getStatus())) {
                    showToast(baseCommonResp.getMessage());
                    finish();
                } else {
                    showToast(baseCommonResp.getMessage());
                }
            }

            @Override
            public void onFinish() {
                // Closes the progress dialog opened at submit.
                dismissMateriaDialog();
            }
        });
    }
}
