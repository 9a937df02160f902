/*
 * Binds TestBanner's views for Butter Knife. The constructor finds the toolbar and the banner in
 * the given root, which defaults to the window's decor view, and assigns them to the activity's
 * fields. unbind nulls those fields and can be called only once.
 */
package com.smart.longquan.test;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.longquan.R;

import general.smart.uicompotent.banner.BannerView;

public class TestBanner_ViewBinding implements Unbinder {
  private TestBanner target;

  @UiThread
  public TestBanner_ViewBinding(TestBanner target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestBanner_ViewBinding(TestBanner target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has another type, and its
    // message names the field.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mBannerView = Utils.findRequiredViewAsType(source, R.id.test_banner, "field 'mBannerView'", BannerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestBanner target = this.target;
    // target is nulled on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mBannerView = null;
  }
}
