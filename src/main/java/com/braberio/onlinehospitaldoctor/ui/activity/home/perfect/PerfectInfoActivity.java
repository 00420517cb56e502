/*
 * Collects a doctor's profile and posts it to DoctorInfoAudit for review. initData builds a fixed
 * four-item career list and requests the department list. Unless type is 1, it also requests the
 * last submitted profile to prefill every field. Sex, department and career are picked in in-place
 * MaterialDialog lists. Hospital, expertise and the four free-text fields come back from picker
 * screens through onActivityResult, under request codes 1001, 1002 and 1003. The chosen ids live
 * in the String fields rather than in the views, and the submit button validates those fields
 * before sending them.
 */
package com.braberio.onlinehospitaldoctor.ui.activity.home.perfect;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.cache.UserCache;
import com.braberio.onlinehospitaldoctor.request.httpUtils.HttpMessage;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpCallBack;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpUtils;
import com.braberio.onlinehospitaldoctor.request.responseBean.BaseCommonResp;
import com.braberio.onlinehospitaldoctor.request.responseBean.DoctorAuditInfoResp;
import com.braberio.onlinehospitaldoctor.request.responseBean.SysDepartmentListResp;
import com.braberio.onlinehospitaldoctor.ui.base.BaseActivity;
import com.braberio.onlinehospitaldoctor.ui.bean.CareerBean;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 完善资料并提交审核（DoctorInfoAudit）。
 * type 1 新注册（登录时 check_status 0），type 2 审核未通过后重填，无 type 为首页进入修改；
 * type 不为 1 时先用 GetDoctorInfoAuditInfo 填入上次提交的资料。
 * 医院、擅长、四段文字分别由 SelectorHospitalActivity、SelectorExpertActivity、InputContentActivity 返回。
 */
public class PerfectInfoActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_hospital)
    TextView tvHospital;
    @BindView(R.id.tv_department)
    TextView tvDepartment;
    @BindView(R.id.tv_career)
    TextView tvCareer;
    @BindView(R.id.tv_expert)
    TextView tvExpert;
    @BindView(R.id.tv_introduction)
    TextView tvIntroduction;
    @BindView(R.id.tv_prize)
    TextView tvPrize;
    @BindView(R.id.tv_article)
    TextView tvArticle;
    @BindView(R.id.tv_message)
    TextView tvMessage;

    /**
     * Set in getBundleExtras, which BaseActivity calls only when the intent has extras. A launch
     * with no extras, or without a "type" key (getInt then gives 0), leaves 0 here, and initData
     * then prefills.
     */
    int type = 0;
    int sex = 0;//1男 2女
    // 搜索选中的医院只有 hos_id；手填的医院有类别和地区，hos_id 为空
    String hos_id = "";
    /**
     * Non-empty only for a hand-entered hospital; the hospital tap checks it to decide whether to
     * reopen the picker with the previous manual entry.
     */
    String hos_type = "";
    String pro_id = "";
    String city_id = "";
    String reg_id = "";
    /**
     * The region names only go back to the picker for editing; the submit request carries the
     * region ids and hos_name but not these names.
     */
    String pro_name = "";
    String city_name = "";
    String reg_name = "";
    String hos_name = "";
    /**
     * An empty dep_id or career_id means nothing is chosen yet, and submit refuses to send while
     * either is empty.
     */
    String dep_id = "";
    String career_id = "";
    String expert = "";//擅长的疾病 id，逗号分隔

    /**
     * Starts empty so the department dialog can open before GetSysDeptList answers; the reply
     * replaces this list, and dialog positions index straight into it.
     */
    List<SysDepartmentListResp.ResultBean.ListBean> deptList = new ArrayList<>();
    /**
     * Filled in initData with ids "1" to "4"; the career dialog's position indexes this list to
     * pick career_id.
     */
    List<CareerBean> careerList;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_perfect_info;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbar.setTitle("完善资料");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up arrow just finishes, so nothing entered on the form is sent.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // Career titles are built locally; only departments and the previous profile come from the
        // server.
        careerList = new ArrayList<>();
        careerList.add(new CareerBean("1", "主任医师"));
        careerList.add(new CareerBean("2", "副主任医师"));
        careerList.add(new CareerBean("3", "主治医师"));
        careerList.add(new CareerBean("4", "住院医师"));
        // Neither request waits for the other here; each fills its own fields when its reply
        // arrives.
        GetSysDeptList();
        // A new registration (type 1) has nothing to prefill; type 2 and the home-screen entry
        // (type 0) load the last submission.
        if (type != 1) {
            GetDoctorInfoAuditInfo();
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // BaseActivity.onCreate calls this before initData, so type is already set when initData
        // checks it.
        type = extras.getInt("type");
    }

    @OnClick({R.id.tv_sex, R.id.tv_hospital, R.id.tv_department, R.id.tv_career, R.id.tv_expert,
            R.id.tv_introduction, R.id.tv_prize, R.id.tv_article, R.id.tv_message, R.id.btn_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_sex:
                new MaterialDialog.Builder(this)
                        .title("请选择")
                        .items("男", "女")
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                // Dialog positions are 0-based, so 男 at 0 becomes 1 and 女 at 1
                                // becomes 2, the same values GetDoctorInfoAuditInfo reads back; 0
                                // remains the unchosen state.
                                sex = which + 1;
                                tvSex.setText(text);
                                dialog.dismiss();
                            }
                        })
                        .show();
                break;
            case R.id.tv_hospital:
                // 手填过的医院带回去继续编辑
                if ("".equals(hos_type)) {
                    // With no manual entry the picker opens empty; its result code says whether a
                    // hospital was searched (1002) or typed in (1001).
                    readyGoForResult(SelectorHospitalActivity.class, 1001);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("hos_type", hos_type);
                    bundle.putString("pro_id", pro_id);
                    bundle.putString("city_id", city_id);
                    bundle.putString("reg_id", reg_id);
                    bundle.putString("pro_name", pro_name);
                    bundle.putString("city_name", city_name);
                    bundle.putString("reg_name", reg_name);
                    bundle.putString("hos_name", hos_name);
                    readyGoForResult(SelectorHospitalActivity.class, 1001, bundle);
                }
                break;
            case R.id.tv_department:
                // Names are built in deptList order so the dialog position picks the matching
                // dep_id; if the list has not arrived yet, the dialog has no items.
                List<String> depNames = new ArrayList<>();
                for (SysDepartmentListResp.ResultBean.ListBean dep : deptList) {
                    depNames.add(dep.getDep_name());
                }
                new MaterialDialog.Builder(this)
                        .title("请选择")
                        .items(depNames)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                dep_id = deptList.get(which).getDep_id();
                                tvDepartment.setText(text);
                                dialog.dismiss();
                            }
                        })
                        .show();
                break;
            case R.id.tv_career:
                List<String> careerNames = new ArrayList<>();
                for (CareerBean career : careerList) {
                    careerNames.add(career.getName());
                }
                new MaterialDialog.Builder(this)
                        .title("请选择")
                        .items(careerNames)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                // The id comes from the same position, e.g. 副主任医师 at index 1 gives
                                // career_id "2".
                                career_id = careerList.get(which).getId();
                                tvCareer.setText(text);
                                dialog.dismiss();
                            }
                        })
                        .show();
                break;
            case R.id.tv_expert:
                // The current comma-separated ids go to the picker under "expert"; its 1002 result
                // replaces both the ids and the displayed names.
                Bundle expertBundle = new Bundle();
                expertBundle.putString("expert", expert);
                readyGoForResult(SelectorExpertActivity.class, 1002, expertBundle);
                break;
            case R.id.tv_introduction:
                // All four text fields use one editor screen; the number 1 to 4 tells
                // onActivityResult which view receives the returned text.
                inputContent(1, tvIntroduction);
                break;
            case R.id.tv_prize:
                inputContent(2, tvPrize);
                break;
            case R.id.tv_article:
                inputContent(3, tvArticle);
                break;
            case R.id.tv_message:
                inputContent(4, tvMessage);
                break;
            case R.id.btn_submit:
                // Checks run in this order and stop at the first missing item, so one tap shows
                // one toast; the four text fields are optional. The hospital is checked by
                // hos_name because a hand-entered hospital has no hos_id.
                if (TextUtils.isEmpty(etName.getText().toString())) {
                    showToast("请输入姓名");
                } else if (sex == 0) {
                    showToast("请选择性别");
                } else if ("".equals(hos_name)) {
                    showToast("请选择医院");
                } else if ("".equals(dep_id)) {
                    showToast("请选择科室");
                } else if ("".equals(career_id)) {
                    showToast("请选择职称");
                } else if ("".equals(expert)) {
                    showToast("请选择擅长");
                } else {
                    DoctorInfoAudit();
                }
                break;
        }
    }

    /**
     * 1个人简介 2奖项授予 3文章发表 4个人寄语，内容即显示的文字
     */
    private void inputContent(int contentType, TextView textView) {
        // The shown text is sent so editing starts from it; an empty view sends "".
        Bundle bundle = new Bundle();
        bundle.putInt("type", contentType);
        bundle.putString("content", textView.getText().toString());
        readyGoForResult(InputContentActivity.class, 1003, bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must match. A cancelled picker returns RESULT_CANCELED (0), which matches no
        // branch, so nothing is overwritten and data is not read.
        if (requestCode == 1001 && resultCode == 1001) {
            // 手填的医院
            hos_id = "";
            // hos_id is cleared first so a previously searched id is not submitted together with
            // the manual fields.
            hos_type = data.getStringExtra("hos_type");
            pro_id = data.getStringExtra("pro_id");
            city_id = data.getStringExtra("city_id");
            reg_id = data.getStringExtra("reg_id");
            pro_name = data.getStringExtra("pro_name");
            city_name = data.getStringExtra("city_name");
            reg_name = data.getStringExtra("reg_name");
            hos_name = data.getStringExtra("hos_name");
            tvHospital.setText(hos_name);
        } else if (requestCode == 1001 && resultCode == 1002) {
            // 搜索选中的医院
            hos_id = data.getStringExtra("hos_id");
            // An empty hos_type makes the next hospital tap open the picker without a manual
            // entry.
            hos_type = "";
            pro_id = "";
            city_id = "";
            reg_id = "";
            hos_name = data.getStringExtra("hos_name");
            tvHospital.setText(hos_name);
        } else if (requestCode == 1002 && resultCode == 1002) {
            // Only the ids are submitted; the names are for display.
            expert = data.getStringExtra("expert");
            tvExpert.setText(data.getStringExtra("expert_name"));
        } else if (requestCode == 1003 && resultCode == 1003) {
            String content = data.getStringExtra("content");
            // Defaults to 1, so a reply without "type" fills the introduction; a value outside 1
            // to 4 changes nothing.
            int contentType = data.getIntExtra("type", 1);
            if (contentType == 1) {
                tvIntroduction.setText(content);
            } else if (contentType == 2) {
                tvPrize.setText(content);
            } else if (contentType == 3) {
                tvArticle.setText(content);
            } else if (contentType == 4) {
                tvMessage.setText(content);
            }
        }
    }

    //科室列表
    public void GetSysDeptList() {
        Map<String, String> mapParams = new HashMap<>();
        // Every request in this screen carries the cached login token.
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        MyHttpUtils.post(this, "GetSysDeptList", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String result) throws IOException {
                SysDepartmentListResp sysDepartmentListResp = new Gson().fromJson(result, SysDepartmentListResp.class);
                if (HttpMessage.ResultCode.SUCCESS.equals(sysDepartmentListResp.getStatus())) {
                    // The list reference is replaced, not merged; the next department dialog reads
                    // the new list.
                    deptList = sysDepartmentListResp.getResult().getList();
                } else {
                    // On an error status deptList stays as it was (empty at first), so the
                    // department dialog shows no items.
                    showToast(sysDepartmentListResp.getMessage());
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    //获取上次提交审核的资料
    public void GetDoctorInfoAuditInfo() {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        MyHttpUtils.post(this, "GetDoctorInfoAuditInfo", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String result) throws IOException {
                DoctorAuditInfoResp doctorAuditInfoResp = new Gson().fromJson(result, DoctorAuditInfoResp.class);
                if (HttpMessage.ResultCode.SUCCESS.equals(doctorAuditInfoResp.getStatus())) {
                    DoctorAuditInfoResp.ResultBean info = doctorAuditInfoResp.getResult();
                    etName.setText(info.getDoc_name());
                    // Only 1 or 2 puts text in the sex view; any other value leaves it blank, and
                    // 0 makes submit ask for sex again.
                    sex = info.getSex();
                    if (sex == 1) {
                        tvSex.setText("男");
                    } else if (sex == 2) {
                        tvSex.setText("女");
                    }
                    // Every hospital field is copied as stored, so whether the next hospital tap
                    // reopens a manual entry depends on the stored hos_type.
                    hos_id = info.getHos_id();
                    hos_type = info.getHos_type();
                    pro_id = info.getPro_id();
                    city_id = info.getCity_id();
                    reg_id = info.getReg_id();
                    pro_name = info.getPro_name();
                    city_name = info.getCity_name();
                    reg_name = info.getReg_name();
                    hos_name = info.getHos_name();
                    tvHospital.setText(hos_name);
                    dep_id = info.getDep_id();
                    // The reply's display names go into the views, while the ids stay in the
                    // fields for submission.
                    tvDepartment.setText(info.getDep_name());
                    career_id = info.getCareer_id();
                    tvCareer.setText(info.getCareer_name());
                    expert = info.getExpert();
                    tvExpert.setText(info.getExpert_name());
                    tvIntroduction.setText(info.getIntroduction());
                    tvPrize.setText(info.getPrize());
                    tvArticle.setText(info.getArticle());
                    tvMessage.setText(info.getMessage());
                } else {
                    // On an error status the form keeps what it had and the server message is
                    // shown.
                    showToast(doctorAuditInfoResp.getMessage());
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    //提交审核
    public void DoctorInfoAudit() {
        // The progress dialog stays up until onFinish dismisses it.
        showMateriaDialog("正在提交");
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        mapParams.put("doc_name", etName.getText().toString());
        // Sent as "1" or "2"; validation has already rejected 0.
        mapParams.put("sex", sex + "");
        mapParams.put("hos_id", hos_id);
        mapParams.put("hos_type", hos_type);
        mapParams.put("pro_id", pro_id);
        mapParams.put("city_id", city_id);
        mapParams.put("reg_id", reg_id);
        mapParams.put("hos_name", hos_name);
        mapParams.put("dep_id", dep_id);
        mapParams.put("career_id", career_id);
        mapParams.put("expert", expert);
        // The text fields are read straight from the views, so exactly what is shown is posted.
        mapParams.put("introduction", tvIntroduction.getText().toString());
        mapParams.put("prize", tvPrize.getText().toString());
        mapParams.put("article", tvArticle.getText().toString());
        mapParams.put("message", tvMessage.getText().toString());
        MyHttpUtils.post(this, "DoctorInfoAudit", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String result) throws IOException {
                BaseCommonResp baseCommonResp = new Gson().fromJson(result, BaseCommonResp.class);
                // The server message is shown whatever the status.
                showToast(baseCommonResp.getMessage());
                if (HttpMessage.ResultCode.SUCCESS.equals(baseCommonResp.getStatus())) {
                    // After a registration (1) or a resubmission (2), the task is cleared so the
                    // audit screen is left alone and back cannot return to this form. The
                    // home-screen edit (type 0) only finishes back to its caller.
                    if (type == 1 || type == 2) {
                        // 资料已提交，进入审核中页面
                        Intent intent = new Intent(getApplicationContext(), AuditActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                    // Reached only on success; an error status leaves the form open with its
                    // values for another try.
                    finish();
                }
            }

            @Override
            public void onFinish() {
                dismissMateriaDialog();
            }
        });
    }
}
