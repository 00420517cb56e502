// Small stand-in replacement for PhotoPicker (me.iwf.photopicker): only the members this app calls.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/** Builder that picks photos with PhotoPickerActivity; their paths come back under KEY_SELECTED_PHOTOS. */
public class PhotoPicker {
    public static final int REQUEST_CODE = 233;
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    private int photoCount = 9;
    private ArrayList<String> selected = new ArrayList<>();

    public static PhotoPicker builder() {
        return new PhotoPicker();
    }

    public PhotoPicker setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
        return this;
    }

    /** Photos already chosen: they stay first in the answer. */
    public PhotoPicker setSelected(ArrayList<String> selected) {
        this.selected = selected;
        return this;
    }

    // The system picker has no camera, gif filter or preview switch.
    public PhotoPicker setShowCamera(boolean showCamera) {
        return this;
    }

    public PhotoPicker setShowGif(boolean showGif) {
        return this;
    }

    public PhotoPicker setPreviewEnabled(boolean previewEnabled) {
        return this;
    }

    public void start(Activity activity) {
        start(activity, REQUEST_CODE);
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, PhotoPickerActivity.class);
        intent.putExtra(EXTRA_MAX_COUNT, photoCount);
        intent.putStringArrayListExtra(KEY_SELECTED_PHOTOS, selected);
        activity.startActivityForResult(intent, requestCode);
    }
}
