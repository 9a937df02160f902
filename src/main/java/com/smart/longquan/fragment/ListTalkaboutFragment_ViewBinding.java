/*
 * Connects the report list fragment's four view fields to views in its inflated layout: the
 * recycler, the progress view, the refresh layout and the upload button. The constructor looks up
 * each id, checked against the expected type. unbind clears all four and nulls its target first,
 * so it can succeed only once.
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

public class ListTalkaboutFragment_ViewBinding implements Unbinder {
  private ListTalkaboutFragment target;

  @UiThread
  public ListTalkaboutFragment_ViewBinding(ListTalkaboutFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'mProgress'", CircleProgressView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.baoliao_upload = Utils.findRequiredViewAsType(source, R.id.baoliao_upload, "field 'baoliao_upload'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListTalkaboutFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgress = null;
    target.mRefreshLayout = null;
    target.baoliao_upload = null;
  }
}
