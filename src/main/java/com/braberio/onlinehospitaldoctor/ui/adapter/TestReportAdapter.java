/*
 * Binds test-report records from a RecordListResp list into item_test_report rows through the
 * shared BaseRecyclerAdapter. onCreateHolder inflates a row and HomeView looks up its child views
 * once. onBind then fills those views for each record and wires the row tap. The host must call
 * setOnClickInterface before any row is tapped, and a tap hands over only the report's rep_id.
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
import com.braberio.onlinehospitaldoctor.request.responseBean.RecordListResp;
import com.braberio.onlinehospitaldoctor.ui.adapter.dao.BaseRecyclerAdapter;
import com.braberio.onlinehospitaldoctor.util.Tools;

public class TestReportAdapter extends BaseRecyclerAdapter<RecordListResp.ResultBean.ListBean, TestReportAdapter.HomeView> {

    /**
     * Kept so rows are inflated with the context the adapter was built with.
     */
    Context context;
    OnClickInterface onClickInterface;

    public void setOnClickInterface(OnClickInterface onClickInterface) {
        this.onClickInterface = onClickInterface;
    }

    public TestReportAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public HomeView onCreateHolder(ViewGroup parent, int viewType) {
        return  new HomeView(LayoutInflater.from(context).inflate(R.layout.item_test_report ,parent ,false));
    }

    @Override
    public void onBind(HomeView viewHolder, final int realPosition, final RecordListResp.ResultBean.ListBean data) {
        // The single rep_time value is split by Tools helpers into year, month, day and time. Year
        // and month get the 年 and 月 suffixes, while day and time are shown exactly as returned.
        viewHolder.tv_year.setText(Tools.getYear(data.getRep_time())+"年");
        viewHolder.tv_month.setText(Tools.getMonth(data.getRep_time())+"月");
        viewHolder.tv_day.setText(Tools.getDay(data.getRep_time()));
        viewHolder.tv_time.setText(Tools.getTime(data.getRep_time()));
        viewHolder.tv_hospital.setText(data.getHos_name());
        viewHolder.tv_name.setText(data.getRep_name());
        viewHolder.tv_result.setText(data.getDiagnosis());
        // The listener captures this row's record, so a tap reports the record bound most recently
        // to this holder. Rebinding a recycled holder replaces the old listener.
        viewHolder.lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickInterface.onClick(data.getRep_id());
            }
        });
    }

    @Override
    public HomeView onCreateHead(View headView) {
        // Wraps the supplied head view in the same holder type, so its fields are looked up by the
        // same ids.
        return new HomeView(headView);
    }


    /**
     * Lets the host decide what opening a report means, given only its id.
     */
    public interface OnClickInterface {
        void onClick(String id);
    }


    public class HomeView extends RecyclerView.ViewHolder{

        TextView tv_year;
        TextView tv_day;
        TextView tv_month;
        TextView tv_time;
        TextView tv_hospital;
        TextView tv_name;
        TextView tv_result;
        LinearLayout lay;

        /**
         * Child views are found once per holder, so binding while scrolling does no lookups.
         */
        public HomeView(View itemView) {
            super(itemView);
            tv_year = (TextView) itemView.findViewById(R.id.tv_year);
            tv_day = (TextView) itemView.findViewById(R.id.tv_day);
            tv_month = (TextView) itemView.findViewById(R.id.tv_month);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_hospital = (TextView) itemView.findViewById(R.id.tv_hospital);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_result = (TextView) itemView.findViewById(R.id.tv_result);
            lay = (LinearLayout) itemView.findViewById(R.id.lay);
        }
    }
}
