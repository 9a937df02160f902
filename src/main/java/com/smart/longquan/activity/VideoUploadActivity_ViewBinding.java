/*
 * Binds the video upload screen's views to its activity fields for Butter Knife. Each required id
 * is looked up under a root view and assigned, and unbind() later sets them back to null. A
 * missing id or a view of the wrong class makes construction fail, so the layout must already be
 * inflated.
 */
package com.smart.longquan.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.longquan.R;

public class VideoUploadActivity_ViewBinding implements Unbinder {
  private VideoUploadActivity target;

  @UiThread
  public VideoUploadActivity_ViewBinding(VideoUploadActivity target) {
    // Defaults the search root to the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoUploadActivity_ViewBinding(VideoUploadActivity target, View source) {
    this.target = target;

    // Back is bound as a plain View, so no class check applies to it.
    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    target.upload_baoliao = Utils.findRequiredViewAsType(source, R.id.upload_baoliao, "field 'upload_baoliao'", ImageView.class);
    target.choose_video = Utils.findRequiredViewAsType(source, R.id.choose_video, "field 'choose_video'", ImageView.class);
    target.mShowContent = Utils.findRequiredViewAsType(source, R.id.baoliao_content, "field 'mShowContent'", FrameLayout.class);
    target.input_baoliao = Utils.findRequiredViewAsType(source, R.id.input_baoliao, "field 'input_baoliao'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoUploadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Only one unbind() is allowed; the target is dropped first so a repeat trips the check above.
    this.target = null;

    target.back = null;
    target.upload_baoliao = null;
    target.choose_video = null;
    target.mShowContent = null;
    target.input_baoliao = null;
  }
}
