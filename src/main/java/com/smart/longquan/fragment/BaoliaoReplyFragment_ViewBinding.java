/*
 * Links the fragment's view fields to views in the inflated layout by id, and clears those fields
 * again on unbind.
 */
package com.smart.longquan.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.core.widget.CircleProgressView;
import com.smart.longquan.R;

public class BaoliaoReplyFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private BaoliaoReplyFragment target;

  @UiThread
  public BaoliaoReplyFragment_ViewBinding(BaoliaoReplyFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has the wrong type, and the quoted text
    // names the field in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'mProgress'", CircleProgressView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.comment_send = Utils.findRequiredViewAsType(source, R.id.comment_send, "field 'comment_send'", ImageView.class);
    target.commentContent = Utils.findRequiredViewAsType(source, R.id.comment_edittext, "field 'commentContent'", EditText.class);
    // comment_bar is looked up without a type check, because its field is a plain View.
    target.comment_bar = Utils.findRequiredView(source, R.id.comment_bar, "field 'comment_bar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BaoliaoReplyFragment target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the views, so the old view tree is no
    // longer held through them.
    target.mRecyclerView = null;
    target.mProgress = null;
    target.mRefreshLayout = null;
    target.comment_send = null;
    target.commentContent = null;
    target.comment_bar = null;
  }
}
