// Small stand-in replacement for LoadingLayout (com.weavey.loading.lib): only the members this app calls.
package com.weavey.loading.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Shows its XML content (Success), or instead a loading, empty or error page (a tap reloads). */
public class LoadingLayout extends FrameLayout {
    public static final int Success = 0;
    public static final int Empty = 1;
    public static final int Error = 2;
    public static final int Loading = 4;

    public interface OnReloadListener {
        void onReload(View v);
    }

    private View loadingPage;
    private final TextView emptyPage;
    private final TextView errorPage;
    private OnReloadListener onReloadListener;
    private int status = Success;

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingPage = new ProgressBar(context);
        emptyPage = new TextView(context);
        emptyPage.setText("暂无数据");
        errorPage = new TextView(context);
        errorPage.setText("加载失败，点击重新加载");
        errorPage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onReloadListener != null) onReloadListener.onReload(v);
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // the children from XML are the content; the pages go over it
        addView(loadingPage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(emptyPage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(errorPage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setStatus(status);
    }

    /**
     * Any other status, such as 3 for no network in the real LoadingLayout, hides every child
     * here.
     */
    public void setStatus(int status) {
        this.status = status;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean shown = child == loadingPage ? status == Loading
                    : child == emptyPage ? status == Empty
                    : child == errorPage ? status == Error
                    : status == Success;
            child.setVisibility(shown ? VISIBLE : GONE);
        }
    }

    /** Uses the given layout as the loading page. */
    public LoadingLayout setLoadingPage(int layoutRes) {
        removeView(loadingPage);
        loadingPage = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        addView(loadingPage);
        setStatus(status);
        return this;
    }

    public LoadingLayout setOnReloadListener(OnReloadListener listener) {
        this.onReloadListener = listener;
        return this;
    }

    public void setEmptyText(String text) {
        emptyPage.setText(text);
    }

    public void setEmptyImage(int resId) {
        emptyPage.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
    }
}
