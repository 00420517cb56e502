/*
 * Shows medication use-type entries as single text rows from item_med_type and reports the
 * use_type_id of a tapped row to the listener set via setOnClickInterface. The base adapter
 * creates holders through onCreateHolder or onCreateHead, then calls onBind for each entry.
 */
package com.braberio.onlinehospitaldoctor.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.request.responseBean.MedUseTypeListResp;
import com.braberio.onlinehospitaldoctor.ui.adapter.dao.BaseRecyclerAdapter;

public class MedTypeAdapter extends BaseRecyclerAdapter<MedUseTypeListResp.ResultBean.ListBean.SubBean, MedTypeAdapter.HomeView> {
    Context context;
    /**
     * Stays null until setOnClickInterface is called; onBind's handler calls it directly.
     */
    onClickInterface onClickInterface;

    public MedTypeAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void setOnClickInterface(MedTypeAdapter.onClickInterface onClickInterface) {
        this.onClickInterface = onClickInterface;
    }

    @Override
    public HomeView onCreateHolder(ViewGroup parent, int viewType) {
        return new HomeView(LayoutInflater.from(context).inflate(R.layout.item_med_type, parent, false));
    }

    @Override
    public void onBind(MedTypeAdapter.HomeView viewHolder, final int realPosition, final MedUseTypeListResp.ResultBean.ListBean.SubBean data) {
        viewHolder.tv_text.setText(data.getType_name());
        // The listener sits on the text view itself rather than a row container, so only taps on
        // the text are reported. It is replaced on each bind so a recycled row reports its current
        // entry's id.
        viewHolder.tv_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickInterface.onClick(data.getUse_type_id());

            }
        });
    }

    @Override
    public HomeView onCreateHead(View headView) {
        return new HomeView(headView);
    }

    public class HomeView extends RecyclerView.ViewHolder {
        TextView tv_text;


        public HomeView(View itemView) {
            super(itemView);
            tv_text = (TextView) itemView.findViewById(R.id.tv_text);
        }
    }

    /**
     * Receives the use_type_id string of the tapped entry.
     */
    public interface onClickInterface {
        void onClick(String oId);
    }
}
