/*
 * Watches an activity's decor view for global layouts and compares the window's visible height
 * with a stored baseline. The first layout only records the baseline. After that, a shrink or
 * growth beyond the threshold is reported as keyboard show or hide with that difference, and the
 * baseline moves to the new height.
 */
package com.braberio.onlinehospitaldoctor.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Soft keyboard show/hide events of an activity, seen as changes of its window's visible height.
 */
public class SoftKeyBoardListener {

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    /** Height changes smaller than this are not the keyboard (e.g. the status bar). */
    private static final int MIN_KEYBOARD_HEIGHT = 200;

    private final View rootView;
    private int rootViewVisibleHeight;
    private final OnSoftKeyBoardChangeListener listener;

    private SoftKeyBoardListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                onLayout();
            }
        });
    }

    private void onLayout() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int visibleHeight = r.height();
        // Zero means no baseline yet, so this layout stores one and reports nothing.
        if (rootViewVisibleHeight == 0) {
            rootViewVisibleHeight = visibleHeight;
            return;
        }
        int diff = rootViewVisibleHeight - visibleHeight;
        // For example, baseline 1800 and visible 1000 give diff 800, so keyBoardShow(800) runs and
        // the baseline becomes 1000. Returning to 1800 gives diff -800 and keyBoardHide(800).
        // Smaller changes leave the baseline unchanged.
        if (diff > MIN_KEYBOARD_HEIGHT) {
            listener.keyBoardShow(diff);
            rootViewVisibleHeight = visibleHeight;
        } else if (-diff > MIN_KEYBOARD_HEIGHT) {
            listener.keyBoardHide(-diff);
            rootViewVisibleHeight = visibleHeight;
        }
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        new SoftKeyBoardListener(activity, listener);
    }
}
