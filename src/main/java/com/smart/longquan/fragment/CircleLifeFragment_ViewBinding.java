/*
 * Connects the fragment's annotated view fields to views in its inflated layout and later clears
 * them. The constructor looks up each id in source and casts the view to the field's type; unbind
 * sets the same fields back to null.
 */
package com.smart.longquan.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.core.widget.CircleProgressView;
import com.smart.longquan.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class CircleLifeFragment_ViewBinding implements Unbinder {
  private CircleLifeFragment target;

  @UiThread
  public CircleLifeFragment_ViewBinding(CircleLifeFragment target, View source) {
    this.target = target;

    // Throws, naming the field, if the id is missing from the layout or the view has another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'mProgress'", CircleProgressView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.baoliao_upload = Utils.findRequiredViewAsType(source, R.id.baoliao_upload, "field 'baoliao_upload'", ImageView.class);
    target.idFlowlayout = Utils.findRequiredViewAsType(source, R.id.id_flowlayout, "field 'idFlowlayout'", TagFlowLayout.class);
    target.toTop = Utils.findRequiredViewAsType(source, R.id.to_top, "field 'toTop'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleLifeFragment target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment code then finds these fields null, for example mProgress in hideProgressBar.
    target.mRecyclerView = null;
    target.mProgress = null;
    target.mRefreshLayout = null;
    target.baoliao_upload = null;
    target.idFlowlayout = null;
    target.toTop = null;
  }
}
