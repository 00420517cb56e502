/*
 * Lists doctors in a RecyclerView: each row shows a circular avatar, the doctor's name, department
 * with career title, and hospital. BaseRecyclerAdapter drives the calls: onCreateHolder inflates a
 * row, onBind fills it from one bean, and onCreateHead wraps a header in the same holder. A tap on
 * a row sends that entry's con_doc_id to the single listener set through setOnClickInterface,
 * which must be set before any tap.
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
import com.braberio.onlinehospitaldoctor.request.responseBean.MyFollowListResp;
import com.braberio.onlinehospitaldoctor.ui.adapter.dao.BaseRecyclerAdapter;
import com.braberio.onlinehospitaldoctor.util.Tools;

public class FollowAdapter extends BaseRecyclerAdapter<MyFollowListResp.ResultBean.ListBean, FollowAdapter.HomeView> {
    Context context;
    OnClickInterface onClickInterface;

    public FollowAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void setOnClickInterface(OnClickInterface onClickInterface) {
        this.onClickInterface = onClickInterface;
    }

    @Override
    public HomeView onCreateHolder(ViewGroup parent, int viewType) {
        return new HomeView(LayoutInflater.from(context).inflate(R.layout.item_follow, parent, false));
    }

    @Override
    public void onBind(HomeView viewHolder, final int realPosition, final MyFollowListResp.ResultBean.ListBean data) {
        // Called on every bind, so a recycled holder gets the current doctor's avatar.
        Tools.loadCircleImage(context,data.getLogo(),viewHolder.iv_logo);
        viewHolder.tv_name.setText(data.getDoc_name());
        // Department and career are joined with two spaces, e.g. "Cardiology" and "Chief
        // physician" give "Cardiology  Chief physician".
        viewHolder.tv_job.setText(data.getDep_name()+"  "+data.getCareer_name());
        viewHolder.tv_hospital.setText(data.getHos_name());
        viewHolder.lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the doctor id, not a list position, so the listener does not depend on
                // row order.
                onClickInterface.onClick(data.getCon_doc_id());
            }
        });
    }

    @Override
    public HomeView onCreateHead(View headView) {
        return new HomeView(headView);
    }

    /**
     * The only callback; its argument is the entry's con_doc_id.
     */
    public interface OnClickInterface {
        void onClick(String doctorId);
    }

    /**
     * Caches the row's views once per inflated row for reuse on every bind.
     */
    public class HomeView extends RecyclerView.ViewHolder {
        LinearLayout lay;
        ImageView iv_logo;
        TextView tv_name,tv_job,tv_hospital;

        public HomeView(View itemView) {
            super(itemView);
            lay=(LinearLayout)itemView.findViewById(R.id.lay);
            iv_logo=(ImageView)itemView.findViewById(R.id.iv_logo);
            tv_name=(TextView)itemView.findViewById(R.id.tv_name);
            tv_job=(TextView)itemView.findViewById(R.id.tv_job);
            tv_hospital=(TextView)itemView.findViewById(R.id.tv_hospital);
        }
    }
}
