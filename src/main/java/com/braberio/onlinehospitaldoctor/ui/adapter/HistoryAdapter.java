/*
 * Shows a list of plain strings, one text view per row. Tapping a row's text hands that exact
 * string back to the listener set through setInterfaceOnclick.
 */
package com.braberio.onlinehospitaldoctor.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.ui.adapter.dao.BaseRecyclerAdapter;

public class HistoryAdapter extends BaseRecyclerAdapter<String, HistoryAdapter.HomeView> {

    /**
     * Created once in the constructor from the given context and reused for every row.
     */
    LayoutInflater inflater;
    Context con;

    public HistoryAdapter(Context con) {
        super(con);
        this.con = con;
        inflater = LayoutInflater.from(con);
    }

    @Override
    public HomeView onCreateHolder(ViewGroup parent, int viewType) {
        return new HomeView(inflater.inflate(R.layout.item_history, parent, false));
    }

    @Override
    public void onBind(HomeView viewHolder, int realPosition, final String data) {
        viewHolder.tv_text.setText(data);
        // The listener sits on the text view itself, so a tap elsewhere in the row does nothing.
        viewHolder.tv_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the string captured at bind time, not a position, so the host gets the
                // text unchanged.
                onClick.click(data);
            }
        });
    }

    @Override
    public HomeView onCreateHead(View headView) {
        return new HomeView(headView);
    }

    public class HomeView extends RecyclerView.ViewHolder {
        TextView tv_text;

        public HomeView(View itemView) {
            super(itemView);
            tv_text = (TextView) itemView.findViewById(R.id.tv_text);
        }
    }

    /**
     * Single callback that receives the tapped string.
     */
    public interface onClick {
        void click(String s);
    }

    onClick onClick;

    public void setInterfaceOnclick(onClick onclick) {
        this.onClick = onclick;
    }
}
