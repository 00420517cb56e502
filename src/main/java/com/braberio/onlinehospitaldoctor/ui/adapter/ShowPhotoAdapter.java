/*
 * Shows a list of image strings, each loaded by Glide into one ImageView. Tapping an image reports
 * that row's realPosition, as passed to onBind, to the listener set through setOnClickInterface.
 * Callers can use that position to index their own copy of the list. The listener must be set
 * before the first tap.
 */
package com.braberio.onlinehospitaldoctor.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.ui.adapter.dao.BaseRecyclerAdapter;

public class ShowPhotoAdapter extends BaseRecyclerAdapter<String, ShowPhotoAdapter.HomeView> {

    Context context;
    OnClickInterface onClickInterface;

    public ShowPhotoAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void setOnClickInterface(OnClickInterface onClickInterface) {
        this.onClickInterface = onClickInterface;
    }

    @Override
    public HomeView onCreateHolder(ViewGroup parent, int viewType) {
        return new HomeView(LayoutInflater.from(context).inflate(R.layout.item_photo, parent, false));
    }

    @Override
    public void onBind(HomeView viewHolder, int realPosition, String data) {
        // The item string is passed straight to Glide's load for this row's ImageView.
        Glide.with(context).load(data).into(viewHolder.iv_photo);
        viewHolder.iv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time, not the image string itself.
                onClickInterface.onClick(realPosition);
            }
        });
    }

    @Override
    public HomeView onCreateHead(View headView) {
        // A header view is wrapped in the same holder type as the photo rows.
        return new HomeView(headView);
    }


    /**
     * Callback for an image tap, receiving the row's position.
     */
    public interface OnClickInterface {
        void onClick(int position);
    }

    /**
     * Caches the single ImageView of a photo row.
     */
    public class HomeView extends RecyclerView.ViewHolder {
        ImageView iv_photo;

        public HomeView(View itemView) {
            super(itemView);
            iv_photo = itemView.findViewById(R.id.iv_photo);
        }
    }
}
