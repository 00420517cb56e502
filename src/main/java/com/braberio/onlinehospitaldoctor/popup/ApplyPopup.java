/*
 * Popup form for an application with company, contact name, phone, region and address fields,
 * prefilled from an ApplyBean unless its check_status is -1. One TextWatcher is shared by all five
 * fields: it disables the apply button on every edit and enables it again only when every field is
 * non-empty. Tapping the region field opens a BottomDialog, and its selection fills both the field
 * text and the three region ids kept in pro_id, city_id and reg_id. Tapping apply passes the
 * current texts and those ids to the OnInterface callback, which must be set with setOnInterface
 * first.
 */
package com.braberio.onlinehospitaldoctor.popup;

import android.app.Activity;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.request.responseBean.UnionInfoResp;
import com.braberio.onlinehospitaldoctor.ui.bean.PCDModel;
import com.braberio.onlinehospitaldoctor.widget.selectAddressView.BottomDialog;
import com.braberio.onlinehospitaldoctor.widget.selectAddressView.OnAddressSelectedListener;

public class ApplyPopup extends PushPopupWindow implements TextWatcher{
    Activity  activity;
    /**
     * Receives the form values on apply; province_id, city_id and region_id come from the stored
     * ids, not from the region field's text.
     */
    public interface OnInterface { void onClick(String company, String name, String phone, String province_id, String city_id, String region_id, String adress);}
    UnionInfoResp.ResultBean.ApplyBean applyBean;
    OnInterface onInterface;
    public void setOnInterface(OnInterface onInterface){this.onInterface = onInterface; }
    Button btn_apply;
    TextView tv_status;

    public ApplyPopup(Activity context, UnionInfoResp.ResultBean.ApplyBean applyBean) {
        super(context);
        this.activity = context;
        this.applyBean = applyBean;
        initView();
        setFocusable(true);
        setOutsideTouchable(true);
    }

    @Override
    protected View generateCustomView() {
        View contentView = View.inflate(context, R.layout.pop_apply, null);

        btn_apply = contentView.findViewById(R.id.btn_apply);
        tv_status = contentView.findViewById(R.id.tv_status);

        textlayout_company = contentView.findViewById(R.id.textlayout_company);
        textlayout_name = contentView.findViewById(R.id.textlayout_name);
        textlayout_phone = contentView.findViewById(R.id.textlayout_phone);
        textlayout_city = contentView.findViewById(R.id.textlayout_city);
        textlayout_address = contentView.findViewById(R.id.textlayout_address);

        // The button starts disabled with the btn_null background; afterTextChanged switches it to
        // btn_login and enables it once all fields are filled.
        btn_apply.setBackgroundResource(R.drawable.btn_null);
        btn_apply.setEnabled(false);
        // Listeners are attached before the prefill below, so each setText there runs the watcher,
        // and a fully prefilled form ends with the button enabled.
        textlayout_company.getEditText().addTextChangedListener(this);
        textlayout_name.getEditText().addTextChangedListener(this);
        textlayout_phone.getEditText().addTextChangedListener(this);
        textlayout_address.getEditText().addTextChangedListener(this);
        textlayout_city.getEditText().addTextChangedListener(this);

        // A check_status of -1 leaves the status line blank and the form empty, with pro_id and
        // city_id null and reg_id empty; any other value shows check_status_name and prefills
        // every field.
        if (applyBean.getCheck_status()==-1){
            tv_status.setText("");
        }else {
            tv_status.setText(applyBean.getCheck_status_name());
            // Statuses 0 and 1 hide the apply button, so the prefilled form can be viewed but not
            // submitted from here.
            if (applyBean.getCheck_status()==0|| applyBean.getCheck_status()==1){
                btn_apply.setVisibility(View.GONE);
            }
            textlayout_company.getEditText().setText(applyBean.getHos_name());
            textlayout_name.getEditText().setText(applyBean.getLinkman());
            textlayout_phone.getEditText().setText(applyBean.getPhone());
            // Region text is the province, city and district names joined with no separator, the
            // same format the dialog selection writes.
            textlayout_city.getEditText().setText(applyBean.getPro_name()+applyBean.getCity_name()+applyBean.getReg_name());
            textlayout_address.getEditText().setText(applyBean.getAddress());

            // Prefilled ids are kept so that an unchanged region is submitted with its original
            // ids.
            pro_id = applyBean.getPro_id();
            city_id = applyBean.getCity_id();
            reg_id = applyBean.getReg_id();
        }
        textlayout_city.getEditText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new BottomDialog is built on each tap; its selection overwrites all three ids
                // together, then sets the text, which runs the watcher.
                dialog = new BottomDialog(activity);
                dialog.setOnAddressSelectedListener(new OnAddressSelectedListener() {
                                                        @Override
                                                        public void onAddressSelected(PCDModel province, PCDModel.ChildrenBeanX city, PCDModel.ChildrenBeanX.ChildrenBean county) {
                                                            pro_id = province.getValue();
                                                            city_id = city.getValue();
                                                            reg_id = county.getValue();
                                                            textlayout_city.getEditText().setText(province.getText()+city.getText()+county.getText());
                                                        }
                                                    }
                );
                dialog.show();
            }
        });
        contentView.findViewById(R.id.lay_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the fields at tap time; setOnInterface must have been called before, since
                // onInterface is dereferenced directly.
                onInterface.onClick(textlayout_company.getEditText().getText().toString(),
                        textlayout_name.getEditText().getText().toString(),
                        textlayout_phone.getEditText().getText().toString(),
                        pro_id,city_id, reg_id,
                        textlayout_address.getEditText().getText().toString());
            }
        });
        return contentView;
    }

    /**
     * reg_id defaults to an empty string, while pro_id and city_id default to null until prefill
     * or a dialog selection sets them.
     */
    String reg_id = "";
    BottomDialog dialog;
    String pro_id, city_id;

    public TextInputLayout textlayout_company;
    public TextInputLayout textlayout_name;
    public TextInputLayout textlayout_phone;
    public TextInputLayout textlayout_city;
    public TextInputLayout textlayout_address;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Any edit first disables the button, and afterTextChanged then decides whether to enable
        // it, so clearing a field always leaves the button disabled.
        btn_apply.setBackgroundResource(R.drawable.btn_null);
        btn_apply.setEnabled(false);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // All five fields must be non-empty; whitespace counts as content because the text is not
        // trimmed. For example, with only phone cleared, the button stays disabled from
        // beforeTextChanged.
        if (!textlayout_company.getEditText().getText().toString().equals("")&&
                !textlayout_name.getEditText().getText().toString().equals("")&&
                !textlayout_phone.getEditText().getText().toString().equals("")&&
                !textlayout_address.getEditText().getText().toString().equals("")&&
                !textlayout_city.getEditText().getText().toString().equals("")){
            btn_apply.setBackgroundResource(R.drawable.btn_login);
            btn_apply.setEnabled(true);
        }
    }

}
