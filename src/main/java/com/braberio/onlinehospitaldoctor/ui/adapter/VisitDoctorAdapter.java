/*
 * Shows doctor conversation entries from a DrConversationListResp list as item_visit_doctor rows.
 * Each row has an unread badge, a circular avatar, the doctor's name, a department and career
 * line, and the hospital. onCreateHolder inflates a row and HomeView caches its children. onBind
 * fills them per record and wires a tap that passes three strings to the onClickInterface given to
 * setOnClickInterface, which must be set before a tap.
 */
package com.braberio.onlinehospitaldoctor.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.request.responseBean.DrConversationListResp;
import com.braberio.onlinehospitaldoctor.ui.adapter.dao.BaseRecyclerAdapter;
import com.braberio.onlinehospitaldoctor.util.Tools;

public class VisitDoctorAdapter extends BaseRecyclerAdapter<DrConversationListResp.ResultBean.ListBean, VisitDoctorAdapter.HomeView> {

    Context context;
    onClickInterface onClickInterface;

    public void setOnClickInterface(VisitDoctorAdapter.onClickInterface onClickInterface) {
        this.onClickInterface = onClickInterface;
    }

    public VisitDoctorAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public HomeView onCreateHolder(ViewGroup parent, int viewType) {
        return new HomeView(LayoutInflater.from(context).inflate(R.layout.item_visit_doctor, parent, false));
    }

    @Override
    public void onBind(HomeView viewHolder, int realPosition, final DrConversationListResp.ResultBean.ListBean data) {
        // The badge appears only for a positive count; for example, 3 shows "3". Zero or a
        // negative count uses INVISIBLE rather than GONE, so the badge keeps its space and the row
        // layout does not shift.
        if (data.getMes_num() > 0) {
            viewHolder.msg_number.setText(String.valueOf(data.getMes_num()));
            viewHolder.msg_number.setVisibility(View.VISIBLE);
        } else {
            // Hiding is needed on every bind because a recycled holder may still show an earlier
            // row's badge.
            viewHolder.msg_number.setVisibility(View.INVISIBLE);
        }
        // The doctor logo is loaded through Tools into the avatar view as a circle.
        Tools.loadCircleImage(context, data.getDoc_logo(), viewHolder.avatar);
        viewHolder.tv_name.setText(data.getDoc_name());
        // Department and career share one line, joined by two spaces.
        viewHolder.tv_job.setText(data.getDep_name()+"  "+data.getCareer());
        viewHolder.tv_hospital.setText(data.getHos_name());
        viewHolder.lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Arguments go in the order the interface declares: hx_user_name, then logo, then
                // doctor name.
                onClickInterface.onClick(data.getHx_user_name(),data.getDoc_logo(),data.getDoc_name());
            }
        });
    }

    @Override
    public HomeView onCreateHead(View headView) {
        // The head view gets the same holder, so its fields are resolved by the same ids.
        return new HomeView(headView);
    }


    public class HomeView extends RecyclerView.ViewHolder {

        RelativeLayout lay;
        ImageView avatar;
        TextView msg_number;
        TextView tv_time;
        TextView tv_name;
        TextView tv_job;
        TextView tv_hospital;

        /**
         * Looks up all seven child views once, so onBind only sets values.
         */
        public HomeView(View itemView) {
            super(itemView);
            lay = (RelativeLayout) itemView.findViewById(R.id.lay);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            msg_number = (TextView) itemView.findViewById(R.id.msg_number);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_job = (TextView) itemView.findViewById(R.id.tv_job);
            tv_hospital = (TextView) itemView.findViewById(R.id.tv_hospital);
        }
    }


    /**
     * Hands the row's identity and display data to the host, which decides what a tap opens.
     */
    public interface onClickInterface {
        void onClick(String hx_username,String avatar,String name);
    }
}
