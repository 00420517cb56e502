/*
 * Popup that loads one medicine by med_id and shows its details. generateCustomView binds the
 * views, wires the close and detail links, and calls MyHttpUtils.post for GetMedicineInfo. In
 * onResponse, a result with status "200" is parsed with Gson into MedicineInfoResp and copied into
 * the text views, the logo image and content_url. The detail link then opens WebActivity with that
 * url.
 */
package com.braberio.onlinehospitaldoctor.popup;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpCallBack;
import com.braberio.onlinehospitaldoctor.request.httpUtils.MyHttpUtils;
import com.braberio.onlinehospitaldoctor.request.responseBean.MedicineInfoResp;
import com.braberio.onlinehospitaldoctor.ui.activity.WebActivity;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class DrugDetailPopup extends BasePopup {
    TextView tv_type, tv_name, tv_company, tv_spec, tv_price,
            tv_name2, tv_spec2, tv_company2, tv_brand, tv_number, tv_component, tv_properties, tv_indication, tv_useage, tv_untoward_effect,
            tv_taboo, tv_matters, tv_interaction, tv_toxicology, tv_storage;
    ImageView iv_iamge;
    /**
     * This Activity field hides the inherited context, so code in this class, generateCustomView
     * included, sees this one; it is assigned before initView() so it is non-null there.
     */
    Activity context;

    public DrugDetailPopup(Activity context, String med_id) {
        super(context);
        this.context = context;
        // med_id must be set before initView(), which calls generateCustomView and so sends the
        // request that carries it.
        this.med_id = med_id;
        initView();
        setFocusable(true);
        setOutsideTouchable(true);
    }


    /**
     * content_url stays null until a status-200 response sets it, so the detail link passes a null
     * url before then.
     */
    String med_id, content_url;

    @Override
    protected View generateCustomView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_detail, null);
        iv_iamge = contentView.findViewById(R.id.iv_iamge);
        tv_name = contentView.findViewById(R.id.tv_name);
        tv_company = contentView.findViewById(R.id.tv_company);
        tv_spec = contentView.findViewById(R.id.tv_spec);
        tv_price = contentView.findViewById(R.id.tv_price);
        tv_type = contentView.findViewById(R.id.tv_type);
        tv_name2 = contentView.findViewById(R.id.tv_name2);
        tv_number = contentView.findViewById(R.id.tv_number);
        tv_brand = contentView.findViewById(R.id.tv_brand);
        tv_spec2 = contentView.findViewById(R.id.tv_spec2);
        tv_company2 = contentView.findViewById(R.id.tv_company2);
        tv_component = contentView.findViewById(R.id.tv_component);
        tv_properties = contentView.findViewById(R.id.tv_properties);
        tv_indication = contentView.findViewById(R.id.tv_indication);
        tv_useage = contentView.findViewById(R.id.tv_useage);
        tv_untoward_effect = contentView.findViewById(R.id.tv_untoward_effect);
        tv_taboo = contentView.findViewById(R.id.tv_taboo);
        tv_matters = contentView.findViewById(R.id.tv_matters);
        tv_interaction = contentView.findViewById(R.id.tv_interaction);
        tv_toxicology = contentView.findViewById(R.id.tv_toxicology);
        tv_storage = contentView.findViewById(R.id.tv_storage);
        // Closing goes through BasePopup.dismiss, which also removes the dimming mask.
        contentView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {dismiss();
            }
        });
        contentView.findViewById(R.id.tv_detail).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("type", 5);
                // content_url is read at tap time, so it reflects the latest successful response.
                intent.putExtra("url", content_url);
                context.startActivity(intent);
            }
        });

        // The request is sent while the view is built in the constructor, before the popup is
        // shown; each new popup sends its own request.
        GetMedicineInfo();
        return contentView;
    }

    public void GetMedicineInfo() {
        Map<String, String> mapParams = new HashMap<>();
        mapParams.put("med_id", med_id);
        MyHttpUtils.post(context, "GetMedicineInfo", mapParams, new MyHttpCallBack() {
            // Failure and finish do nothing, so on error the popup keeps the layout's default
            // content.
            @Override public void onFailure() {
            }

            @Override public void onFinish() {
            }

            @Override public void onResponse(String result) throws IOException {
                MedicineInfoResp medicineInfoResp = new Gson().fromJson(result, MedicineInfoResp.class);
                // Putting the constant first means a null status counts as not 200 instead of
                // throwing; any non-200 status leaves the views untouched.
                if ("200".equals(medicineInfoResp.getStatus())) {
                    MedicineInfoResp.ResultBean data = medicineInfoResp.getResult();

                    tv_type.setText(data.getPre_type_name());
                    // Brand and name are joined by a space, so brand X with name Y gives "X Y";
                    // the second section shows the name alone.
                    tv_name.setText(data.getBrand() + " " + data.getMed_name());
                    tv_company.setText(data.getFactory());
                    tv_spec.setText(data.getSpecs());
                    // The price is prefixed with the yuan sign exactly as returned, with no number
                    // formatting.
                    tv_price.setText("￥" + data.getPrice());

                    tv_name2.setText(data.getMed_name());
                    tv_spec2.setText(data.getSpecs());
                    tv_company2.setText(data.getFactory());
                    tv_brand.setText(data.getBrand());
                    tv_number.setText(data.getApproval_number());


                    // Glide shows image_drug while the logo loads and again if loading fails.
                    Glide.with(context)
                            .load(data.getLogo())
                            .placeholder(R.mipmap.image_drug)
                            .error(R.mipmap.image_drug)
                            .into(iv_iamge);
                    tv_component.setText(data.getComponent());
                    tv_properties.setText(data.getProperties());
                    tv_indication.setText(data.getIndication());
                    tv_useage.setText(data.getUseage());
                    tv_untoward_effect.setText(data.getUntoward_effect());
                    tv_taboo.setText(data.getTaboo());
                    tv_matters.setText(data.getMatters());
                    tv_interaction.setText(data.getInteraction());
                    tv_toxicology.setText(data.getToxicology());
                    tv_storage.setText(data.getStorage());
                    // Stored after the views are filled, for the detail link to pass on.
                    content_url = data.getContent_url();
                }
            }
        });
    }

}
