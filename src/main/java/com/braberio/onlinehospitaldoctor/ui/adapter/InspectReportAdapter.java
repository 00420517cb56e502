/*
 * Binds inspection report entries to rows inflated from item_inspect_report and passes row taps to
 * a listener. The base adapter drives the flow: it calls onCreateHolder for item rows or
 * onCreateHead to wrap a header view, then calls onBind with each entry. Both paths reuse
 * HomeView, which looks up its child views once. setOnClickInterface must be called before any row
 * is tapped, because the click handler calls the listener directly.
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

/**
 * Describe:检查报告
 */

public class InspectReportAdapter extends BaseRecyclerAdapter<RecordListResp.ResultBean.ListBean, InspectReportAdapter.HomeView> {
    Context context;
    /**
     * Receives the rep_id of a tapped report; it stays null until setOnClickInterface is called.
     */
    OnClickInterface onClickInterface;

    public InspectReportAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void setOnClickInterface(OnClickInterface onClickInterface) {
        this.onClickInterface = onClickInterface;
    }

    @Override
    public HomeView onCreateHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is still
        // passed so the layout params resolve against it.
        return new HomeView(LayoutInflater.from(context).inflate(R.layout.item_inspect_report, parent, false));
    }

    @Override
    public void onBind(InspectReportAdapter.HomeView viewHolder, final int realPosition, final RecordListResp.ResultBean.ListBean data) {
        // All four date and time fields come from the same rep_time value, split up by Tools
        // helpers. Year and month get a unit character appended, while day and time are shown as
        // returned.
        viewHolder.tv_year.setText(Tools.getYear(data.getRep_time()) + "年");
        viewHolder.tv_month.setText(Tools.getMonth(data.getRep_time()) + "月");
        viewHolder.tv_day.setText(Tools.getDay(data.getRep_time()));
        viewHolder.tv_time.setText(Tools.getTime(data.getRep_time()));
        viewHolder.tv_hospital.setText(data.getHos_name());
        viewHolder.tv_name.setText(data.getRep_name());
        viewHolder.tv_result.setText(data.getDiagnosis());
        // A fresh listener is set on every bind, so a recycled row reports the id of the entry it
        // shows now. data is final so the anonymous class can capture it.
        viewHolder.lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickInterface.onClick(data.getRep_id());
            }
        });
    }

    @Override
    public HomeView onCreateHead(View headView) {
        // Header views use the same holder type, so findViewById yields null for any of these ids
        // that the header layout lacks.
        return new HomeView(headView);
    }

    public class HomeView extends RecyclerView.ViewHolder {
        TextView tv_year, tv_day, tv_month, tv_time, tv_hospital, tv_name, tv_result;
        LinearLayout lay;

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

    /**
     * Single callback that carries the rep_id string of the tapped report.
     */
    public interface OnClickInterface {
        void onClick(String recId);
    }
}
