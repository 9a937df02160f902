/*
 * Draws a spinning ring segment inside the padded area. spin() records the start time and requests
 * a draw. Each onDraw works out the angle from the time elapsed and asks for another draw on the
 * next animation frame, so the view keeps redrawing itself. stopSpinning() makes onDraw return
 * before that request, which ends the loop.
 */
package com.smart.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import com.smart.longquan.R;

/**
 * Indeterminate loading spinner: a ring segment turning once a second between spin() and
 * stopSpinning(); nothing is drawn while stopped.
 */
public class CircleProgressView extends View {

    /**
     * Set up once in the constructor; onDraw also reads its stroke width to inset the arc.
     */
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    private boolean mSpinning;
    /**
     * Uptime of the last spin(); the angle is zero here, so every spin() starts the segment from
     * the top.
     */
    private long mStartTime;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // 3dp in pixels, e.g. 6px at density 2.
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        mPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    public void spin() {
        mSpinning = true;
        // Uptime is used because it does not jump when the wall clock is changed.
        mStartTime = SystemClock.uptimeMillis();
        invalidate();
    }

    public void stopSpinning() {
        mSpinning = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content gets 40dp.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mSpinning) {
            // Returning without posting another draw is what stops the animation.
            return;
        }
        float half = mPaint.getStrokeWidth() / 2;
        // The stroke is centred on the arc's path, so the diameter loses one stroke width to keep
        // it inside. For an 80x80px view with no padding and a 6px stroke, diameter = 74 and left
        // = top = 3.
        float diameter = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) - 2 * half;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - diameter) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - diameter) / 2;
        mBounds.set(left, top, left + diameter, top + diameter);
        // Elapsed time modulo one second, scaled to degrees: 250ms gives 90 degrees and 1250ms
        // also gives 90.
        float angle = (SystemClock.uptimeMillis() - mStartTime) % 1000 * 360f / 1000;
        // Starting at angle - 90 puts angle 0 at twelve o'clock; the 270-degree sweep leaves a
        // quarter-circle gap.
        canvas.drawArc(mBounds, angle - 90, 270, false, mPaint);
        // Schedules the next frame; this keeps the loop going until mSpinning is false.
        ViewCompat.postInvalidateOnAnimation(this);
    }
}
