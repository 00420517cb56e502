/*
 * Binds order summaries to rows that show the name, the status text, the description and the time.
 * The from flag and each order's numeric status decide which action buttons appear. Row taps and
 * both buttons report only the order id to the host through OnClickInterface. The pay button also
 * passes the status, so the host can tell which action the button stood for.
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

public class GroupOrderAdapter extends BaseRecyclerAdapter<TransferTreatListResp.ResultBean.ListBean, GroupOrderAdapter.HomeView> {


    Context context;
    /**
     * Read on each bind; setFrom does not redraw, so the rows must be bound again to apply a
     * change.
     */
    int from = 1;//1 shows confirm/complete actions, other values only cancel for new orders

    public void setFrom(int from) {
        this.from = from;
    }

    public GroupOrderAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public HomeView onCreateHolder(ViewGroup parent, int viewType) {

        return new HomeView(LayoutInflater.from(context).
                inflate(R.layout.item_describe_order, parent, false));
    }

    @Override
    public void onBind(HomeView viewHolder, int realPosition, final TransferTreatListResp.ResultBean.ListBean data) {
        viewHolder.tv_name.setText(data.getName());
        viewHolder.tv_status.setText(data.getOrder_status_name());
        viewHolder.tv_content.setText(data.getDescribe());
        viewHolder.tv_time.setText(data.getCreate_time());
        // A tap anywhere on the row only passes the order id; no status decides what opens.
        viewHolder.lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickInterface.onClick(data.getOrder_id());
            }
        });
        viewHolder.btn_cancel.setOnClickListener(v -> onClickInterface.onCancelClick(data.getOrder_id()));
        // Passes the status with the id because the same button means confirm-consultation for
        // status 0 and confirm-completion for status 1.
        viewHolder.btn_pay.setOnClickListener(v -> onClickInterface.onPayClick(data.getOrder_id(), data.getOrder_status()));

        // With from == 1, status 0 shows cancel and a pay button labelled for confirming the
        // consultation, status 1 hides cancel and relabels pay for completion, and any other
        // status hides the whole button bar.
        if (from == 1) {
            if (data.getOrder_status() == 0) {
                viewHolder.lay_button.setVisibility(View.VISIBLE);
                viewHolder.btn_cancel.setVisibility(View.VISIBLE);
                viewHolder.btn_pay.setText("确认会诊");
            } else if (data.getOrder_status() == 1) {
                viewHolder.lay_button.setVisibility(View.VISIBLE);
                viewHolder.btn_cancel.setVisibility(View.GONE);
                viewHolder.btn_pay.setText("确认完成");
            } else {
                viewHolder.lay_button.setVisibility(View.GONE);
            }
        } else {
            // Otherwise the bar is hidden first and shown again only for status 0, with cancel
            // visible and pay hidden; for example, status 1 shows no buttons.
            viewHolder.lay_button.setVisibility(View.GONE);
            if (data.getOrder_status() == 0) {
                viewHolder.lay_button.setVisibility(View.VISIBLE);
                viewHolder.btn_cancel.setVisibility(View.VISIBLE);
                viewHolder.btn_pay.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public HomeView onCreateHead(View headView) {
        return new HomeView(headView);
    }

    /**
     * Looks up the row's child views once so that binding only sets text, visibility and
     * listeners.
     */
    public class HomeView extends RecyclerView.ViewHolder {

        LinearLayout lay, lay_button;
        ImageView iv_head;
        TextView tv_name, tv_status, tv_content, tv_time, btn_pay, btn_cancel;

        public HomeView(View itemView) {
            super(itemView);
            lay = (LinearLayout) itemView.findViewById(R.id.lay);
            lay_button = (LinearLayout) itemView.findViewById(R.id.lay_button);
            iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            btn_cancel = (TextView) itemView.findViewById(R.id.btn_cancel);
            btn_pay = (TextView) itemView.findViewById(R.id.btn_pay);
        }
    }

    /**
     * onClick opens an order, onPayClick gets the status that was shown when the row was bound,
     * and onCancelClick gets the id of the order to cancel.
     */
    public interface OnClickInterface {
        void onClick(String orderId);

        void onPayClick(String orderId, int orderStatus);

        void onCancelClick(String orderId);
    }

    OnClickInterface onClickInterface;

    public void setOnClickInterface(OnClickInterface onClickInterface) {
        this.onClickInterface = onClickInterface;
    }
}
