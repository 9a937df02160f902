/*
 * Binds the back view and the title text of BaoliaoReplyActivity, searching the decor view when no
 * root is given. unbind clears both fields and throws if it is called a second time.
 */
package com.smart.longquan.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.longquan.R;

public class BaoliaoReplyActivity_ViewBinding implements Unbinder {
  private BaoliaoReplyActivity target;

  @UiThread
  public BaoliaoReplyActivity_ViewBinding(BaoliaoReplyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaoliaoReplyActivity_ViewBinding(BaoliaoReplyActivity target, View source) {
    this.target = target;

    // The back view is bound untyped because the activity only attaches a click listener to it.
    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    target.titleview = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleview'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaoliaoReplyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.titleview = null;
  }
}
