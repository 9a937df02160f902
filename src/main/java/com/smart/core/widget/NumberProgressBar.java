/*
 * Draws a horizontal bar in three pieces along the vertical centre: a coloured line from the left
 * padding to a point proportional to mProgress, the "N%" text after a gap, then a grey line from
 * just past the text to the right padding. The track width leaves out the text width and two gaps,
 * so at 100 the text ends exactly at the right padding edge. The text width depends on the number
 * of digits, so the track length shifts slightly as the value changes.
 */
package com.smart.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.smart.longquan.R;

/**
 * Horizontal progress bar (0 to 100) with the percentage printed at the end of the reached part.
 */
public class NumberProgressBar extends View {

    private final Paint mReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mUnreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Read only by onDraw, which both prints it and scales the reached length by it as a
     * percentage.
     */
    private int mProgress;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        int color = ContextCompat.getColor(context, R.color.colorPrimary);
        mReachedPaint.setColor(color);
        mReachedPaint.setStrokeWidth(2 * density);
        mUnreachedPaint.setColor(Color.LTGRAY);
        mUnreachedPaint.setStrokeWidth(2 * density);
        mTextPaint.setColor(color);
        // Text size follows the user's font scale through scaledDensity.
        mTextPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * progress is a percentage, 0 to 100.
     */
    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content height fits the text.
        int height = (int) (mTextPaint.getFontSpacing() + getPaddingTop() + getPaddingBottom());
        // With getDefaultSize, a wrap_content or exact width takes the width offered; only an
        // unspecified spec falls back to the minimum.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = mProgress + "%";
        float textWidth = mTextPaint.measureText(text);
        float gap = 4 * getResources().getDisplayMetrics().density;
        float left = getPaddingLeft();
        // Example: 300px wide, no padding, "50%" measuring 30px, gap 8px. That gives width 254,
        // reachedEnd 127, text at 135, and the grey line from 173 to 300.
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth - 2 * gap;
        float cy = getHeight() / 2f;
        float reachedEnd = left + width * mProgress / 100f;
        // At 0 the reached line would have zero length, so it is skipped.
        if (mProgress > 0) {
            canvas.drawLine(left, cy, reachedEnd, cy, mReachedPaint);
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        canvas.drawText(text, reachedEnd + gap, cy - (fm.ascent + fm.descent) / 2, mTextPaint);
        float unreachedStart = reachedEnd + textWidth + 2 * gap;
        // At 100, unreachedStart equals the right padding edge, so no grey line is drawn.
        if (unreachedStart < getWidth() - getPaddingRight()) {
            canvas.drawLine(unreachedStart, cy, getWidth() - getPaddingRight(), cy, mUnreachedPaint);
        }
    }
}
