package com.smart.core.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager for {@link MatrixImageView} pages. It leaves drags to a zoomed image through the image's
 * canScrollHorizontally, and ignores the pointer-index errors ViewPager can raise while a pinch
 * adds and removes fingers.
 */
public class MatrixViewPager extends ViewPager {

    public MatrixViewPager(Context context) {
        super(context);
    }

    public MatrixViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // ViewPager can throw IllegalArgumentException when fingers are added or removed
            // during a pinch. Returning false leaves the event to the image.
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
