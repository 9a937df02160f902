/*
 * Binds VodActivity's annotated view fields by looking up each id in a view tree and assigning the
 * result straight to the field, and unbind clears them again. The one-argument constructor uses
 * the window's decor view as that tree, so the layout must already be set.
 */
package com.smart.longquan.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.core.widget.SmartGridView;
import com.smart.longquan.R;

import general.smart.uicompotent.player.NativePlayerView;

public class VodActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null afterwards marks the bindings as gone.
   */
  private VodActivity target;

  @UiThread
  public VodActivity_ViewBinding(VodActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VodActivity_ViewBinding(VodActivity target, View source) {
    this.target = target;

    // findRequiredView fails with the quoted field name if the layout lacks the id, and the AsType
    // variant also checks the view's class.
    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.vod_player, "field 'mPlayerView'", NativePlayerView.class);
    target.vod_title = Utils.findRequiredViewAsType(source, R.id.vod_title, "field 'vod_title'", TextView.class);
    target.vod_gridviwe = Utils.findRequiredViewAsType(source, R.id.vod_gridviwe, "field 'vod_gridviwe'", SmartGridView.class);
    target.vodimg_bottom = Utils.findRequiredViewAsType(source, R.id.vodimg_bottom, "field 'vodimg_bottom'", ImageView.class);
    target.vod_bottomlayout = Utils.findRequiredView(source, R.id.vod_bottomlayout, "field 'vod_bottomlayout'");
    target.vod_toplayout = Utils.findRequiredView(source, R.id.vod_toplayout, "field 'vod_toplayout'");
    target.vod_nextLive = Utils.findRequiredViewAsType(source, R.id.vod_nextLive, "field 'vod_nextLive'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VodActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.back = null;
    target.title = null;
    target.mPlayerView = null;
    target.vod_title = null;
    target.vod_gridviwe = null;
    target.vodimg_bottom = null;
    target.vod_bottomlayout = null;
    target.vod_toplayout = null;
    target.vod_nextLive = null;
  }
}
