/*
 * Shows medicine-type entries as single-text rows, highlights one row at a time and reports taps
 * to a listener. BaseRecyclerAdapter calls onCreateHolder to inflate item_category rows and onBind
 * to fill each one. onBind paints the row at selectPos with the selected colors and every other
 * row with the unselected ones. A tap passes the entry's type id, name and position to the
 * listener, stores that position in selectPos and rebinds the whole list so the highlight moves.
 * setOnClickInterface has to be called before the first tap, because the click handler calls the
 * listener without a check.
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
import com.braberio.onlinehospitaldoctor.request.responseBean.SysMedTypeListResp;
import com.braberio.onlinehospitaldoctor.ui.adapter.dao.BaseRecyclerAdapter;

public class CategoryAdapter extends BaseRecyclerAdapter<SysMedTypeListResp.ResultBean.ListBean, CategoryAdapter.HomeView> {

    Context context;
    onClickInterface onClickInterface;
    /**
     * Position of the highlighted row. It starts at 0, so the first row is highlighted before any
     * tap. On an empty list nothing is highlighted.
     */
    int selectPos = 0;

    public void setOnClickInterface(CategoryAdapter.onClickInterface onClickInterface) {
        this.onClickInterface = onClickInterface;
    }

    public CategoryAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public HomeView onCreateHolder(ViewGroup parent, int viewType) {
        return new HomeView(LayoutInflater.from(context).inflate(R.layout.item_category, parent, false));
    }

    @Override
    public void onBind(HomeView viewHolder, int realPosition, final SysMedTypeListResp.ResultBean.ListBean data) {
        viewHolder.tvText.setText(data.getType_name());

        // Both branches set both colors because holders are recycled. Without the else branch, a
        // holder that last showed the selected row would keep the selected colors on another row.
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
                onClickInterface.onClick(data.getType_id(), data.getType_name(), realPosition);
                // notifyDataSetChanged rebinds every row. The old row repaints with the unselected
                // colors and the tapped row with the selected ones.
                selectPos = realPosition;
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Wraps the header view in the same holder type, so tvText is looked up there by R.id.tv_text
     * as well.
     */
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

    /**
     * Receives the tapped entry's type_id, type_name and the realPosition that onBind was given.
     */
    public interface onClickInterface {
        void onClick(String id, String name, int Position);
    }


}
