/*
 * Lists wallet history entries, one row per Detail, with title, time, the balance after the entry
 * and the signed amount. The adapter has no click handling. onBind only fills the text and chooses
 * the amount's prefix and color by whether the amount is negative.
 */
package com.braberio.onlinehospitaldoctor.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.request.responseBean.WalletDetailResp;
import com.braberio.onlinehospitaldoctor.ui.adapter.dao.BaseRecyclerAdapter;

public class DetailAdapter extends BaseRecyclerAdapter<WalletDetailResp.ResultBean.Detail, DetailAdapter.HomeView> {

    Context context;

    public DetailAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public HomeView onCreateHolder(ViewGroup parent, int viewType) {
        return new HomeView(LayoutInflater.from(context).inflate(R.layout.item_detail, parent, false));
    }

    @Override
    public void onBind(HomeView viewHolder, int realPosition, final WalletDetailResp.ResultBean.Detail data) {

        viewHolder.tv_title.setText(data.getTitle());
        viewHolder.tv_time.setText(data.getCreate_time());
        // The balance is appended to the 余额： label by string concatenation.
        viewHolder.tv_totalfee.setText("余额：" + data.getBalance());

        // A negative amount already carries its minus sign when turned into text, so only
        // non-negative amounts get a "+" prefix, and zero counts as non-negative. For example,
        // -12.5 shows as "-12.5" in gray_3, and 0 shows with a leading "+" in colorPrimary.
        if (data.getAmount() < 0.00) {
            viewHolder.tv_fee.setText(data.getAmount() + "");
            viewHolder.tv_fee.setTextColor(context.getResources().getColor(R.color.gray_3));
        } else {
            viewHolder.tv_fee.setText("+" + data.getAmount());
            viewHolder.tv_fee.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        }

    }

    /**
     * The header view gets the same holder type, so its fields are looked up by the item_detail
     * ids.
     */
    @Override
    public HomeView onCreateHead(View headView) {
        return new HomeView(headView);
    }

    public class HomeView extends RecyclerView.ViewHolder {


        TextView tv_title;
        TextView tv_time;
        TextView tv_totalfee;
        TextView tv_fee;

        public HomeView(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_totalfee = itemView.findViewById(R.id.tv_totalfee);
            tv_fee = itemView.findViewById(R.id.tv_fee);

        }


    }


}
