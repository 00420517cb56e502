/*
 * Binds consultation entries to rows that show the user's circular avatar, the nickname, the
 * description, the time and a status label. The label's text and colour come from con_status and
 * is_answer. A tap hands the consultation id to the host through OnClickInterface.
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
import com.braberio.onlinehospitaldoctor.request.responseBean.GraphicsConsultListResp;
import com.braberio.onlinehospitaldoctor.ui.adapter.dao.BaseRecyclerAdapter;
import com.braberio.onlinehospitaldoctor.util.Tools;

public class ImageTextAdapter extends BaseRecyclerAdapter<GraphicsConsultListResp.ResultBean.ListBean, ImageTextAdapter.HomeView> {


    Context context;


    public ImageTextAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public HomeView onCreateHolder(ViewGroup parent, int viewType) {

        return new HomeView(LayoutInflater.from(context).
                inflate(R.layout.item_image_text, parent, false));
    }

    @Override
    public void onBind(HomeView viewHolder, int realPosition, final GraphicsConsultListResp.ResultBean.ListBean data) {

        // The avatar is loaded through Tools.loadCircleImage with the context and the user's logo.
        Tools.loadCircleImage(context,data.getUser_logo(),viewHolder.iv_head);
        viewHolder.tv_name.setText(data.getNickname());
        viewHolder.tv_content.setText(data.getDescribe());
        viewHolder.tv_time.setText(data.getCreate_time());
        // con_status 1 shows the answer state: is_answer 1 gives the replied label in gray_9, and
        // any other value gives the awaiting-reply label in colorPrimary. For example, status 1
        // with is_answer 0 shows the awaiting-reply label in the primary colour.
        if (data.getCon_status()==1){
            // The colour is reset to gray before the branch because holders are reused and a
            // previous row may have left it in the primary colour.
            viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.gray_9));
            if (data.getIs_answer()==1){
                viewHolder.tv_status.setText("已回复");
            }else {
                viewHolder.tv_status.setText("待回复");
                viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            }
        }else {
            // Any con_status other than 1 shows the server-given status name in gray_9, whatever
            // is_answer holds.
            viewHolder.tv_status.setTextColor(context.getResources().getColor(R.color.gray_9));
            viewHolder.tv_status.setText(data.getCon_status_name());
        }
        // The whole row passes only the consultation id, whatever its status.
        viewHolder.lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickInterface.onClick(data.getCon_id());
            }
        });
    }


    @Override
    public HomeView onCreateHead(View headView) {
        return new HomeView(headView);
    }

    /**
     * Caches the avatar, the four text views and the tappable row once per holder.
     */
    public class HomeView extends RecyclerView.ViewHolder {

        ImageView iv_head;
        TextView tv_time,tv_status,tv_content,tv_name;
        LinearLayout lay;

        public HomeView(View itemView) {
            super(itemView);
            iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            lay = (LinearLayout) itemView.findViewById(R.id.lay);

        }
    }

    /**
     * Receives the con_id of the tapped consultation.
     */
    public interface OnClickInterface {
        void onClick(String id);
    }

    OnClickInterface onClickInterface;

    public void setOnClickInterface(OnClickInterface onClickInterface) {
        this.onClickInterface = onClickInterface;
    }
}
