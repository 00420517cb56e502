/*
 * Lets the user create, view, edit or delete a patient (member) record on one form. The type extra
 * picks the mode: type 1 starts blank and submits through AddMember, types 2 and 3 load an
 * existing record by Mem_id through GetMemberInfo and submit through EditMember, and only type 2
 * shows the delete button that leads to RemoveMember. Click handlers keep the choice fields (sex,
 * allergy, liver, kidney, birth status) in step with the views that show them. The submit branch
 * refuses to send until every required field and choice is set. Each network call posts a
 * token-bearing parameter map, parses the JSON reply with Gson and treats status "200" as success.
 */
package com.braberio.onlinehospitaldoctor.ui.activity.home.patient;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.cache.UserCache;
import com.braberio.onlinehospitaldoctor.request.httpUtils.HttpMessage;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpCallBack;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpUtils;
import com.braberio.onlinehospitaldoctor.request.responseBean.BaseCommonResp;
import com.braberio.onlinehospitaldoctor.request.responseBean.MemberInfoResp;
import com.braberio.onlinehospitaldoctor.ui.base.BaseActivity;
import com.google.gson.Gson;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements OnDateSetListener so the date picker opened from lay_data reports the chosen date
 * back to onDateSet.
 */
public class AddPatientActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_delete)
    Button btnDelete;
    @BindView(R.id.tv_about1)
    TextView tvAbout1;
    @BindView(R.id.tv_about2)
    TextView tvAbout2;
    @BindView(R.id.tv_about3)
    TextView tvAbout3;
    @BindView(R.id.tv_about4)
    TextView tvAbout4;
    @BindView(R.id.et_relation)
    EditText etRelation;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.che_boy)
    CheckBox cheBoy;
    @BindView(R.id.che_gril)
    CheckBox cheGril;
    @BindView(R.id.et_weight)
    EditText etWeight;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.et_id)
    EditText etId;
    @BindView(R.id.che_have)
    CheckBox cheHave;
    @BindView(R.id.che_noting)
    CheckBox cheNoting;
    @BindView(R.id.rl_allergy)
    RelativeLayout rlAllergy;
    @BindView(R.id.et_allergy_content)
    EditText etAllergyContent;
    @BindView(R.id.tv_allergy_num)
    TextView tvAllergyNum;
    @BindView(R.id.et_past_content)
    EditText etPastContent;
    @BindView(R.id.tv_past_num)
    TextView tvPastNum;
    /**
     * Mode taken from the extras: 1 adds, 2 edits with delete, and 3 shows the add title but still
     * loads and edits an existing member. It stays 1 if the extras never set it.
     */
    int type = 1;
    /**
     * Last picked date, with the month 0-based as Calendar uses it. A year of 0 means nothing has
     * been picked yet, so the picker opens on today.
     */
    int year, month, day;
    /**
     * Id of the member being loaded, edited or removed. It stays empty in add mode, where only
     * AddMember runs and that method does not send it.
     */
    String Mem_id = "";
    private int sex = 0;//性别 0:未知，1:男，2:女
    private int is_allergic = 2;//0:无过敏史， 1:有过敏史 ,2未知
    private int liver_func = 2;//肝功能 0:正常， 1:异常 ,2:未知
    private int renal_func = 2;//肾功能 0:正常， 1:异常 ,2:未知
    private int procreate_status = 4;//生育状态 0:未生育 1:备孕，2:怀孕，3:哺乳期,4:未知


    /**
     * One handler for every clickable view on the form. Each case opens a dialog, fills the
     * relation field, submits, or updates one choice field together with the views that show it.
     */
    @OnClick({R.id.che_boy, R.id.che_gril, R.id.che_have, R.id.che_noting, R.id.tv_liver_yes, R.id.tv_liver_no, R.id.tv_kidney_yes, R.id.tv_kidney_no, R.id.tv_birth_null, R.id.tv_birth_ready, R.id.tv_birth_ing, R.id.tv_lactation, R.id.btn_delete, R.id.tv_complete, R.id.tv_about1, R.id.tv_about2, R.id.tv_about3, R.id.tv_about4, R.id.lay_data})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.lay_data:
                // Seeds the picker with today only when no date has been picked. After a pick, the
                // picker reopens on the last picked date.
                if (year == 0) {
                    Calendar now = Calendar.getInstance();
                    year = now.get(Calendar.YEAR);
                    month = now.get(Calendar.MONTH);
                    day = now.get(Calendar.DAY_OF_MONTH);
                }

                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        this,
                        year,
                        month,
                        day
                );
                dpd.setAccentColor(Color.parseColor("#44bcbd"));
                dpd.show(getFragmentManager(), "Datepickerdialog1");

                break;
            case R.id.btn_delete:

                // Deletion needs confirmation: only the positive button calls RemoveMember, and
                // the negative one just closes the dialog.
                new MaterialDialog.Builder(this)
                        .title("提示")
                        .content("确认删除该病人信息吗？")
                        .positiveColor(getResources().getColor(R.color.colorPrimary))
                        .negativeColor(getResources().getColor(R.color.gray_9))
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                RemoveMember();
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            }
                        })
                        .show();
                break;
            case R.id.tv_complete:
                // The checks run in a fixed order. Each failing check shows its toast and returns,
                // so the user sees only the first missing item per tap.
                if (TextUtils.isEmpty(etName.getText().toString())) {
                    showToast("请输入姓名");
                    return;
                }
                if (TextUtils.isEmpty(etRelation.getText().toString())) {
                    showToast("请输入与我关系");
                    return;
                }
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    showToast("请输入手机号");
                    return;
                }
                // sex starts at 0 and changes only through the che_boy or che_gril clicks or a
                // loaded record.
                if (sex == 0) {
                    showToast("请选择性别");
                    return;
                }
                if (TextUtils.isEmpty(etWeight.getText().toString())) {
                    showToast("请输入您的体重");
                    return;
                }
                if (TextUtils.isEmpty(tvAge.getText().toString())) {
                    showToast("请选择出生年月");
                    return;
                }
                if (TextUtils.isEmpty(etId.getText().toString())) {
                    showToast("请输入身份证号码");
                    return;
                }

                // 2 is the unset value for is_allergic, liver_func and renal_func, as 4 is for
                // procreate_status. A loaded record replaces these with the server's values.
                if (is_allergic == 2) {
                    showToast("请选择是否有过敏史");
                    return;
                }

                // Allergy details are required only when an allergy is marked present. With 0 the
                // hidden text is ignored.
                if (is_allergic == 1 && TextUtils.isEmpty(etAllergyContent.getText().toString())) {
                    showToast("请输入过敏情况");
                    return;
                }

                if (liver_func == 2) {
                    showToast("请选择肝功能是否正常");
                    return;
                }
                if (renal_func == 2) {
                    showToast("请选择肾功能是否正常");
                    return;
                }
                if (procreate_status == 4) {
                    showToast("请选择生育情况");
                    return;
                }
                // Only type 1 creates a member. Types 2 and 3 both update the member named by
                // Mem_id.
                if (type == 1) {
                    AddMember();
                } else {
                    EditMember();
                }

                break;
            case R.id.tv_about1:
                // Each of the four preset labels copies its own text into the relation field,
                // replacing whatever was typed.
                etRelation.setText(tvAbout1.getText().toString());
                break;
            case R.id.tv_about2:
                etRelation.setText(tvAbout2.getText().toString());

                break;
            case R.id.tv_about3:
                etRelation.setText(tvAbout3.getText().toString());

                break;
            case R.id.tv_about4:
                etRelation.setText(tvAbout4.getText().toString());

                break;

            case R.id.che_boy:
                // A CompoundButton toggles itself before this handler runs, so both boxes are set
                // explicitly. After any click exactly one of the pair is checked, and clicking the
                // checked box again leaves it checked.
                sex = 1;
                cheBoy.setChecked(true);
                cheGril.setChecked(false);
                break;
            case R.id.che_gril:
                sex = 2;
                cheBoy.setChecked(false);
                cheGril.setChecked(true);

                break;

            case R.id.che_have:
                is_allergic = 1;
                cheHave.setChecked(true);
                cheNoting.setChecked(false);
                // The allergy detail area is shown only while an allergy is marked present.
                rlAllergy.setVisibility(View.VISIBLE);
                break;

            case R.id.che_noting:
                is_allergic = 0;
                cheHave.setChecked(false);
                cheNoting.setChecked(true);
                rlAllergy.setVisibility(View.GONE);

                break;

            case R.id.tv_liver_yes:
                // Liver and kidney options use view selection instead of checkboxes. The selected
                // state marks the chosen option, with 0 for normal and 1 for abnormal as the field
                // comments give.
                liver_func = 0;
                tvLiverYes.setSelected(true);
                tvLiverNo.setSelected(false);
                break;
            case R.id.tv_liver_no:
                liver_func = 1;

                tvLiverYes.setSelected(false);
                tvLiverNo.setSelected(true);

                break;
            case R.id.tv_kidney_yes:
                renal_func = 0;

                tvKidneyYes.setSelected(true);
                tvKidneyNo.setSelected(false);


                break;
            case R.id.tv_kidney_no:
                renal_func = 1;

                tvKidneyYes.setSelected(false);
                tvKidneyNo.setSelected(true);

                break;
            case R.id.tv_birth_null:
                // Each birth-status option selects its own view and clears the other three, so at
                // most one of the four shows as selected.
                procreate_status = 0;

                tvBirthNull.setSelected(true);
                tvBirthReady.setSelected(false);
                tvBirthIng.setSelected(false);
                tvLactation.setSelected(false);
                break;
            case R.id.tv_birth_ready:
                procreate_status = 1;

                tvBirthNull.setSelected(false);
                tvBirthReady.setSelected(true);
                tvBirthIng.setSelected(false);
                tvLactation.setSelected(false);
                break;
            case R.id.tv_birth_ing:
                procreate_status = 2;
                tvBirthNull.setSelected(false);
                tvBirthReady.setSelected(false);
                tvBirthIng.setSelected(true);
                tvLactation.setSelected(false);
                break;
            case R.id.tv_lactation:
                procreate_status = 3;
                tvBirthNull.setSelected(false);
                tvBirthReady.setSelected(false);
                tvBirthIng.setSelected(false);
                tvLactation.setSelected(true);
                break;
        }
    }

    /**
     * Option views for liver, kidney and birth status. They are bound like the fields above and
     * are toggled through setSelected.
     */
    @BindView(R.id.tv_liver_yes)
    TextView tvLiverYes;
    @BindView(R.id.tv_liver_no)
    TextView tvLiverNo;
    @BindView(R.id.tv_kidney_yes)
    TextView tvKidneyYes;
    @BindView(R.id.tv_kidney_no)
    TextView tvKidneyNo;
    @BindView(R.id.tv_birth_null)
    TextView tvBirthNull;
    @BindView(R.id.tv_birth_ready)
    TextView tvBirthReady;
    @BindView(R.id.tv_birth_ing)
    TextView tvBirthIng;
    @BindView(R.id.tv_lactation)
    TextView tvLactation;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_patient;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The title and delete button depend on type, so type must already be set from the extras
        // when this runs. Type 3 gets the add title with no delete button.
        if (type == 1 || type == 3) {
            toolbar.setTitle("添加病人");
            btnDelete.setVisibility(View.GONE);
        } else {
            toolbar.setTitle("编辑病人");
            btnDelete.setVisibility(View.VISIBLE);
        }
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar back arrow closes the screen without setting a result.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        etAllergyContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length against 20; for example, seven characters
                // give "7/20". It only displays the count and does not cut the text.
                tvAllergyNum.setText(s.toString().length() + "/20");
            }
        });
        etPastContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The same kind of counter for the past-history field, measured against 50.
                tvPastNum.setText(s.toString().length() + "/50");
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        type = extras.getInt("type");
        // Modes 2 and 3 need a Mem_id extra, and the record load starts here, before the user
        // edits anything.
        if (type == 2 || type == 3) {
            Mem_id = extras.getString("Mem_id");
            GetMemberInfo();
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // Stores the picked date so the next opening of the picker starts from it.
        this.year = year;
        this.month = monthOfYear;
        this.day = dayOfMonth;
        // month is 0-based, so 1 is added for display: a month index of 0 shows as 1. This text is
        // later sent as the birthday as it stands.
        tvAge.setText(year + "-" + (month + 1) + "-" + day);

    }

    /**
     * Fetches the member by Mem_id and copies every field into the form. Each choice field is set
     * together with its views, so validation and submit see the loaded values.
     */
    public void GetMemberInfo() {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        mapParams.put("mem_id", Mem_id);

        MyHttpUtils.post(this, "GetMemberInfo", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String result) throws IOException {
                MemberInfoResp memberInfoResp = new Gson().fromJson(result, MemberInfoResp.class);
                // Comparing from the literal keeps a missing status from throwing. Any status
                // other than "200" shows the server's message instead.
                if ("200".equals(memberInfoResp.getStatus())) {
                    etName.setText(memberInfoResp.getResult().getMem_name());
                    etRelation.setText(memberInfoResp.getResult().getRelationship());
                    sex = memberInfoResp.getResult().getSex();
                    // Any sex value other than 1 checks the second box.
                    if (memberInfoResp.getResult().getSex() == 1) {
                        cheBoy.setChecked(true);
                        cheGril.setChecked(false);
                    } else {
                        cheBoy.setChecked(false);
                        cheGril.setChecked(true);
                    }
                    etWeight.setText(memberInfoResp.getResult().getWeight());

                    // The birthday text goes straight into tvAge. year, month and day are not
                    // parsed from it, so the picker still opens on today's date.
                    tvAge.setText(memberInfoResp.getResult().getBirthday());
                    etId.setText(memberInfoResp.getResult().getCardid());
                    etPhone.setText(memberInfoResp.getResult().getPhone());

                    is_allergic = memberInfoResp.getResult().getIs_allergic();
                    // Only value 1 shows the allergy area and fills its text. Any other value
                    // shows the no-allergy option with the area hidden.
                    if (memberInfoResp.getResult().getIs_allergic() == 1) {
                        cheHave.setChecked(true);
                        cheNoting.setChecked(false);
                        rlAllergy.setVisibility(View.VISIBLE);
                        etAllergyContent.setText(memberInfoResp.getResult().getAllergic_history());
                    } else {
                        cheHave.setChecked(false);
                        cheNoting.setChecked(true);
                        rlAllergy.setVisibility(View.GONE);
                    }
                    etPastContent.setText(memberInfoResp.getResult().getDisease_history());
                    liver_func = memberInfoResp.getResult().getLiver_func();
                    // For both liver and kidney, 0 selects the normal option and any other value
                    // selects the abnormal one.
                    if (memberInfoResp.getResult().getLiver_func() == 0) {
                        tvLiverYes.setSelected(true);
                        tvLiverNo.setSelected(false);
                    } else {
                        tvLiverYes.setSelected(false);
                        tvLiverNo.setSelected(true);
                    }

                    renal_func = memberInfoResp.getResult().getRenal_func();
                    if (memberInfoResp.getResult().getRenal_func() == 0) {
                        tvKidneyYes.setSelected(true);
                        tvKidneyNo.setSelected(false);
                    } else {
                        tvKidneyYes.setSelected(false);
                        tvKidneyNo.setSelected(true);
                    }
                    procreate_status = memberInfoResp.getResult().getProcreate_status();
                    // Status values 0 to 3 each select their own option. Any other value leaves
                    // all four views as they were, while procreate_status still takes the server
                    // value.
                    if (memberInfoResp.getResult().getProcreate_status() == 0) {
                        tvBirthNull.setSelected(true);
                        tvBirthReady.setSelected(false);
                        tvBirthIng.setSelected(false);
                        tvLactation.setSelected(false);
                    } else if (memberInfoResp.getResult().getProcreate_status() == 1) {
                        tvBirthNull.setSelected(false);
                        tvBirthReady.setSelected(true);
                        tvBirthIng.setSelected(false);
                        tvLactation.setSelected(false);
                    } else if (memberInfoResp.getResult().getProcreate_status() == 2) {
                        tvBirthNull.setSelected(false);
                        tvBirthReady.setSelected(false);
                        tvBirthIng.setSelected(true);
                        tvLactation.setSelected(false);
                    } else if (memberInfoResp.getResult().getProcreate_status() == 3) {
                        tvBirthNull.setSelected(false);
                        tvBirthReady.setSelected(false);
                        tvBirthIng.setSelected(false);
                        tvLactation.setSelected(true);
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
     * Builds the create request from the form and is called only after the submit checks pass. The
     * progress dialog opened here is closed in onFinish.
     */
    public void AddMember() {
        showMateriaDialog("正在添加");
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        mapParams.put("mem_name", etName.getText().toString());
        mapParams.put("sex", sex + "");
        mapParams.put("relationship", etRelation.getText().toString());
        mapParams.put("birthday", tvAge.getText().toString());
        mapParams.put("cardid", etId.getText().toString());
        mapParams.put("phone", etPhone.getText().toString());
        mapParams.put("is_allergic", is_allergic + "");
        // allergic_history is sent only with an allergy present, and disease_history only when
        // filled in. Every other key is sent on each call.
        if (is_allergic == 1) {
            mapParams.put("allergic_history", etAllergyContent.getText().toString());
        }
        if (!TextUtils.isEmpty(etPastContent.getText().toString())) {
            mapParams.put("disease_history", etPastContent.getText().toString());
        }
        // Choice fields go out as their integer codes turned into strings, because the map holds
        // only strings.
        mapParams.put("weight", etWeight.getText().toString());
        mapParams.put("liver_func", liver_func + "");
        mapParams.put("renal_func", renal_func + "");
        mapParams.put("procreate_status", procreate_status + "");
        MyHttpUtils.post(this, "AddMember", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String result) throws IOException {
                BaseCommonResp baseCommonResp = new Gson().fromJson(result, BaseCommonResp.class);
                if ("200".equals(baseCommonResp.getStatus())) {
                    // On success the screen closes without setting a result, unlike edit and
                    // remove.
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
     * Sends the same fields as AddMember plus mem_id, so both builders must change together
     * whenever a field is added or renamed.
     */
    public void EditMember() {
        showMateriaDialog("正在修改");
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        mapParams.put("mem_id", Mem_id);
        mapParams.put("mem_name", etName.getText().toString());
        mapParams.put("sex", sex + "");
        mapParams.put("relationship", etRelation.getText().toString());
        mapParams.put("birthday", tvAge.getText().toString());
        mapParams.put("cardid", etId.getText().toString());
        mapParams.put("phone", etPhone.getText().toString());
        mapParams.put("is_allergic", is_allergic + "");
        if (is_allergic == 1) {
            mapParams.put("allergic_history", etAllergyContent.getText().toString());
        }
        if (!TextUtils.isEmpty(etPastContent.getText().toString())) {
            mapParams.put("disease_history", etPastContent.getText().toString());
        }
        mapParams.put("weight", etWeight.getText().toString());
        mapParams.put("liver_func", liver_func + "");
        mapParams.put("renal_func", renal_func + "");
        mapParams.put("procreate_status", procreate_status + "");
        MyHttpUtils.post(this, "EditMember", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String result) throws IOException {
                BaseCommonResp baseCommonResp = new Gson().fromJson(result, BaseCommonResp.class);
                if ("200".equals(baseCommonResp.getStatus())) {
                    Intent intent = new Intent();
                    // Result code 1002 tells the caller the member was edited. The intent carries
                    // no data.
                    setResult(1002, intent);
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
     * Deletes the member named by Mem_id. Unlike add and edit, it opens no progress dialog.
     */
    public void RemoveMember() {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        mapParams.put("mem_id", Mem_id);
        MyHttpUtils.post(this, "RemoveMember", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                // A failed request only shows the timeout message, and the screen stays open.
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String result) throws IOException {
                BaseCommonResp baseCommonResp = new Gson().fromJson(result, BaseCommonResp.class);
                if ("200".equals(baseCommonResp.getStatus())) {
                    Intent intent = new Intent();
                    // Result code 1001 marks a removal, distinct from the 1002 sent after an edit.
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
