/*
 * Binds ShowWapActivity's back view, title, share icon, progress bar and the web view's container
 * from its layout, and clears them on unbind. Only back stays a plain View; the others are cast to
 * their field types, so a layout view of another type makes the lookup throw. unbind nulls the
 * stored target first, so a second call throws IllegalStateException.
 */
package com.smart.longquan.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.longquan.R;

public class ShowWapActivity_ViewBinding implements Unbinder {
  private ShowWapActivity target;

  @UiThread
  public ShowWapActivity_ViewBinding(ShowWapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowWapActivity_ViewBinding(ShowWapActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    target.titleview = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleview'", TextView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.live_share, "field 'share'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.wap_progress, "field 'mProgressBar'", ProgressBar.class);
    // Bound as a ViewGroup because the activity adds its web view into this container at run time.
    target.mViewParent = Utils.findRequiredViewAsType(source, R.id.newsplayer_webview, "field 'mViewParent'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowWapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.titleview = null;
    target.share = null;
    target.mProgressBar = null;
    target.mViewParent = null;
  }
}
