/*
 * Shows a list of use types as rows with a text label and a Glide-loaded logo, and marks one row
 * as selected with a line view. Tapping a row reports that item's sub list and use_type_id to the
 * listener set through setOnClickInterface. It then moves the marker to the tapped row and rebinds
 * every row. The listener has to be set before the first tap, because the click handler calls it
 * directly.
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

import com.bumptech.glide.Glide;
import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.request.responseBean.MedUseTypeListResp;
import com.braberio.onlinehospitaldoctor.ui.adapter.dao.BaseRecyclerAdapter;

import java.util.List;

public class PurposeAdapter extends BaseRecyclerAdapter<MedUseTypeListResp.ResultBean.ListBean,PurposeAdapter.HomeView> {

    Context context;
    onClickInterface onClickInterface;
    /**
     * Position of the marked row, compared with realPosition in onBind. It starts at 0, so the
     * first row shows its line before any tap.
     */
    int selectPos=0;

    public PurposeAdapter(Context context) {
        super(context);
        this.context=context;

    }

    public void setOnClickInterface(PurposeAdapter.onClickInterface onClickInterface) {
        this.onClickInterface = onClickInterface;
    }

    @Override
    public HomeView onCreateHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent so the row gets its layout params, but passes false so
        // RecyclerView does the attaching.
        return new HomeView(LayoutInflater.from(context).inflate(R.layout.item_purpose,parent,false));
    }

    @Override
    public void onBind(HomeView viewHolder, int realPosition, MedUseTypeListResp.ResultBean.ListBean data) {
        viewHolder.tvText.setText(data.getType_name());
        Glide.with(context).load(data.getLogo()).into(viewHolder.ivIcon);
        // Only the row whose position equals selectPos shows the line. Every other row sets it to
        // GONE, which also clears a marker left on a recycled holder.
        if(selectPos==realPosition){
            viewHolder.line.setVisibility(View.VISIBLE);
        }else{
            viewHolder.line.setVisibility(View.GONE);
        }
        viewHolder.lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener fires first, then the marker moves and notifyDataSetChanged rebinds
                // all rows so the old row hides its line. Example: with row 0 marked, tapping row
                // 2 sets selectPos to 2, and after rebinding only row 2 shows the line.
                onClickInterface.onClick(data.getSub(),data.getUse_type_id());
                selectPos=realPosition;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public HomeView onCreateHead(View headView) {
        // A header view is wrapped in the same holder type as the normal rows.
        return new HomeView(headView);
    }


    /**
     * Callback for a row tap, receiving the tapped item's sub list and its use type id.
     */
    public interface onClickInterface{
        void onClick(List<MedUseTypeListResp.ResultBean.ListBean.SubBean> data,String use_type_id);
    }

    /**
     * Caches the icon, label, marker line and tappable layout of one row.
     */
    public class HomeView extends RecyclerView.ViewHolder{
        ImageView ivIcon;
        TextView tvText;
        View line;
        LinearLayout lay;
        public HomeView(View itemView) {
            super(itemView);
            ivIcon=itemView.findViewById(R.id.iv_icon);
            tvText=itemView.findViewById(R.id.tv_text);
            line=itemView.findViewById(R.id.line);
            lay=itemView.findViewById(R.id.lay);
        }
    }
}
