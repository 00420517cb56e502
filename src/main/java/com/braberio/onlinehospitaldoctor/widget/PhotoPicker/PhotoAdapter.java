/*
 * Shows the picked photo paths as square tiles, followed by one add tile while fewer than MAX
 * paths are held. The adapter reads the list the host owns, so the host's edits appear on the next
 * redraw. Binding chooses the tile kind by position: the slot just past the last path is the add
 * tile, and every other slot is a photo. A photo tile loads its path with Glide, opens the preview
 * at its current position, and routes its delete mark to the host's DeleteListener before
 * redrawing everything.
 */
package com.braberio.onlinehospitaldoctor.widget.PhotoPicker;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.braberio.onlinehospitaldoctor.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.PhotoPreview;

/**
 * Grid of the photos picked for an upload, plus an add tile while fewer than MAX are chosen. The
 * add tile opens the photo picker (request 233, the current photos preselected) and a photo opens
 * the preview (request 666); both answer the host activity's onActivityResult with
 * "SELECTED_PHOTOS". A photo's delete mark asks the host to remove it (DeleteListener) and
 * redraws.
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {

    /**
     * Upper bound on photos: it caps both the picker's selection count and the point at which the
     * add tile disappears.
     */
    public static final int MAX = 9;
    /**
     * The trailing tile sits at index photoPaths.size(), so it exists only while getItemCount
     * reaches one past the list.
     */
    private static final int TYPE_ADD = 1;
    private static final int TYPE_PHOTO = 2;

    /** The host's list of chosen paths (shared: the host removes from it in doDelete). */
    public ArrayList<String> photoPaths;
    /**
     * Serves both as Glide's lifecycle scope and as the activity that starts the picker and
     * preview, so their results arrive in its onActivityResult.
     */
    private final Activity activity;
    /**
     * Must be set through setDeleteListener before any delete mark is tapped, because the click
     * handler calls it directly.
     */
    private DeleteListener deleteListener;

    public interface DeleteListener {
        /**
         * Receives the tapped tile's adapter position, which equals the path's index in photoPaths
         * because photo tiles come first.
         */
        void doDelete(int position);
    }

    public PhotoAdapter(Activity activity, ArrayList<String> photoPaths) {
        this.activity = activity;
        this.photoPaths = photoPaths;
    }

    public void setDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public int getItemCount() {
        // Example: 3 paths give 4 items (3 photos plus the add tile); 9 paths give 9 items and no
        // add tile.
        return photoPaths.size() < MAX ? photoPaths.size() + 1 : photoPaths.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With 9 paths the count stops at 9, so position 9 is never bound and the add type never
        // appears.
        return position == photoPaths.size() ? TYPE_ADD : TYPE_PHOTO;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every tile uses the same holder; the view type only changes what onBindViewHolder puts
        // into it.
        return new PhotoViewHolder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            // Holders are recycled between kinds, so each branch sets the image, the delete mark's
            // visibility and the click listener again.
            holder.ivPhoto.setImageResource(R.mipmap.btn_photo_upload);
            holder.ivDelete.setVisibility(View.GONE);
            holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoPicker.builder()
                            .setPhotoCount(MAX)
                            .setShowCamera(true)
                            .setPreviewEnabled(false)
                            .setSelected(photoPaths)
                            .start(activity);
                }
            });
        } else {
            // Photo tiles occupy positions 0 to size-1, so the position indexes photoPaths
            // directly.
            Glide.with(activity).load(photoPaths.get(position)).centerCrop().into(holder.ivPhoto);
            holder.ivDelete.setVisibility(View.VISIBLE);
            holder.ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoPreview.builder()
                            .setPhotos(photoPaths)
                            .setCurrentItem(holder.getAdapterPosition())
                            .start(activity);
                }
            });
            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteListener.doDelete(holder.getAdapterPosition());
                    // A full redraw is needed because the host only edits the list: one removal
                    // shifts every later tile and may bring back the add tile.
                    notifyDataSetChanged();
                }
            });
        }
    }

    /** A square tile (as wide as its grid column) with the image and a delete mark at the top right. */
    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivPhoto;
        final ImageView ivDelete;

        PhotoViewHolder(Context context) {
            super(new FrameLayout(context) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // Passing the width spec as the height makes each tile square, as tall as its
                    // column is wide.
                    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                }
            });
            int padding = dp(context, 4);
            FrameLayout tile = (FrameLayout) itemView;
            // The layout params are set here because the tile is built in code rather than
            // inflated; the height is overridden by onMeasure anyway.
            tile.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tile.setPadding(padding, padding, padding, padding);

            ivPhoto = new ImageView(context);
            ivPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
            tile.addView(ivPhoto, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            ivDelete = new ImageView(context);
            ivDelete.setImageResource(android.R.drawable.ic_delete);
            // FrameLayout stacks children in the order they are added, so the 20 dp mark is drawn
            // over the photo in the top-right corner.
            int size = dp(context, 20);
            tile.addView(ivDelete, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        }

        /**
         * Converts dp to pixels and truncates; for example, 4 dp at density 2.0 gives 8 px.
         */
        private static int dp(Context context, int value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    context.getResources().getDisplayMetrics());
        }
    }
}
