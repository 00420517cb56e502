/*
 * Lists medicines with an image, prescription type, brand plus name, factory, specs and price, and
 * hands the tapped medicine's details to a listener. onBind fills each item_drug row, loads the
 * logo with Glide and attaches a click handler to lay. A tap passes the id, the brand-and-name
 * string the row shows, the logo, unit and price. The receiver therefore needs no second lookup in
 * the list. setOnClickInterface must be called before any tap.
 */
package com.braberio.onlinehospitaldoctor.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.request.responseBean.MedicineListResp;
import com.braberio.onlinehospitaldoctor.ui.adapter.dao.BaseRecyclerAdapter;

public class DrugAdapter extends BaseRecyclerAdapter<MedicineListResp.ResultBean.ListBean, DrugAdapter.HomeView> {

    Context context;
    OnClickInterface onClickInterface;

    public void setOnClickInterface(OnClickInterface onClickInterface) {
        this.onClickInterface = onClickInterface;
    }

    public DrugAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public HomeView onCreateHolder(ViewGroup parent, int viewType) {
        return new HomeView(LayoutInflater.from(context).inflate(R.layout.item_drug, parent, false));
    }

    @Override
    public void onBind(HomeView viewHolder, int realPosition, final MedicineListResp.ResultBean.ListBean data) {
        viewHolder.tv_type.setText(data.getPre_type_name());
        // Brand and name are joined by one space. The click handler rebuilds the same expression,
        // so the listener receives exactly the text shown; a null brand appears as "null".
        viewHolder.tv_name.setText(data.getBrand() + " " + data.getMed_name());
        viewHolder.tv_company.setText(data.getFactory());
        viewHolder.tv_spec.setText(data.getSpecs());
        // getPrice returns a String, which is shown after the ￥ sign unchanged.
        viewHolder.tv_price.setText("￥" + data.getPrice());

        // image_drug is shown while the logo loads and also when loading fails, so a row always
        // has a picture. Glide also clears the earlier request on a recycled ImageView before it
        // starts this one.
        Glide.with(context).load(data.getLogo()).placeholder(R.mipmap.image_drug).error(R.mipmap.image_drug).into(viewHolder.iv_iamge);


        viewHolder.lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values come straight from the bound bean; price and unit stay as strings.
                onClickInterface.onClick(data.getMed_id(), data.getBrand() + " " + data.getMed_name(), data.getLogo(), data.getMed_unit(), data.getPrice());
            }
        });
    }

    @Override
    public HomeView onCreateHead(View headView) {
        return new HomeView(headView);
    }

    public class HomeView extends RecyclerView.ViewHolder {

        LinearLayout lay;
        ImageView iv_iamge;
        TextView tv_name;
        TextView tv_company;
        TextView tv_spec;
        TextView tv_price;
        TextView tv_num;
        TextView tv_type;


        public HomeView(View itemView) {
            super(itemView);
            lay = itemView.findViewById(R.id.lay);
            iv_iamge = itemView.findViewById(R.id.iv_iamge);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_company = itemView.findViewById(R.id.tv_company);
            tv_spec = itemView.findViewById(R.id.tv_spec);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_num = itemView.findViewById(R.id.tv_num);
            tv_type = itemView.findViewById(R.id.tv_type);

        }


    }

    /**
     * All five arguments are strings taken from the tapped row's MedicineListResp bean, and name
     * is the combined brand-and-name text.
     */
    public interface OnClickInterface {
        void onClick(String medId, String name, String logo, String med_unit, String price);
    }

}
