/*
 * Connects the radio list fragment's list view and progress view to views in its inflated layout,
 * and clears them on unbind. The constructor looks up each id, checked against the expected type.
 * unbind nulls its target first, so a second call fails.
 */
package com.smart.longquan.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.core.widget.CircleProgressView;
import com.smart.longquan.R;

public class ListRadioProgramFragMent_ViewBinding implements Unbinder {
  private ListRadioProgramFragMent target;

  @UiThread
  public ListRadioProgramFragMent_ViewBinding(ListRadioProgramFragMent target, View source) {
    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listview'", ListView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'mProgress'", CircleProgressView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListRadioProgramFragMent target = this.target;
    // A repeat unbind finds target already null and throws, so bindings can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.mProgress = null;
  }
}
