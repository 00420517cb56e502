// Small stand-in replacement for the Banner library (com.youth.banner): only the members this app calls.
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

public class Transformer {
    public static Class<? extends ViewPager.PageTransformer> DepthPage = DepthPageTransformer.class;

    /** The page coming in from the right grows and fades in from behind the one leaving. */
    public static class DepthPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            boolean behind = position > 0 && position <= 1;
            float scale = behind ? 0.75f + 0.25f * (1 - position) : 1;
            page.setAlpha(behind ? 1 - position : 1);
            page.setTranslationX(behind ? page.getWidth() * -position : 0);
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
