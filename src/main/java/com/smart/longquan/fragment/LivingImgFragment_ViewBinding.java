/*
 * Binds LivingImgFragment's four view fields from the inflated layout by id, and unbind clears
 * them. findRequiredViewAsType throws if a view is missing or has the wrong type, so the layout
 * must hold all four ids.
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

public class LivingImgFragment_ViewBinding implements Unbinder {
  private LivingImgFragment target;

  @UiThread
  public LivingImgFragment_ViewBinding(LivingImgFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'mProgress'", CircleProgressView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.baoliao_upload = Utils.findRequiredViewAsType(source, R.id.baoliao_upload, "field 'baoliao_upload'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LivingImgFragment target = this.target;
    // A second unbind fails here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first makes any further unbind call fail fast before the fields are
    // cleared.
    this.target = null;

    target.mRecyclerView = null;
    target.mProgress = null;
    target.mRefreshLayout = null;
    target.baoliao_upload = null;
  }
}
