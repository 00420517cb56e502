/*
 * Sets a new text and plays a 300 ms grow-in from half size to full size, centred on the view.
 */
package com.braberio.onlinehospitaldoctor.widget.scaleText;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.animation.ScaleAnimation;

/**
 * TextView that shows a new text with a short grow-in animation.
 */
public class ScaleTextView extends AppCompatTextView {

    private static final long DURATION = 300;

    public ScaleTextView(Context context) {
        super(context);
    }

    public ScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void animateText(String text) {
        setText(text);
        // Both pivots are at 0.5 of the view's own size, so the text grows from its centre rather
        // than from the top-left corner.
        ScaleAnimation animation = new ScaleAnimation(0.5f, 1f, 0.5f, 1f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(DURATION);
        // Only the drawing is scaled; layout keeps the full size for the whole animation.
        startAnimation(animation);
    }
}
