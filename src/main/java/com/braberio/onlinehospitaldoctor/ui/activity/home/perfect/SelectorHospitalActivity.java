/*
 * Collects the doctor's hospital details: type, region and name. The type comes from a fixed
 * three-entry list shown in a MaterialDialog, the region comes from BottomDialog's
 * province/city/county callback, and earlier values can be prefilled from the starting extras. The
 * OK button checks type, region and name in that order, then returns every field with result code
 * 1001. A hospital chosen in SearchHospitalActivity is instead forwarded as its id and name with
 * result code 1002, and this screen closes.
 */
package com.braberio.onlinehospitaldoctor.ui.activity.home.perfect;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.ui.base.BaseActivity;
import com.braberio.onlinehospitaldoctor.ui.bean.CareerBean;
import com.braberio.onlinehospitaldoctor.ui.bean.PCDModel;
import com.braberio.onlinehospitaldoctor.widget.selectAddressView.BottomDialog;
import com.braberio.onlinehospitaldoctor.widget.selectAddressView.OnAddressSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class SelectorHospitalActivity extends BaseActivity implements OnAddressSelectedListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_hospital_name)
    EditText etHospitalName;
    @BindView(R.id.tv_hospital_type)
    TextView tvHospitalType;
    @BindView(R.id.tv_hospital_address)
    TextView tvHospitalAddress;

    /**
     * Fixed type options. Their ids "1", "2" and "3" are the hos_type values that getBundleExtras
     * maps back to the same labels.
     */
    List<CareerBean> careerList;
    BottomDialog dialog;

    /**
     * Stays empty until a type is chosen or passed in; the OK button checks this value.
     */
    String hos_type = "";
    String provinceName = "";
    String cityName = "";
    String regionName = "";
    String reg_id = "";
    /**
     * pro_id and city_id start as null, unlike the other fields, and are set only by the extras or
     * the address callback.
     */
    String pro_id;
    String city_id;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_selector_hospital;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbar.setTitle("医院");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        careerList = new ArrayList<>();
        careerList.add(new CareerBean("1", "公立"));
        careerList.add(new CareerBean("2", "民营"));
        careerList.add(new CareerBean("3", "外资"));
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // When the screen is reopened with earlier values, the extras prefill every field. A
        // hos_type outside "1" to "3" leaves the type label unchanged.
        if (extras != null) {
            hos_type = extras.getString("hos_type");
            pro_id = extras.getString("pro_id");
            city_id = extras.getString("city_id");
            reg_id = extras.getString("reg_id");
            provinceName = extras.getString("pro_name");
            cityName = extras.getString("city_name");
            regionName = extras.getString("reg_name");

            etHospitalName.setText(extras.getString("hos_name"));

            if (hos_type.equals("1")) {
                tvHospitalType.setText("公立");
            } else if (hos_type.equals("2")) {
                tvHospitalType.setText("民营");
            } else if (hos_type.equals("3")) {
                tvHospitalType.setText("外资");
            }
            // The address label is the three names joined with no separator.
            tvHospitalAddress.setText(provinceName + cityName + regionName);
        }
    }

    @OnClick({R.id.tv_search, R.id.tv_ok, R.id.tv_hospital_type, R.id.tv_hospital_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                // Request code 1001 is the one onActivityResult matches.
                readyGoForResult(SearchHospitalActivity.class, 1001);
                break;
            case R.id.tv_ok:
                // The first missing field gets a toast and nothing is returned. The region check
                // reads the label rather than the ids, so a prefilled address passes.
                if ("".equals(hos_type)) {
                    showToast("请选择医院类别");
                } else if ("".equals(tvHospitalAddress.getText().toString())) {
                    showToast("请选择医院地区");
                } else if ("".equals(etHospitalName.getText().toString())) {
                    showToast("请输入医院全称");
                } else {

                    Intent intent = new Intent();
                    intent.putExtra("hos_type", hos_type);
                    intent.putExtra("pro_id", pro_id);
                    intent.putExtra("city_id", city_id);
                    intent.putExtra("reg_id", reg_id);
                    intent.putExtra("pro_name", provinceName);
                    intent.putExtra("city_name", cityName);
                    intent.putExtra("reg_name", regionName);
                    intent.putExtra("hos_name", etHospitalName.getText().toString());
                    // Result code 1001 marks a manually entered hospital, as opposed to the 1002
                    // used for a hospital picked from search.
                    setResult(1001, intent);
                    finish();
                }
                break;
            case R.id.tv_hospital_type:
                // The labels are built from careerList in order, so the dialog's index "which"
                // maps straight back to the matching careerList entry for its id.
                List<String> list = new ArrayList<>();
                for (CareerBean a : careerList) {
                    list.add(a.getName());
                }

                new MaterialDialog.Builder(this)
                        .title("请选择")
                        .items(list)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                tvHospitalType.setText(careerList.get(which).getName());
                                hos_type = careerList.get(which).getId();
                                dialog.dismiss();
                            }
                        })
                        .show();
                break;
            case R.id.tv_hospital_address:
                // A new BottomDialog is created on each tap and kept in the field so that
                // onAddressSelected can dismiss it.
                dialog = new BottomDialog(this);
                dialog.setOnAddressSelectedListener(this);
                dialog.show();
                break;
        }
    }

    /**
     * The names are stored for display and the values as the ids returned by the OK button.
     */
    @Override
    public void onAddressSelected(PCDModel province, PCDModel.ChildrenBeanX city, PCDModel.ChildrenBeanX.ChildrenBean county) {
        provinceName = province.getText();
        cityName = city.getText();
        regionName = county.getText();
        pro_id = province.getValue();
        city_id = city.getValue();
        reg_id = county.getValue();
        tvHospitalAddress.setText(provinceName + cityName + regionName);

        dialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a pick from the search screen (request 1001 with result 1002) is forwarded. Leaving
        // search with the back button gives the standard cancelled result, so this screen stays
        // open.
        if (requestCode == 1001 && resultCode == 1002) {
            Intent intent = new Intent();
            intent.putExtra("hos_id", data.getStringExtra("hos_id"));
            intent.putExtra("hos_name", data.getStringExtra("hos_name"));
            setResult(1002, intent);
            finish();
        }
    }
}
