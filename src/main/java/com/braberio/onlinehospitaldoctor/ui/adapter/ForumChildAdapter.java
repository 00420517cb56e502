/*
 * Renders forum posts as cards in a RecyclerView: author avatar, name and career, title, text,
 * view, like and comment counts, time, and either up to three thumbnails or an embedded video
 * player. BaseRecyclerAdapter calls onCreateHolder to inflate a card and onBind to fill it from
 * one post bean. A tap on the like icon changes that bean in place, rebinds the row, and only then
 * tells the listener; a tap on the card sends the forum id. The listener set with
 * setOnClickInterface is shared by all rows and must be set before any tap.
 */
package com.braberio.onlinehospitaldoctor.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.request.responseBean.ForumsListResp;
import com.braberio.onlinehospitaldoctor.ui.adapter.dao.BaseRecyclerAdapter;
import com.braberio.onlinehospitaldoctor.util.Tools;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

public class ForumChildAdapter extends BaseRecyclerAdapter<ForumsListResp.ResultBean.ListBean, ForumChildAdapter.HomeView> {
    /**
     * Kept as an Activity; it is passed to Tools, to every Glide.with call and to each new
     * TxVideoPlayerController.
     */
    Activity context;
    OnClickInterface onClickInterface;

    public ForumChildAdapter(Activity context) {
        super(context);
        this.context = context;
    }

    public void setOnClickInterface(OnClickInterface onClickInterface) {
        this.onClickInterface = onClickInterface;
    }

    @Override
    public HomeView onCreateHolder(ViewGroup parent, int viewType) {
        return new HomeView(LayoutInflater.from(context).inflate(R.layout.item_forum_child, parent, false));
    }

    @Override
    public void onBind(HomeView viewHolder, final int realPosition, final ForumsListResp.ResultBean.ListBean data) {
        Tools.loadCircleImage(context,data.getLogo(),viewHolder.iv_head);
        viewHolder.tv_name.setText(data.getDoc_name());
        viewHolder.tv_job.setText(data.getCareer_name());
        viewHolder.tv_title.setText(data.getForums_name());
        viewHolder.tv_content.setText(data.getContent());
        // For example, look_num 12 shows "浏览12次" ("viewed 12 times").
        viewHolder.tv_num.setText("浏览"+data.getLook_num()+"次");
        // Joining with "" turns the count into text; an int passed to setText directly would be
        // read as a string resource id.
        viewHolder.tv_like.setText(""+data.getPraise_num());
        viewHolder.tv_comment.setText(data.getComment_num());
        viewHolder.tv_time.setText(data.getCreate_time());
        // Only 0 shows the plain icon; any other value shows the selected icon.
        if(data.getIslike()==0){
            viewHolder.iv_like.setImageResource(R.mipmap.icon_like);
        }else{
            viewHolder.iv_like.setImageResource(R.mipmap.icon_like_s);
        }
        // The bean is changed before notifyItemChanged, so the rebind shows the new icon and
        // count; for example, islike 0 with 5 praises becomes 1 with 6, and a second tap goes back
        // to 0 with 5. The listener then gets the new state, 1 for liked and 0 for unliked, and
        // realPosition is the position captured when this row was bound.
        viewHolder.iv_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(data.getIslike()==0){
                    data.setIslike(1);
                    data.setPraise_num(data.getPraise_num()+1);
                }else{
                    data.setIslike(0);
                    data.setPraise_num(data.getPraise_num()-1);
                }
                notifyItemChanged(realPosition);
                onClickInterface.setLike(data.getForums_id(),data.getIslike());
            }
        });
        viewHolder.lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickInterface.onClick(data.getForums_id());
            }
        });

        // getImgs() must not be null here. The video player is hidden first and may be shown again
        // by the video check below. At most three images are shown and any more are ignored.
        if(data.getImgs().size()>0){
            viewHolder.videoplayer.setVisibility(View.GONE);
            if(data.getImgs().size()==0){
                viewHolder.ll_images.setVisibility(View.GONE);
                viewHolder.iv_image1.setVisibility(View.GONE);
                viewHolder.iv_image2.setVisibility(View.GONE);
                viewHolder.iv_image3.setVisibility(View.GONE);
            }else if(data.getImgs().size()==1){
                viewHolder.ll_images.setVisibility(View.VISIBLE);
                viewHolder.iv_image1.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the unused slots' space, unlike GONE.
                viewHolder.iv_image2.setVisibility(View.INVISIBLE);
                viewHolder.iv_image3.setVisibility(View.INVISIBLE);
                Glide.with(context).load(data.getImgs().get(0).getImg_url()).into(viewHolder.iv_image1);
            }else if(data.getImgs().size()==2){
                viewHolder.ll_images.setVisibility(View.VISIBLE);
                viewHolder.iv_image1.setVisibility(View.VISIBLE);
                viewHolder.iv_image2.setVisibility(View.VISIBLE);
                viewHolder.iv_image3.setVisibility(View.INVISIBLE);
                Glide.with(context).load(data.getImgs().get(0).getImg_url()).into(viewHolder.iv_image1);
                Glide.with(context).load(data.getImgs().get(1).getImg_url()).into(viewHolder.iv_image2);
            }else if(data.getImgs().size()>=3){
                viewHolder.ll_images.setVisibility(View.VISIBLE);
                viewHolder.iv_image1.setVisibility(View.VISIBLE);
                viewHolder.iv_image2.setVisibility(View.VISIBLE);
                viewHolder.iv_image3.setVisibility(View.VISIBLE);
                Glide.with(context).load(data.getImgs().get(0).getImg_url()).into(viewHolder.iv_image1);
                Glide.with(context).load(data.getImgs().get(1).getImg_url()).into(viewHolder.iv_image2);
                Glide.with(context).load(data.getImgs().get(2).getImg_url()).into(viewHolder.iv_image3);
            }
        }else{
            // recycled holders must not keep showing a previous item's images
            viewHolder.ll_images.setVisibility(View.GONE);
        }
        // This check runs after the image branch, so a non-empty video_url wins: the player shows
        // and the image strip is hidden even when images exist. Only an exact empty string counts
        // as no video; a null url is not equal to "" and also takes this branch.
        if(!"".equals(data.getVideo_url())){
            viewHolder.videoplayer.setVisibility(View.VISIBLE);
            viewHolder.ll_images.setVisibility(View.GONE);
            // A new controller is built on every bind with this post's title, length and cover, so
            // a recycled player does not keep a previous post's controls.
            TxVideoPlayerController controller = new TxVideoPlayerController(context);
            controller.setTitle(data.getForums_name());
            controller.setLenght(data.getVideo_time_len());
            Glide.with(context).load(data.getVideo_cover()).into(controller.imageView());
            viewHolder.videoplayer.setController(controller);
            viewHolder.videoplayer.setUp(data.getVideo_url(),null);
        }else{
            viewHolder.videoplayer.setVisibility(View.GONE);
        }

    }

    @Override
    public HomeView onCreateHead(View headView) {
        return new HomeView(headView);
    }

    /**
     * Both callbacks get the post's forums_id.
     */
    public interface OnClickInterface {
        void setLike(String forumId,int like); //0取消点赞，1点赞
        void onClick(String forumId);
    }

    /**
     * Caches every card view once per inflated card; the video player field is public, unlike the
     * others.
     */
    public class HomeView extends RecyclerView.ViewHolder {
        LinearLayout lay,ll_images;
        ImageView iv_head,iv_like,iv_image1,iv_image2,iv_image3;
        TextView tv_name, tv_job, tv_title,tv_content,tv_time,tv_num,tv_like,tv_comment;
        public NiceVideoPlayer videoplayer;

        public HomeView(View itemView) {
            super(itemView);
            lay=(LinearLayout)itemView.findViewById(R.id.lay);
            ll_images=(LinearLayout)itemView.findViewById(R.id.ll_images);
            iv_head = (ImageView) itemView.findViewById(R.id.iv_head);
            iv_like=(ImageView)itemView.findViewById(R.id.iv_like);
            iv_image1=(ImageView)itemView.findViewById(R.id.iv_image1);
            iv_image2=(ImageView)itemView.findViewById(R.id.iv_image2);
            iv_image3=(ImageView)itemView.findViewById(R.id.iv_image3);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_job = (TextView) itemView.findViewById(R.id.tv_job);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_content=(TextView)itemView.findViewById(R.id.tv_content);
            tv_time=(TextView)itemView.findViewById(R.id.tv_time);
            tv_num=(TextView)itemView.findViewById(R.id.tv_num);
            tv_like=(TextView)itemView.findViewById(R.id.tv_like);
            tv_comment=(TextView)itemView.findViewById(R.id.tv_comment);
            videoplayer = (NiceVideoPlayer) itemView.findViewById(R.id.nice_video_player);

        }
    }
}
