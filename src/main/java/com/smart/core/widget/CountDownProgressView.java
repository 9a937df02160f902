/*
 * Draws a translucent disc, a ring arc whose sweep is 360 times mRemaining starting from the top,
 * and a centred label. start() builds a linear ValueAnimator from 1 to 0 that lasts mTimeMillis.
 * Each update stores the value in mRemaining and redraws. stop() cancels the animator without
 * resetting mRemaining, so the ring stays at its last length. The duration is read only when
 * start() runs, so setTimeMillis has to come before it.
 */
package com.smart.core.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.smart.longquan.R;

/**
 * Round "skip" button of the splash screen whose ring empties over the time set with
 * setTimeMillis once start() is called; clicks are handled by the caller.
 */
public class CountDownProgressView extends View {

    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRingBounds = new RectF();
    /**
     * Used only when start() builds the animator; changing it later affects the next start() only.
     */
    private long mTimeMillis;
    /**
     * Share of the time still left, from 1 down to 0.
     */
    private float mRemaining = 1f;
    /**
     * The running countdown, or null before start() and after stop().
     */
    private ValueAnimator mAnimator;

    public CountDownProgressView(Context context) {
        this(context, null);
    }

    public CountDownProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Black at alpha 0x88, about 53% opaque.
        mCirclePaint.setColor(0x88000000);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(2 * density);
        mRingPaint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // scaledDensity, unlike density, also follows the user's font-size setting.
        mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setTimeMillis(long timeMillis) {
        mTimeMillis = timeMillis;
    }

    /**
     * Starts the countdown from the full ring.
     */
    public void start() {
        // Cancels any earlier animator so that two animators never write mRemaining at once.
        stop();
        mAnimator = ValueAnimator.ofFloat(1f, 0f);
        mAnimator.setDuration(mTimeMillis);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The value is linear in time: halfway through a 4000ms countdown it is 0.5,
                // giving a 180-degree ring.
                mRemaining = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    /**
     * Stops the countdown where it is.
     */
    public void stop() {
        // Makes stop() do nothing when it is called before start() or twice.
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content gets 40dp.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The disc fills the smaller side: a 120x100px view gives cx 60, cy 50, radius 50.
        float radius = Math.min(cx, cy);
        canvas.drawCircle(cx, cy, radius, mCirclePaint);
        // Insets the ring by half its stroke so the stroke stays inside the disc: a 4px stroke
        // turns radius 50 into 48.
        float ring = radius - mRingPaint.getStrokeWidth() / 2;
        mRingBounds.set(cx - ring, cy - ring, cx + ring, cy + ring);
        // The arc starts at twelve o'clock. As mRemaining falls the sweep shrinks toward the top,
        // e.g. 0.25 leaves 90 degrees.
        canvas.drawArc(mRingBounds, -90, 360 * mRemaining, false, mRingPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Ascent is negative, so subtracting half of ascent + descent moves the baseline down to
        // centre the glyphs on cy.
        canvas.drawText("跳过", cx, cy - (fm.ascent + fm.descent) / 2, mTextPaint);
    }
}
