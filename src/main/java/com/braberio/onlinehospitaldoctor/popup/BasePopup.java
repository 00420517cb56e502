/*
 * PopupWindow base that dims the screen with a translucent mask window while a popup is showing.
 * Subclasses call initView() from their own constructor after setting their fields; it fetches the
 * WindowManager, sets the window type, takes the content view from generateCustomView and sizes
 * the popup. Each show helper routes through showAtLocation, which adds the mask under the
 * parent's window token before showing, and dismiss removes the mask before closing.
 */
package com.braberio.onlinehospitaldoctor.popup;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.braberio.onlinehospitaldoctor.util.Tools;

public abstract class BasePopup extends PopupWindow {
    protected Context context;
    public BasePopup(Context context) {
        super(context);
        this.context = context;
    }

    public void toast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * msg must be non-null, since toString() is called on it.
     */
    public void toast(Object msg) {
        Toast.makeText(context, msg.toString(), Toast.LENGTH_SHORT).show();
    }

    protected abstract View generateCustomView();

    /**
     * Must run before any show call, because addMaskView and removeMaskView use the WindowManager
     * fetched here.
     */
    protected void initView() {
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        initType();

        View customView = generateCustomView();

        setContentView(customView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Height is two thirds of the screen, with the division done first: a 1000 px screen gives
        // 333 * 2 = 666.
        setHeight(Tools.getScreenHeight(context) / 3 * 2);
        //设置点击外部隐藏
        setTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(context.getResources().getDrawable(android.R.color.transparent));
        setOutsideTouchable(true);

    }


    /**
     * 可重写此方法，统一设置动画
     */
    protected void setAnimationStyle() {
    }

    /**
     * Sub-panel windows are layered above panel windows, so the popup sits over the
     * TYPE_APPLICATION_PANEL mask; setWindowLayoutType needs API 23.
     */
    @TargetApi(23) private void initType() {
        setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);
    }

    @Override public void showAtLocation(View parent, int gravity, int x, int y) {
        // A parent without a window token is not attached to a window, so nothing is shown and no
        // mask is added.
        if (parent == null || parent.getWindowToken() == null) {
            return;
        }
        addMaskView(parent.getWindowToken());
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override public void showAsDropDown(View anchor, int xoff, int yoff) {
        // The mask is added first and under the anchor's token, so it lies beneath the popup.
        addMaskView(anchor.getWindowToken());
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override public void dismiss() {
        removeMaskView();
        super.dismiss();
    }

    public void showBottom(Activity activity) {
        this.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public void show(Activity activity) {
        this.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public void showRight(Activity activity) {
        this.showAtLocation(activity.getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
    }

    private WindowManager wm;
    private View maskView;

    private void addMaskView(IBinder bind) {
        WindowManager.LayoutParams p = new WindowManager.LayoutParams();
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.MATCH_PARENT;
        p.format = PixelFormat.TRANSLUCENT;
        p.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        p.token = bind;
        // The toast animation fades the mask in and out.
        p.windowAnimations = android.R.style.Animation_Toast;
        maskView = new View(context);
        // Black at alpha 0x7f, which is 127 of 255, or roughly half opacity.
        maskView.setBackgroundColor(0x7f000000);
        maskView.setOnKeyListener(new View.OnKeyListener() {
            @Override public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean consumed = false;
                // A back key reaching the mask removes only the mask and consumes the event; the
                // popup itself is not dismissed here.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    removeMaskView();
                    consumed = true;
                }
                return consumed;
            }
        });

        if (wm == null) Log.e("mm", "wm");
        if (maskView == null) Log.e("mm", "maskView");
        if (p == null) Log.e("mm", "p");

        wm.addView(maskView, p);
    }

    private void removeMaskView() {
        // The null check makes repeat calls do nothing, so a dismiss after a back press on the
        // mask does not try to remove the mask twice.
        if (maskView != null) {
            wm.removeViewImmediate(maskView);
            maskView = null;
        }
    }

}
