/*
 * Backs a grid of picked media file paths, with an extra trailing add cell while selection is
 * open. Paths arrive through addImageList, which closes selection once the current type's limit is
 * reached: 9 for type 1 and 1 for any other type. Deleting a cell reopens selection. Path cells
 * show the file through Glide with a delete button. The add cell opens an action sheet offering
 * pictures or video and starts the media picker with a count based on how many paths are held.
 * Every cell is sized as one of three square columns across the screen.
 */
package com.braberio.onlinehospitaldoctor.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baoyz.actionsheet.ActionSheet;
import com.bumptech.glide.Glide;
import com.braberio.onlinehospitaldoctor.R;
import com.braberio.onlinehospitaldoctor.util.ToastUtils;
import com.braberio.onlinehospitaldoctor.util.Tools;
import com.hai.mediapicker.entity.Photo;
import com.hai.mediapicker.util.GalleryFinal;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectImgAdapter extends BaseAdapter {

    /**
     * Picked paths in display order. getImageList returns this same list, so the caller sees later
     * additions and deletions.
     */
    List<String> dataList;
    Activity activity;
    FragmentManager mFragmentManager;

    /**
     * Selection mode: 1 allows up to 9 paths and any other value allows 1. It affects only the
     * limit in addImageList and the video guard in getView.
     */
    int type = 1;

    /**
     * When true, getCount drops the trailing add cell, so the grid shows only the held paths.
     */
    boolean isCloseSelect = false;

    public SelectImgAdapter(Activity activity, FragmentManager fragmentManager) {
        dataList = new ArrayList<>();
        this.activity = activity;
        this.mFragmentManager = fragmentManager;

    }

    public List<String> getImageList() {
        return dataList;
    }

    public void addImageList(List<String> pathList) {
        if (pathList != null) {
            // Paths are appended first, and the limit then only decides whether selection closes.
            // Example: type 1 with 6 held plus 3 added reaches 9 and closes; type 2 closes after
            // the first path.
            dataList.addAll(pathList);
            if (type == 1) {
                if (dataList.size() >= 9) {
                    setCloseSelect(true);
                }
            } else {
                if (dataList.size() >= 1) {
                    setCloseSelect(true);
                }
            }
            // Redraws the grid so the add cell appears or disappears to match the new count.
            notifyDataSetChanged();
        }
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setCloseSelect(boolean closeSelect) {
        isCloseSelect = closeSelect;
    }

    @Override
    public int getCount() {
        // Open selection adds one extra position after the paths for the add cell. With no paths
        // and open selection, the grid shows just that cell.
        if (isCloseSelect) {
            return dataList.size();
        } else {
            return dataList.size() + 1;
        }
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh item_sceneimg view is inflated on every call. All sizes, images and listeners
        // below are set on that new view.
        View itemView = LayoutInflater.from(activity).inflate(
                R.layout.item_sceneimg,null);

        SectionHolder sectionHolder = new SectionHolder();
        sectionHolder.llMain = (RelativeLayout) itemView
                .findViewById(R.id.llMain);
        sectionHolder.iv_image = (ImageView) itemView
                .findViewById(R.id.iv_image);
        sectionHolder.iv_delete = (ImageView) itemView
                .findViewById(R.id.iv_delete);
        // three square cells per row
        int width = (int) ((Tools.getScreenWidth(activity) - dip2px(activity, 50)) / 3.0f) - 1;

        // The width computed above takes 50dp from the screen width, splits the rest in three and
        // subtracts one pixel. Example: a 1080px screen at density 3 gives (1080 - 150) / 3 - 1 =
        // 309px. llMain's params are cast to LinearLayout's type, so its parent in the layout must
        // be a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) sectionHolder.llMain
                .getLayoutParams();
        lp.width = width;
        lp.height = width;

        sectionHolder.llMain
                .setLayoutParams(lp);

        // The image gets the same square size. The cast requires iv_image to sit inside a
        // RelativeLayout.
        RelativeLayout.LayoutParams imglp = (RelativeLayout.LayoutParams) sectionHolder.iv_image
                .getLayoutParams();
        imglp.width = width;
        imglp.height = width;

        sectionHolder.iv_image
                .setLayoutParams(imglp);



        // Positions below dataList.size() are held paths; the single position after them is the
        // add cell.
        if (position < dataList.size()) {
            File file = new File(dataList.get(position));
            Glide.with(activity).load(file).into(sectionHolder.iv_image);
            // CENTER_CROP fills the square cell whatever the picture's aspect ratio.
            sectionHolder.iv_image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            sectionHolder.iv_delete.setVisibility(View.VISIBLE);
            sectionHolder.iv_delete.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // Removes by the position captured when this cell was built.
                    // notifyDataSetChanged then rebuilds every cell, so later cells get their
                    // shifted positions. Selection is reopened unconditionally, which brings back
                    // the add cell.
                    dataList.remove(position);
                    setCloseSelect(false);
                    notifyDataSetChanged();
                }
            });
        } else {
            // FIT_XY stretches the upload icon to fill the square cell.
            sectionHolder.iv_image.setScaleType(ImageView.ScaleType.FIT_XY);
            sectionHolder.iv_image.setImageResource(R.mipmap.btn_photo_upload);
            sectionHolder.iv_delete.setVisibility(View.GONE);
            sectionHolder.iv_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActionSheet.createBuilder(activity, mFragmentManager)
                            .setCancelButtonTitle("取消")
                            .setOtherButtonTitles("图片","视频")
                            .setCancelableOnTouchOutside(true)
                            .setListener(new ActionSheet.ActionSheetListener() {
                        @Override
                        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                        }

                        @Override
                        public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                            // Index 0 is the first other button, 图片; any other index is the
                            // second, 视频.
                            if(index==0){
                                // The picture picker gets 1 and the room left under 9. For
                                // example, 4 held paths allow 5 more.
                                GalleryFinal.selectMedias(activity,
                                        1,
                                        9-dataList.size(),
                                        new GalleryFinal.OnSelectMediaListener() {
                                            @Override
                                            public void onSelected(ArrayList<Photo> photoArrayList) {


                                            }
                                        });
                            }else{
                                // In type 1, video is refused once any path is held, so pictures
                                // and video are not mixed. Otherwise the picker starts with 2 and
                                // a count of 1.
                                if(type==1&&dataList.size()>0){
                                    ToastUtils.showToast(activity,"只能选择一种文件类型");
                                }else{
                                    GalleryFinal.selectMedias(activity,
                                            2,
                                            1,
                                            new GalleryFinal.OnSelectMediaListener() {
                                                @Override
                                                public void onSelected(ArrayList<Photo> photoArrayList) {


                                                }
                                            });
                                }
                            }
                        }
                    })
                            .show();
                }
            });
        }
        return itemView;
    }

    /**
     * Converts dp to pixels by screen density, adding 0.5 before the int cast so the result rounds
     * to nearest. Example: 50dp at density 2.75 gives 137.5 + 0.5, which becomes 138.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Groups the three views looked up in getView; it is used only inside that call.
     */
    private class SectionHolder {
        RelativeLayout llMain;
        ImageView iv_image;
        ImageView iv_delete;
    }
}
