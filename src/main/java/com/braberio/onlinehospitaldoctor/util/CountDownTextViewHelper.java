package com.braberio.onlinehospitaldoctor.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * Verification-code countdown on a TextView: while counting the view is disabled and shows the
 * seconds left ("59s"); at the end it gets its default text back, is enabled again and the
 * finish listener runs.
 */
public class CountDownTextViewHelper {

    public interface OnFinishListener {
        void finish();
    }

    private final TextView view;
    private final String defaultText;
    private final int max;
    private final int interval;
    private int left;
    private OnFinishListener onFinishListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * @param max      seconds to count down from
     * @param interval step in seconds
     */
    public CountDownTextViewHelper(TextView view, String defaultText, int max, int interval) {
        this.view = view;
        this.defaultText = defaultText;
        this.max = max;
        this.interval = interval;
    }

    public void setOnFinishListener(CountDownTextViewHelper helper, OnFinishListener listener) {
        helper.onFinishListener = listener;
    }

    public void start() {
        left = max;
        view.setEnabled(false);
        tick.run();
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (left > 0) {
                view.setText(left + "s");
                left -= interval;
                handler.postDelayed(this, interval * 1000L);
            } else {
                view.setText(defaultText);
                view.setEnabled(true);
                if (onFinishListener != null) {
                    onFinishListener.finish();
                }
            }
        }
    };
}
