/*
 * Collects and submits a doctor's booking of a group consultation for one member with the doctor
 * passed in. getBundleExtras supplies mem_id and the doctor JSON, and initView reads doctorInfo,
 * so the extras must be read first. The member's details are fetched at start and shown read-only.
 * The date picker opens the time picker, and onTimeSet sets bes_time. Submit checks the inputs,
 * uploads any picked photos, and then sends the order with the server's image paths.
 */
package com.braberio.onlinehospitaldoctor.ui.activity.home.apply;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.cache.UserCache;
import com.braberio.onlinehospitaldoctor.request.httpUtils.HttpMessage;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpCallBack;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpUtils;
import com.braberio.onlinehospitaldoctor.request.responseBean.BaseCommonResp;
import com.braberio.onlinehospitaldoctor.request.responseBean.DoctorInfoResp;
import com.braberio.onlinehospitaldoctor.request.responseBean.FilePathResp;
import com.braberio.onlinehospitaldoctor.request.responseBean.MemberInfoResp;
import com.braberio.onlinehospitaldoctor.ui.activity.home.order.GroupOrderListActivity;
import com.braberio.onlinehospitaldoctor.ui.base.BaseActivity;
import com.braberio.onlinehospitaldoctor.util.Tools;
import com.braberio.onlinehospitaldoctor.widget.PhotoPicker.PhotoAdapter;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

/**
 * Implements both picker listeners so each dialog reports its choice back to this activity, which
 * chains the date choice into the time choice.
 */
public class ApplyGroupActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_docName)
    TextView tvDocName;
    @BindView(R.id.tv_section)
    TextView tvSection;
    @BindView(R.id.tv_job)
    TextView tvJob;
    @BindView(R.id.tv_hospital)
    TextView tvHospital;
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
    @BindView(R.id.tv_gm)
    TextView tvGm;
    @BindView(R.id.tv_gw)
    TextView tvGw;
    @BindView(R.id.rv_photo)
    RecyclerView rvPhoto;
    @BindView(R.id.et_result)
    EditText etResult;
    @BindView(R.id.tv_data)
    TextView tvData;
    @BindView(R.id.lay_tips)
    LinearLayout layTips;
    @BindView(R.id.tv_num)
    TextView tvNum;

    /**
     * Shares the selectedPhotos list with the grid, so the adapter and the upload work from the
     * same local paths.
     */
    PhotoAdapter photoAdapter;
    int minute = 0;
    /**
     * Stays empty until onTimeSet runs; submit refuses to go on while it is empty.
     */
    String bes_time = "";
    DoctorInfoResp.ResultBean doctorInfo;
    String mem_id = "";

    private ArrayList<String> selectedPhotos = new ArrayList<>();

    /**
     * Holds the server paths from the last successful upload; SubmitConsultationOrder sends them
     * only when the list is not empty.
     */
    List<FilePathResp.ImgsBean> uploadImages = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_group;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbar.setTitle("预约会诊信息确认");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The delete callback removes the photo at the given position from the shared list and
        // shows the tips again once no photos are left.
        photoAdapter = new PhotoAdapter(this, selectedPhotos);
        photoAdapter.setDeleteListener(new PhotoAdapter.DeleteListener() {
            @Override
            public void doDelete(int position) {
                selectedPhotos.remove(position);
                if (selectedPhotos.size() == 0) {
                    layTips.setVisibility(View.VISIBLE);
                }
            }
        });

        // Lays the photo thumbnails out in four vertical columns.
        rvPhoto.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        rvPhoto.setAdapter(photoAdapter);

        // Needs doctorInfo to be set already; it is filled only in getBundleExtras.
        tvDocName.setText(doctorInfo.getDoc_name());
        tvSection.setText(doctorInfo.getDep_name());
        tvJob.setText(doctorInfo.getCareer());
        tvHospital.setText(doctorInfo.getHos_name());
        Tools.loadCircleImage(this, doctorInfo.getLogo(), ivHead);

    }

    @Override
    protected void initData() {
        GetMemberInfo();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        mem_id = extras.getString("mem_id");
        // The doctorInfo extra must be the JSON of a whole DoctorInfoResp; only its result object
        // is kept.
        doctorInfo = new Gson().fromJson(extras.getString("doctorInfo"), DoctorInfoResp.class).getResult();
    }

    @OnClick({R.id.tv_ondata, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_ondata:
                // A year of 0 means no date has been picked yet, so the dialog opens on today.
                // Later it reopens on the last date picked. Calendar.MONTH is zero-based, like the
                // picker's month.
                if (year == 0) {
                    Calendar now = Calendar.getInstance();
                    year = now.get(Calendar.YEAR);
                    month = now.get(Calendar.MONTH);
                    day = now.get(Calendar.DAY_OF_MONTH);
                }
                DatePickerDialog dpd = DatePickerDialog.newInstance(this, year, month, day);
                dpd.setAccentColor(Color.parseColor("#59a7f2"));
                dpd.show(getFragmentManager(), "Datepickerdialog1");

                break;
            case R.id.btn_submit:

                // Checks the time first and then the description. Each failed check leaves with a
                // toast before any dialog or request starts.
                if (TextUtils.isEmpty(bes_time)) {
                    showToast("请选择预约时间");
                    break;
                }

                if (TextUtils.isEmpty(etResult.getText().toString())) {
                    showToast("请输入简要的情况");
                    break;
                }

                // The progress dialog is dismissed in SubmitConsultationOrder's onFinish, or by the
                // upload when it fails.
                showMateriaDialog("正在提交");

                // With photos, the order is sent from the upload's success callback so that it
                // carries the returned paths. Without photos it is sent at once.
                if (selectedPhotos.size() > 0) {
                    UpLoadImage();
                } else {
                    SubmitConsultationOrder();
                }


                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // request codes used when picking or previewing photos
        if (resultCode == Activity.RESULT_OK && (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE)) {
            // The picker's result replaces the whole selection instead of adding to it. A result
            // with no photo list leaves the selection empty.
            List<String> photos = null;
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            selectedPhotos.clear();

            if (photos != null) {
                layTips.setVisibility(View.GONE);
                selectedPhotos.addAll(photos);
                photoAdapter.photoPaths = selectedPhotos;
            }
            photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * All four stay 0 until the user picks a value. month keeps the picker's zero-based value.
     */
    int year, month, day, hour;

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

        // An hour of 0 makes the time picker open on the current time; otherwise it opens on the
        // last time set.
        if (hour == 0) {
            Calendar now = Calendar.getInstance();
            hour = now.get(Calendar.HOUR_OF_DAY);
            minute = now.get(Calendar.MINUTE);
        }
        // The last argument turns on 24-hour mode, so hourOfDay arrives in the range 0 to 23.
        TimePickerDialog tpd = TimePickerDialog.newInstance(this, hour, minute, true);
        tpd.setAccentColor(Color.parseColor("#59a7f2"));
        tpd.show(getFragmentManager(), "Timepickerdialog1");

        // Stored for onTimeSet, which builds the text from these fields. That callback comes only
        // after the user confirms the time dialog shown above.
        this.year = year;
        this.month = monthOfYear;
        this.day = dayOfMonth;
    }


    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        tvData.setText(year + "-" + (month + 1) + "-" + day + " " + hourOfDay + ":" + minute + ":00");
        // Kept so the time picker reopens on the time chosen last.
        this.hour = hourOfDay;
        this.minute = minute;

        // The month is shifted to one-based, and hour and minute are not zero-padded. For example,
        // monthOfYear 0, day 7, hour 9 and minute 5 give "-1-7 9:5:00" after the year.
        bes_time = year + "-"
                + (month + 1) + "-"
                + day + " "
                + hourOfDay + ":"
                + minute
                + ":00";
    }


    /**
     * Posts the token and mem_id to GetMemberInfo and fills the patient fields only when the
     * status is "200". Any other status shows the server's message.
     */
    public void GetMemberInfo() {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        mapParams.put("mem_id", mem_id);
        MyHttpUtils.post(this, "GetMemberInfo", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String result) throws IOException {

                MemberInfoResp memberInfoResp = new Gson().fromJson(result, MemberInfoResp.class);

                if ("200".equals(memberInfoResp.getStatus())) {
                    tvName.setText(memberInfoResp.getResult().getMem_name());
                    tvSex.setText(memberInfoResp.getResult().getSex_name());
                    tvAge.setText(memberInfoResp.getResult().getAge() + "岁");
                    tvWeight.setText(memberInfoResp.getResult().getWeight() + "kg");
                    tvGan.setText(memberInfoResp.getResult().getLiver_func_name());
                    tvShen.setText(memberInfoResp.getResult().getRenal_func_name());
                    tvBirth.setText("生育情况" + memberInfoResp.getResult().getProcreate_status_name());

                    // Only an Is_allergic value of 1 shows the allergy history; every other value
                    // shows the placeholder text.
                    if (memberInfoResp.getResult().getIs_allergic() == 1) {
                        tvGm.setText(memberInfoResp.getResult().getAllergic_history());
                    } else {
                        tvGm.setText("无");
                    }

                    // An empty disease history shows the same placeholder as no allergy.
                    if (!"".equals(memberInfoResp.getResult().getDisease_history())) {
                        tvGw.setText(memberInfoResp.getResult().getDisease_history());

                    } else {
                        tvGw.setText("无");
                    }


                } else {
                    showToast(memberInfoResp.getMessage());
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Turns each selected path into a File in list order and sends them all in one upload under
     * the "Filedata[]" field.
     */
    public void UpLoadImage() {
        RequestParams params = new RequestParams();
        File[] files = new File[selectedPhotos.size()];
        for (int i = 0; i < selectedPhotos.size(); ++i) {
            files[i] = new File(selectedPhotos.get(i));
        }

        try {
            params.put("Filedata[]", files);
        } catch (Exception e) {

        }


        // On failure or a non-200 status, the dialog opened by submit is closed here because no
        // order request will follow. On success the order request takes over the dialog.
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
                    // Replaces the paths of an earlier upload whose order was not accepted.
                    uploadImages.clear();
                    uploadImages.addAll(filePathResp.getImgs());
                    SubmitConsultationOrder();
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
     * Sends the member, the doctor's id, the chosen time and the description. imgs is added only
     * when an upload has filled uploadImages.
     */
    public void SubmitConsultationOrder() {
        Map<String, Object> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        mapParams.put("mem_id", mem_id);
        mapParams.put("bes_doc_id", doctorInfo.getDoc_id());
        mapParams.put("bes_time", bes_time);
        mapParams.put("describe", etResult.getText().toString());

        if (uploadImages.size() > 0) {
            // fastjson turns the image beans into a JSON array value, which post2 accepts because
            // the map holds Objects.
            mapParams.put("imgs", JSON.toJSON(uploadImages));
        }


        MyHttpUtils.post2(this, "SubmitConsultationOrder", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String result) throws IOException {
                BaseCommonResp baseCommonResp = new Gson().fromJson(result, BaseCommonResp.class);
                // On success the activity opens the group order list with from set to 2.
                // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing order list, and
                // this screen then finishes. On any other status it stays open so the user can try
                // again.
                if ("200".equals(baseCommonResp.getStatus())) {

                    showToast(baseCommonResp.getMessage());
                    Intent intent = new Intent(getApplicationContext(), GroupOrderListActivity.class);
                    intent.putExtra("from", 2);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();

                } else {
                    showToast(baseCommonResp.getMessage());
                }


            }

            @Override
            public void onFinish() {
                // Runs after either outcome, so the submit dialog is closed whether or not the
                // order was accepted.
                dismissMateriaDialog();
            }
        });
    }
}
