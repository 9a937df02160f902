package com.smart.core.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.smart.core.listener.SingleTapListener;

/**
 * Image that fits the view and can be zoomed by pinching (up to 4 times the fitted size) and
 * panned while zoomed. Inside a {@link MatrixViewPager}, a drag pans the image while it can still
 * move that way (see canScrollHorizontally) and swipes the pager otherwise; a pinch keeps the
 * pager out of the gesture.
 */
public class MatrixImageView extends ImageView {

    /**
     * This is relative to mBaseScale, not an absolute scale.
     */
    private static final float MAX_ZOOM = 4f;

    private final Matrix mMatrix = new Matrix();
    private final RectF mRect = new RectF();
    private final float[] mValues = new float[9];
    /**
     * The fitted scale, which is also the smallest zoom a pinch can reach.
     */
    private float mBaseScale = 1f;
    private MatrixViewPager mPager;
    private SingleTapListener mSingleTapListener;
    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleDetector;

    public MatrixImageView(Context context) {
        this(context, null);
    }

    public MatrixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown makes GestureDetector go on to deliver scrolls and
                // taps for this gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mSingleTapListener != null) {
                    mSingleTapListener.singleTap();
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The distances are the previous position minus the current one, hence the minus
                // signs. applyMatrix then limits the result.
                mMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getCurrentScale();
                // Example: with base 0.5, current 1.8 and factor 1.2, the product 2.16 is limited
                // to 2.0, so the matrix is scaled by 2.0 / 1.8.
                float target = Math.max(mBaseScale, Math.min(scale * detector.getScaleFactor(), mBaseScale * MAX_ZOOM));
                // Scaling about the focus keeps the point under the fingers still.
                mMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    /**
     * pager is the pager holding this image; listener gets single taps.
     */
    public void setOnMovingListener(MatrixViewPager pager, SingleTapListener listener) {
        mPager = pager;
        mSingleTapListener = listener;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Once a second finger is down, the pager may not take over for the rest of this gesture.
        if (event.getPointerCount() > 1 && mPager != null) {
            mPager.requestDisallowInterceptTouchEvent(true);
        }
        mScaleDetector.onTouchEvent(event);
        // Panning is skipped during a pinch so that focus movement is not applied twice.
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        // Always true, so this view keeps getting the rest of every gesture.
        return true;
    }

    /**
     * ViewPager asks this before taking a horizontal drag: true while the zoomed image still
     * extends beyond the view on the side being revealed.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        if (!mapImageRect()) {
            return false;
        }
        // A 1px tolerance stops float rounding at an edge from keeping the pager from the drag. A
        // negative direction means revealing the left side.
        return direction < 0 ? mRect.left < -1 : mRect.right > getWidth() + 1;
    }

    /**
     * Scales the image to fit inside the view and centres it.
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        // Before layout the size is 0. onSizeChanged calls this again once it is known.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        // Example: a 1000x500 image in a 500x800 view gives min(0.5, 1.6) = 0.5. It is shown at
        // 500x250, 275px from the top.
        mBaseScale = Math.min((float) getWidth() / dw, (float) getHeight() / dh);
        // Reset drops the zoom and pan of the previous image.
        mMatrix.reset();
        mMatrix.postScale(mBaseScale, mBaseScale);
        mMatrix.postTranslate((getWidth() - dw * mBaseScale) / 2f, (getHeight() - dh * mBaseScale) / 2f);
        setImageMatrix(mMatrix);
    }

    /**
     * Keeps the image centred on an axis where it is smaller than the view and without gaps at
     * the edges where it is larger, then shows the matrix.
     */
    private void applyMatrix() {
        if (!mapImageRect()) {
            return;
        }
        float dx = 0, dy = 0;
        // On each axis the image is centred when it is not wider than the view. Otherwise it is
        // pushed back to close a gap at whichever edge has one.
        if (mRect.width() <= getWidth()) {
            dx = (getWidth() - mRect.width()) / 2 - mRect.left;
        } else if (mRect.left > 0) {
            dx = -mRect.left;
        } else if (mRect.right < getWidth()) {
            dx = getWidth() - mRect.right;
        }
        if (mRect.height() <= getHeight()) {
            dy = (getHeight() - mRect.height()) / 2 - mRect.top;
        } else if (mRect.top > 0) {
            dy = -mRect.top;
        } else if (mRect.bottom < getHeight()) {
            dy = getHeight() - mRect.bottom;
        }
        // The correction goes after the gesture's change, so every matrix shown keeps the rule.
        mMatrix.postTranslate(dx, dy);
        setImageMatrix(mMatrix);
    }

    /**
     * Puts the image's on-screen bounds into mRect; false when there is no image.
     */
    private boolean mapImageRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return false;
        }
        mRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mMatrix.mapRect(mRect);
        return true;
    }

    private float getCurrentScale() {
        mMatrix.getValues(mValues);
        // Only X is read. The matrix gets only equal X/Y scales and translations, so the Y scale
        // is the same.
        return mValues[Matrix.MSCALE_X];
    }
}
