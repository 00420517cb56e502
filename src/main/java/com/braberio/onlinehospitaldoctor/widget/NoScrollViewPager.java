package com.braberio.onlinehospitaldoctor.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * ViewPager whose swiping can be switched off (setScrollble) and whose height follows the page
 * shown: pages register their root view with setObjectForPosition, and resetHeight(position)
 * sizes the pager to that page.
 */
public class NoScrollViewPager extends ViewPager {

    private boolean scrollble = true;
    private final Map<Integer, View> pageViews = new HashMap<>();

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollble(boolean scrollble) {
        this.scrollble = scrollble;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollble && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollble && super.onTouchEvent(ev);
    }

    public void setObjectForPosition(View view, int position) {
        pageViews.put(position, view);
    }

    /** Sets the pager's height to the measured height of the page at position, if it registered. */
    public void resetHeight(int position) {
        View view = pageViews.get(position);
        if (view == null) {
            return;
        }
        int widthSpec = getWidth() > 0
                ? MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = view.getMeasuredHeight();
        ViewGroup.LayoutParams params = getLayoutParams();
        if (height > 0 && params.height != height) {
            params.height = height;
            setLayoutParams(params);
        }
    }
}
