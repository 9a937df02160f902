package com.smart.core.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * Cover image that turns like a record while the radio plays: one turn every 20 seconds.
 */
public class MusicButton extends ImageView {

    private ObjectAnimator mAnimator;

    public MusicButton(Context context) {
        super(context);
    }

    public MusicButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts turning from the upright position.
     */
    public void startAction() {
        // The turn is cancelled first so that only one animator drives the rotation.
        pauseAction();
        setRotation(0);
        rotate();
    }

    /**
     * Continues turning from the current angle; does nothing while already turning.
     */
    public void resumeAction() {
        // A non-null mAnimator means the button is turning.
        if (mAnimator == null) {
            rotate();
        }
    }

    /**
     * Stops turning and keeps the current angle.
     */
    public void pauseAction() {
        if (mAnimator != null) {
            // cancel() leaves the view at its current angle.
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    /**
     * Stops turning and goes back upright.
     */
    public void stopMusic() {
        pauseAction();
        setRotation(0);
    }

    private void rotate() {
        // Taking modulo 360 keeps the start within one turn, so the angle does not grow over
        // repeated pause and resume.
        float from = getRotation() % 360;
        mAnimator = ObjectAnimator.ofFloat(this, View.ROTATION, from, from + 360);
        mAnimator.setDuration(20000);
        // Each repeat restarts at from. That is seamless because from and from + 360 are the same
        // angle.
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.start();
    }
}
