/*
 * Binds hospital entries to rows that show a logo loaded with Glide, the name, the remarks and an
 * address built from several fields. A tap hands the hospital's id and name to the host through
 * OnClickInterface.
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
import com.braberio.onlinehospitaldoctor.request.responseBean.HospitalResp;
import com.braberio.onlinehospitaldoctor.ui.adapter.dao.BaseRecyclerAdapter;

public class HospitalAdapter extends BaseRecyclerAdapter<HospitalResp.ResultBean.HospsBean, HospitalAdapter.HomeView> {


    Context context;


    public HospitalAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public HomeView onCreateHolder(ViewGroup parent, int viewType) {

        return new HomeView(LayoutInflater.from(context).
                inflate(R.layout.item_hospital, parent, false));
    }

    @Override
    public void onBind(HomeView viewHolder, int realPosition, final HospitalResp.ResultBean.HospsBean data) {
        // Glide shows default_hospital until the logo has loaded, so a recycled row does not flash
        // the previous hospital's image.
        Glide.with(context).load(data.getLogo()).placeholder(R.mipmap.default_hospital).into(viewHolder.iv_logo);
        viewHolder.tv_title.setText(data.getHos_name());
        viewHolder.tv_content.setText(data.getRemarks());
        // The four parts are joined with no separator; for example the values A, B, C and D
        // display as "ABCD", so any spacing must already be in the data.
        viewHolder.tv_address.setText(data.getPro_name()+data.getCity_name()+data.getReg_name()+data.getAddress());

        // The whole row layout takes the tap, and it passes both the id and the display name, so
        // the host needs no second lookup for the title.
        viewHolder.lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickInterface.onClick(data.getHos_id(),data.getHos_name());
            }
        });
    }


    @Override
    public HomeView onCreateHead(View headView) {
        return new HomeView(headView);
    }

    /**
     * Caches the logo, the title, the content and the address views, and the row layout that takes
     * the tap.
     */
    public class HomeView extends RecyclerView.ViewHolder {
        LinearLayout lay;
        ImageView iv_logo;
        TextView tv_title, tv_content, tv_address;

        public HomeView(View itemView) {
            super(itemView);
            lay = (LinearLayout) itemView.findViewById(R.id.lay);
            iv_logo = (ImageView) itemView.findViewById(R.id.iv_logo);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_address = (TextView) itemView.findViewById(R.id.tv_address);
        }
    }

    /**
     * Receives the hospital id and the name exactly as shown in the row.
     */
    public interface OnClickInterface {
        void onClick(String id,String name);
    }

    OnClickInterface onClickInterface;

    public void setOnClickInterface(OnClickInterface onClickInterface) {
        this.onClickInterface = onClickInterface;
    }
}
