/*
 * Lists withdrawal records from a WithdrawListResp as item_withdraw_detail rows showing status
 * name, time, amount and payout destination. onBind picks the destination text by with_type: 1 is
 * a bank card, and any other value is shown as an Alipay account. Rows get no click handling, and
 * onCreateHead reuses the same holder for a head view.
 */
package com.braberio.onlinehospitaldoctor.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.request.responseBean.WithdrawListResp;
import com.braberio.onlinehospitaldoctor.ui.adapter.dao.BaseRecyclerAdapter;

public class WithdrawDetailAdapter extends BaseRecyclerAdapter<WithdrawListResp.ResultBean.ListBean, WithdrawDetailAdapter.HomeView> {

    Context context;

    public WithdrawDetailAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public HomeView onCreateHolder(ViewGroup parent, int viewType) {
        return new HomeView(LayoutInflater.from(context).inflate(R.layout.item_withdraw_detail, parent, false));
    }

    @Override
    public void onBind(HomeView viewHolder, int realPosition, final WithdrawListResp.ResultBean.ListBean data) {
        // Status name, time and amount are shown exactly as the server sends them.
        viewHolder.tv_title.setText(data.getWith_status_name());
        viewHolder.tv_time.setText(data.getWith_time());
        viewHolder.tv_fee.setText(data.getAmount());
        if (data.getWith_type() == 1) {
            viewHolder.tv_type.setText("提现到银行卡");
            // Bank-card rows show the holder name, a masked card number and the opening bank.
            viewHolder.tv_name.setText("姓名：" + data.getAccount_holder());
            // Only the last four characters are shown; for example, a 16-character account gives
            // substring(12, 16). The account needs at least four characters, since substring
            // throws for shorter input.
            viewHolder.tv_account.setText("卡号：尾号" +data.getBank_account().substring(data.getBank_account().length()-4,data.getBank_account().length()));
            viewHolder.tv_bank_name.setText("开户行：" + data.getBank_name());
        } else {
            // Every with_type other than 1 lands here, with the Alipay name and account shown in
            // full.
            viewHolder.tv_type.setText("提现到支付宝");
            viewHolder.tv_name.setText("姓名：" + data.getAlipay_name());
            viewHolder.tv_account.setText("账户：" + data.getAlipay());
            // The bank line is cleared so a recycled bank-card row leaves no stale text.
            viewHolder.tv_bank_name.setText("");
        }
    }

    @Override
    public HomeView onCreateHead(View headView) {
        return new HomeView(headView);
    }


    public class HomeView extends RecyclerView.ViewHolder {


        TextView tv_title;
        TextView tv_time;
        TextView tv_type;
        TextView tv_fee;
        TextView tv_name;
        TextView tv_account;
        TextView tv_bank_name;

        /**
         * Finds the seven text views once per holder.
         */
        public HomeView(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_fee = (TextView) itemView.findViewById(R.id.tv_fee);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_account = (TextView) itemView.findViewById(R.id.tv_account);
            tv_bank_name = (TextView) itemView.findViewById(R.id.tv_bank_name);

        }
    }


}
