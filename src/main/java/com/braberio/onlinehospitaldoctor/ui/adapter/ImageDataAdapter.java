/*
 * Binds record entries to rows. Each row splits one data time into year, month, day and time
 * fields through the Tools helpers, and also shows the hospital, the record name and the
 * diagnosis. A tap hands the record's id to the host through OnClickInterface.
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

public class ImageDataAdapter extends BaseRecyclerAdapter<RecordListResp.ResultBean.ListBean, ImageDataAdapter.HomeView> {


    Context context;


    public ImageDataAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public HomeView onCreateHolder(ViewGroup parent, int viewType) {

        return new HomeView(LayoutInflater.from(context).
                inflate(R.layout.item_image_data, parent, false));
    }

    @Override
    public void onBind(HomeView viewHolder, int realPosition, final RecordListResp.ResultBean.ListBean data) {

        // The same getData_time value feeds all four date fields; the year and month get the 年 and
        // 月 suffixes, while the day and the time are shown exactly as the helpers return them.
        viewHolder.tv_year.setText(Tools.getYear(data.getData_time())+"年");
        viewHolder.tv_month.setText(Tools.getMonth(data.getData_time())+"月");
        viewHolder.tv_day.setText(Tools.getDay(data.getData_time()));
        viewHolder.tv_time.setText(Tools.getTime(data.getData_time()));
        viewHolder.tv_hospital.setText(data.getHos_name());
        viewHolder.tv_name.setText(data.getData_name());
        // Shows the diagnosis text in the result field without changes.
        viewHolder.tv_result.setText(data.getDiagnosis());
        // Only the id captured at bind time goes to the host, which has to load any further detail
        // itself.
        viewHolder.lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickInterface.onClick(data.getData_id());
            }
        });
    }


    @Override
    public HomeView onCreateHead(View headView) {
        return new HomeView(headView);
    }

    /**
     * Looks up the four date views, the three text views and the tappable row once per holder.
     */
    public class HomeView extends RecyclerView.ViewHolder {

        TextView tv_year,tv_day,tv_month,tv_time,tv_hospital,tv_name,tv_result;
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
     * Receives the data id of the tapped record.
     */
    public interface OnClickInterface {
        void onClick(String id);
    }

    OnClickInterface onClickInterface;

    public void setOnClickInterface(OnClickInterface onClickInterface) {
        this.onClickInterface = onClickInterface;
    }
}
