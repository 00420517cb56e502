/*
 * Screen for adding a new inspection report, or for viewing, editing and deleting an existing one,
 * chosen by the type extra. Type 1 opens an empty form; any other type loads the report named by
 * rep_id. The form holds a date and time built from a date picker followed by a time picker, name,
 * hospital and department fields, a free-text result with a live character counter, and a
 * four-column grid of photo paths. Save checks the four required fields, then passes the photo
 * list, uploadImages and either AddInspectReport or EditInspectReport to UpLoadImage. Each request
 * posts the form fields and the cached token through MyHttpUtils, and on a "200" status the screen
 * sets result code 1001 and closes.
 */
package com.braberio.onlinehospitaldoctor.ui.activity.home.patient.archives;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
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
 * 新增 / 修改检查报告
 */
public class AddInspectReportActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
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
    @BindView(R.id.lay_tips)
    LinearLayout layTips;
    @BindView(R.id.btn_delete)
    Button btnDelete;
    @BindView(R.id.et_name)
    EditText etName;
    /**
     * Mode switch: 1 creates a report, 2 edits the one named by rep_id and shows the delete
     * button. getBundleExtras sets it and initView branches on it, so if the extras are not read
     * before initView the screen stays in add mode.
     */
    int type = 1;
    /**
     * Picker state, zero until something is picked. A zero year makes the date picker start from
     * today, and a zero hour makes onDateSet read the clock. month keeps Calendar's 0-based index,
     * so March is held as 2 and shows as 3 only when onTimeSet formats the text.
     */
    int year, month, day, hour, minute, second = 0;
    /**
     * Stays empty in add mode, because getBundleExtras fills it only for type 2. The load, edit
     * and delete requests send it as rep_id.
     */
    String rep_id = "";
    String mem_id = "";
    PhotoAdapter photoAdapter;
    /**
     * Paths currently shown in the grid, either picked locally or loaded from the server.
     * photoAdapter is built on this same list, and onActivityResult points its photoPaths at it
     * again, so changes appear once notifyDataSetChanged runs.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>(); // 选择的图片
    /**
     * Sent as JSON in the imgs field of the add and edit requests. It goes to UpLoadImage together
     * with selectedPhotos, and each request serializes whatever the list holds when that request
     * runs.
     */
    List<FilePathResp.ImgsBean> uploadImages = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_inspect_report;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Any type other than 1 takes the edit branch, including the 0 that getInt returns when
        // the extra is missing.
        if (type == 1) {
            toolbar.setTitle("新增检查报告");
            btnDelete.setVisibility(View.GONE);
        } else {
            toolbar.setTitle("检查报告详情");
            btnDelete.setVisibility(View.VISIBLE);
            // The load is asynchronous, so the fields fill in only when the response arrives.
            GetInspectReport();
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow closes without setting a result, so the caller gets no 1001 code.
                finish();
            }
        });
        /* 输入字数统计*/
        etResult.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both branches give the same count for empty text; otherwise 12 characters show
                // as 12/500. The 500 is only displayed here, and nothing in this watcher cuts the
                // text.
                if ("".equals(s.toString())) {
                    tvNum.setText("0/500");
                } else {
                    tvNum.setText(s.length() + "/500");
                }
            }
        });

        /* 照片列表适配器 */
        photoAdapter = new PhotoAdapter(this, selectedPhotos);
        photoAdapter.setDeleteListener(new PhotoAdapter.DeleteListener() {
            @Override
            public void doDelete(int position) {
                // Removes by adapter position from the shared list. The hint row comes back only
                // when the last photo is gone.
                selectedPhotos.remove(position);
                /* 如果照片列表没有数据了，则显示提示 */
                if (selectedPhotos.size() == 0) {
                    layTips.setVisibility(View.VISIBLE);
                }
            }
        });
        // Four columns, filled top to bottom.
        rvPhoto.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        rvPhoto.setAdapter(photoAdapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // A missing "type" reads as 0, which initView treats as edit mode. Because the id is read
        // only for type 2, rep_id then stays empty.
        type = extras.getInt("type");
        mem_id = extras.getString("mem_id");
        if (type == 2) {
            rep_id = extras.getString("id");
        }
    }

    @OnClick({R.id.tv_save, R.id.lay_data, R.id.btn_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_save:  // 保存
                // The checks run in this order and stop at the first empty field, so only one
                // toast appears. The result text and the photos are optional.
                if (TextUtils.isEmpty(tvDate.getText().toString())) {
                    showToast("请选择检查日期");
                    return;
                }
                if (TextUtils.isEmpty(etName.getText().toString())) {
                    showToast("请输入检查名称");
                    return;
                }
                if (TextUtils.isEmpty(etHospital.getText().toString())) {
                    showToast("请输入医院名称");
                    return;
                }
                if (TextUtils.isEmpty(etDepartment.getText().toString())) {
                    showToast("请输入科室名称");
                    return;
                }
                // Type 1 creates a report and any other type edits one. The request is not run
                // here; it is handed to UpLoadImage as a method reference.
                if (type == 1) {
                    UpLoadImage(selectedPhotos, uploadImages, this::AddInspectReport);
                } else {
                    UpLoadImage(selectedPhotos, uploadImages, this::EditInspectReport);
                }
                break;
            case R.id.lay_data: // 选择日期
                // Year 0 means nothing has been picked yet, so the picker opens on today; after a
                // pick it reopens on the last chosen date. In edit mode the loaded date only fills
                // tvDate, so the picker still starts at today.
                if (year == 0) {
                    Calendar now = Calendar.getInstance();
                    year = now.get(Calendar.YEAR);
                    month = now.get(Calendar.MONTH);
                    day = now.get(Calendar.DAY_OF_MONTH);
                }
                DatePickerDialog dpd = DatePickerDialog.newInstance(AddInspectReportActivity.this, year, month,
                        day);
                dpd.setAccentColor(Color.parseColor("#44bcbd"));
                dpd.show(getFragmentManager(), "Datepickerdialog1");
                break;
            case R.id.btn_delete:   // 删除
                // Only the positive button deletes; the negative callback does nothing.
                new MaterialDialog.Builder(this)
                        .title("提示")
                        .content("确认删除该检查报告吗？")
                        .positiveColor(getResources().getColor(R.color.colorPrimary))
                        .negativeColor(getResources().getColor(R.color.gray_9))
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                RemoveInspectReport();
                            }
                        }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                }).show();
                break;
        }
    }


    /**
     * 日期选择回调，选完日期后接着打开时间选择器
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // Zero in hour means no time has been read or picked yet. onTimeSet writes the picked
        // time back, so a later time picker opens at the time chosen last. A picked or read hour
        // of 0 (midnight) reads the clock again next time.
        if (hour == 0) {
            /*  获取当前时分秒数  */
            Calendar now = Calendar.getInstance();
            // The picker takes the hour of the day (0 to 23), though it is opened with false for
            // its 24-hour flag.
            hour = now.get(Calendar.HOUR_OF_DAY);
            minute = now.get(Calendar.MINUTE);
            second = now.get(Calendar.SECOND);
        }
        // The time picker opens at the time held in the fields, which is either the time picked
        // last or the clock reading taken just above.
        TimePickerDialog tpd = TimePickerDialog.newInstance(AddInspectReportActivity.this, hour, minute,
                second, false);
        tpd.setAccentColor(Color.parseColor("#44bcbd"));
        /*  打开时间选择器  */
        tpd.show(getFragmentManager(), "Timepickerdialog1");

        // The date is stored after the time picker is shown. onTimeSet runs only when the user
        // confirms a time, so by then these fields hold the new date. The this prefix is needed
        // because the parameters hide the fields. If the time picker is cancelled, the new date
        // stays here while tvDate keeps its old text.
        this.year = year;
        this.month = monthOfYear;
        this.day = dayOfMonth;
    }

    /**
     * 时间选择回调
     */
    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        // month 从 0 开始计数
        tvDate.setText(year + "-" + (month + 1) + "-" + day + " " + hourOfDay + ":" + minute + ":" + second);
        // The time is kept so the next time picker opens on it. The text has no zero padding:
        // month 2, day 5, hour 9, minute 7 and second 0 end the string in "-3-5 9:7:0", and this
        // string is sent as rep_time.
        this.hour = hourOfDay;
        this.minute = minute;
        this.second = second;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 处理图片选择器回调
        if (resultCode == RESULT_OK) {
            // Both the picker and the preview screen are handled, and the selection is read from
            // the SELECTED_PHOTOS extra.
            if (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE) {
                List<String> photos = null;
                if (data != null) {
                    photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                }
                // The returned list replaces the whole grid, including photos loaded from the
                // server in edit mode. When no list comes back, the grid ends up empty.
                selectedPhotos.clear();
                if (photos != null) {
                    layTips.setVisibility(View.GONE);
                    selectedPhotos.addAll(photos);
                    photoAdapter.photoPaths = selectedPhotos;

                }

                // The refresh runs even when the list was only cleared, so an empty result also
                // empties the grid on screen.
                photoAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * 检查报告详情
     */
    public void GetInspectReport() {
        Map<String, String> mapParams = new HashMap<String, String>();
        // Every request in this screen sends the cached token with its own fields.
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        mapParams.put("rep_id", rep_id);

        MyHttpUtils.post(this, "GetInspectReport", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String result) throws IOException {
                RecordDetailResp recordDetailResp = new Gson().fromJson(result, RecordDetailResp.class);
                // The status is compared as the string "200". Any other status shows the server
                // message and leaves the form unchanged.
                if ("200".equals(recordDetailResp.getStatus())) {
                    tvDate.setText(recordDetailResp.getResult().getRep_time());
                    etName.setText(recordDetailResp.getResult().getRep_name());
                    etHospital.setText(recordDetailResp.getResult().getHos_name());
                    etDepartment.setText(recordDetailResp.getResult().getDep_name());
                    etResult.setText(recordDetailResp.getResult().getDiagnosis());
                    // Each image path is appended to selectedPhotos so it shows in the grid. The
                    // hint row hides only when at least one image comes back. These paths are not
                    // added to uploadImages here.
                    for (RecordDetailResp.ResultBean.ImgsBean img : recordDetailResp.getResult().getImgs()) {
                        layTips.setVisibility(View.GONE);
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
     * 添加检查报告
     */
    public void AddInspectReport() {
        // The progress dialog stays open until onFinish dismisses it.
        showMateriaDialog("正在添加");
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        mapParams.put("mem_id", mem_id);
        mapParams.put("rep_name", etName.getText().toString());
        mapParams.put("hos_name", etHospital.getText().toString());
        mapParams.put("dep_name", etDepartment.getText().toString());
        mapParams.put("diagnosis", etResult.getText().toString());
        mapParams.put("rep_time", tvDate.getText().toString());
        // The image list is serialized with fastjson, while the responses are parsed with Gson.
        mapParams.put("imgs", JSON.toJSONString(uploadImages));

        MyHttpUtils.post(AddInspectReportActivity.this, "AddInspectReport", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String result) throws IOException {
                BaseCommonResp baseCommonResp = new Gson().fromJson(result, BaseCommonResp.class);
                if ("200".equals(baseCommonResp.getStatus())) {
                    Intent intent = new Intent();
                    // Result code 1001 with an empty intent reports success to the caller. Unlike
                    // edit and delete, add shows no toast before closing.
                    setResult(1001, intent);
                    finish();
                } else {
                    showToast(baseCommonResp.getMessage());
                }
            }

            @Override
            public void onFinish() {
                // Closes the dialog opened at the start of AddInspectReport.
                dismissMateriaDialog();
            }
        });
    }

    /**
     * 修改检查报告
     */
    public void EditInspectReport() {
        showMateriaDialog("正在修改");
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        // Sends the same fields as AddInspectReport plus rep_id, which names the report to
        // overwrite.
        mapParams.put("rep_id", rep_id);
        mapParams.put("mem_id", mem_id);
        mapParams.put("rep_name", etName.getText().toString());
        mapParams.put("hos_name", etHospital.getText().toString());
        mapParams.put("dep_name", etDepartment.getText().toString());
        mapParams.put("diagnosis", etResult.getText().toString());
        mapParams.put("rep_time", tvDate.getText().toString());
        mapParams.put("imgs", JSON.toJSONString(uploadImages));

        MyHttpUtils.post(AddInspectReportActivity.this, "EditInspectReport", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String result) throws IOException {
                BaseCommonResp baseCommonResp = new Gson().fromJson(result, BaseCommonResp.class);
                if ("200".equals(baseCommonResp.getStatus())) {
                    // The server message is shown before the screen closes with 1001.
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
                // Closes the dialog opened at the start of EditInspectReport.
                dismissMateriaDialog();
            }
        });
    }

    /**
     * 删除检查报告
     */
    public void RemoveInspectReport() {
        // Deletion shows no progress dialog, and its onFinish is empty.
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        mapParams.put("rep_id", rep_id);

        MyHttpUtils.post(AddInspectReportActivity.this, "RemoveInspectReport", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String result) throws IOException {
                BaseCommonResp baseCommonResp = new Gson().fromJson(result, BaseCommonResp.class);
                // On success the screen closes with the same 1001 code as add and edit, after
                // showing the server message.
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
