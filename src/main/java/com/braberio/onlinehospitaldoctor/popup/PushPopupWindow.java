package com.braberio.onlinehospitaldoctor.popup;

import android.content.Context;

/**
 * Base of ApplyPopup: the same popup base as BasePopup (content from generateCustomView, shown over
 * a dimming mask).
 */
public abstract class PushPopupWindow extends BasePopup {

    public PushPopupWindow(Context context) {
        super(context);
    }
}
