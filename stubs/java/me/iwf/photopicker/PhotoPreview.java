// Small stand-in replacement for PhotoPicker (me.iwf.photopicker): only the members this app calls.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

/** Builder that shows photos with PhotoPagerActivity; the remaining list comes back under "SELECTED_PHOTOS". */
public class PhotoPreview {
    public static final int REQUEST_CODE = 666;
    static final String EXTRA_CURRENT_ITEM = "current_item";
    static final String EXTRA_SHOW_DELETE = "show_delete";
    private final Intent intent = new Intent().putExtra(EXTRA_SHOW_DELETE, true);

    public static PhotoPreview builder() {
        return new PhotoPreview();
    }

    public PhotoPreview setPhotos(ArrayList<String> photos) {
        intent.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, photos);
        return this;
    }

    public PhotoPreview setCurrentItem(int currentItem) {
        intent.putExtra(EXTRA_CURRENT_ITEM, currentItem);
        return this;
    }

    public PhotoPreview setShowDeleteButton(boolean showDeleteButton) {
        intent.putExtra(EXTRA_SHOW_DELETE, showDeleteButton);
        return this;
    }

    public void start(Activity activity) {
        activity.startActivityForResult(intent.setClass(activity, PhotoPagerActivity.class), REQUEST_CODE);
    }
}
