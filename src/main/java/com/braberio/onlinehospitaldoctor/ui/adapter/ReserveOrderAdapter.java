/*
 * Binds booking orders to cards showing the order number with a fixed prefix, plus status name,
 * patient name, booking time and description. Status 1 shows the button bar with cancel and a
 * confirm button labelled 确认预约; statuses 2 and -1 hide the bar. Card, cancel and confirm taps each
 * pass the order_id to the one listener set through setOnClickInterface.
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
import com.braberio.onlinehospitaldoctor.request.responseBean.BookingOrderListResp;
import com.braberio.onlinehospitaldoctor.ui.adapter.dao.BaseRecyclerAdapter;

public class ReserveOrderAdapter extends BaseRecyclerAdapter<BookingOrderListResp.ResultBean.OrdersBean, ReserveOrderAdapter.HomeView> {

    Context context;
    OnClickInterface onClickInterface;

    public ReserveOrderAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void setOnClickInterface(OnClickInterface onClickInterface) {
        this.onClickInterface = onClickInterface;
    }

    @Override
    public HomeView onCreateHolder(ViewGroup parent, int viewType) {
        return new HomeView(LayoutInflater.from(context).inflate(R.layout.item_reserve_order, parent, false));
    }

    @Override
    public void onBind(HomeView viewHolder, int realPosition, BookingOrderListResp.ResultBean.OrdersBean data) {
        // The order number follows the fixed prefix 订单编号：. For example, order_no A123 displays as
        // 订单编号：A123.
        viewHolder.tv_orderno.setText("订单编号："+data.getOrder_no());
        viewHolder.tv_status.setText(data.getOrder_status_name());
        viewHolder.tv_name.setText(data.getName());
        viewHolder.tv_date.setText(data.getBes_time());
        viewHolder.tv_content.setText(data.getDescribe());
        // Button listeners are attached on every bind, before the status check, so they always
        // carry this row's order id.
        viewHolder.btn_cancel.setOnClickListener(v -> onClickInterface.onCancelClick(data.getOrder_id()));
        viewHolder.btn_pay.setOnClickListener(v -> onClickInterface.onPayClick(data.getOrder_id()));
        // Status 1 is the only status that shows the bar and the cancel button, and it relabels
        // the confirm button.
        if(data.getOrder_status()==1){
            viewHolder.lay_button.setVisibility(View.VISIBLE);
            viewHolder.btn_cancel.setVisibility(View.VISIBLE);
            viewHolder.btn_pay.setText("确认预约");
        }else if(data.getOrder_status()==2){
            viewHolder.lay_button.setVisibility(View.GONE);
        }else if(data.getOrder_status()==-1){
            viewHolder.lay_button.setVisibility(View.GONE);

        }
        // A tap anywhere on the card reports the order id through onClick, separate from the two
        // button callbacks.
        viewHolder.lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickInterface.onClick(data.getOrder_id());
            }
        });
    }

    @Override
    public HomeView onCreateHead(View headView) {
        // A header view is wrapped in the same holder type as the booking cards.
        return new HomeView(headView);
    }


    /**
     * Callbacks for card, cancel and confirm taps, each receiving the order id only.
     */
    public interface OnClickInterface {
        void onClick(String order_id);
        void onCancelClick(String order_id);
        void onPayClick(String order_id);
    }

    /**
     * Caches one booking card's text views, button bar and tappable layout.
     */
    public class HomeView extends RecyclerView.ViewHolder{
        LinearLayout lay_button,lay;
        TextView tv_orderno,tv_status,tv_date,tv_content,tv_name,btn_cancel, btn_pay;

        public HomeView(View itemView) {
            super(itemView);
            lay_button=itemView.findViewById(R.id.lay_button);
            lay=itemView.findViewById(R.id.lay);
            tv_orderno=itemView.findViewById(R.id.tv_orderno);
            tv_status=itemView.findViewById(R.id.tv_status);
            tv_date=itemView.findViewById(R.id.tv_date);
            tv_content=itemView.findViewById(R.id.tv_content);
            tv_name=itemView.findViewById(R.id.tv_name);
            btn_cancel=itemView.findViewById(R.id.btn_cancel);
            btn_pay=itemView.findViewById(R.id.btn_pay);
        }
    }
}
