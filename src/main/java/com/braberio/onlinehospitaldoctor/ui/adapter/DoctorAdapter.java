/*
 * Lists doctors with avatar, name, department with title, hospital and specialty, and reports a
 * tap with the doctor's id. onCreateHolder inflates item_doctor, and onBind fills the row and
 * attaches a click handler to lay. That handler calls the listener from setOnClickInterface, which
 * must be set before a tap. The avatar is loaded from the doctor's logo through
 * Tools.loadCircleImage.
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
import com.braberio.onlinehospitaldoctor.request.responseBean.DoctorListResp;
import com.braberio.onlinehospitaldoctor.ui.adapter.dao.BaseRecyclerAdapter;
import com.braberio.onlinehospitaldoctor.util.Tools;

public class DoctorAdapter extends BaseRecyclerAdapter<DoctorListResp.ResultBean.ListBean, DoctorAdapter.HomeView> {

    Context context;
    OnClickInterface onClickInterface;

    public void setOnClickInterface(OnClickInterface onClickInterface) {
        this.onClickInterface = onClickInterface;
    }

    public DoctorAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public HomeView onCreateHolder(ViewGroup parent, int viewType) {
        return new HomeView(LayoutInflater.from(context).inflate(R.layout.item_doctor, parent, false));
    }

    @Override
    public void onBind(HomeView viewHolder, int realPosition, final DoctorListResp.ResultBean.ListBean data) {
        Tools.loadCircleImage(context,data.getLogo(),viewHolder.iv_head);
        viewHolder.tv_name.setText(data.getDoc_name());
        // Department and career share one TextView, separated by two spaces. For example, dep_name
        // "A" and career "B" show as "A  B", and Java concatenation writes "null" for a null part.
        viewHolder.tv_job.setText(data.getDep_name() + "  " + data.getCareer());
        viewHolder.tv_hospital.setText(data.getHos_name());
        // The expert_name text is shown after the 擅长： label.
        viewHolder.tv_goodat.setText("擅长：" + data.getExpert_name());

        viewHolder.lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only doc_id is passed; the listener receives no position or other row fields.
                onClickInterface.onClick(data.getDoc_id());
            }
        });
    }

    @Override
    public HomeView onCreateHead(View headView) {
        return new HomeView(headView);
    }

    /**
     * Holder for item_doctor: lay is the clickable row and iv_head holds the avatar.
     */
    public class HomeView extends RecyclerView.ViewHolder {

        LinearLayout lay;
        ImageView iv_head;
        TextView tv_name;
        TextView tv_job;
        TextView tv_hospital;
        TextView tv_goodat;

        public HomeView(View itemView) {
            super(itemView);
            lay = itemView.findViewById(R.id.lay);
            iv_head = itemView.findViewById(R.id.iv_head);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_job = itemView.findViewById(R.id.tv_job);
            tv_hospital = itemView.findViewById(R.id.tv_hospital);
            tv_goodat = itemView.findViewById(R.id.tv_goodat);

        }
    }

    /**
     * doctorId is the doc_id of the tapped row.
     */
    public interface OnClickInterface {
        void onClick(String doctorId);
    }
}
