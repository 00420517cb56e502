/*
 * Lets a doctor add, view, edit or delete one patient medical record, in one of two modes taken
 * from the launching intent's extras. getBundleExtras must fill the mode, the patient fields and
 * the record id before initView and initData read them. In edit mode, initData loads the record
 * with GetMedicalRecord and fills the form and photo list. Saving validates the form, then hands
 * the chosen photos to UpLoadImage along with the add or edit request to run afterwards. Every
 * successful add, edit or delete sets result code 1001 and closes the screen so the caller can
 * refresh.
 */
package com.braberio.onlinehospitaldoctor.ui.activity.home.patient.archives;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
import com.braberio.onlinehospitaldoctor.request.responseBean.RecordDetailResp;
import com.braberio.onlinehospitaldoctor.ui.base.BaseActivity;
import com.braberio.onlinehospitaldoctor.widget.PhotoPicker.PhotoAdapter;
import com.google.gson.Gson;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

/**
 * 添加患者病历
 */

public class AddMedicalRecordActivity extends BaseActivity implements
        DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.et_hospital)
    EditText etHospital;
    @BindView(R.id.et_department)
    EditText etDepartment;
    @BindView(R.id.et_result)
    EditText etResult;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.rv_photo)
    RecyclerView rvPhoto;
    @BindView(R.id.btn_delete)
    Button btnDelete;
    int type = 1;// type 1添加 type 2修改
    /**
     * The chosen visit date and time from the two pickers. They start at 0, and a 0 year or hour
     * is treated as "not chosen yet" so the pickers open on the current moment instead.
     */
    int year;
    int month;
    int day;
    int hour;
    int minute;
    /**
     * Month stays zero-based, as Calendar and the date picker give it, and is only shifted by one
     * when the text is built in onTimeSet.
     */
    int second = 0;
    String name;
    String sex;
    String age = "";
    /**
     * Only filled in mode 2, so add mode never sends it; edit, load and delete all send it as the
     * server key of the record.
     */
    String rec_id = "";
    String mem_id = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_medical_record;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Any type other than 1 takes the detail branch. That includes 0, which getInt returns
        // when the extras have no "type" key. The patient name, sex and age are only shown in add
        // mode.
        if (type == 1) {
            toolbar.setTitle("新增病历");
            btnDelete.setVisibility(View.GONE);
            tvUsername.setText(name);
            tvSex.setText(sex);
            tvAge.setText(age);
        } else {
            toolbar.setTitle("病历详情");
            btnDelete.setVisibility(View.VISIBLE);
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        etResult.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter only reports length against 500 and does not stop longer input; for
                // example, 12 typed characters show "12/500".
                if ("".equals(s.toString())) {
                    tvNum.setText("0/500");
                } else {
                    tvNum.setText(s.length() + "/500");
                }
            }
        });

        // The delete callback removes the entry from selectedPhotos, the same list the loading and
        // picker code add to before calling notifyDataSetChanged.
        photoAdapter = new PhotoAdapter(this, selectedPhotos);
        photoAdapter.setDeleteListener(new PhotoAdapter.DeleteListener() {
            @Override
            public void doDelete(int position) {
                selectedPhotos.remove(position);
            }
        });
        // Four columns, filled top to bottom.
        rvPhoto.setLayoutManager(new StaggeredGridLayoutManager(4, OrientationHelper.VERTICAL));
        rvPhoto.setAdapter(photoAdapter);
    }

    @Override
    protected void initData() {
        // Only edit mode has a record to load; add mode starts with an empty form.
        if (type == 2) {
            GetMedicalRecord();
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Bundle.getInt returns 0 when the key is missing, which initView treats as the detail
        // mode.
        type = extras.getInt("type");
        name = extras.getString("name");
        sex = extras.getString("sex");
        age = extras.getString("age");
        mem_id = extras.getString("mem_id");

        if (type == 2) {
            rec_id = extras.getString("id");
        }
    }

    @OnClick({R.id.tv_save, R.id.lay_data, R.id.btn_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_save:
                // Checks run in a fixed order and only the first missing field is reported. The
                // diagnosis text and photos may be left empty.
                if (TextUtils.isEmpty(tvDate.getText().toString())) {
                    showToast("请选择就诊时间");
                } else if (TextUtils.isEmpty(etHospital.getText().toString())) {
                    showToast("请输入医院名称");
                } else if (TextUtils.isEmpty(etDepartment.getText().toString())) {
                    showToast("请输入科室名称");
                } else {
                    // Both request methods send uploadImages as JSON, so they are passed as the
                    // step to run after UpLoadImage has handled selectedPhotos, not called
                    // directly.
                    if (type == 1) {
                        UpLoadImage(selectedPhotos, uploadImages, this::AddMedicalRecord);
                    } else {
                        UpLoadImage(selectedPhotos, uploadImages, this::EditMedicalRecord);
                    }
                }
                break;
            case R.id.lay_data:
                // A year of 0 means no date has been picked in this screen. That holds even in
                // edit mode, where tvDate shows the loaded time, so the picker then opens on
                // today. A previous pick is reused as the start value.
                if (year == 0) {
                    Calendar now = Calendar.getInstance();
                    year = now.get(Calendar.YEAR);
                    month = now.get(Calendar.MONTH);
                    day = now.get(Calendar.DAY_OF_MONTH);
                }
                // The activity is the listener, so the user's choice arrives in onDateSet.
                DatePickerDialog dpd = DatePickerDialog.newInstance(AddMedicalRecordActivity.this, year, month, day);
                dpd.setAccentColor(Color.parseColor("#44bcbd"));
                dpd.show(getFragmentManager(), "Datepickerdialog1");
                break;
            case R.id.btn_delete:
                //消息提示框
                new MaterialDialog.Builder(this).title("提示").content("确认删除该病历信息吗？")
                        .positiveColor(getResources().getColor(R.color.colorPrimary))
                        .negativeColor(getResources().getColor(R.color.gray_9)).positiveText("确定")
                        .negativeText("取消").onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog,
                                        @NonNull DialogAction which) {
                        // Deletion is sent only after the user confirms. The negative button just
                        // closes the dialog.
                        RemoveMedicalRecord();
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog,
                                        @NonNull DialogAction which) {
                    }
                }).show();
                break;
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // An hour of 0, whether never set or a picked midnight hour, is replaced by the current
        // time as the picker's start value.
        if (hour == 0) {
            Calendar now = Calendar.getInstance();
            hour = now.get(Calendar.HOUR_OF_DAY);
            minute = now.get(Calendar.MINUTE);
            second = now.get(Calendar.SECOND);
        }
        // The final false asks the picker for 12-hour display. The chosen time arrives later in
        // onTimeSet, which reads the year, month and day stored just below.
        TimePickerDialog tpd = TimePickerDialog.newInstance(AddMedicalRecordActivity.this, hour, minute, second, false);
        tpd.setAccentColor(Color.parseColor("#44bcbd"));
        tpd.show(getFragmentManager(), "Timepickerdialog1");
        this.year = year;
        this.month = monthOfYear;
        this.day = dayOfMonth;
    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        // Fields are not zero-padded and the zero-based month is shifted by one. For example,
        // month 2, day 5 and time 9:07:03 give "year-3-5 9:7:3", and that text is sent as in_time.
        tvDate.setText(year + "-" + (month + 1) + "-" + day + " " + hourOfDay + ":" + minute + ":" + second);
        this.hour = hourOfDay;
        this.minute = minute;
        this.second = second;
    }


    /**
     * Holds local paths returned by the photo picker plus the logo values of images loaded from
     * the server. It is cleared and refilled after each picker or preview result.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    /**
     * Filled with uploaded image entries during UpLoadImage and serialised with fastjson into the
     * imgs parameter of the add and edit requests.
     */
    List<FilePathResp.ImgsBean> uploadImages = new ArrayList<>();
    PhotoAdapter photoAdapter;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the current selection unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // 233: photo picker, 666: photo preview
            if (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE) {
                List<String> photos = null;
                if (data != null) {
                    photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                }
                // Clearing before the null check means a successful result with no photo list
                // empties the selection.
                selectedPhotos.clear();

                if (photos != null) {
                    selectedPhotos.addAll(photos);
                    // Points the adapter at this same list, so its delete callback and this code
                    // change the data it shows.
                    photoAdapter.photoPaths = selectedPhotos;
                }
                photoAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 获取病历详情
     */
    public void GetMedicalRecord() {
        // Sends the session token and record id; the response is parsed with Gson.
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        mapParams.put("rec_id", rec_id);
        MyHttpUtils.post(this, "GetMedicalRecord", mapParams,
                new MyHttpCallBack() {
                    @Override
                    public void onFailure() {
                        showToast(HttpMessage.TIME_OUT);
                    }

                    @Override
                    public void onResponse(String result) throws IOException {
                        RecordDetailResp recordDetailResp = new Gson().fromJson(
                                result, RecordDetailResp.class);
                        // Status is compared as a string, and the constant comes first so a
                        // missing status falls through to the error toast.
                        if ("200".equals(recordDetailResp.getStatus())) {
                            tvDate.setText(recordDetailResp.getResult().getIn_time());
                            etHospital.setText(recordDetailResp.getResult().getHos_name());
                            etDepartment.setText(recordDetailResp.getResult().getDep_name());
                            etResult.setText(recordDetailResp.getResult().getDiagnosis());
                            for (RecordDetailResp.ResultBean.ImgsBean img : recordDetailResp.getResult().getImgs()) {
                                // Loaded images are appended without clearing, after anything
                                // already in the list.
                                selectedPhotos.add(img.getLogo());
                            }
                            photoAdapter.notifyDataSetChanged();
                        } else {
                            showToast(recordDetailResp.getMessage());
                        }
                    }

                    @Override
                    public void onFinish() {
                    }

                });
    }


    /**
     * 添加病历
     */
    public void AddMedicalRecord() {
        // The progress dialog is closed in onFinish, which the callback provides alongside the
        // success and failure paths.
        showMateriaDialog("正在添加");
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        mapParams.put("mem_id", mem_id);
        mapParams.put("hos_name", etHospital.getText().toString());
        mapParams.put("dep_name", etDepartment.getText().toString());
        mapParams.put("diagnosis", etResult.getText().toString());
        mapParams.put("in_time", tvDate.getText().toString());
        // Same parameters as the edit request, minus rec_id, since the server creates the record
        // for mem_id.
        mapParams.put("imgs", JSON.toJSONString(uploadImages));
        MyHttpUtils.post(this, "AddMedicalRecord", mapParams,
                new MyHttpCallBack() {
                    @Override
                    public void onFailure() {
                        showToast(HttpMessage.TIME_OUT);
                    }

                    @Override
                    public void onResponse(String result) throws IOException {
                        BaseCommonResp baseCommonResp = new Gson().fromJson(
                                result, BaseCommonResp.class);
                        if ("200".equals(baseCommonResp.getStatus())) {
                            Intent intent = new Intent();
                            // Result code 1001 with an empty intent tells the calling screen the
                            // list changed; the caller decides what to do with it.
                            setResult(1001, intent);
                            finish();
                        } else {
                            showToast(baseCommonResp.getMessage());
                        }
                    }

                    @Override
                    public void onFinish() {
                        dismissMateriaDialog();
                    }

                });
    }


    /**
     * 编辑病历
     */
    public void EditMedicalRecord() {
        showMateriaDialog("正在修改");
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        mapParams.put("rec_id", rec_id);
        mapParams.put("mem_id", mem_id);
        mapParams.put("hos_name", etHospital.getText().toString());
        mapParams.put("dep_name", etDepartment.getText().toString());
        mapParams.put("diagnosis", etResult.getText().toString());
        mapParams.put("in_time", tvDate.getText().toString());
        mapParams.put("imgs", JSON.toJSONString(uploadImages));

        MyHttpUtils.post(this, "EditMedicalRecord", mapParams,
                new MyHttpCallBack() {
                    @Override
                    public void onFailure() {
                        showToast(HttpMessage.TIME_OUT);
                    }

                    @Override
                    public void onResponse(String result) throws IOException {
                        BaseCommonResp baseCommonResp = new Gson().fromJson(
                                result, BaseCommonResp.class);
                        if ("200".equals(baseCommonResp.getStatus())) {
                            // Unlike add, a successful edit also shows the server's message before
                            // closing.
                            showToast(baseCommonResp.getMessage());
                            Intent intent = new Intent();
                            setResult(1001, intent);
                            finish();
                        } else {
                            showToast(baseCommonResp.getMessage());
                        }
                    }

                    @Override
                    public void onFinish() {
                        dismissMateriaDialog();
                    }

                });
    }


    /**
     * 删除病历
     */
    public void RemoveMedicalRecord() {
        // No progress dialog is shown here, and onFinish is empty.
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        mapParams.put("rec_id", rec_id);
        MyHttpUtils.post(this, "RemoveMedicalRecord", mapParams,
                new MyHttpCallBack() {
                    @Override
                    public void onFailure() {
                        showToast(HttpMessage.TIME_OUT);
                    }

                    @Override
                    public void onResponse(String result) throws IOException {
                        BaseCommonResp baseCommonResp = new Gson().fromJson(
                                result, BaseCommonResp.class);
                        // Success closes the screen with the same 1001 result used after adding
                        // and editing.
                        if ("200".equals(baseCommonResp.getStatus())) {
                            showToast(baseCommonResp.getMessage());
                            Intent intent = new Intent();
                            setResult(1001, intent);
                            finish();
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
