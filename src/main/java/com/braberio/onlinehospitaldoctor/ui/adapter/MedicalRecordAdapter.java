/*
 * Binds medical record entries to item_medical_record rows. Each row shows the in_time split into
 * date parts, plus hospital, patient name, age, sex, department and diagnosis, and a tap reports
 * the record's rec_id. The base adapter creates holders through onCreateHolder or onCreateHead and
 * then calls onBind per entry. The listener has to be set through setOnClickInterface before rows
 * are tapped.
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
 * Describe:病历
 */

public class MedicalRecordAdapter extends BaseRecyclerAdapter<RecordListResp.ResultBean.ListBean, MedicalRecordAdapter.HomeView> {
    Context context;
    /**
     * Receives the rec_id of a tapped row; null until setOnClickInterface runs.
     */
    OnClickInterface onClickInterface;

    public MedicalRecordAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void setOnClickInterface(OnClickInterface onClickInterface) {
        this.onClickInterface = onClickInterface;
    }

    @Override
    public HomeView onCreateHolder(ViewGroup parent, int viewType) {
        return new HomeView(LayoutInflater.from(context).inflate(R.layout.item_medical_record, parent, false));
    }

    @Override
    public void onBind(MedicalRecordAdapter.HomeView viewHolder, final int realPosition, final RecordListResp.ResultBean.ListBean data) {
        // Dates come from in_time here, whereas InspectReportAdapter splits rep_time from the same
        // bean type. Year and month get a unit character appended; day and time are shown as Tools
        // returns them.
        viewHolder.tv_year.setText(Tools.getYear(data.getIn_time()) + "年");
        viewHolder.tv_month.setText(Tools.getMonth(data.getIn_time()) + "月");
        viewHolder.tv_day.setText(Tools.getDay(data.getIn_time()));
        viewHolder.tv_time.setText(Tools.getTime(data.getIn_time()));
        viewHolder.tv_hospital.setText(data.getHos_name());
        viewHolder.tv_name.setText(data.getName());
        viewHolder.tv_age.setText(data.getAge());
        viewHolder.tv_sex.setText(data.getSex_name());
        viewHolder.tv_department.setText(data.getDep_name());
        viewHolder.tv_result.setText(data.getDiagnosis());
        // The listener is attached to the lay container and replaced on every bind, so a recycled
        // row reports the entry it currently shows.
        viewHolder.lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Reports rec_id, while InspectReportAdapter reports rep_id from the same
               // RecordListResp bean; each adapter reads its own id field.
               onClickInterface.onClick(data.getRec_id());
            }
        });
    }

    @Override
    public HomeView onCreateHead(View headView) {
        return new HomeView(headView);
    }

    /**
     * Caches the ten text views and the clickable container so onBind does no view lookups.
     */
    public class HomeView extends RecyclerView.ViewHolder {
        TextView tv_year, tv_day, tv_month, tv_time, tv_hospital, tv_name, tv_sex, tv_age, tv_department, tv_result;
        LinearLayout lay;

        public HomeView(View itemView) {
            super(itemView);
            tv_year = (TextView) itemView.findViewById(R.id.tv_year);
            tv_day = (TextView) itemView.findViewById(R.id.tv_day);
            tv_month = (TextView) itemView.findViewById(R.id.tv_month);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_hospital = (TextView) itemView.findViewById(R.id.tv_hospital);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_sex = (TextView) itemView.findViewById(R.id.tv_sex);
            tv_age = (TextView) itemView.findViewById(R.id.tv_age);
            tv_department = (TextView) itemView.findViewById(R.id.tv_department);
            tv_result = (TextView) itemView.findViewById(R.id.tv_result);
            lay = (LinearLayout) itemView.findViewById(R.id.lay);

        }
    }

    /**
     * Single callback carrying the rec_id string of the tapped record.
     */
    public interface OnClickInterface {
        void onClick(String recId);
    }
}
