/*
 * Lists the doctor's own forum posts from item_my_forum. Each row shows the author's avatar, name
 * and career, the title, content, creation time and review status, plus either up to three image
 * thumbnails or a video player. A tap reports the post id together with its check_status. A long
 * press opens a confirmation dialog; its positive button removes the entry from the base adapter's
 * mDatas list, calls onRemove with the post id and refreshes the list. Images, the dialog and the
 * video controller are all built with the Activity passed in, and both handlers call the listener
 * directly, so it must be set first.
 */
package com.braberio.onlinehospitaldoctor.ui.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.request.responseBean.MyForumsListResp;
import com.braberio.onlinehospitaldoctor.ui.adapter.dao.BaseRecyclerAdapter;
import com.braberio.onlinehospitaldoctor.util.Tools;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

public class MyForumAdapter extends BaseRecyclerAdapter<MyForumsListResp.ResultBean.ListBean, MyForumAdapter.HomeView> {
    /**
     * Typed as Activity; it inflates rows, builds and shows the delete dialog, creates the video
     * controller and gives Glide its context.
     */
    Activity context;
    OnClickInterface onClickInterface;

    public MyForumAdapter(Activity context) {
        super(context);
        this.context = context;
    }

    public void setOnClickInterface(OnClickInterface onClickInterface) {
        this.onClickInterface = onClickInterface;
    }

    @Override
    public HomeView onCreateHolder(ViewGroup parent, int viewType) {
        return new HomeView(LayoutInflater.from(context).inflate(R.layout.item_my_forum, parent, false));
    }

    @Override
    public void onBind(MyForumAdapter.HomeView viewHolder, final int realPosition, final MyForumsListResp.ResultBean.ListBean data) {
        // The avatar logo is loaded through the Tools helper, while post thumbnails below use
        // Glide directly.
        Tools.loadCircleImage(context, data.getLogo(), viewHolder.iv_head);
        viewHolder.tv_name.setText(data.getDoc_name());//医生姓名
        viewHolder.tv_job.setText(data.getCareer_name());//级别
        viewHolder.tv_title.setText(data.getForums_name());//标题
        viewHolder.tv_content.setText(data.getContent());//内容
        viewHolder.tv_time.setText(data.getCreate_time());
        viewHolder.tv_status.setText(data.getCheck_status_name());
        viewHolder.lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes both the post id and its numeric check_status.
                onClickInterface.onClick(data.getForums_id(), data.getCheck_status());
            }
        });
        // The long press shows a confirm/cancel dialog rather than deleting at once.
        viewHolder.lay.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                new MaterialDialog.Builder(context)
                        .title("提示")
                        .content("确定删除该文章？")
                        .positiveColor(context.getResources().getColor(R.color.colorPrimary))
                        .negativeColor(context.getResources().getColor(R.color.gray_9))
                        .positiveText("确定")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Order of steps: the entry leaves the local list first, then the
                                // listener gets the id, then notifyDataSetChanged redraws the
                                // list. realPosition is the value captured when this row was last
                                // bound.
                                mDatas.remove(realPosition);
                                onClickInterface.onRemove(data.getForums_id());
                                // Rebinding every visible row also attaches new listeners, so each
                                // row captures its shifted position after the removal.
                                notifyDataSetChanged();
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            }
                        }).show();
                // consume the long press so the click listener does not also fire
                return true;
            }
        });
        // The player is hidden first so a recycled holder that last showed a video starts clean;
        // it is shown again below only when a video URL is present.
        viewHolder.videoplayer.setVisibility(View.GONE);
        // Visibility follows the image count. With 0 the strip is hidden. With 1 or 2, the unused
        // slots are set INVISIBLE rather than GONE, so they still take their place in the row.
        // With 3 or more only the first three load; for example, 5 images fill iv_image1 to
        // iv_image3 and the last two are not shown.
        if (data.getImgs().size() == 0) {
            viewHolder.ll_images.setVisibility(View.GONE);
            viewHolder.iv_image1.setVisibility(View.GONE);
            viewHolder.iv_image2.setVisibility(View.GONE);
            viewHolder.iv_image3.setVisibility(View.GONE);
        } else if (data.getImgs().size() == 1) {
            viewHolder.ll_images.setVisibility(View.VISIBLE);

            viewHolder.iv_image1.setVisibility(View.VISIBLE);
            viewHolder.iv_image2.setVisibility(View.INVISIBLE);
            viewHolder.iv_image3.setVisibility(View.INVISIBLE);
            Glide.with(context).load(data.getImgs().get(0).getImg_url()).into(viewHolder.iv_image1);
        } else if (data.getImgs().size() == 2) {
            viewHolder.ll_images.setVisibility(View.VISIBLE);

            viewHolder.iv_image1.setVisibility(View.VISIBLE);
            viewHolder.iv_image2.setVisibility(View.VISIBLE);
            viewHolder.iv_image3.setVisibility(View.INVISIBLE);
            Glide.with(context).load(data.getImgs().get(0).getImg_url()).into(viewHolder.iv_image1);
            Glide.with(context).load(data.getImgs().get(1).getImg_url()).into(viewHolder.iv_image2);
        } else if (data.getImgs().size() >= 3) {
            viewHolder.ll_images.setVisibility(View.VISIBLE);

            viewHolder.iv_image1.setVisibility(View.VISIBLE);
            viewHolder.iv_image2.setVisibility(View.VISIBLE);
            viewHolder.iv_image3.setVisibility(View.VISIBLE);
            Glide.with(context).load(data.getImgs().get(0).getImg_url()).into(viewHolder.iv_image1);
            Glide.with(context).load(data.getImgs().get(1).getImg_url()).into(viewHolder.iv_image2);
            Glide.with(context).load(data.getImgs().get(2).getImg_url()).into(viewHolder.iv_image3);
        }
        // Any video_url other than the empty string wins over images: the player is shown and
        // ll_images is hidden even if the branches above made it visible.
        if (!"".equals(data.getVideo_url())) {
            viewHolder.videoplayer.setVisibility(View.VISIBLE);
            viewHolder.ll_images.setVisibility(View.GONE);
            // A new controller is built on every bind with the post title, video length and cover
            // image. It is attached before setUp hands the URL to the player.
            TxVideoPlayerController controller = new TxVideoPlayerController(context);
            controller.setTitle(data.getForums_name());
            controller.setLenght(data.getVideo_time_len());
            Glide.with(context).load(data.getVideo_cover()).into(controller.imageView());
            viewHolder.videoplayer.setController(controller);
            viewHolder.videoplayer.setUp(data.getVideo_url(), null);
        } else {
            viewHolder.videoplayer.setVisibility(View.GONE);
        }
    }

    @Override
    public HomeView onCreateHead(View headView) {
        return new HomeView(headView);
    }

    /**
     * Holds the row's views; videoplayer is public, unlike the other fields.
     */
    public class HomeView extends RecyclerView.ViewHolder {
        LinearLayout ll_images;
        ImageView iv_head, iv_image1, iv_image2, iv_image3;
        TextView tv_name, tv_job, tv_title, tv_content, tv_time, tv_status;
        LinearLayout lay;
        public NiceVideoPlayer videoplayer;

        public HomeView(View itemView) {
            super(itemView);
            lay = (LinearLayout) itemView.findViewById(R.id.lay);
            ll_images = (LinearLayout) itemView.findViewById(R.id.ll_images);
            iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
            iv_image1 = (ImageView) itemView.findViewById(R.id.iv_image1);
            iv_image2 = (ImageView) itemView.findViewById(R.id.iv_image2);
            iv_image3 = (ImageView) itemView.findViewById(R.id.iv_image3);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_job = (TextView) itemView.findViewById(R.id.tv_job);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            videoplayer = (NiceVideoPlayer) itemView.findViewById(R.id.nice_video_player);
        }
    }

    /**
     * onClick fires on a tap. onRemove fires after a confirmed delete, by which time the adapter
     * has already dropped the entry from its list.
     */
    public interface OnClickInterface {
        void onClick(String forumsId, int status);

        void onRemove(String forumsId);
    }
}
