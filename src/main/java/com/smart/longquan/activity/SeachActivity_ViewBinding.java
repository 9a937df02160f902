/*
 * Binds SeachActivity's back view, search button, text field and title from its layout, and clears
 * them on unbind. All except back are cast to their field types. The stored target also marks
 * whether the bindings are cleared: unbind nulls it before the fields, so a second call throws
 * IllegalStateException.
 */
package com.smart.longquan.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.longquan.R;

public class SeachActivity_ViewBinding implements Unbinder {
  private SeachActivity target;

  @UiThread
  public SeachActivity_ViewBinding(SeachActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeachActivity_ViewBinding(SeachActivity target, View source) {
    // Kept so that unbind can reach the same activity and null its fields.
    this.target = target;

    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btnSearch, "field 'btnSearch'", TextView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeachActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.btnSearch = null;
    target.etSearch = null;
    target.title = null;
  }
}
