package com.braberio.onlinehospitaldoctor.util.statusBar;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Status bar icons for a light (white) status bar.
 */
public class StatusBarUtil {

    /**
     * darkIcons true draws dark status bar icons and text, readable on the white bar the callers
     * set (Android 6.0 and later).
     */
    public static void setImmersiveStatusBar(Activity activity, boolean darkIcons) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (darkIcons) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }
}
