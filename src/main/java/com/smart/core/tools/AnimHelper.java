/*
 * Builds three kinds of view animation: a 3D flip around a vertical axis, a staggered
 * slide-up-and-fade for list rows, and an endless alpha blink. The flip uses a private Animation
 * subclass that drives a Camera. The list builder only configures and returns an AnimatorSet,
 * which the caller must start itself. The flip and the blink start on the view at once, and the
 * blink stops only through the same method with flag false.
 */
package com.smart.core.tools;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.ListView;

public class AnimHelper {
    private static final long ROTATE_DURATION = 300;
    /**
     * Camera Z offset at the far end of a flip; a larger value pushes the view further back while
     * it turns.
     */
    private static final float ROTATE_DEPTH = 300f;
    private static final long LIST_ITEM_DURATION = 300;
    private static final long LIST_ITEM_DELAY = 100;
    private static final long FLASH_DURATION = 500;

    /**
     * 绕Y轴3D翻转view。reverse为true时由近及远(前半程),false时由远及近(后半程)
     */
    public static void start3DRotate(View view, float centerX, float centerY, float fromDegrees, float toDegrees,
                                     Animation.AnimationListener listener, boolean reverse) {
        Rotate3dAnimation rotation = new Rotate3dAnimation(fromDegrees, toDegrees, centerX, centerY, ROTATE_DEPTH, reverse);
        rotation.setDuration(ROTATE_DURATION);
        // Keeps the final matrix after the animation ends. For example, a half flip that stops
        // edge-on at 90 degrees stays that way until the next animation starts.
        rotation.setFillAfter(true);
        rotation.setInterpolator(reverse ? new AccelerateInterpolator() : new DecelerateInterpolator());
        rotation.setAnimationListener(listener);
        view.startAnimation(rotation);
    }

    /**
     * 列表项依次从下方淡入的动画
     */
    public static Animator buildShowAnimatorList(ViewGroup parent, ListView listView, View convertView,
                                                 long animationStartMillis, int lastAnimatedPosition, int firstAnimatedPosition) {
        // Example: first 0 and last 2 give 3 rows; with 8 rows visible the delay is 3 × 100 = 300
        // ms, and if the pass began 120 ms ago it drops to 180 ms.
        int animatedCount = lastAnimatedPosition - firstAnimatedPosition + 1;
        int visibleCount = listView.getLastVisiblePosition() - listView.getFirstVisiblePosition() + 1;
        long delay = 0;
        // Once as many rows as are visible have animated, later rows get no stagger and start at
        // once.
        if (animatedCount < visibleCount) {
            delay = animatedCount * LIST_ITEM_DELAY;
            if (animationStartMillis > 0) {
                delay -= SystemClock.uptimeMillis() - animationStartMillis;
            }
        }
        // The row is made transparent before the start delay so it does not show at full opacity
        // while it waits.
        convertView.setAlpha(0f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(convertView, "translationY", parent.getHeight() / 2f, 0f),
                ObjectAnimator.ofFloat(convertView, "alpha", 0f, 1f));
        // A negative delay, which occurs when more time has passed since the pass began than the
        // stagger allows, is clamped to 0.
        set.setStartDelay(Math.max(0, delay));
        set.setDuration(LIST_ITEM_DURATION);
        return set;
    }

    /**
     * flag为true时view开始闪烁(duration<=0用默认时长),false时停止
     */
    public static void startFlashing(View view, boolean flag, int duration) {
        if (!flag) {
            view.clearAnimation();
            return;
        }
        AlphaAnimation flash = new AlphaAnimation(1f, 0.2f);
        flash.setDuration(duration > 0 ? duration : FLASH_DURATION);
        // INFINITE with REVERSE fades from 1 to 0.2 and back, one duration per leg, until
        // startFlashing(view, false, ...) clears the animation.
        flash.setRepeatCount(Animation.INFINITE);
        flash.setRepeatMode(Animation.REVERSE);
        view.startAnimation(flash);
    }

    private static class Rotate3dAnimation extends Animation {
        private final float mFromDegrees;
        private final float mToDegrees;
        private final float mCenterX;
        private final float mCenterY;
        private final float mDepthZ;
        private final boolean mReverse;
        private Camera mCamera;

        Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ, boolean reverse) {
            mFromDegrees = fromDegrees;
            mToDegrees = toDegrees;
            mCenterX = centerX;
            mCenterY = centerY;
            mDepthZ = depthZ;
            mReverse = reverse;
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            // The framework calls initialize before applyTransformation, so the camera exists
            // before it is used.
            mCamera = new Camera();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            float degrees = mFromDegrees + (mToDegrees - mFromDegrees) * interpolatedTime;
            Matrix matrix = t.getMatrix();
            mCamera.save();
            // When reverse is true, depth grows from 0 to mDepthZ so the view recedes; otherwise
            // it shrinks from mDepthZ to 0. At half time both directions sit at half depth.
            mCamera.translate(0f, 0f, mDepthZ * (mReverse ? interpolatedTime : 1f - interpolatedTime));
            mCamera.rotateY(degrees);
            mCamera.getMatrix(matrix);
            mCamera.restore();
            // The pivot is moved to the origin before the camera matrix and back after it, so the
            // turn is about (centerX, centerY) rather than the top-left corner.
            matrix.preTranslate(-mCenterX, -mCenterY);
            matrix.postTranslate(mCenterX, mCenterY);
        }
    }
}
