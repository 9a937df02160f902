/*
 * Butter Knife binding that finds the required RecyclerView by id in the root view, which is the
 * window's decor view by default, and stores it in the Test instance. unbind sets it back to null
 * and may run only once.
 */
package com.smart.longquan.test;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.longquan.R;

public class Test_ViewBinding implements Unbinder {
  private Test target;

  @UiThread
  public Test_ViewBinding(Test target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Test_ViewBinding(Test target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Test target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
