/*
 * Fades ViewPager pages as they move away from the centre. For pages between -1 and 1, a
 * translation of -pageWidth*position cancels the scroll offset, so the pages stay in place while
 * alpha falls linearly with distance. Pages beyond that range are made fully transparent.
 */
package com.smart.longquan.glide;

import android.support.v4.view.ViewPager;
import android.view.View;

public class NGGuidePageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_ALPHA = 0.0f;    // 页面最小透明度

    @Override
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();

        if (position < -1f) {   // 滑出屏幕忽略
            page.setAlpha(MIN_ALPHA);
        } else if (position <= 1) {
            // At position 0.25 on a 1080 px page, the translation is -270 and the alpha is 0.75.
            if (position < 0f) {
                page.setTranslationX(-pageWidth * position);
            } else {
                page.setTranslationX(pageWidth); // 位移
                page.setTranslationX(-pageWidth * position);
            }
            // 透明度处理
            page.setAlpha(Math.max(MIN_ALPHA, 1.0f - Math.abs(position)));
        } else {    // 滑出屏幕忽略
            page.setAlpha(MIN_ALPHA);
        }
    }
}
