/*
 * Renders family-doctor order rows for a RecyclerView through BaseRecyclerAdapter. The base class
 * calls onCreateHolder to inflate a row, onBind to fill it from one order bean, and onCreateHead
 * to wrap a header view in the same holder type. Each row passes taps to the one shared
 * OnClickInterface, always with the order's id: cancel, the main action button, and taps on the
 * whole row. That listener must be set with setOnClickInterface before any tap, because the
 * handlers call it directly. The order status decides which buttons show and what the main button
 * says.
 */
package com.braberio.onlinehospitaldoctor.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.request.responseBean.FamilyOrderListResp;
import com.braberio.onlinehospitaldoctor.ui.adapter.dao.BaseRecyclerAdapter;

public class FamilyDoctorOrderAdapter extends BaseRecyclerAdapter<FamilyOrderListResp.ResultBean.ListBean, FamilyDoctorOrderAdapter.HomeView> {
    Context context;
    /**
     * Single listener shared by every row; each setOnClickInterface call replaces it.
     */
    OnClickInterface onClickInterface;

    public FamilyDoctorOrderAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void setOnClickInterface(OnClickInterface onClickInterface) {
        this.onClickInterface = onClickInterface;
    }

    @Override
    public HomeView onCreateHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached, since RecyclerView adds
        // the row itself.
        return new HomeView(LayoutInflater.from(context).inflate(R.layout.item_family_foctor_order, parent, false));
    }

    @Override
    public void onBind(HomeView viewHolder, final int realPosition, final FamilyOrderListResp.ResultBean.ListBean data) {
        // The label in front of the number means "order number".
        viewHolder.tv_orderno.setText("订单编号："+data.getOrder_no());
        viewHolder.tv_status.setText(data.getOrder_status_name());
        viewHolder.tv_name.setText(data.getName());
        // Listeners are set again on every bind, so a recycled holder reports its current order's
        // id, not a previous one.
        viewHolder.btn_cancel.setOnClickListener(v -> onClickInterface.onCancelClick(data.getOrder_id()));
        // 去解答 on a signed order (status 2) opens its detail, as the row does
        viewHolder.btn_pay.setOnClickListener(v -> {
            if (data.getOrder_status() == 2) {
                onClickInterface.onClick(data.getOrder_id());
            } else {
                onClickInterface.onPayClick(data.getOrder_id());
            }
        });
        // Only 1 shows 男 (male); any other value, including 0, shows 女 (female).
        if(data.getSex()==1){
            viewHolder.tv_sex.setText("男");
        }else {
            viewHolder.tv_sex.setText("女");
        }
        viewHolder.tv_age.setText(data.getAge()+"岁");
        viewHolder.tv_weight.setText(data.getWeight()+"kg");
        // The fee unit comes from time_type: 1 is per week, 2 is per month and 3 is per quarter;
        // for example, a total of 300 with type 2 shows "300元/月".
        if(data.getTime_type()==1){
            viewHolder.tv_fee.setText(data.getTotal_amount()+"元/周");
        }else if(data.getTime_type()==2){
            viewHolder.tv_fee.setText(data.getTotal_amount()+"元/月");
        }else if(data.getTime_type()==3){
            viewHolder.tv_fee.setText(data.getTotal_amount()+"元/季");
        }
        // Status 1 shows both buttons, and the main one reads 确认签约 (confirm signing), which goes
        // to onPayClick; status 2 hides cancel; statuses 3 and -1 hide the whole button bar.
        if(data.getOrder_status()==1){
            viewHolder.lay_button.setVisibility(View.VISIBLE);
            viewHolder.btn_cancel.setVisibility(View.VISIBLE);
            viewHolder.btn_pay.setText("确认签约");
        }else if(data.getOrder_status()==2){
            viewHolder.lay_button.setVisibility(View.VISIBLE);
            viewHolder.btn_cancel.setVisibility(View.GONE);
            viewHolder.btn_pay.setText("去解答");
        }else if (data.getOrder_status()==3) {
            viewHolder.lay_button.setVisibility(View.GONE);
        }else if(data.getOrder_status()==-1){
            viewHolder.lay_button.setVisibility(View.GONE);
        }
        // A tap on the row uses the same onClick callback that the main button uses for status 2.
        viewHolder.lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickInterface.onClick(data.getOrder_id());
            }
        });
    }

    @Override
    public HomeView onCreateHead(View headView) {
        return new HomeView(headView);
    }

    /**
     * Each callback gets the order id string from getOrder_id.
     */
    public interface OnClickInterface {
        void onCancelClick(String orderId);
        void onPayClick(String orderId);
        void onClick(String orderId);
    }

    /**
     * Looks up each child view once per inflated row so that onBind does no findViewById calls;
     * for a header view, ids it lacks come back null.
     */
    public class HomeView extends RecyclerView.ViewHolder {
        LinearLayout lay;
        LinearLayout lay_button;
        TextView tv_orderno,tv_status,tv_name,tv_sex,tv_age,tv_weight,tv_fee;
        TextView btn_cancel,btn_pay;

        public HomeView(View itemView) {
            super(itemView);
            lay=(LinearLayout)itemView.findViewById(R.id.lay);
            lay_button=(LinearLayout)itemView.findViewById(R.id.lay_button);
            tv_orderno =(TextView)itemView.findViewById(R.id.tv_orderno);
            tv_status =(TextView)itemView.findViewById(R.id.tv_status);
            tv_name =(TextView)itemView.findViewById(R.id.tv_name);
            tv_sex=(TextView)itemView.findViewById(R.id.tv_sex);
            tv_age=(TextView)itemView.findViewById(R.id.tv_age);
            tv_weight=(TextView)itemView.findViewById(R.id.tv_weight);
            tv_fee=(TextView)itemView.findViewById(R.id.tv_fee);
            btn_cancel=(TextView)itemView.findViewById(R.id.btn_cancel);
            btn_pay=(TextView)itemView.findViewById(R.id.btn_pay);
        }
    }
}
