// Small stand-in replacement for PhotoPicker (me.iwf.photopicker): only the members this app calls.
package me.iwf.photopicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** Opens the system picker; answers the selected then the picked paths (at most MAX_COUNT). */
public class PhotoPickerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // The choice goes to the system picker through ACTION_GET_CONTENT, unlike the library,
            // whose activity shows its own photo grid. EXTRA_ALLOW_MULTIPLE does not cap the
            // count, so picks beyond MAX_COUNT are dropped in onActivityResult.
            startActivityForResult(pickIntent("image/*", getIntent().getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 9)), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            int max = getIntent().getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 9);
            ArrayList<String> photos = new ArrayList<>(getIntent().getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS));
            for (Uri uri : uris(data)) {
                String path = toFile(this, uri, "photo");
                if (path != null && photos.size() < max) photos.add(path);
            }
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, photos));
        }
        finish();
    }

    // Shared with the MediaPicker stand-in (com.hai.mediapicker).
    public static Intent pickIntent(String type, int max) {
        return new Intent(Intent.ACTION_GET_CONTENT).setType(type).addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1);
    }

    public static List<Uri> uris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
            uris.add(clip.getItemAt(i).getUri());
        }
        if (clip == null && data.getData() != null) uris.add(data.getData());
        return uris;
    }

    /** The path of a file: uri, else of a copy in the cache dir (null if unreadable). */
    public static String toFile(Context context, Uri uri, String prefix) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        try {
            File file = new File(context.getCacheDir(), prefix + System.nanoTime() + "_" + new File("" + uri.getLastPathSegment()).getName());
            InputStream in = context.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            in.close();
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
