/*
 * Shows titled sections in a RecyclerView, each row holding a nested RecyclerView laid out as a
 * three-column grid. BaseRecyclerAdapter calls onCreateHolder to inflate a row and onBind to set
 * the title and set up the nested list's layout; onCreateHead wraps a header view in the same
 * holder.
 */
package com.braberio.onlinehospitaldoctor.ui.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.ui.adapter.dao.BaseRecyclerAdapter;
import com.braberio.onlinehospitaldoctor.ui.bean.ForumBean;

public class ForumAdapter extends BaseRecyclerAdapter<ForumBean, ForumAdapter.HomeView> {
    Context context;

    public ForumAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public HomeView onCreateHolder(ViewGroup parent, int viewType) {
        return new HomeView(LayoutInflater.from(context).inflate(R.layout.item_forum, parent, false));
    }

    @Override
    public void onBind(HomeView viewHolder, final int realPosition, final ForumBean data) {
        viewHolder.tvTitle.setText(data.getTitle());
        // The inner grid does not scroll by itself, so scroll gestures go to the outer list.
        viewHolder.rvChild.setNestedScrollingEnabled(false);
        // A new three-column manager is set on every bind and replaces whatever a recycled holder
        // had.
        viewHolder.rvChild.setLayoutManager(new GridLayoutManager(context,3));
    }

    @Override
    public HomeView onCreateHead(View headView) {
        return new HomeView(headView);
    }

    /**
     * Holds the title and the nested list found in each inflated row.
     */
    public class HomeView extends RecyclerView.ViewHolder {
        TextView tvTitle;
        RecyclerView rvChild;

        public HomeView(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            rvChild = (RecyclerView) itemView.findViewById(R.id.rv_child);
        }
    }
}
