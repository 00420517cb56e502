/*
 * Lists prescription orders from item_describe_order with patient name, status text, description
 * and creation time. Each row has three actions: a cancel button, a primary button and a tap on
 * the whole row. Each action reports the order_id through its own listener method. The numeric
 * order_status decides the button bar: status 1 shows it with the primary button relabelled, while
 * statuses 2, 3 and -1 hide it. setOnClickInterface must be called before any of these actions
 * fire.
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
import com.braberio.onlinehospitaldoctor.request.responseBean.InquiryOrderListResp;
import com.braberio.onlinehospitaldoctor.ui.adapter.dao.BaseRecyclerAdapter;

/**
 * Describe:开方订单列表界面
 */

public class OpenDrugOrderAdapter extends BaseRecyclerAdapter<InquiryOrderListResp.ResultBean.ListBean, OpenDrugOrderAdapter.HomeView> {
    Context context;
    /**
     * Receives cancel, row and primary-button events; null until setOnClickInterface is called.
     */
    OnClickInterface onClickInterface;

    public OpenDrugOrderAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void setOnClickInterface(OnClickInterface onClickInterface) {
        this.onClickInterface = onClickInterface;
    }

    @Override
    public HomeView onCreateHolder(ViewGroup parent, int viewType) {
        return new HomeView(LayoutInflater.from(context).inflate(R.layout.item_describe_order, parent, false));
    }

    @Override
    public void onBind(OpenDrugOrderAdapter.HomeView viewHolder, final int realPosition, final InquiryOrderListResp.ResultBean.ListBean data) {
        viewHolder.tv_name.setText(data.getName());
        viewHolder.tv_status.setText(data.getOrder_status_name());//获得订单状态
        viewHolder.tv_content.setText(data.getDescribe());
        viewHolder.tv_time.setText(data.getCreate_time());
        // These lambdas and the anonymous class below capture data the same way, so a recycled row
        // always reports the order_id of its current entry.
        viewHolder.btn_cancel.setOnClickListener(v -> onClickInterface.onCancelClick(data.getOrder_id()));
        viewHolder.btn_pay.setOnClickListener(v -> onClickInterface.onPayClick(data.getOrder_id()));

        viewHolder.lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickInterface.onClick(data.getOrder_id());
            }
        });

        // Status 1 shows the bar and sets the primary label on every bind; statuses 2, 3 and -1
        // hide it. Any other value matches no branch, so the bar keeps the visibility left by the
        // holder's previous bind.
        if (data.getOrder_status() == 1) {
            viewHolder.lay_button.setVisibility(View.VISIBLE);
            viewHolder.btn_pay.setText("开具处方");
        } else if (data.getOrder_status() == 2 || data.getOrder_status() == 3) {
            viewHolder.lay_button.setVisibility(View.GONE);

        } else if (data.getOrder_status() == -1) {
            viewHolder.lay_button.setVisibility(View.GONE);

        }

    }

    @Override
    public HomeView onCreateHead(View headView) {
        return new HomeView(headView);
    }


    public class HomeView extends RecyclerView.ViewHolder {
        /**
         * btn_cancel and btn_pay are TextViews that act as buttons through their click listeners.
         */
        TextView tv_name, tv_status, tv_time, tv_content, btn_cancel, btn_pay;

        /**
         * lay is the tappable row and lay_button wraps the two action views whose visibility
         * onBind toggles.
         */
        LinearLayout lay, lay_button;
        ImageView iv_head;


        public HomeView(View itemView) {
            super(itemView);
            lay = (LinearLayout) itemView.findViewById(R.id.lay);
            lay_button = (LinearLayout) itemView.findViewById(R.id.lay_button);

            iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            btn_cancel = (TextView) itemView.findViewById(R.id.btn_cancel);
            btn_pay = (TextView) itemView.findViewById(R.id.btn_pay);
        }
    }

    /**
     * All three methods receive the same order_id string and differ only in which part of the row
     * was tapped.
     */
    public interface OnClickInterface {
        void onCancelClick(String orderId);

        void onClick(String orderId);

        void onPayClick(String orderId);
    }
}
