/*
 * Binds TestPlayer's four view fields by finding their ids under a root view. With the
 * single-argument constructor, that root is the activity's window decor view.
 * findRequiredViewAsType fails with the field's name if a view is missing or of another type.
 * unbind nulls the fields.
 */
package com.smart.longquan.test;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.longquan.R;

import general.smart.uicompotent.player.NativePlayerView;

public class TestPlayer_ViewBinding implements Unbinder {
  private TestPlayer target;

  @UiThread
  public TestPlayer_ViewBinding(TestPlayer target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestPlayer_ViewBinding(TestPlayer target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.test_player, "field 'mPlayerView'", NativePlayerView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.test_text, "field 'tv'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scrollview, "field 'mScrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestPlayer target = this.target;
    // target is cleared before the fields, so a second unbind call throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mPlayerView = null;
    target.tv = null;
    target.mScrollView = null;
  }
}
