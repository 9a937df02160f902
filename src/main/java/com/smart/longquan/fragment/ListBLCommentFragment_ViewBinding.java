/*
 * Binds five views of a ListBLCommentFragment's layout into its fields and clears them again on
 * unbind. The constructor finds the list, spinner, refresh layout, send button and text box in the
 * source view by id and casts each to its field type, so the fragment's code can use the fields
 * once binding is done. unbind sets all five back to null and can be called only once.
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

public class ListBLCommentFragment_ViewBinding implements Unbinder {
  private ListBLCommentFragment target;

  @UiThread
  public ListBLCommentFragment_ViewBinding(ListBLCommentFragment target, View source) {
    this.target = target;

    // Each lookup is required, so a layout without one of these ids fails here rather than later
    // with a null field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'mProgress'", CircleProgressView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.comment_send = Utils.findRequiredViewAsType(source, R.id.comment_send, "field 'comment_send'", ImageView.class);
    target.commentContent = Utils.findRequiredViewAsType(source, R.id.comment_edittext, "field 'commentContent'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListBLCommentFragment target = this.target;
    // The target is cleared before the fields, so a second call to unbind throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgress = null;
    target.mRefreshLayout = null;
    target.comment_send = null;
    target.commentContent = null;
  }
}
