/*
 * Binds forum comments to list rows, showing the avatar, the author, the content, the time, and
 * the like and comment counts. When the comment is a reply, the content includes a highlighted
 * reply target. Tapping the like area toggles the like on the bean itself, redraws the list and
 * reports the new state through OnClickInterface.setLike. Tapping a row of the user's own comment
 * opens an action sheet, built with the manager from setFragmentManager, that offers reply or a
 * confirmed delete. Any other comment goes straight to OnClickInterface.onClick.
 */
package com.braberio.onlinehospitaldoctor.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.baoyz.actionsheet.ActionSheet;
import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.request.responseBean.ForumsComListResp;
import com.braberio.onlinehospitaldoctor.ui.adapter.dao.BaseRecyclerAdapter;
import com.braberio.onlinehospitaldoctor.util.Tools;

public class ForumCommentAdapter extends BaseRecyclerAdapter<ForumsComListResp.ResultBean.ListBean, ForumCommentAdapter.HomeView> {


    Context context;

    /**
     * Read only when an own comment (ismy == 1) is tapped, to host the action sheet, so it must be
     * set before such a tap.
     */
    FragmentManager mFragmentManager;

    public void setFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    /**
     * Read on each bind, so a change through setType shows only after the rows are bound again.
     */
    int type = 1;//1 shows the comment count area, other values hide it

    public ForumCommentAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public HomeView onCreateHolder(ViewGroup parent, int viewType) {

        return new HomeView(LayoutInflater.from(context).
                inflate(R.layout.item_forum_comment, parent, false));
    }

    @Override
    public void onBind(HomeView viewHolder, final int realPosition, final ForumsComListResp.ResultBean.ListBean data) {
        // Both branches set visibility because holders are reused and would otherwise keep the
        // previous row's state.
        if (type == 1) {
            viewHolder.lay_comment.setVisibility(View.VISIBLE);
        } else {
            viewHolder.lay_comment.setVisibility(View.GONE);
        }
        Tools.loadCircleImage(context, data.getLogo(), viewHolder.iv_head);
        viewHolder.tvName.setText(data.getDoc_name());

        // An empty reply-target name shows the content as plain text; any other value takes the
        // HTML branch below.
        if ("".equals(data.getReply_doc_name())) {
            viewHolder.tvContent.setText(data.getContent());
        } else {
            // The whole string is parsed as HTML so the reply target shows in the highlight
            // colour. The name and the content are escaped, so they show as typed.
            String setContent = "回复<font color='#59a7f2'>@" + TextUtils.htmlEncode(String.valueOf(data.getReply_doc_name())) + "</font>：" + TextUtils.htmlEncode(String.valueOf(data.getContent()));
            viewHolder.tvContent.setText(Html.fromHtml(setContent));
        }
        // A zero count leaves the field blank instead of showing "0", while for example 3 shows
        // "3"; the same rule applies to the like count below.
        if (data.getComment_num() == 0) {
            viewHolder.tv_comment.setText("");
        } else {
            viewHolder.tv_comment.setText(data.getComment_num() + "");
        }
        viewHolder.tvTime.setText(data.getCreate_time());

        if (data.getPraise_num() == 0) {
            viewHolder.tv_like.setText("");
        } else {
            viewHolder.tv_like.setText(data.getPraise_num() + "");
        }
        // islike 0 picks icon_like and any other value picks icon_like_s, so the icon and the
        // count both follow the bean.
        if (data.getIslike() == 0) {
            viewHolder.iv_like.setImageResource(R.mipmap.icon_like);
        } else {
            viewHolder.iv_like.setImageResource(R.mipmap.icon_like_s);
        }
        // Toggles the like on the bound bean in place, for example islike 0 and praise 4 become
        // islike 1 and praise 5, and 1 and 5 go back to 0 and 4.
        viewHolder.lay_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.getIslike() == 0) {
                    data.setIslike(1);
                    data.setPraise_num(data.getPraise_num() + 1);
                } else {
                    data.setIslike(0);
                    data.setPraise_num(data.getPraise_num() - 1);
                }
                // The whole list is redrawn so that the count and icon rebind from the changed
                // bean, and only then is the host given the comment id and the new islike value.
                notifyDataSetChanged();
                onClickInterface.setLike(data.getCom_id(), data.getIslike());
            }
        });

        viewHolder.lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the user's own comments (ismy == 1) get the reply/delete sheet; every other
                // tap goes straight to onClick.
                if (data.getIsmy() == 1) {
                    ActionSheet.createBuilder(context,
                            mFragmentManager)
                            .setCancelButtonTitle("取消")
                            .setOtherButtonTitles("回复", "删除")
                            .setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
                        @Override
                        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                        }

                        @Override
                        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                            // Index 0 is the first of the other buttons (reply) and uses the same
                            // callback as a tap on someone else's comment; index 1 (delete) asks
                            // for confirmation first.
                            if (index == 0) {
                                onClickInterface.onClick(data);
                            } else {
                                new MaterialDialog.Builder(context)
                                        .title("提示")
                                        .content("确定删除该回复？")
                                        .positiveColor(context.getResources().getColor(R.color.colorPrimary))
                                        .negativeColor(context.getResources().getColor(R.color.gray_9))
                                        .positiveText("确定")
                                        .negativeText("取消")
                                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                // Removes the item at the position captured when
                                                // this row was bound from the base class's mDatas
                                                // list, then passes the comment id to the host, then
                                                // redraws.
                                                mDatas.remove(realPosition);
                                                onClickInterface.onRemove(data.getCom_id());
                                                notifyDataSetChanged();
                                            }
                                        })
                                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                            }
                                        }).show();

                            }
                        }
                    }).show();
                } else {
                    onClickInterface.onClick(data);
                }
            }
        });
    }


    /**
     * Wraps the header view from the base class in the same holder type, so the adapter keeps a
     * single holder class.
     */
    @Override
    public HomeView onCreateHead(View headView) {
        return new HomeView(headView);
    }

    /**
     * Looks up the row's child views once per holder, so onBind only sets values and listeners.
     */
    public class HomeView extends RecyclerView.ViewHolder {

        ImageView iv_head, iv_like;
        TextView tvName, tvContent, tvTime, tv_like, tv_comment;
        LinearLayout lay, lay_like, lay_comment;

        public HomeView(View itemView) {
            super(itemView);
            iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
            iv_like = (ImageView) itemView.findViewById(R.id.iv_like);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            tv_like = (TextView) itemView.findViewById(R.id.tv_like);
            tv_comment = (TextView) itemView.findViewById(R.id.tv_comment);

            lay = (LinearLayout) itemView.findViewById(R.id.lay);
            lay_like = (LinearLayout) itemView.findViewById(R.id.lay_like);
            lay_comment = (LinearLayout) itemView.findViewById(R.id.lay_comment);
        }

    }

    /**
     * Host callbacks: onClick for opening or replying to a comment, setLike after the local toggle
     * with the new state, and onRemove after the item has already left the list.
     */
    public interface OnClickInterface {
        void onClick(ForumsComListResp.ResultBean.ListBean data);

        void setLike(String comment_id, int islike);

        void onRemove(String id);
    }

    OnClickInterface onClickInterface;

    public void setOnClickInterface(OnClickInterface onClickInterface) {
        this.onClickInterface = onClickInterface;
    }


}
