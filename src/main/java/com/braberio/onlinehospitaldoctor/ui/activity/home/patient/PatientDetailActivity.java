/*
 * Shows one family member's record, loaded from the server by member id, and lets the doctor
 * either bind that member or open an editor for it. The "type" extra picks the mode and the
 * "Mem_id" extra picks the member. GetMemberInfo fills the views and also stores name, sex, age,
 * family history and the QR image URL in fields that the QR screen and the archive menu read
 * later. The member is reloaded on each onRestart and when the editor returns result 1002; result
 * 1001 closes this screen. Type 1 binds through RelationMember, and any other type opens
 * AddPatientActivity in edit mode.
 */
package com.braberio.onlinehospitaldoctor.ui.activity.home.patient;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.cache.UserCache;
import com.braberio.onlinehospitaldoctor.request.httpUtils.HttpMessage;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpCallBack;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpUtils;
import com.braberio.onlinehospitaldoctor.request.responseBean.BaseCommonResp;
import com.braberio.onlinehospitaldoctor.request.responseBean.MemberInfoResp;
import com.braberio.onlinehospitaldoctor.ui.activity.home.patient.archives.RecordListActivity;
import com.braberio.onlinehospitaldoctor.ui.base.BaseActivity;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PatientDetailActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_relation)
    TextView tvRelation;
    @BindView(R.id.che_boy)
    CheckBox cheBoy;
    @BindView(R.id.che_gril)
    CheckBox cheGril;
    @BindView(R.id.tv_weight)
    TextView tvWeight;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.che_have)
    CheckBox cheHave;
    @BindView(R.id.che_noting)
    CheckBox cheNoting;
    @BindView(R.id.tv_allergy_content)
    TextView tvAllergyContent;
    @BindView(R.id.rl_allergy)
    RelativeLayout rlAllergy;
    @BindView(R.id.tv_past_content)
    TextView tvPastContent;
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

    /**
     * Member id, sent as mem_id in both requests and passed on to the editor, QR and archive
     * screens; a missing "Mem_id" extra makes Bundle.getString return null here.
     */
    String Mem_id = "";
    /**
     * These cached values change only after a successful GetMemberInfo reply, so the QR screen or
     * archive menu opened before then receives the empty defaults (sex 1).
     */
    String name = "";
    int sex = 1;
    String age = "";
    String famliy_history = "";
    String imageUrl = "";
    /**
     * Mode from the "type" extra: 1 means bind, any other value means edit; a missing key reads as
     * 0 through Bundle.getInt and so selects edit.
     */
    int type = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patient_detail;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbar.setTitle("病人信息");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The label follows the same split that onViewClicked uses, with "绑定" (bind) for type 1
        // and "修改" (edit) for every other type.
        if (type == 1) {
            tvEdit.setText("绑定");
        } else {
            tvEdit.setText("修改");
        }
    }

    @Override
    protected void initData() {
        // 请求网络 ，获取信息 ，填充输入框

        GetMemberInfo();

    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        type = extras.getInt("type");
        Mem_id = extras.getString("Mem_id");
    }

    /**
     * Both ids are given click listeners by PatientDetailActivity_ViewBinding, which forwards each
     * click here.
     */
    @OnClick({R.id.tv_edit, R.id.lay_er})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_edit:
                // 绑定或修改
                if (type == 1) {
                    RelationMember();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 2);
                    bundle.putString("Mem_id", Mem_id);
                    // Request code 1000 connects to onActivityResult: the editor's result 1001
                    // finishes this screen and 1002 reloads the member.
                    readyGoForResult(AddPatientActivity.class, 1000, bundle);
                }
                break;
            case R.id.lay_er:
                // 二维码
                Bundle bundle = new Bundle();
                bundle.putString("name", name);
                bundle.putInt("sex", sex);
                bundle.putString("code_url", imageUrl);
                readyGo(QRCodeActivity.class, bundle);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 患者档案
        RecordListActivity.addArchiveMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is forwarded to RecordListActivity without a call to super. Past and
        // allergy history come from what the views currently show, and the other values come from
        // the cached fields.
        RecordListActivity.openArchive(this, item.getItemId(), Mem_id, name, sex, age, tvPastContent.getText().toString(),
                tvAllergyContent.getText().toString(), famliy_history);
        return true;
    }

    @Override
    protected void onRestart() {
        // Runs whenever this stopped screen comes back to the front, such as after the archive
        // screens close, so any change made there is shown.
        super.onRestart();
        // 从档案（如病史）回来时重新加载
        GetMemberInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1000 is handled, and only results 1001 and 1002 from it; any other result
        // leaves the screen as it is.
        if (requestCode == 1000 && resultCode == 1001) {
            finish();
        } else if (requestCode == 1000 && resultCode == 1002) {
            GetMemberInfo();
        }
    }

    /**
     * 获取成员信息
     */
    public void GetMemberInfo() {
        // The request posts the stored login token and mem_id to "GetMemberInfo". On failure it
        // shows the timeout message and leaves the views and cached fields as they were.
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
                // Status is compared as the string "200". Any other status shows the server's
                // message and changes nothing.
                if ("200".equals(memberInfoResp.getStatus())) {
                    tvName.setText(memberInfoResp.getResult().getMem_name());
                    tvRelation.setText(memberInfoResp.getResult().getRelationship());
                    name = memberInfoResp.getResult().getMem_name();
                    sex = memberInfoResp.getResult().getSex();
                    age = memberInfoResp.getResult().getAge();
                    famliy_history = memberInfoResp.getResult().getFamliy_history();
                    imageUrl = memberInfoResp.getResult().getCode_url();
                    // Sex 1 checks the boy box, and every other value checks the girl box; the QR
                    // screen instead maps only 1 and 2 to icons.
                    if (memberInfoResp.getResult().getSex() == 1) {
                        cheBoy.setChecked(true);
                        cheGril.setChecked(false);
                    } else {
                        cheBoy.setChecked(false);
                        cheGril.setChecked(true);
                    }
                    tvWeight.setText(memberInfoResp.getResult().getWeight());
                    tvAge.setText(memberInfoResp.getResult().getBirthday());
                    tvId.setText(memberInfoResp.getResult().getCardid());
                    etPhone.setText(memberInfoResp.getResult().getPhone());
                    // When is_allergic is 1, the allergy row is shown with its text. Any other
                    // value hides the row and leaves its earlier text in place, and
                    // onOptionsItemSelected still reads that text.
                    if (memberInfoResp.getResult().getIs_allergic() == 1) {
                        cheHave.setChecked(true);
                        cheNoting.setChecked(false);
                        rlAllergy.setVisibility(View.VISIBLE);
                        tvAllergyContent.setText(memberInfoResp.getResult().getAllergic_history());
                    } else {
                        cheHave.setChecked(false);
                        cheNoting.setChecked(true);
                        rlAllergy.setVisibility(View.GONE);
                    }
                    tvPastContent.setText(memberInfoResp.getResult().getDisease_history());
                    // liver_func 0 selects the "yes" view and any other value selects "no".
                    // renal_func below follows the same rule for the kidney pair.
                    if (memberInfoResp.getResult().getLiver_func() == 0) {
                        tvLiverYes.setSelected(true);
                        tvLiverNo.setSelected(false);
                    } else {
                        tvLiverYes.setSelected(false);
                        tvLiverNo.setSelected(true);
                    }
                    if (memberInfoResp.getResult().getRenal_func() == 0) {
                        tvKidneyYes.setSelected(true);
                        tvKidneyNo.setSelected(false);
                    } else {
                        tvKidneyYes.setSelected(false);
                        tvKidneyNo.setSelected(true);
                    }
                    // procreate_status 0 to 3 selects exactly one of the four views in order. Any
                    // other value leaves all four as the previous load set them.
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
     * 绑定
     */
    public void RelationMember() {
        // user_type is always sent as "2" together with the token and mem_id. Success shows a
        // toast and closes the screen, so no reload follows.
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("token", UserCache.getToken(getApplicationContext()));
        mapParams.put("mem_id", Mem_id);
        mapParams.put("user_type", "2");
        MyHttpUtils.post(this, "RelationMember", mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String result) throws IOException {
                BaseCommonResp baseCommonResp = new Gson().fromJson(result, BaseCommonResp.class);
                if ("200".equals(baseCommonResp.getStatus())) {
                    showToast("绑定成功");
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
