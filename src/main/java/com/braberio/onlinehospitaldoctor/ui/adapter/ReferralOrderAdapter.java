/*
 * Binds transfer-treatment orders to cards showing name, status name, description and creation
 * time. Which action buttons a card shows depends on the from mode and the order's status. Card
 * taps, cancel taps and confirm taps each report the order_id to one listener. The confirm tap
 * also passes the status, so the handler knows which step is being confirmed. In mode 1 a status-0
 * order offers cancel plus accept, and a status-1 order offers finish only. In any other mode only
 * a status-0 order shows a button, and that button is cancel.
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

import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.request.responseBean.TransferTreatListResp;
import com.braberio.onlinehospitaldoctor.ui.adapter.dao.BaseRecyclerAdapter;

public class ReferralOrderAdapter extends BaseRecyclerAdapter<TransferTreatListResp.ResultBean.ListBean, ReferralOrderAdapter.HomeView> {

    Context context;
    /**
     * Mode read in onBind: 1, the default, gives the accept/finish flow, and any other value gives
     * cancel only. Set it with setFrom before rows bind, or notify the adapter afterwards; rows
     * already bound keep their old buttons.
     */
    int from=1;
    OnClickInterface onClickInterface;

    public ReferralOrderAdapter(Context context) {
        super(context);
        this.context = context;
    }
    public void setFrom(int from) {
        this.from = from;
    }

    public void setOnClickInterface(OnClickInterface onClickInterface) {
        this.onClickInterface = onClickInterface;
    }

    @Override
    public HomeView onCreateHolder(ViewGroup parent, int viewType) {
        // Uses the item_describe_order layout, which must contain every id the holder looks up.
        return new HomeView(LayoutInflater.from(context).inflate(R.layout.item_describe_order, parent, false));
    }

    @Override
    public void onBind(HomeView viewHolder, int realPosition, TransferTreatListResp.ResultBean.ListBean data) {
        viewHolder.tv_name.setText(data.getName());
        viewHolder.tv_status.setText(data.getOrder_status_name());
        viewHolder.tv_content.setText(data.getDescribe());
        viewHolder.tv_time.setText(data.getCreate_time());
        viewHolder.lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickInterface.onClick(data.getOrder_id());
            }
        });
        // Both button listeners are set on every bind, even when the bar ends up hidden, so a
        // recycled holder never keeps a previous order's id.
        viewHolder.btn_cancel.setOnClickListener(v -> onClickInterface.onCancelClick(data.getOrder_id()));
        viewHolder.btn_pay.setOnClickListener(v -> onClickInterface.onPayClick(data.getOrder_id(), data.getOrder_status()));
        // The bar is hidden first on every bind so a recycled holder drops its previous buttons.
        // The branches below turn it back on where needed.
        viewHolder.lay_button.setVisibility(View.GONE);
        if(from==1){
            // Mode 1 examples: status 0 shows cancel and labels the other button 确认接诊. Status 1
            // hides cancel and labels it 确认完成. Any other status, such as 2, leaves the bar hidden.
            if(data.getOrder_status()==0){
                viewHolder.lay_button.setVisibility(View.VISIBLE);
                viewHolder.btn_cancel.setVisibility(View.VISIBLE);
                viewHolder.btn_pay.setText("确认接诊");
            }else if(data.getOrder_status()==1){
                viewHolder.lay_button.setVisibility(View.VISIBLE);
                // Cancel is hidden explicitly because a recycled holder may have shown it for a
                // status-0 order.
                viewHolder.btn_cancel.setVisibility(View.GONE);
                viewHolder.btn_pay.setText("确认完成");
            }else{
                viewHolder.lay_button.setVisibility(View.GONE);
            }
        }else{
            // Outside mode 1 only status 0 shows the bar, with cancel visible and btn_pay hidden.
            // Every other status keeps the bar hidden.
            viewHolder.lay_button.setVisibility(View.GONE);
            if(data.getOrder_status()==0){
                viewHolder.lay_button.setVisibility(View.VISIBLE);
                viewHolder.btn_cancel.setVisibility(View.VISIBLE);
                viewHolder.btn_pay.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public HomeView onCreateHead(View headView) {
        // A header view is wrapped in the same holder type as the order cards.
        return new HomeView(headView);
    }


    /**
     * Callbacks for card, cancel and confirm taps, all keyed by order id.
     */
    public interface OnClickInterface {
        void onClick(String orderId);
        void onCancelClick(String orderId);
        /**
         * The order's status is passed back: the handler picks accept or finish by it.
         */
        void onPayClick(String orderId,int orderStatus);
    }

    /**
     * Caches one order card's views. iv_head is looked up but onBind never sets it.
     */
    public class HomeView extends RecyclerView.ViewHolder{
        LinearLayout lay,lay_button;
        ImageView iv_head;
        TextView tv_name,tv_status,tv_content,tv_time,btn_cancel,btn_pay;

        public HomeView(View itemView) {
            super(itemView);
            lay=itemView.findViewById(R.id.lay);
            lay_button=itemView.findViewById(R.id.lay_button);
            iv_head=itemView.findViewById(R.id.iv_head);
            tv_name=itemView.findViewById(R.id.tv_name);
            tv_status=itemView.findViewById(R.id.tv_status);
            tv_content=itemView.findViewById(R.id.tv_content);
            tv_time=itemView.findViewById(R.id.tv_time);
            btn_cancel=itemView.findViewById(R.id.btn_cancel);
            btn_pay=itemView.findViewById(R.id.btn_pay);
        }
    }
}
