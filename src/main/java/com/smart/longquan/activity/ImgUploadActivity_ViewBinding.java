/*
 * Butter Knife binding for ImgUploadActivity. The constructor fills the activity's four view
 * fields by id, and unbind clears them.
 */
package com.smart.longquan.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.longquan.R;

public class ImgUploadActivity_ViewBinding implements Unbinder {
  private ImgUploadActivity target;

  @UiThread
  public ImgUploadActivity_ViewBinding(ImgUploadActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImgUploadActivity_ViewBinding(ImgUploadActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing, and the message names the field.
    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    target.noScrollgridview = Utils.findRequiredViewAsType(source, R.id.noScrollgridview, "field 'noScrollgridview'", GridView.class);
    target.upload_baoliao = Utils.findRequiredViewAsType(source, R.id.upload_baoliao, "field 'upload_baoliao'", ImageView.class);
    target.input_baoliao = Utils.findRequiredViewAsType(source, R.id.input_baoliao, "field 'input_baoliao'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImgUploadActivity target = this.target;
    // A second unbind throws, because the first one clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.noScrollgridview = null;
    target.upload_baoliao = null;
    target.input_baoliao = null;
  }
}
