/*
 * Lists patient members from item_patient, with an avatar chosen by sex, a combined name, sex and
 * age line, and a phone number. A tap reports the member's id, name and sex. The base adapter
 * creates holders via onCreateHolder or onCreateHead and calls onBind per entry. The listener must
 * be set with setOnClickInterface before a row is tapped.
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
import com.braberio.onlinehospitaldoctor.request.responseBean.MemberListResp;
import com.braberio.onlinehospitaldoctor.ui.adapter.dao.BaseRecyclerAdapter;

public class PatientAdapter extends BaseRecyclerAdapter<MemberListResp.ResultBean.ListBean, PatientAdapter.HomeView> {
    Context context;
    /**
     * Receives the tapped member's id, name and sex; null until setOnClickInterface runs.
     */
    OnClickInterface onClickInterface;

    public PatientAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void setOnClickInterface(OnClickInterface onClickInterface) {
        this.onClickInterface = onClickInterface;
    }

    @Override
    public HomeView onCreateHolder(ViewGroup parent, int viewType) {
        return new HomeView(LayoutInflater.from(context).inflate(R.layout.item_patient, parent, false));
    }

    @Override
    public void onBind(PatientAdapter.HomeView viewHolder, int realPosition, final MemberListResp.ResultBean.ListBean data) {
        // Picks the avatar by exact match of sex_name against the literal. Any other value,
        // including an empty one, gets the second image. sex_name must be non-null since equals is
        // called on it.
        if (data.getSex_name().equals("男"))
            viewHolder.iv_head.setImageResource(R.mipmap.image_man);
        else
            viewHolder.iv_head.setImageResource(R.mipmap.image_giri);
        // Joins three values with two spaces each and appends an age unit. For example, name A,
        // sex 男 and age 30 give "A  男  30岁".
        viewHolder.tv_name.setText(data.getMem_name() + "  " + data.getSex_name() + "  " + data.getAge() + "岁");
        viewHolder.tv_phone.setText(data.getPhone());
        viewHolder.lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the id along with the name and sex values shown in the row.
                onClickInterface.onClick(data.getMem_id(), data.getMem_name(), data.getSex_name());
            }
        });

    }

    @Override
    public HomeView onCreateHead(View headView) {
        return new HomeView(headView);
    }


    /**
     * Caches the container, avatar and two text views once per inflated row.
     */
    public class HomeView extends RecyclerView.ViewHolder {
        LinearLayout lay;
        ImageView iv_head;
        TextView tv_name, tv_phone;

        public HomeView(View itemView) {
            super(itemView);
            lay = (LinearLayout) itemView.findViewById(R.id.lay);
            iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_phone = (TextView) itemView.findViewById(R.id.tv_phone);

        }
    }

    /**
     * Receives the mem_id, member name and sex_name of the tapped row.
     */
    public interface OnClickInterface {
        void onClick(String mId, String memName, String sex);
    }
}
