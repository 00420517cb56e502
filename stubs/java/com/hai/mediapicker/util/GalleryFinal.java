// Small stand-in replacement for MediaPicker (com.hai.mediapicker): only the members this app calls.
package com.hai.mediapicker.util;

import android.content.Context;
import android.content.Intent;

import com.hai.mediapicker.MediaPickerActivity;
import com.hai.mediapicker.entity.Photo;

import java.util.ArrayList;

/** Picks images (TYPE_IMAGE) or a video (TYPE_VIDEO) through MediaPickerActivity. */
public class GalleryFinal {
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    private static OnSelectMediaListener listener;

    public interface OnSelectMediaListener {
        void onSelected(ArrayList<Photo> photoArrayList);
    }

    public static void selectMedias(Context context, int type, int maxSum, OnSelectMediaListener onSelectMediaListener) {
        listener = onSelectMediaListener;
        Intent intent = new Intent(context, MediaPickerActivity.class);
        intent.putExtra(MediaPickerActivity.EXTRA_TYPE, type);
        intent.putExtra(MediaPickerActivity.EXTRA_MAX, maxSum);
        context.startActivity(intent);
    }

    public static OnSelectMediaListener getListener() {
        return listener;
    }
}
