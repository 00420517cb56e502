/*
 * Lists contracted users as chat-style rows with an avatar, nickname, last message text, time and
 * an unread-count badge, and reports taps. BaseRecyclerAdapter inflates item_user through
 * onCreateHolder and fills each row through onBind. The message text goes through EaseSmileUtils
 * before it is shown, and the badge appears only when the count is above zero. Tapping the row
 * passes the user's hx_user_name, logo and nickname to the listener from setOnClickInterface,
 * which must be set before the first tap.
 */
package com.braberio.onlinehospitaldoctor.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.request.responseBean.FamliyDoctorListResp;
import com.braberio.onlinehospitaldoctor.ui.adapter.dao.BaseRecyclerAdapter;
import com.braberio.onlinehospitaldoctor.util.Tools;
import com.hyphenate.easeui.utils.EaseSmileUtils;

public class ContractUserAdapter extends BaseRecyclerAdapter<FamliyDoctorListResp.ResultBean.ListBean, ContractUserAdapter.HomeView> {

    Context context;
    onClickInterface onClickInterface;

    public void setOnClickInterface(onClickInterface onClickInterface) {
        this.onClickInterface = onClickInterface;
    }

    public ContractUserAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public HomeView onCreateHolder(ViewGroup parent, int viewType) {
        return new HomeView(LayoutInflater.from(context).inflate(R.layout.item_user, parent, false));
    }

    @Override
    public void onBind(HomeView viewHolder, int realPosition, final FamliyDoctorListResp.ResultBean.ListBean data) {
        // Both branches are needed because a recycled holder may still show an earlier row's
        // badge. For example, a count of 3 shows "3", while 0 or a negative count hides the badge.
        // INVISIBLE keeps the badge's space reserved in the layout instead of removing it.
        if (data.getMes_num() > 0) {
            viewHolder.msg_number.setText(String.valueOf(data.getMes_num()));
            viewHolder.msg_number.setVisibility(View.VISIBLE);
        } else {
            viewHolder.msg_number.setVisibility(View.INVISIBLE);
        }

        // getSmiledText turns the content into spannable text with emoji codes shown as images.
        // BufferType.SPANNABLE keeps those spans when the TextView stores the text.
        viewHolder.tv_content.setText(EaseSmileUtils.getSmiledText(context,data.getContent()),TextView.BufferType.SPANNABLE);

        viewHolder.tv_time.setText(data.getTime());

        Tools.loadCircleImage(context,data.getUser_logo(),viewHolder.avatar);

        viewHolder.tv_name.setText(data.getNickname());

        viewHolder.lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only these three strings reach the listener; it gets no position and no message
                // data.
                onClickInterface.onClick(data.getHx_user_name(),data.getUser_logo(),data.getNickname());
            }
        });

    }

    @Override
    public HomeView onCreateHead(View headView) {
        return new HomeView(headView);
    }

    /**
     * Holder for item_user: lay is the clickable row and msg_number is the unread badge.
     */
    public class HomeView extends RecyclerView.ViewHolder {

        RelativeLayout lay;
        TextView msg_number;
        ImageView avatar;
        TextView tv_name;
        TextView tv_time;
        TextView tv_content;


        public HomeView(View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.avatar);
            msg_number = itemView.findViewById(R.id.msg_number);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_content = itemView.findViewById(R.id.tv_content);
            lay = itemView.findViewById(R.id.lay);


        }
    }

    public interface onClickInterface {
        void onClick(String hx_user_name, String user_logo, String nickname);
    }

}
