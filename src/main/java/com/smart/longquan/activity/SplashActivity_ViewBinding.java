/*
 * Connects SplashActivity's three bound view fields to the views with matching ids and clears them
 * again on unbind. The one-argument constructor searches the activity's window decor view, while
 * the two-argument one takes any root view. Each lookup throws if the id is missing or the view
 * has the wrong type.
 */
package com.smart.longquan.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.core.widget.CountDownProgressView;
import com.smart.core.widget.StartBanner;
import com.smart.longquan.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    target.splash_img = Utils.findRequiredViewAsType(source, R.id.splash_img, "field 'splash_img'", StartBanner.class);
    target.mask = Utils.findRequiredView(source, R.id.mask, "field 'mask'");
    target.splash_countProgress = Utils.findRequiredViewAsType(source, R.id.splash_countProgress, "field 'splash_countProgress'", CountDownProgressView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind fails the null check above with
    // IllegalStateException.
    this.target = null;

    target.splash_img = null;
    target.mask = null;
    target.splash_countProgress = null;
  }
}
