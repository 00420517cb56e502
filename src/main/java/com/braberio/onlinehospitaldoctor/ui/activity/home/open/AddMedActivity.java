/*
 * Edits the medicines of one group in a prescription kept as SubmitMedBean JSON under the
 * preference key "medicineList", where pos selects the group. initData starts three requests that
 * fill the dosage-unit, usage and frequency picker lists, then loads the stored prescription and
 * builds one row per medicine with pointDrug. Each edit in a row writes into submitMedBean and at
 * once saves the whole bean back as JSON, so the stored copy always holds the latest input. The
 * group button opens MedicineTypeActivity for a result and rebuilds the rows when it returns 1001;
 * confirm checks the required fields and then returns 1001.
 */
package com.braberio.onlinehospitaldoctor.ui.activity.home.open;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.cache.MySharedPreference;
import com.braberio.onlinehospitaldoctor.request.httpUtils.HttpMessage;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpCallBack;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpUtils;
import com.braberio.onlinehospitaldoctor.request.responseBean.DosageUnitListResp;
import com.braberio.onlinehospitaldoctor.ui.base.BaseActivity;
import com.braberio.onlinehospitaldoctor.ui.bean.SubmitMedBean;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AddMedActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.item)
    LinearLayout item;

    /**
     * Index of the edited group within submitMedBean.getGroups(). It is taken from the "pos" extra
     * and passed on to MedicineTypeActivity.
     */
    int pos = 0;
    /**
     * In-memory copy of the stored prescription. It is null until initData finds a non-empty
     * stored string or a group result arrives, and every row listener writes into it before
     * re-saving it.
     */
    SubmitMedBean submitMedBean;

    /**
     * These three lists stay empty until the matching GetToolsList request succeeds. Each picker
     * dialog iterates its list directly.
     */
    List<DosageUnitListResp.ResultBean.ListBean> dosageUnitList = new ArrayList<>();
    List<DosageUnitListResp.ResultBean.ListBean> usageList = new ArrayList<>();
    List<DosageUnitListResp.ResultBean.ListBean> frequencyList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_med;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbar.setTitle("添加药品");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // The three requests each fill only their own list, so the order in which the replies
        // arrive does not matter.
        GetToolsList(1);
        GetToolsList(2);
        GetToolsList(3);

        // An empty stored string means no prescription exists yet. In that case no rows are built
        // and submitMedBean stays null.
        String medicineStr = MySharedPreference.get("medicineList", "", getApplicationContext());
        if (!"".equals(medicineStr)){
            submitMedBean = new Gson().fromJson(medicineStr, SubmitMedBean.class);
            pointDrug(submitMedBean.getGroups().get(pos).getMedicines());
        }
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Bundle.getInt returns 0 when "pos" is absent, so a missing extra edits the first group.
        pos = extras.getInt("pos");
    }

    /**
     * Handles the group button, which picks medicines for this group, and the confirm button,
     * which validates and closes the screen.
     */
    @OnClick({R.id.btn_group, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_group:
                Bundle bundle = new Bundle();
                // Passes from = 2 and the current pos. Request code 1000 is the one matched in
                // onActivityResult.
                bundle.putInt("from", 2);
                bundle.putInt("pos", pos);
                readyGoForResult(MedicineTypeActivity.class, 1000, bundle);
                break;
            case R.id.btn_confirm:
                // Medicines are checked in list order, and the first missing field stops with its
                // toast. Every field except remarks is required. With no stored prescription
                // there is nothing to check.
                for (int i = 0; submitMedBean != null && i < submitMedBean.getGroups().get(pos).getMedicines().size(); i++){
                    if (TextUtils.isEmpty(submitMedBean.getGroups().get(pos).getMedicines().get(i).getDosage())){
                        showToast("请输入药品用量");
                        return;
                    }
                    if (TextUtils.isEmpty(submitMedBean.getGroups().get(pos).getMedicines().get(i).getDosage_unit())){
                        showToast("请选择用量单位");
                        return;
                    }
                    if (TextUtils.isEmpty(submitMedBean.getGroups().get(pos).getMedicines().get(i).getUsage())){
                        showToast("请选择药品用法");
                        return;
                    }
                    if (TextUtils.isEmpty(submitMedBean.getGroups().get(pos).getMedicines().get(i).getFrequency())){
                        showToast("请选择用药频率");
                        return;
                    }
                    if (TextUtils.isEmpty(submitMedBean.getGroups().get(pos).getMedicines().get(i).getDays())){
                        showToast("请输入用药天数");
                        return;
                    }
                    if (TextUtils.isEmpty(submitMedBean.getGroups().get(pos).getMedicines().get(i).getNumber())){
                        showToast("请输入药品数量");
                        return;
                    }
                }

                // The result carries no data, because the row listeners have already saved every
                // edit under "medicineList".
                Intent intent = new Intent();
                setResult(1001, intent);
                finish();

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 1001 result for request 1000 rebuilds the rows. The prescription is re-read from
        // the preference store, not from data, and shown for the same pos.
        if (requestCode == 1000 && resultCode == 1001){
            String medicineStr = MySharedPreference.get("medicineList", "", getApplicationContext());
            submitMedBean = new Gson().fromJson(medicineStr, SubmitMedBean.class);
            pointDrug(submitMedBean.getGroups().get(pos).getMedicines());
        }
    }

    /**
     * Clears the container and inflates one item_add_med row per medicine, filling the row from
     * the bean. Each row's pickers and text watchers write back into the medicine at the same list
     * index and then re-save the whole bean.
     */
    private void pointDrug(List<SubmitMedBean.GroupBean.MedicineBean> list){
        item.removeAllViews();
        for (int i = 0; i < list.size(); i++){
            // The row is inflated with a null parent, so attributes on the row's root that need a
            // parent are not applied when it is added below with addView.
            View view = LayoutInflater.from(this).inflate(R.layout.item_add_med, null);

            ImageView iv_image = view.findViewById(R.id.iv_image);
            TextView tv_name = view.findViewById(R.id.tv_name);

            TextView tv_unit = view.findViewById(R.id.tv_unit);
            TextView tv_usage = view.findViewById(R.id.tv_usage);
            TextView tv_frequency = view.findViewById(R.id.tv_frequency);

            TextView tv_med_unit = view.findViewById(R.id.tv_med_unit);
            EditText et_dosage = view.findViewById(R.id.et_dosage);
            EditText et_days = view.findViewById(R.id.et_days);
            EditText et_number = view.findViewById(R.id.et_number);
            EditText et_remark = view.findViewById(R.id.et_remark);

            SubmitMedBean.GroupBean.MedicineBean medicinesBean = list.get(i);

            // The stock drug image is shown while the logo loads.
            Glide.with(this).load(medicinesBean.getLogo()).placeholder(R.mipmap.image_drug).into(iv_image);

            tv_name.setText(medicinesBean.getMed_name());

            tv_med_unit.setText(medicinesBean.getMed_unit());
            // The fields are filled before their text watchers are attached below, so restoring
            // stored values does not trigger a save.
            et_dosage.setText(medicinesBean.getDosage());
            tv_unit.setText(medicinesBean.getDosage_unit());
            tv_usage.setText(medicinesBean.getUsage());
            tv_frequency.setText(medicinesBean.getFrequency());
            et_days.setText(medicinesBean.getDays());
            et_number.setText(medicinesBean.getNumber());
            et_remark.setText(medicinesBean.getRemarks());

            // index ties the row to the medicine at the same position in the group's list, so rows
            // must stay in list order. pointDrug keeps this by rebuilding every row whenever the
            // list is reloaded.
            final int index = i;
            tv_unit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The names are built at click time, so a list that arrives after the rows
                    // were built is still offered. If GetDosageUnitList has not succeeded, the
                    // dialog has no items.
                    List<String> stringList = new ArrayList<>();
                    for (DosageUnitListResp.ResultBean.ListBean listBean : dosageUnitList) {
                        stringList.add(listBean.getUnit_name());
                    }

                    new MaterialDialog.Builder(AddMedActivity.this)
                            .title("请选择")
                            .items(stringList)
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                    // which is a position in stringList, which was built in the
                                    // same order as dosageUnitList, so both lists give the same
                                    // entry.
                                    tv_unit.setText(dosageUnitList.get(which).getUnit_name());
                                    submitMedBean.getGroups().get(pos).getMedicines().get(index).setDosage_unit(dosageUnitList.get(which).getUnit_name());
                                    // The whole prescription is re-serialised and saved after each
                                    // choice, not only the changed medicine.
                                    MySharedPreference.save("medicineList", new Gson().toJson(submitMedBean), getApplicationContext());
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            });

            // Same flow as the unit picker, using usageList and usage_name for the medicine's
            // usage.
            tv_usage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> stringList = new ArrayList<>();
                    for (DosageUnitListResp.ResultBean.ListBean listBean : usageList) {
                        stringList.add(listBean.getUsage_name());
                    }

                    new MaterialDialog.Builder(AddMedActivity.this)
                            .title("请选择")
                            .items(stringList)
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                    tv_usage.setText(usageList.get(which).getUsage_name());
                                    submitMedBean.getGroups().get(pos).getMedicines().get(index).setUsage(usageList.get(which).getUsage_name());
                                    MySharedPreference.save("medicineList", new Gson().toJson(submitMedBean), getApplicationContext());
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            });

            // Same flow as the unit picker, using frequencyList and fre_name for the medicine's
            // frequency.
            tv_frequency.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<String> stringList = new ArrayList<>();
                    for (DosageUnitListResp.ResultBean.ListBean listBean : frequencyList) {
                        stringList.add(listBean.getFre_name());
                    }

                    new MaterialDialog.Builder(AddMedActivity.this)
                            .title("请选择")
                            .items(stringList)
                            .itemsCallback(new MaterialDialog.ListCallback() {
                                @Override
                                public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                    tv_frequency.setText(frequencyList.get(which).getFre_name());
                                    submitMedBean.getGroups().get(pos).getMedicines().get(index).setFrequency(frequencyList.get(which).getFre_name());
                                    MySharedPreference.save("medicineList", new Gson().toJson(submitMedBean), getApplicationContext());
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            });

            // Every keystroke saves the whole bean. Clearing the field stores "", which the
            // confirm check treats as missing.
            et_dosage.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s) {
                    submitMedBean.getGroups().get(pos).getMedicines().get(index).setDosage(s.toString());
                    MySharedPreference.save("medicineList", new Gson().toJson(submitMedBean), getApplicationContext());
                }
            });

            et_days.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s) {
                    submitMedBean.getGroups().get(pos).getMedicines().get(index).setDays(s.toString());
                    MySharedPreference.save("medicineList", new Gson().toJson(submitMedBean), getApplicationContext());
                }
            });

            et_number.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s) {
                    submitMedBean.getGroups().get(pos).getMedicines().get(index).setNumber(s.toString());
                    MySharedPreference.save("medicineList", new Gson().toJson(submitMedBean), getApplicationContext());
                }
            });

            // Remarks are saved like the other fields but are the one field confirm does not
            // require.
            et_remark.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s) {
                    submitMedBean.getGroups().get(pos).getMedicines().get(index).setRemarks(s.toString());
                    MySharedPreference.save("medicineList", new Gson().toJson(submitMedBean), getApplicationContext());
                }
            });

            item.addView(view);
        }
    }

    /**
     * type picks the endpoint: 1 for dosage units, 2 for usages and 3 for frequencies. No
     * parameters are sent with the request.
     */
    public void GetToolsList(int type) {
        Map<String, String> mapParams = new HashMap<>();

        String url = "";
        if (type == 1){
            url = "GetDosageUnitList";
        }else if (type == 2){
            url = "GetUsageList";
        }else if (type == 3){
            url = "GetFrequencyList";
        }

        MyHttpUtils.post(this, url, mapParams, new MyHttpCallBack() {
            @Override
            public void onFailure() {
                showToast(HttpMessage.TIME_OUT);
            }

            @Override
            public void onResponse(String result) throws IOException {
                // All three endpoints are parsed as DosageUnitListResp. Each picker reads only its
                // own name field from ListBean: unit_name, usage_name or fre_name.
                DosageUnitListResp dosageUnitListResp = new Gson().fromJson(result, DosageUnitListResp.class);
                if ("200".equals(dosageUnitListResp.getStatus())){
                    if (type == 1){
                        // A fresh list replaces the field instead of adding to the old one, so a
                        // repeated reply does not duplicate entries.
                        dosageUnitList = new ArrayList<>();
                        dosageUnitList.addAll(dosageUnitListResp.getResult().getList());
                    }else if (type == 2){
                        usageList = new ArrayList<>();
                        usageList.addAll(dosageUnitListResp.getResult().getList());
                    }else if (type == 3){
                        frequencyList = new ArrayList<>();
                        frequencyList.addAll(dosageUnitListResp.getResult().getList());
                    }
                }else{
                    showToast(dosageUnitListResp.getMessage());
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
