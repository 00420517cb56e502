/*
 * Edits a prescription draft stored as Gson JSON under the "medicineList" preference, and rebuilds
 * it into views on every read. readDraft loads the draft, or an empty one, and redraws it through
 * pointGroup. Every change made here is written back by saveDraft before the redraw, so that
 * preference is the one copy shared with the screens opened from here. Adding a group uses request
 * 1000 and editing a group in AddMedActivity uses request 1001; both results trigger a reread. The
 * next button checks every medicine, stores the diagnosis, saves, and passes the patient and order
 * identifiers on to PrescriptionOrderActivity.
 */
package com.braberio.onlinehospitaldoctor.ui.activity.home.open;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.cache.MySharedPreference;
import com.braberio.onlinehospitaldoctor.ui.base.BaseActivity;
import com.braberio.onlinehospitaldoctor.ui.bean.SubmitMedBean;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 开处方：编辑保存在 "medicineList" 里的处方草稿（SubmitMedBean）。
 * 添加一组药（MedicineTypeActivity → DrugSearchActivity），点一组去 AddMedActivity 填用法用量，
 * 填好诊断后到 PrescriptionOrderActivity 确认提交。
 * type 1 问诊订单开药（order_id），其他为给患者开方（mem_id）；name、sex 为患者信息。
 */
public class PrescriptionActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.et_diagnosis)
    EditText etDiagnosis;
    @BindView(R.id.item)
    LinearLayout item;

    /**
     * Stays 2 until getBundleExtras overwrites it with the caller's "type" extra, and is passed on
     * unchanged to the order screen.
     */
    int type = 2;
    String order_id = "";
    String mem_id = "";
    String name = "";
    String sex = "";
    /**
     * Replaced by a whole new object on each readDraft, so a group or medicine reference taken
     * from an older copy is stale after any reread.
     */
    SubmitMedBean submitMedBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_prescription;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbar.setTitle("开处方");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // name and sex must already be filled from the extras by this point, or the header shows
        // the empty defaults.
        tvName.setText(name);
        tvSex.setText(sex);
    }

    @Override
    protected void initData() {
        // A draft saved earlier with a diagnosis restores that text into the field just below.
        readDraft();
        etDiagnosis.setText(submitMedBean.getDiagnosis());
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        type = extras.getInt("type");
        order_id = extras.getString("order_id");
        mem_id = extras.getString("mem_id");
        name = extras.getString("name");
        sex = extras.getString("sex");
    }

    @OnClick({R.id.tv_add, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_add:
                // 新建一组
                Bundle bundle = new Bundle();
                // Request 1000 is the code onActivityResult matches to open the newly added group
                // right away.
                bundle.putInt("from", 1);
                readyGoForResult(MedicineTypeActivity.class, 1000, bundle);
                break;
            case R.id.btn_next:
                // An empty group list stops here, so the order screen is never reached without at
                // least one medicine.
                if (submitMedBean.getGroups().isEmpty()) {
                    showToast("请添加药品");
                    return;
                }
                // 处方单按数量计算总价，用法用量须先填好
                for (int i = 0; i < submitMedBean.getGroups().size(); i++) {
                    for (SubmitMedBean.GroupBean.MedicineBean medicine : submitMedBean.getGroups().get(i).getMedicines()) {
                        // Stops at the first medicine with any blank value among dosage, unit,
                        // usage, frequency, days and number; remarks are not checked.
                        if (TextUtils.isEmpty(medicine.getDosage()) || TextUtils.isEmpty(medicine.getDosage_unit())
                                || TextUtils.isEmpty(medicine.getUsage()) || TextUtils.isEmpty(medicine.getFrequency())
                                || TextUtils.isEmpty(medicine.getDays()) || TextUtils.isEmpty(medicine.getNumber())) {
                            // Groups are numbered from 1 here, so a gap in the group at index 2
                            // reads as group 3.
                            showToast("请完善第" + (i + 1) + "组药品的用法用量");
                            return;
                        }
                    }
                }
                // The diagnosis goes into the draft only after validation, and is saved right away
                // so the stored JSON carries it before navigating.
                submitMedBean.setDiagnosis(etDiagnosis.getText().toString());
                saveDraft();
                Bundle bundle2 = new Bundle();
                bundle2.putInt("type", type);
                bundle2.putString("name", name);
                bundle2.putString("sex", sex);
                bundle2.putString("order_id", order_id);
                bundle2.putString("mem_id", mem_id);
                readyGo(PrescriptionOrderActivity.class, bundle2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AddMedActivity 每次修改都已存入草稿，返回后都重读
        if (requestCode == 1001) {
            // Any return from AddMedActivity rereads the draft, whatever its result code.
            readDraft();
        } else if (requestCode == 1000 && resultCode == 1001) {
            // For request 1000, only result code 1001 counts as a group added; any other result
            // leaves the in-memory draft as it was. The new group is taken to be the last one in
            // the saved list.
            readDraft();
            // 新加的一组接着填用法用量
            editGroup(submitMedBean.getGroups().size() - 1);
        }
    }

    private void readDraft() {
        String medicineStr = MySharedPreference.get("medicineList", "", getApplicationContext());
        // An empty string, including the value MyPatientActivity saves when it starts a new
        // prescription, yields a draft with blank fields and no groups.
        if ("".equals(medicineStr)) {
            submitMedBean = new SubmitMedBean("", "", new ArrayList<SubmitMedBean.GroupBean>());
        } else {
            submitMedBean = new Gson().fromJson(medicineStr, SubmitMedBean.class);
        }
        // Every read ends in a redraw, so the views always match the latest draft.
        pointGroup();
    }

    private void saveDraft() {
        MySharedPreference.save("medicineList", new Gson().toJson(submitMedBean), getApplicationContext());
    }

    /**
     * pos is the group index AddMedActivity receives under "pos". Its result is always handled by
     * rereading the draft.
     */
    private void editGroup(int pos) {
        Bundle bundle = new Bundle();
        bundle.putInt("pos", pos);
        readyGoForResult(AddMedActivity.class, 1001, bundle);
    }

    /**
     * 每组一个 item_pre_group，组内每种药一个 item_med；点组去编辑，点删除图标移除该药（组空了一并移除）。
     */
    private void pointGroup() {
        // Clears the old views first; without this, each redraw would append a second copy of
        // every group.
        item.removeAllViews();
        for (int i = 0; i < submitMedBean.getGroups().size(); i++) {
            // The captured indices are fixed at draw time. They stay valid because every deletion
            // redraws the whole list before another click can use them.
            final int groupPos = i;
            View layout = LayoutInflater.from(this).inflate(R.layout.item_pre_group, null);
            LinearLayout itemView = (LinearLayout) layout.findViewById(R.id.item);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editGroup(groupPos);
                }
            });
            for (int j = 0; j < submitMedBean.getGroups().get(i).getMedicines().size(); j++) {
                final int medPos = j;
                View medView = LayoutInflater.from(this).inflate(R.layout.item_med, null);
                ImageView iv_logo = (ImageView) medView.findViewById(R.id.iv_logo);
                ImageView iv_cancel = (ImageView) medView.findViewById(R.id.iv_cancel);
                TextView tv_name = (TextView) medView.findViewById(R.id.tv_name);
                TextView tv_dosage = (TextView) medView.findViewById(R.id.tv_dosage);
                TextView tv_usage = (TextView) medView.findViewById(R.id.tv_usage);
                TextView tv_frequency = (TextView) medView.findViewById(R.id.tv_frequency);
                TextView tv_days = (TextView) medView.findViewById(R.id.tv_days);
                TextView tv_number = (TextView) medView.findViewById(R.id.tv_number);
                TextView tv_remarks = (TextView) medView.findViewById(R.id.tv_remarks);

                SubmitMedBean.GroupBean.MedicineBean medicine = submitMedBean.getGroups().get(i).getMedicines().get(j);
                // Glide shows the drug placeholder image while the logo loads.
                Glide.with(this).load(medicine.getLogo()).placeholder(R.mipmap.image_drug).into(iv_logo);
                tv_name.setText(medicine.getMed_name());
                // Dosage and unit are joined with no separator; for example "2" and "片" give "2片".
                tv_dosage.setText(medicine.getDosage() + medicine.getDosage_unit());
                tv_usage.setText(medicine.getUsage());
                tv_frequency.setText(medicine.getFrequency());
                tv_days.setText(medicine.getDays());
                tv_number.setText(medicine.getNumber());
                tv_remarks.setText(medicine.getRemarks());
                iv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // remove(int) removes by position. Deleting a group's last medicine also
                        // drops that group, which shifts later group indices down; the redraw
                        // below rebinds them.
                        submitMedBean.getGroups().get(groupPos).getMedicines().remove(medPos);
                        if (submitMedBean.getGroups().get(groupPos).getMedicines().isEmpty()) {
                            submitMedBean.getGroups().remove(groupPos);
                        }
                        // Saved before the redraw so the preference matches what is shown.
                        saveDraft();
                        pointGroup();
                    }
                });
                itemView.addView(medView);
            }
            item.addView(layout);
        }
    }
}
