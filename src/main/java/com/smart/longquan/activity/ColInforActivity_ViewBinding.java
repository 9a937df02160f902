/*
 * Looks up the two views that ColInforActivity's annotated fields name in its view tree and
 * assigns them to those fields. unbind() clears them again. A required view missing from the
 * layout makes the lookup throw instead of leaving a null field.
 */
package com.smart.longquan.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.longquan.R;

public class ColInforActivity_ViewBinding implements Unbinder {
  private ColInforActivity target;

  @UiThread
  public ColInforActivity_ViewBinding(ColInforActivity target) {
    // Uses the whole window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ColInforActivity_ViewBinding(ColInforActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    target.titleview = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleview'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ColInforActivity target = this.target;
    // unbind() works once; a second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.titleview = null;
  }
}
