/*
 * Lists departments as single-text rows, reusing the item_category layout, and hands the tapped
 * department's illness list to a listener. onBind writes dep_name and picks the selected or
 * unselected colors by comparing realPosition with selectPos. A tap calls the listener with the
 * department's ill_list, name and position. It then moves selectPos and rebinds all rows so that
 * only the tapped row shows as selected. The listener must be set through setOnClickInterface
 * before any tap.
 */
package com.braberio.onlinehospitaldoctor.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.request.responseBean.SysDeptIllListResp;
import com.braberio.onlinehospitaldoctor.ui.adapter.dao.BaseRecyclerAdapter;

import java.util.List;

public class DepAdapter extends BaseRecyclerAdapter<SysDeptIllListResp.ResultBean.ListBean, DepAdapter.HomeView> {

    Context context;
    onClickInterface onClickInterface;
    /**
     * Starts at 0, so the first department is highlighted before any tap.
     */
    int selectPos = 0;

    public void setOnClickInterface(DepAdapter.onClickInterface onClickInterface) {
        this.onClickInterface = onClickInterface;
    }

    public DepAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public HomeView onCreateHolder(ViewGroup parent, int viewType) {
        return new HomeView(LayoutInflater.from(context).inflate(R.layout.item_category, parent, false));
    }

    @Override
    public void onBind(HomeView viewHolder, int realPosition, final SysDeptIllListResp.ResultBean.ListBean data) {
        viewHolder.tvText.setText(data.getDep_name());

        // Text and background colors are set in both branches so that a recycled holder drops the
        // colors of the row it showed before.
        if (selectPos == realPosition) {
            viewHolder.tvText.setTextColor(Color.parseColor("#333333"));
            viewHolder.tvText.setBackgroundColor(Color.parseColor("#FFFFFF"));
        } else {
            viewHolder.tvText.setTextColor(Color.parseColor("#666666"));
            viewHolder.tvText.setBackgroundColor(Color.parseColor("#eeeeee"));
        }

        viewHolder.tvText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the list from getIll_list as it is, together with the name
                // and the position. The highlight then moves to this row.
                onClickInterface.onClick(data.getIll_list(),data.getDep_name(), realPosition);
                selectPos = realPosition;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public HomeView onCreateHead(View headView) {
        return new HomeView(headView);
    }

    public class HomeView extends RecyclerView.ViewHolder {

        TextView tvText;

        public HomeView(View itemView) {
            super(itemView);
            tvText = itemView.findViewById(R.id.tv_text);

        }
    }

    public interface onClickInterface {
        /**
         * Position is the realPosition of the tapped row; it is the same value stored into
         * selectPos right after the call.
         */
        void onClick(List<SysDeptIllListResp.ResultBean.ListBean.IllListBean> ill_list,String name, int Position);

    }


}
