/*
 * Connects CircleUploadActivity's six view fields to the views with matching ids in the given
 * root, or the window's decor view by default, and throws if a required view is missing or of
 * another type. unbind nulls those fields and may run only once.
 */
package com.smart.longquan.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.longquan.R;

public class CircleUploadActivity_ViewBinding implements Unbinder {
  private CircleUploadActivity target;

  @UiThread
  public CircleUploadActivity_ViewBinding(CircleUploadActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CircleUploadActivity_ViewBinding(CircleUploadActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    target.noScrollgridview = Utils.findRequiredViewAsType(source, R.id.noScrollgridview, "field 'noScrollgridview'", GridView.class);
    target.upload_baoliao = Utils.findRequiredViewAsType(source, R.id.upload_baoliao, "field 'upload_baoliao'", ImageView.class);
    target.choose_video = Utils.findRequiredViewAsType(source, R.id.choose_video, "field 'choose_video'", ImageView.class);
    target.mShowContent = Utils.findRequiredViewAsType(source, R.id.baoliao_content, "field 'mShowContent'", FrameLayout.class);
    target.input_baoliao = Utils.findRequiredViewAsType(source, R.id.input_baoliao, "field 'input_baoliao'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleUploadActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.noScrollgridview = null;
    target.upload_baoliao = null;
    target.choose_video = null;
    target.mShowContent = null;
    target.input_baoliao = null;
  }
}
