/*
 * Finds the schedule list and the progress view by id, assigns them to the fragment's fields, and
 * on unbind sets both fields back to null.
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

public class ListLiveProgramFragMent_ViewBinding implements Unbinder {
  private ListLiveProgramFragMent target;

  @UiThread
  public ListLiveProgramFragMent_ViewBinding(ListLiveProgramFragMent target, View source) {
    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listview'", ListView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'mProgress'", CircleProgressView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListLiveProgramFragMent target = this.target;
    // Fails on a second unbind because target was already cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.mProgress = null;
  }
}
