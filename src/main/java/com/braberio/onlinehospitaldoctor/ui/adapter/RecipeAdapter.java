/*
 * Binds prescription list items to cards showing the hospital name with a fixed suffix, and the
 * patient's name, sex, age, department and diagnosis. Tapping a card's layout passes only that
 * item's pre_id to the listener set through setOnClickInterface. That listener must be set before
 * the first tap.
 */
package com.braberio.onlinehospitaldoctor.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.request.responseBean.PrescriptionListResp;
import com.braberio.onlinehospitaldoctor.ui.adapter.dao.BaseRecyclerAdapter;

public class RecipeAdapter extends BaseRecyclerAdapter<PrescriptionListResp.ResultBean.ListBean, RecipeAdapter.HomeView> {

    Context context;
    OnClickInterface onClickInterface;

    public RecipeAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void setOnClickInterface(OnClickInterface onClickInterface) {
        this.onClickInterface = onClickInterface;
    }

    @Override
    public HomeView onCreateHolder(ViewGroup parent, int viewType) {
        return new HomeView(LayoutInflater.from(context).inflate(R.layout.item_recipe, parent, false));
    }

    @Override
    public void onBind(HomeView viewHolder, int realPosition, PrescriptionListResp.ResultBean.ListBean data) {
        // The title is the hospital name followed by the fixed suffix 处方.
        viewHolder.tv_title.setText(data.getHos_name() + "处方");
        viewHolder.tv_name.setText(data.getName());
        // Sex code 1 shows 男. Every other value, including 0 or any unknown code, shows 女.
        if (data.getSex() == 1)
            viewHolder.tv_sex.setText("男");
        else
            viewHolder.tv_sex.setText("女");
        // The age is shown with the fixed 岁 suffix, so an age of 35 displays as 35岁.
        viewHolder.tv_age.setText(data.getAge() + "岁");
        viewHolder.tv_dep.setText(data.getDep_name());
        viewHolder.tv_result.setText(data.getDiagnosis());
        viewHolder.lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the prescription id is reported; the listener has to look up any other
                // details itself.
                onClickInterface.onClick(data.getPre_id());
            }
        });
    }

    @Override
    public HomeView onCreateHead(View headView) {
        // A header view is wrapped in the same holder type as the cards.
        return new HomeView(headView);
    }


    /**
     * Callback for a card tap, receiving the prescription id.
     */
    public interface OnClickInterface {
        void onClick(String id);

    }

    /**
     * Caches the text views and the tappable layout of one prescription card.
     */
    public class HomeView extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_name;
        TextView tv_sex;
        TextView tv_age;
        TextView tv_dep;
        TextView tv_result;
        LinearLayout lay;

        public HomeView(View itemView) {
            super(itemView);
            lay = itemView.findViewById(R.id.lay);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_sex = itemView.findViewById(R.id.tv_sex);
            tv_age = itemView.findViewById(R.id.tv_age);
            tv_dep = itemView.findViewById(R.id.tv_dep);
            tv_result = itemView.findViewById(R.id.tv_result);
        }
    }
}
