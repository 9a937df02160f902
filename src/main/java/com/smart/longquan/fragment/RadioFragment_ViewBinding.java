/*
 * Looks up the tab group, the animated image and the close view by id in the given root and stores
 * them in the fragment. unbind clears them and throws if they were already cleared.
 */
package com.smart.longquan.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.longquan.R;

public class RadioFragment_ViewBinding implements Unbinder {
  private RadioFragment target;

  @UiThread
  public RadioFragment_ViewBinding(RadioFragment target, View source) {
    this.target = target;

    target.radio_top = Utils.findRequiredViewAsType(source, R.id.radio_top, "field 'radio_top'", RadioGroup.class);
    target.radio_close = Utils.findRequiredViewAsType(source, R.id.radio_close, "field 'radio_close'", ImageView.class);
    // findRequiredView returns a plain View, since close is only used for visibility and click
    // handling.
    target.close = Utils.findRequiredView(source, R.id.close, "field 'close'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RadioFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields, so a repeated unbind fails on the check above.
    this.target = null;

    target.radio_top = null;
    target.radio_close = null;
    target.close = null;
  }
}
