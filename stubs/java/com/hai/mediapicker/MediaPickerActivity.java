// Small stand-in replacement for MediaPicker (com.hai.mediapicker): only the members this app calls.
package com.hai.mediapicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.hai.mediapicker.entity.Photo;
import com.hai.mediapicker.util.GalleryFinal;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPickerActivity;

/** Picks with the system picker; the files go to the listener and, as ArrayList, on EventBus. */
public class MediaPickerActivity extends Activity {
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_MAX = "max";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(PhotoPickerActivity.pickIntent(filter(), getIntent().getIntExtra(EXTRA_MAX, 1)), 1);
        }
    }

    private String filter() {
        return getIntent().getIntExtra(EXTRA_TYPE, GalleryFinal.TYPE_IMAGE) == GalleryFinal.TYPE_VIDEO ? "video/*" : "image/*";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            int max = getIntent().getIntExtra(EXTRA_MAX, 1);
            ArrayList<Photo> photos = new ArrayList<>();
            for (Uri uri : PhotoPickerActivity.uris(data)) {
                String path = PhotoPickerActivity.toFile(this, uri, "media");
                String type = getContentResolver().getType(uri);
                if (path != null && photos.size() < max) photos.add(new Photo(path, type != null ? type : filter()));
            }
            if (GalleryFinal.getListener() != null) GalleryFinal.getListener().onSelected(photos);
            EventBus.getDefault().post(photos);
        }
        finish();
    }
}
