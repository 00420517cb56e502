// In-memory stand-in for EaseUI (com.hyphenate.easeui) of the Hyphenate chat SDK: only the members this app calls.
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

public class EaseSmileUtils {

    /** The text as a Spannable; there are no emoji images here, so nothing is replaced. */
    public static Spannable getSmiledText(Context context, CharSequence text) {
        return new SpannableString(text);
    }
}
