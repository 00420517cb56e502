/*
 * Lists text-consultation orders with name, status text, description and creation time, plus a
 * button bar driven by the numeric order_status. onBind fills the text and wires btn_cancel,
 * btn_pay and the row to the listener. It then sets the bar and button visibility from the status.
 * A row tap calls onClick with the order id. btn_cancel calls onCancelClick, and btn_pay goes to
 * onClick or onPayClick depending on the status. Every click handler uses the listener from
 * setOnClickInterface, so it must be set before the user can tap.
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
import com.braberio.onlinehospitaldoctor.request.responseBean.GraphicOrderListResp;
import com.braberio.onlinehospitaldoctor.ui.adapter.dao.BaseRecyclerAdapter;

public class DescribeOrderAdapter extends BaseRecyclerAdapter<GraphicOrderListResp.ResultBean.ListBean, DescribeOrderAdapter.HomeView> {

    Context context;
    OnClickInterface onClickInterface;

    public void setOnClickInterface(OnClickInterface onClickInterface) {
        this.onClickInterface = onClickInterface;
    }

    public DescribeOrderAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public HomeView onCreateHolder(ViewGroup parent, int viewType) {
        return new HomeView(LayoutInflater.from(context).inflate(R.layout.item_describe_order, parent, false));
    }

    @Override
    public void onBind(HomeView viewHolder, int realPosition, final GraphicOrderListResp.ResultBean.ListBean data) {


        viewHolder.tv_name.setText(data.getName());

        viewHolder.tv_status.setText(data.getOrder_status_name());

        viewHolder.tv_content.setText(data.getDescribe());

        viewHolder.tv_time.setText(data.getCreate_time());
        // setOnClickListener replaces the handler left by the holder's previous row, so each click
        // uses the data of the row currently bound.
        viewHolder.btn_cancel.setOnClickListener(v -> onClickInterface.onCancelClick(data.getOrder_id()));
        // 去解答 on an order in consultation (status 2) opens its detail, as the row does
        viewHolder.btn_pay.setOnClickListener(v -> {
            if (data.getOrder_status() == 2) {
                onClickInterface.onClick(data.getOrder_id());
            } else {
                // Worked routing: status 2 calls onClick(id), while status 1 calls onPayClick(id,
                // 1). Any other status that still shows the button also reaches onPayClick with
                // its raw value.
                onClickInterface.onPayClick(data.getOrder_id(), data.getOrder_status());
            }
        });

        // Status 1 and 2 both show the bar with the same btn_pay label. Status 1 shows btn_cancel
        // and status 2 hides it. Other status values change no visibility here.
        if (data.getOrder_status() == 1) {
            viewHolder.lay_button.setVisibility(View.VISIBLE);
            viewHolder.btn_cancel.setVisibility(View.VISIBLE);
            viewHolder.btn_pay.setText("去解答");
        } else if (data.getOrder_status() == 2) {
            viewHolder.lay_button.setVisibility(View.VISIBLE);
            viewHolder.btn_cancel.setVisibility(View.GONE);
            viewHolder.btn_pay.setText("去解答");
        } else if (data.getOrder_status() == 3) {
            // Statuses 3 and -1 hide the whole bar, which removes both buttons with it.
            viewHolder.lay_button.setVisibility(View.GONE);
        } else if (data.getOrder_status() == -1) {
            viewHolder.lay_button.setVisibility(View.GONE);
        }


        // A tap anywhere on the row reports only the order id, whatever the status.
        viewHolder.lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickInterface.onClick(data.getOrder_id());
            }
        });

    }

    @Override
    public HomeView onCreateHead(View headView) {
        return new HomeView(headView);
    }

    /**
     * Holder for item_describe_order: lay is the clickable row, and lay_button is the bar that
     * holds btn_cancel and btn_pay, both of which are TextViews.
     */
    public class HomeView extends RecyclerView.ViewHolder {

        LinearLayout lay;
        LinearLayout lay_button;

        ImageView iv_head;
        TextView tv_name;
        TextView tv_status;
        TextView tv_content;
        TextView tv_time;

        TextView btn_cancel;
        TextView btn_pay;

        public HomeView(View itemView) {
            super(itemView);
            lay = itemView.findViewById(R.id.lay);
            lay_button = itemView.findViewById(R.id.lay_button);

            iv_head = itemView.findViewById(R.id.iv_head);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_status = itemView.findViewById(R.id.tv_status);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_time = itemView.findViewById(R.id.tv_time);

            btn_cancel = itemView.findViewById(R.id.btn_cancel);
            btn_pay = itemView.findViewById(R.id.btn_pay);

        }
    }

    /**
     * onClick gets order ids from row taps and from btn_pay on status 2. onCancelClick gets them
     * from btn_cancel. onPayClick gets the id with the raw order_status from btn_pay on every
     * other status.
     */
    public interface OnClickInterface {
        void onClick(String id);

        void onCancelClick(String order_id);

        void onPayClick(String order_id, int orderStatus);
    }


}
