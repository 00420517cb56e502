/*
 * Shows one image-and-text consultation to the doctor and lets them reply to it or decline it.
 * GetGraphicsConsult loads the consultation from the server and drives everything on screen: the
 * status line, patient details, input bar, reply countdown and the list of questions, each with
 * its answers nested inside. A reply is sent from btn_send in one of two ways. With photos
 * selected, UpLoadImage runs first and then calls AddConsultDetail; without photos,
 * AddConsultDetail runs directly. A successful send, a decline, a matching push message and the
 * end of the countdown each call GetGraphicsConsult again, so the screen always shows the server's
 * latest state.
 */
package com.braberio.onlinehospitaldoctor.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.cache.UserCache;
import com.braberio.onlinehospitaldoctor.jpush.MessageEvent;
import com.braberio.onlinehospitaldoctor.request.httpUtils.HttpMessage;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpCallBack;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpUtils;
import com.braberio.onlinehospitaldoctor.request.responseBean.BaseCommonResp;
import com.braberio.onlinehospitaldoctor.request.responseBean.FilePathResp;
import com.braberio.onlinehospitaldoctor.request.responseBean.GraphicsConsultResp;
import com.braberio.onlinehospitaldoctor.ui.adapter.ShowPhotoAdapter;
import com.braberio.onlinehospitaldoctor.ui.base.BaseActivity;
import com.braberio.onlinehospitaldoctor.util.SoftKeyBoardListener;
import com.braberio.onlinehospitaldoctor.util.Tools;
import com.braberio.onlinehospitaldoctor.widget.PhotoPicker.PhotoAdapter;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ImageTextDetailActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_tag)
    TextView tvTag;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_weight)
    TextView tvWeight;
    @BindView(R.id.tv_gan)
    TextView tvGan;
    @BindView(R.id.tv_shen)
    TextView tvShen;
    @BindView(R.id.tv_birth)
    TextView tvBirth;
    @BindView(R.id.tv_gw)
    TextView tvGw;
    @BindView(R.id.tv_gm)
    TextView tvGm;
    @BindView(R.id.item)
    LinearLayout item;
    PhotoAdapter photoAdapter;
    @BindView(R.id.rv_photo)
    RecyclerView rvPhoto;
    @BindView(R.id.btn_photo)
    Button btnPhoto;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.rl_photo)
    RelativeLayout rlPhoto;
    @BindView(R.id.lay_input)
    LinearLayout layInput;
    @BindView(R.id.tv_count_down)
    TextView tvCountDown;
    @BindView(R.id.lay_tips)
    LinearLayout layTips;
    @BindView(R.id.lay_time)
    LinearLayout layTime;
    CountDownTimer timer;
    /**
     * The question a reply is attached to. Each refresh sets it to the newest question, and
     * tapping reply under a question sets it to that one.
     */
    String detail_id = "";
    /**
     * Taken from the launching intent's "id" extra. It is sent with every request and compared
     * against the con_id carried by push messages.
     */
    String con_id = "";


    /**
     * Whether the doctor asked for the photo panel. The keyboard-hide callback reopens the panel
     * only while this is true, so the panel and the soft keyboard never compete for the space.
     */
    boolean isShow = false;
    /**
     * Local paths of the photos chosen for the next reply. The adapter is given this same list
     * object, and a non-empty list sends the send button down the upload path.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    /**
     * Image records the server returned from the last successful upload. AddConsultDetail sends
     * them as "imgs".
     */
    List<FilePathResp.ImgsBean> uploadImages = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_text_detail;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbar.setTitle("问题详情");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter and this activity share the selectedPhotos list. A deletion made through the
        // adapter therefore also changes which files UpLoadImage will send.
        photoAdapter = new PhotoAdapter(this, selectedPhotos);
        photoAdapter.setDeleteListener(new PhotoAdapter.DeleteListener() {
            @Override
            public void doDelete(int position) {
                // When the last photo is deleted, the empty-selection tip is shown again.
                selectedPhotos.remove(position);
                if (selectedPhotos.size() == 0) {
                    layTips.setVisibility(View.VISIBLE);
                }
            }
        });
        // The selected photos are laid out in four columns.
        final StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        rvPhoto.setLayoutManager(gridLayoutManager);
        rvPhoto.setAdapter(photoAdapter);
        // When the keyboard opens, the photo panel always closes and isShow is cleared. When the
        // keyboard closes, the panel comes back only if btn_photo had set isShow.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {//软键盘弹出
                rlPhoto.setVisibility(View.GONE);
                btnPhoto.setSelected(false);
                isShow = false;
            }

            @Override
            public void keyBoardHide(int height) {//软键盘收起
                if (isShow) {
                    rlPhoto.setVisibility(View.VISIBLE);
                    btnPhoto.setSelected(true);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Registering here is paired with the unregister in onDestroy. Push events are delivered
        // only while the screen exists.
        EventBus.getDefault().register(this);
        GetGraphicsConsult();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        con_id = extras.getString("id");
    }

    @OnClick({R.id.tv_cancel, R.id.btn_photo, R.id.btn_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                // Only the positive button declines the consultation, by calling CancelDrConsult.
                // The negative callback does nothing, so choosing it simply closes the dialog.
                new MaterialDialog.Builder(this)
                        .title("提示")
                        .content("确认要拒绝回复吗？")
                        .positiveColor(getResources().getColor(R.color.colorPrimary))
                        .negativeColor(getResources().getColor(R.color.gray_9))
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                CancelDrConsult();
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            }
                        })
                        .show();
                break;
            case R.id.btn_photo:
                // Toggles between the keyboard and the photo panel. When opening the panel, isShow
                // is set before hideKeyboard, so the keyboard-hide callback keeps the panel
                // visible.
                if (isShow) {
                    isShow = false;
                    showKeyboard(layInput);
                    rlPhoto.setVisibility(View.GONE);
                    btnPhoto.setSelected(false);
                } else {
                    isShow = true;
                    hideKeyboard(layInput);
                    rlPhoto.setVisibility(View.VISIBLE);
                    btnPhoto.setSelected(true);
                }
                break;
            case R.id.btn_send:
                // The progress dialog is dismissed in AddConsultDetail's onFinish, or by the upload
                // when it fails.
                showMateriaDialog("正在发送");
                // The text is not checked here. An empty content string is sent as it stands, with
                // or without photos.
                if (selectedPhotos.size() > 0) {
                    UpLoadImage();
                } else {
                    AddConsultDetail();
                }


                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the question list from scratch. removeAllViews stops repeated refreshes from
     * stacking duplicate rows, and each row is labelled with its 1-based position, so the third
     * entry reads as the third question.
     */
    private void pointProblem(final List<GraphicsConsultResp.ResultBean.ListBean> list) {
        item.removeAllViews();
        for (int i = 0; i < list.size(); i++) {

            View layout = LayoutInflater.from(this).inflate(R.layout.item_problem, null);

            TextView tv_num = (TextView) layout.findViewById(R.id.tv_num);
            ImageView iv_head = (ImageView) layout.findViewById(R.id.iv_head);
            TextView tv_name = (TextView) layout.findViewById(R.id.tv_name);
            TextView tv_problem = (TextView) layout.findViewById(R.id.tv_problem);
            TextView tv_time = (TextView) layout.findViewById(R.id.tv_time);
            RecyclerView rv_photos = (RecyclerView) layout.findViewById(R.id.rv_photos);
            LinearLayout itemView = (LinearLayout) layout.findViewById(R.id.item);


            Tools.loadCircleImage(getApplicationContext(), list.get(i).getLogo(), iv_head);
            tv_num.setText("第" + (i + 1) + "次提问");
            tv_name.setText(list.get(i).getName());
            tv_time.setText(list.get(i).getCreate_time());
            tv_problem.setText(list.get(i).getContent());

            rv_photos.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
            ShowPhotoAdapter showPhotoAdapter = new ShowPhotoAdapter(getApplicationContext());
            ArrayList<String> photos = new ArrayList<>();
            // Collects each image's logo URL so the question's photos can be shown in the same
            // four-column grid and opened for preview.
            for (GraphicsConsultResp.ResultBean.ListBean.ImagesBeanX imagesBeanX : list.get(i).getImages()) {
                photos.add(imagesBeanX.getLogo());
            }
            final ArrayList<String> finalPhotos = photos;
            // Tapping a thumbnail opens a read-only preview of the whole photo set for this entry,
            // starting at the tapped index.
            showPhotoAdapter.setOnClickInterface(new ShowPhotoAdapter.OnClickInterface() {
                @Override
                public void onClick(int realPosition) {
                    PhotoPreview.builder()
                            .setPhotos(finalPhotos)
                            .setCurrentItem(realPosition)
                            .setShowDeleteButton(false)
                            .start(ImageTextDetailActivity.this);
                }
            });
            showPhotoAdapter.setDatas(photos);
            rv_photos.setAdapter(showPhotoAdapter);


            // This question's answers are placed inside its own container, below the question.
            pointAnswer(list.get(i).getAns_list(), itemView);
            // Copies the loop index into a final variable so the click listener keeps this row's
            // position. Tapping reply points detail_id and the input hint at this question and
            // then opens the keyboard.
            final int pos = i;
            layout.findViewById(R.id.tv_reply).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etContent.setHint("回复第" + (pos + 1) + "次提问");
                    detail_id = list.get(pos).getDetail_id();
                    showKeyboard(btnPhoto);
                }
            });

            item.addView(layout);
        }
    }

    /**
     * Builds the answer rows under one question the same way pointProblem builds question rows: it
     * clears the container, inflates a row for each answer, fills in the head image, name, time,
     * text and photo grid, then adds the row.
     */
    private void pointAnswer(final List<GraphicsConsultResp.ResultBean.ListBean.AnsListBean> list, LinearLayout itemView) {
        itemView.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View layout = LayoutInflater.from(this).inflate(R.layout.item_answer, null);

            ImageView iv_head = (ImageView) layout.findViewById(R.id.iv_head);
            TextView tv_name = (TextView) layout.findViewById(R.id.tv_name);
            TextView tv_answer = (TextView) layout.findViewById(R.id.tv_answer);
            TextView tv_answer_time = (TextView) layout.findViewById(R.id.tv_answer_time);
            RecyclerView rv_photos = (RecyclerView) layout.findViewById(R.id.rv_photos);

            Tools.loadCircleImage(getApplicationContext(), list.get(i).getLogo(), iv_head);
            tv_name.setText(list.get(i).getName());
            tv_answer_time.setText(list.get(i).getCreate_time());
            tv_answer.setText(list.get(i).getContent());

            rv_photos.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
            ShowPhotoAdapter showPhotoAdapter = new ShowPhotoAdapter(getApplicationContext());
            ArrayList<String> photos = new ArrayList<>();
            for (GraphicsConsultResp.ResultBean.ListBean.AnsListBean.ImagesBeanXX imagesBeanXX : list.get(i).getImages()) {
                photos.add(imagesBeanXX.getLogo());

            }
            final ArrayList<String> finalPhotos = photos;
            showPhotoAdapter.setOnClickInterface(new ShowPhotoAdapter.OnClickInterface() {
                @Override
                public void onClick(int realPosition) {
                    PhotoPreview.builder()
                            .setPhotos(finalPhotos)
                            .setCurrentItem(realPosition)
                            .setShowDeleteButton(false)
                            .start(ImageTextDetailActivity.this);
                }
            });
            rv_photos.setAdapter(showPhotoAdapter);

            showPhotoAdapter.setDatas(photos);
            itemView.addView(layout);

        }

    }


    /**
     * Handles results from both the photo picker and the preview. The returned SELECTED_PHOTOS
     * list replaces the whole selection. If no list comes back, the selection is left empty and
     * the tip's visibility is not changed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && (requestCode == PhotoPreview.REQUEST_CODE || requestCode == PhotoPicker.REQUEST_CODE)) {
            List<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            selectedPhotos.clear();

            if (photos != null) {
                layTips.setVisibility(View.GONE);
                selectedPhotos.addAll(photos);
                // Points the adapter back at the field's current list, so the adapter and
                // UpLoadImage keep reading the same object.
                photoAdapter.photoPaths = selectedPhotos;
            }


            photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Parses both timestamps in the same pattern and zone, then splits the elapsed time into days,
     * hours, minutes and seconds and adds them back together. The result is the gap cut down to
     * whole seconds; for example, 3,725,400 ms becomes 0 d, 1 h, 2 min and 5 s, which is
     * 3,725,000. If that is more than the hour-long window, the time row is hidden; otherwise a
     * countdown of the remaining time starts.
     */
    private void setTime(String nowDate, String startDate, int hour) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d1 = df.parse(nowDate);
            Date d2 = df.parse(startDate);


            long diff = d1.getTime() - d2.getTime();

            long days = diff / (1000 * 60 * 60 * 24);

            long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
            long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
            long second = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000;
            System.out.println("" + days + "天" + hours + "小时" + minutes + "分" + second + "秒");
            long time = days * 24 * 60 * 60 * 1000 + 60 * hours * 60 * 1000 + 60 * minutes * 1000 + 1000 * second;

            if (time > hour * 60 * 60 * 1000) {
                layTime.setVisibility(View.GONE);
            } else {
                layTime.setVisibility(View.VISIBLE);
                // The remaining time is counted from the reply window of hour hours. With a
                // 24-hour window and 3,725,000 ms elapsed it starts at 86,400,000 − 3,725,000 =
                // 82,675,000 ms, shown as "22:57:55".
                long data = hour * 60 * 60 * 1000L - time;
                // A refresh can call this again while an earlier countdown is still running.
                // Cancelling the old timer first stops two timers from writing to the same
                // TextView.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                timer = new CountDownTimer(
                        data,
                        1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
                        // Minutes and seconds are formatted as if the duration were a timestamp.
                        // Pinning GMT stops the device's zone offset from being added to it, and
                        // the whole hours go in front, so 5,400,000 ms reads "01:30:00" and a
                        // window over 24 hours still shows all its hours.
                        formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                        String hms = String.format("%02d:", millisUntilFinished / (60 * 60 * 1000)) + formatter.format(millisUntilFinished);
                        tvCountDown.setText("问题将在" + hms + "后自动结束，可向病人进行详细回复，超时关闭");
                    }

                    @Override
                    public void onFinish() {
                        // When the window runs out, the screen reloads so the status and input bar
                        // show what the server now reports.
                        GetGraphicsConsult();

                    }

                };
                timer.start();
            }

        } catch (Exception e) {
            e.getMessage();
            layTime.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    //接收推送消息，属于当前咨询时刷新
    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        Map<String, String> map = event.getExtraMap();   //获取消息附加数据
        // Messages without a con_id, or with another consultation's id, are ignored. Only a
        // message about this consultation triggers a refresh.
        if (!TextUtils.isEmpty(map.get("con_id")) && con_id.equals(map.get("con_id"))) {
            GetGraphicsConsult();
        }
    }


    /**
     * Posts the token and con_id to the server. On status "200" it fills the whole screen from the
     * result; on any other status it shows only the server's message. It runs on first load, on a
     * matching push message, when the countdown ends, and after a successful send or decline.
     */
    public void GetGraphicsConsult() {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        mapParams.put("con_id", con_id);
        MyHttpUtils.post(this, "GetGraphicsConsult", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String result) throws IOException {
                GraphicsConsultResp graphicsConsultResp = new Gson().fromJson(result, GraphicsConsultResp.class);
                if ("200".equals(graphicsConsultResp.getStatus())) {
                    GraphicsConsultResp.ResultBean resultBean = graphicsConsultResp.getResult();
                    // Status 0 shows the decline button and the hour limit for a first reply.
                    // Status 1 shows a different message depending on whether the doctor has
                    // already answered. Status -1 shows the cancelled text, and any other status
                    // shows the name the server sends with it.
                    if (resultBean.getCon_status() == 0) {
                        tvTag.setText("请您在" + resultBean.getCancel_time_len() + "小时内回复，超时关闭");
                        tvCancel.setVisibility(View.VISIBLE);
                    } else {
                        tvCancel.setVisibility(View.GONE);
                        if (resultBean.getCon_status() == 1) {
                            if (resultBean.getIs_answer() == 1) {
                                tvTag.setText("您已回复，回复后" + resultBean.getFinish_time_len() + "小时内可向病人进行详细回复，超时关闭");
                            } else {
                                tvTag.setText("请您在3小时内回复");
                            }
                        } else if (resultBean.getCon_status() == -1) {
                            tvTag.setText("已取消咨询");
                        } else {
                            tvTag.setText(resultBean.getCon_status_name());
                        }

                    }

                    // The input bar is hidden for statuses 2, 3 and -1 and shown for all others.
                    if (resultBean.getCon_status() == 2 || resultBean.getCon_status() == 3 || resultBean.getCon_status() == -1) {
                        layInput.setVisibility(View.GONE);
                    } else {
                        layInput.setVisibility(View.VISIBLE);
                    }
                    tvName.setText(resultBean.getName());
                    // A sex value of 1 is shown as male; every other value is shown as female.
                    if (resultBean.getSex() == 1) {
                        tvSex.setText("男");
                    } else {
                        tvSex.setText("女");
                    }
                    tvAge.setText(resultBean.getAge() + "岁");
                    tvWeight.setText(resultBean.getWeight() + "kg");
                    tvGan.setText(resultBean.getLiver_func_name());
                    tvShen.setText(resultBean.getRenal_func_name());
                    tvBirth.setText("生育情况" + resultBean.getProcreate_status_name());
                    // An empty allergy history or past-illness history is shown as a placeholder
                    // instead of a blank line.
                    if (!"".equals(resultBean.getAllergic_history())) {
                        tvGm.setText(resultBean.getAllergic_history());
                    } else {
                        tvGm.setText("无");
                    }
                    if (!"".equals(resultBean.getDisease_history())) {
                        tvGw.setText(resultBean.getDisease_history());
                    } else {
                        tvGw.setText("无");
                    }
                    // The countdown appears only in status 1. It measures from answer_time to the
                    // response's returntime, so the device clock plays no part, and it uses
                    // finish_time_len as the length of the window in hours.
                    if (resultBean.getCon_status() == 1) {
                        layTime.setVisibility(View.VISIBLE);
                        setTime(graphicsConsultResp.getReturntime(), resultBean.getAnswer_time(), resultBean.getFinish_time_len());
                    } else {
                        layTime.setVisibility(View.GONE);

                    }
                    pointProblem(resultBean.getList());
                    // On every refresh the reply target goes back to the newest question,
                    // replacing any question the doctor chose earlier with reply. The hint shows
                    // the total number of questions to match.
                    detail_id = resultBean.getList().get(resultBean.getList().size() - 1).getDetail_id();
                    etContent.setHint("回复第" + resultBean.getList().size() + "次提问");

                } else {
                    showToast(graphicsConsultResp.getMessage());
                }

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Sends every selected file in one request under the "Filedata[]" key. Failure and non-200
     * responses close the progress dialog here, because AddConsultDetail, whose onFinish would
     * otherwise close it, is never reached on those paths.
     */
    public void UpLoadImage() {
        RequestParams params = new RequestParams();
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
                    // The returned paths replace those of an earlier upload whose send failed.
                    // The list is cleared again after AddConsultDetail succeeds.
                    uploadImages.clear();
                    uploadImages.addAll(filePathResp.getImgs());
                    AddConsultDetail();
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

    /**
     * Sends the typed text as a reply to the question in detail_id. Uploaded image records are
     * added as a JSON "imgs" entry only when an upload has filled uploadImages. post2 is used
     * because the map mixes strings with that JSON value.
     */
    public void AddConsultDetail() {
        Map<String, Object> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        mapParams.put("detail_id", detail_id);
        mapParams.put("con_id", con_id);
        mapParams.put("content", etContent.getText().toString());
        if (uploadImages.size() > 0) {
            mapParams.put("imgs", JSON.toJSON(uploadImages));
        }
        MyHttpUtils.post2(this, "AddConsultDetail", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String result) throws IOException {
                BaseCommonResp baseCommonResp = new Gson().fromJson(result, BaseCommonResp.class);
                if ("200".equals(baseCommonResp.getStatus())) {
                    // After a successful send the screen reloads to show the new answer, and the
                    // text and uploaded image records are cleared so the next reply starts empty.
                    GetGraphicsConsult();
                    etContent.setText("");
                    uploadImages.clear();
                    // Resets the selection with a fresh list so the sent photos no longer show.
                    // The field and the adapter, which keeps its delete listener, now point at
                    // the new list.
                    selectedPhotos = new ArrayList<>();
                    photoAdapter.photoPaths = selectedPhotos;
                    rvPhoto.setAdapter(photoAdapter);
                    isShow = false;
                    // Returns to typing mode: the keyboard opens, and the photo panel and its
                    // button state are reset.
                    showKeyboard(layInput);
                    rlPhoto.setVisibility(View.GONE);
                    btnPhoto.setSelected(false);
                } else {
                    showToast(baseCommonResp.getMessage());
                }

            }

            @Override
            public void onFinish() {
                // Closes the progress dialog opened by the send button, whether the reply was
                // accepted or rejected.
                dismissMateriaDialog();
            }
        });
    }

    /**
     * Declines the consultation on the server. On success the screen reloads, so the new status
     * hides the decline button and the input bar; otherwise the server's message is shown.
     */
    public void CancelDrConsult() {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        mapParams.put("con_id", con_id);
        MyHttpUtils.post(this, "CancelDrConsult", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String result) throws IOException {
                BaseCommonResp baseCommonResp = new Gson().fromJson(result, BaseCommonResp.class);
                if ("200".equals(baseCommonResp.getStatus())) {
                    GetGraphicsConsult();
                } else {
                    showToast(baseCommonResp.getMessage());
                }

            }

            @Override
            public void onFinish() {

            }
        });
    }
}
