/*
 * Binds MainActivity's three annotated view fields by id, searching either the window's decor view
 * or a given root. Each lookup throws if its view is missing or of the wrong type. unbind nulls
 * the same fields and works only once, because the cleared target makes a second call throw
 * IllegalStateException.
 */
package com.smart.longquan.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.longquan.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mMainBottomRG = Utils.findRequiredViewAsType(source, R.id.main_bottom, "field 'mMainBottomRG'", RadioGroup.class);
    target.myseach = Utils.findRequiredViewAsType(source, R.id.main_title_mid, "field 'myseach'", ImageView.class);
    target.top_view = Utils.findRequiredView(source, R.id.main_title, "field 'top_view'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainBottomRG = null;
    target.myseach = null;
    target.top_view = null;
  }
}
