/*
 * Lets a doctor add one imaging record for a member, or open an existing one to edit or delete it;
 * the record holds a date and time, a name, body part, hospital, department, diagnosis text and a
 * set of photos. The launch extras set the mode: type 1 opens a blank form, and any other type
 * loads the record through GetImageData and shows the delete button. The date field is filled by a
 * date picker followed by a time picker. Photos come from GetImageData or from the picker in
 * onActivityResult, and all of them go into selectedPhotos, which the grid adapter shows. Saving
 * checks the required fields and then hands selectedPhotos and uploadImages to UpLoadImage, with
 * AddImageData or EditImageData as the next step; a successful add, edit or delete sets result
 * code 1001 and finishes.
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
 * 影像资料添加
 */
@SuppressWarnings("ALL")
public class AddImageDataActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_part)
    EditText etPart;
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
    @BindView(R.id.lay_tips)
    LinearLayout layTips;

    /**
     * Set in getBundleExtras. initView only tests for 1, so 2, and also 0 from a missing extra,
     * take the detail branch.
     */
    int type = 1; //1,添加；2，编辑
    /**
     * All six start at 0 as instance fields. year == 0 and hour == 0 mean nothing has been picked
     * yet. month is zero-based like Calendar.MONTH, so it is shown plus one.
     */
    int year, month, day, hour, minute , second = 0;
    /**
     * data_id is read only when type is 2 and otherwise stays "". GetImageData, EditImageData and
     * RemoveImageData all send it.
     */
    String data_id = "", mem_id = "";

    /**
     * Holds local paths from the picker and logo values from a loaded record. The grid adapter is
     * built on this list, and onActivityResult points the adapter's photoPaths at it again.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    /**
     * Sent as fastjson in the imgs parameter by AddImageData and EditImageData. Nothing in this
     * class adds to it, so what is sent is whatever it holds after UpLoadImage has run.
     */
    List<FilePathResp.ImgsBean> uploadImages = new ArrayList<>();

    PhotoAdapter photoAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_image_data;
    }

    @Override
    public void initPresenter() {

    }

    /**
     * Builds the screen for the current type and wires up the back arrow, the diagnosis counter
     * and the photo grid. In any mode other than add, it also starts loading the record.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        if (type == 1) {
            toolbar.setTitle("新增影像资料");
            btnDelete.setVisibility(View.GONE);
        } else {
            toolbar.setTitle("影像资料详情");
            btnDelete.setVisibility(View.VISIBLE);
            GetImageData();
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Keeps the counter under the diagnosis field in step with its length; typing 12
        // characters shows 12/500.
        etResult.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty text and length 0 give the same "0/500". The branch only picks which
                // string is built.
                if ("".equals(s.toString())) {
                    tvNum.setText("0/500");
                } else {
                    tvNum.setText(s.length() + "/500");
                }
            }
        });
        photoAdapter = new PhotoAdapter(this, selectedPhotos);
        // Removes the tapped photo by position. Once the list is empty, the tips layout comes
        // back, because removing photos is the only path here that shows it again.
        photoAdapter.setDeleteListener(new PhotoAdapter.DeleteListener() {
            @Override
            public void doDelete(int position) {
                selectedPhotos.remove(position);
                if(selectedPhotos.size() == 0) {
                    layTips.setVisibility(View.VISIBLE);
                }
            }
        });
        // Lays out four columns, filled vertically.
        rvPhoto.setLayoutManager(new StaggeredGridLayoutManager(4,
                StaggeredGridLayoutManager.VERTICAL));
        rvPhoto.setAdapter(photoAdapter);
    }

    @Override
    protected void initData() {

    }

    /**
     * Reads the launch extras. getInt gives 0 when "type" is missing, and in that case data_id is
     * not read.
     */
    @Override
    protected void getBundleExtras(Bundle bundle) {
        type = bundle.getInt("type");
        mem_id = bundle.getString("mem_id");
        if (type == 2) {
            data_id = bundle.getString("id");
        }
    }

    /**
     * Handles save, the date row and delete.
     */
    @OnClick({R.id.tv_save, R.id.lay_data, R.id.btn_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_save:
                // Checks run in this order and stop at the first empty field with its own toast.
                // The diagnosis and the photos are optional.
                if (TextUtils.isEmpty(tvDate.getText().toString())){
                    showToast("请选择影像日期");
                } else if(TextUtils.isEmpty(etName.getText().toString())) {
                    showToast("请输入影像名称");
                } else if(TextUtils.isEmpty(etPart.getText().toString())) {
                    showToast("请输入影像部位");
                } else if(TextUtils.isEmpty(etHospital.getText().toString())) {
                    showToast("请输入医院名称");
                } else if(TextUtils.isEmpty(etDepartment.getText().toString())) {
                    showToast("请输入科室名称");
                } else {
                    // UpLoadImage gets the chosen photos, the list that is later sent as imgs, and
                    // the follow-up call; add mode posts a new record and edit mode updates the
                    // one in data_id.
                    if (type == 1) {
                        UpLoadImage(selectedPhotos, uploadImages, this::AddImageData);
                    } else {
                        UpLoadImage(selectedPhotos, uploadImages, this::EditImageData);
                    }
                }
                break;
            case R.id.lay_data:
                // On the first open there is no date yet, so the picker is seeded with today.
                // After that it reopens on the last date picked.
                if (year == 0) {
                    Calendar now = Calendar.getInstance();
                    year = now.get(Calendar.YEAR);
                    month = now.get(Calendar.MONTH);
                    day = now.get(Calendar.DAY_OF_MONTH);
                }
                // Calendar.MONTH is already zero-based, so month goes to the picker unchanged.
                DatePickerDialog dpd = DatePickerDialog.newInstance(this, year, month, day);
                dpd.setAccentColor(Color.parseColor("#44bcbd"));
                dpd.show(getFragmentManager(), "Datepickerdialog1");
                break;
            case R.id.btn_delete:
                new MaterialDialog.Builder(this)
                        .title("提示")
                        .content("确认删除该影像资料吗？")
                        .positiveColor(getResources().getColor(R.color.colorPrimary))
                        .negativeColor(getResources().getColor(R.color.gray_9))
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                RemoveImageData();
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            }
                        })
                        .show();
                break;

        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // hour == 0 means no time has been picked yet, so the picker is seeded from the current
        // time. The picker takes the hour of the day (0 to 23) whatever its display mode. A
        // picked hour of 0 is seeded from the current time again on the next pick.
        if (hour == 0) {
            Calendar now = Calendar.getInstance();
            hour = now.get(Calendar.HOUR_OF_DAY);
            minute = now.get(Calendar.MINUTE);
            second = now.get(Calendar.SECOND);
        }
        TimePickerDialog tpd = TimePickerDialog.newInstance(this, hour, minute, second, false);
        tpd.setAccentColor(Color.parseColor("#44bcbd"));
        tpd.show(getFragmentManager(), "Timepickerdialog1");
        // These are stored after the time picker is shown. That does not matter, because onTimeSet
        // only runs once the user confirms a time, and it reads them then.
        this.year = year;
        this.month = monthOfYear;
        this.day = dayOfMonth;
    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hour, int minute, int second) {
        // Parts are joined without padding, and the month gets one added back. For example,
        // monthOfYear 2, hour 9, minute 5, second 0 gives a month of 3 and a time of "9:5:0". This
        // text is sent as data_time as it stands.
        tvDate.setText(this.year + "-" + (this.month + 1) + "-" + this.day + " " + hour + ":" + minute + ":" + second);
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }
    /**
     * Takes the photo list returned by the picker or the preview.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // Both flows return the full chosen set under "SELECTED_PHOTOS", so the old list is
            // replaced rather than added to.
            if (requestCode == PhotoPreview.REQUEST_CODE || requestCode == PhotoPicker.REQUEST_CODE) {
                List<String> photos = null;
                if (data != null) {
                    photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                }
                // The list is cleared before the null check, so a result without a list empties
                // the grid.
                selectedPhotos.clear();

                if (photos != null) {
                    layTips.setVisibility(View.GONE);
                    selectedPhotos.addAll(photos);
                    // Points the adapter at this same list again, so notifyDataSetChanged redraws
                    // what was just added.
                    photoAdapter.photoPaths = selectedPhotos;
                }
                photoAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 请求影像资料详情
     */
    public void GetImageData() {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        mapParams.put("data_id", data_id);
        // In the "200" case, the response fills the form fields and adds each image's logo to
        // selectedPhotos.
        MyHttpUtils.post(this, "GetImageData", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String responseString) throws IOException {
                // Gson maps the whole reply. Only a status of exactly "200" counts as success, and
                // anything else shows the server message.
                RecordDetailResp recordDetailResp = new Gson().fromJson(responseString, RecordDetailResp.class);
                if ("200".equals(recordDetailResp.getStatus())) {
                    tvDate.setText(recordDetailResp.getResult().getData_time());
                    etName.setText(recordDetailResp.getResult().getData_name());
                    etPart.setText(recordDetailResp.getResult().getData_part());
                    etHospital.setText(recordDetailResp.getResult().getHos_name());
                    etDepartment.setText(recordDetailResp.getResult().getDep_name());
                    etResult.setText(recordDetailResp.getResult().getDiagnosis());
                    // Logos are added to whatever selectedPhotos already holds. The tips layout is
                    // hidden inside the loop, so it stays visible when the record has no images.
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
     * 添加影像资料
     */
    public void AddImageData() {
        // The progress dialog is closed in onFinish. Success only sets the result and finishes,
        // with no toast.
        showMateriaDialog("正在添加");
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        mapParams.put("mem_id", mem_id);
        mapParams.put("data_name", etName.getText().toString());
        mapParams.put("hos_name", etHospital.getText().toString());
        mapParams.put("dep_name", etDepartment.getText().toString());
        mapParams.put("data_part", etPart.getText().toString());
        mapParams.put("diagnosis", etResult.getText().toString());
        mapParams.put("data_time", tvDate.getText().toString());
        // Only this field is JSON. The others are the raw text of the form, including the unpadded
        // date string.
        mapParams.put("imgs", JSON.toJSONString(uploadImages));
        MyHttpUtils.post(this, "AddImageData", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String responseString) throws IOException {
                BaseCommonResp baseCommonResp = new Gson().fromJson(responseString, BaseCommonResp.class);
                if ("200".equals(baseCommonResp.getStatus())) {
                    Intent intent = new Intent();
                    // 1001 lets the caller tell that the list changed. The intent carries no data.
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
     * 编辑影像资料
     */
    public void EditImageData() {
        // Same parameters as AddImageData plus data_id, which names the record to overwrite.
        showMateriaDialog("正在修改");
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        mapParams.put("data_id", data_id);
        mapParams.put("mem_id", mem_id);
        mapParams.put("data_name", etName.getText().toString());
        mapParams.put("hos_name", etHospital.getText().toString());
        mapParams.put("dep_name", etDepartment.getText().toString());
        mapParams.put("data_part", etPart.getText().toString());
        mapParams.put("diagnosis", etResult.getText().toString());
        mapParams.put("data_time", tvDate.getText().toString());
        mapParams.put("imgs", JSON.toJSONString(uploadImages));
        MyHttpUtils.post(this, "EditImageData", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String responseString) throws IOException {
                BaseCommonResp baseCommonResp = new Gson().fromJson(responseString, BaseCommonResp.class);
                if ("200".equals(baseCommonResp.getStatus())) {
                    // Unlike add, edit shows the server's message before closing.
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
     * 删除影像资料
     */
    public void RemoveImageData() {
        // No progress dialog here. It runs only after the user confirms the delete dialog, and on
        // success it returns 1001 like add and edit.
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        mapParams.put("data_id", data_id);
        MyHttpUtils.post(this, "RemoveImageData", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String responseString) throws IOException {
                BaseCommonResp baseCommonResp = new Gson().fromJson(responseString, BaseCommonResp.class);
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
