package com.smart.core.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Page transition in which the leaving page slides away as usual while the next page waits
 * underneath it, growing from 80% and fading in.
 */
public class StackTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.8f;

    @Override
    public void transformPage(View page, float position) {
        // A position between 0 and 1 is the page coming in from the right.
        if (position > 0 && position < 1) {
            // The page to the right stays in place behind the current one.
            float scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - position);
            // This cancels the pager's own offset, so the page stays put underneath. Example: at
            // 0.5 the scale is 0.9 and alpha 0.5.
            page.setTranslationX(-page.getWidth() * position);
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setAlpha(1 - position);
        } else {
            // Every other page is reset, because a page keeps the values set while it was the
            // entering one.
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);
            page.setAlpha(1);
        }
    }
}
