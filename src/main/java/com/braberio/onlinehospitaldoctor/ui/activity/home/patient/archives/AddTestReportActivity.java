/*
 * Lets the user add a new physical-examination report for a member or view, edit and delete an
 * existing one, with a date-time, name, institution, result text and photos. The int extra "type"
 * picks the mode: 1 starts empty, 2 loads the report named by the "id" extra through
 * GetPhyExaReport. Picking the date opens a date dialog, then a time dialog, and the result
 * becomes the text sent as rep_time. Saving checks the required fields, then hands the photo list
 * and uploadImages to UpLoadImage with AddPhyExaReport or EditPhyExaReport as the follow-up. A
 * successful add, edit or delete returns result code 1001 and closes the screen.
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
 * 新增/编辑体检报告
 */
public class AddTestReportActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_hospital)
    EditText etHospital;
    @BindView(R.id.et_result)
    EditText etResult;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.btn_delete)
    Button btnDelete;
    @BindView(R.id.rv_photo)
    RecyclerView rvPhoto;
    @BindView(R.id.lay_tips)
    LinearLayout layTips;

    //1新增，2编辑
    int type = 1;
    //时间
    int year, month, day, hour, minute, second = 0;

    /**
     * Filled from the "id" extra only when type is 2. GetPhyExaReport, EditPhyExaReport and
     * RemovePhyExaReport send it, so in add mode it stays "".
     */
    String rep_id = "";
    /**
     * Member the report belongs to, read from the "mem_id" extra in both modes and sent with add
     * and edit.
     */
    String mem_id = "";

    PhotoAdapter photoAdapter;
    /**
     * The same list instance is given to PhotoAdapter, so the delete listener, onActivityResult
     * and GetPhyExaReport all change what the grid shows by editing this list in place.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    /**
     * Handed to UpLoadImage together with selectedPhotos; AddPhyExaReport and EditPhyExaReport
     * later serialize this same list as the "imgs" parameter.
     */
    List<FilePathResp.ImgsBean> uploadImages = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_test_report;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Branches on type, so the extras must already have been read; in mode 2 the form starts
        // empty and fills in when GetPhyExaReport's response arrives.
        if (type == 1) {
            toolbar.setTitle("新增体检报告");
            btnDelete.setVisibility(View.GONE);
        } else {
            toolbar.setTitle("体检报告详情");
            btnDelete.setVisibility(View.VISIBLE);
            GetPhyExaReport();
        }
        //设置toolbar
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //备注
        etResult.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length against 500; for example, 12 characters of
                // result text show "12/500".
                if ("".equals(s.toString())) {
                    tvNum.setText("0/500");
                } else {
                    tvNum.setText(s.length() + "/500");
                }
            }
        });
        photoAdapter = new PhotoAdapter(AddTestReportActivity.this, selectedPhotos);
        photoAdapter.setDeleteListener(new PhotoAdapter.DeleteListener() {
            @Override
            public void doDelete(int position) {
                // Removes the entry from the list the adapter shares. When the last photo is gone,
                // the hint layout is shown again.
                selectedPhotos.remove(position);
                if (selectedPhotos.size() == 0) {
                    layTips.setVisibility(View.VISIBLE);
                }
            }
        });
        // Photos are laid out in four vertical columns.
        rvPhoto.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        rvPhoto.setAdapter(photoAdapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        type = extras.getInt("type");
        type = extras.getInt("type");
        mem_id = extras.getString("mem_id");
        // rep_id is only needed for an existing report, so it is read only in edit mode.
        if (type == 2) {
            rep_id = extras.getString("id");
        }

    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // hour 0 counts as "time not chosen yet", so the time dialog opens at the current time. As
        // a side effect, an hour of 0 picked earlier is also replaced by the current time.
        if (hour == 0) {
            Calendar now = Calendar.getInstance();
            hour = now.get(Calendar.HOUR_OF_DAY);
            minute = now.get(Calendar.MINUTE);
            second = now.get(Calendar.SECOND);
        }
        // The last argument is the library's 24-hour flag; false shows a 12-hour clock. The chosen
        // date is stored just below, and that happens before onTimeSet can run.
        TimePickerDialog tpd = TimePickerDialog.newInstance(AddTestReportActivity.this, hour, minute, second, false);
        tpd.setAccentColor(Color.parseColor("#44bcbd"));
        tpd.show(getFragmentManager(), "Timepickerdialog1");
        this.year = year;
        this.month = monthOfYear;
        this.day = dayOfMonth;

    }

    /**
     * Builds the date text from the stored date and the picked time with no zero padding. For
     * example, month 0, day 7, 9:05:03 shows as "…-1-7 9:5:3", because month is zero-based and
     * gets 1 added.
     */
    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        // month is zero-based
        tvDate.setText(year + "-" + (month + 1) + "-" + day + " " + hourOfDay + ":" + minute + ":" + second);
        // The time is kept so the next date pick opens the time dialog at this time instead of
        // now.
        this.hour = hourOfDay;
        this.minute = minute;
        this.second = second;
    }


    @OnClick({R.id.tv_save, R.id.lay_data, R.id.btn_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_save:
                // The checks run in order and only the first empty field gets a toast; result text
                // and photos are optional.
                if (TextUtils.isEmpty(tvDate.getText().toString())) {
                    showToast("请选择体检日期");
                } else if (TextUtils.isEmpty(etName.getText().toString())) {
                    showToast("请输入体检名称");
                } else if (TextUtils.isEmpty(etHospital.getText().toString())) {
                    showToast("请输入体检机构");
                } else if (type == 1) {
                    // The upload step runs first and then calls the add or edit request, chosen by
                    // type, so "imgs" is built after the upload step has run.
                    UpLoadImage(selectedPhotos, uploadImages, this::AddPhyExaReport);
                } else {
                    UpLoadImage(selectedPhotos, uploadImages, this::EditPhyExaReport);
                }
                break;
            case R.id.lay_data:
                // year 0 means no date has been picked yet, so the first dialog opens on today;
                // later it reopens on the last picked date.
                if (year == 0) {
                    Calendar now = Calendar.getInstance();
                    year = now.get(Calendar.YEAR);
                    month = now.get(Calendar.MONTH);
                    day = now.get(Calendar.DAY_OF_MONTH);
                }
                DatePickerDialog dpd = DatePickerDialog.newInstance(AddTestReportActivity.this, year, month, day);
                dpd.setAccentColor(Color.parseColor("#44bcbd"));
                dpd.show(getFragmentManager(), "Datepickerdialog1");
                break;
            case R.id.btn_delete:
                // Deleting needs a confirmation; only the positive button sends
                // RemovePhyExaReport, and the delete button is visible only in edit mode.
                new MaterialDialog.Builder(this)
                        .title("提示")
                        .content("确认删除该体检报告吗？")
                        .positiveColor(getResources().getColor(R.color.colorPrimary))
                        .negativeColor(getResources().getColor(R.color.gray_9))
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                RemovePhyExaReport();
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            }
                        })
                        .show();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<String> photos = null;

        // Results from both the photo picker and the photo preview are handled the same way, since
        // either can return the full chosen list.
        if (resultCode == RESULT_OK && (requestCode == PhotoPicker.REQUEST_CODE || requestCode == PhotoPreview.REQUEST_CODE)) {
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            // The list is cleared before the returned paths are added, so the result replaces the
            // selection rather than adding to it.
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
     * 获取体检报告详情
     */
    public void GetPhyExaReport() {
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        mapParams.put("rep_id", rep_id);
        MyHttpUtils.post(this, "GetPhyExaReport", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String result) throws IOException {
                // Status is compared as the string "200"; any other status shows the server
                // message and leaves the form as it is.
                RecordDetailResp recordDetailResp = new Gson().fromJson(result, RecordDetailResp.class);
                if ("200".equals(recordDetailResp.getStatus())) {
                    tvDate.setText(recordDetailResp.getResult().getRep_time());
                    etName.setText(recordDetailResp.getResult().getRep_name());
                    etHospital.setText(recordDetailResp.getResult().getHos_name());
                    etResult.setText(recordDetailResp.getResult().getDiagnosis());
                    // Each image's logo value is appended to the shared photo list, and the hint
                    // is hidden as soon as one image exists. These values are what the grid
                    // displays and what a later save passes to UpLoadImage.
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
     * 新增体检报告
     */
    public void AddPhyExaReport() {
        // The progress dialog is closed in onFinish.
        showMateriaDialog("正在添加");
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        mapParams.put("mem_id", mem_id);
        mapParams.put("rep_name", etName.getText().toString());
        mapParams.put("hos_name", etHospital.getText().toString());
        mapParams.put("diagnosis", etResult.getText().toString());
        mapParams.put("rep_time", tvDate.getText().toString());
        // uploadImages is sent as one JSON array string in a form field, not as separate
        // parameters.
        mapParams.put("imgs", JSON.toJSONString(uploadImages));
        MyHttpUtils.post(this, "AddPhyExaReport", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String result) throws IOException {
                BaseCommonResp baseCommonResp = new Gson().fromJson(result, BaseCommonResp.class);
                if ("200".equals(baseCommonResp.getStatus())) {
                    Intent intent = new Intent();
                    // Success is reported to the starting activity as result code 1001 with an
                    // empty intent, and the screen closes.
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
     * 编辑体检报告
     */
    public void EditPhyExaReport() {
        // Sends the same fields as AddPhyExaReport plus rep_id, which says which report to
        // overwrite.
        showMateriaDialog("正在修改");
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        mapParams.put("rep_id", rep_id);
        mapParams.put("mem_id", mem_id);
        mapParams.put("rep_name", etName.getText().toString());
        mapParams.put("hos_name", etHospital.getText().toString());
        mapParams.put("diagnosis", etResult.getText().toString());
        mapParams.put("rep_time", tvDate.getText().toString());
        mapParams.put("imgs", JSON.toJSONString(uploadImages));
        MyHttpUtils.post(this, "EditPhyExaReport", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String result) throws IOException {
                BaseCommonResp baseCommonResp = new Gson().fromJson(result, BaseCommonResp.class);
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
     * 删除体检报告
     */
    public void RemovePhyExaReport() {
        // No progress dialog is shown here, so onFinish has nothing to close; success returns 1001
        // like add and edit.
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        mapParams.put("rep_id", rep_id);
        MyHttpUtils.post(this, "RemovePhyExaReport", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String result) throws IOException {
                BaseCommonResp baseCommonResp = new Gson().fromJson(result, BaseCommonResp.class);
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
