// Small stand-in replacement for MediaPicker (com.hai.mediapicker): only the members this app calls.
package com.hai.mediapicker.entity;

/** One picked file: its path and mime type ("image/..." or "video/..."). */
public class Photo {
    private final String path;
    private final String mimetype;

    public Photo(String path, String mimetype) {
        this.path = path;
        this.mimetype = mimetype;
    }

    public String getPath() {
        return path;
    }

    public String getMimetype() {
        return mimetype;
    }
}
