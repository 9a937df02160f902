/*
 * Binds ReplyFragemnt's list, progress and refresh-layout fields by id from the inflated view, and
 * unbind sets them back to null.
 */
package com.smart.longquan.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.core.widget.CircleProgressView;
import com.smart.longquan.R;

/**
 * Holds the fragment until unbind, which detaches it so a second unbind can be detected.
 */
public class ReplyFragemnt_ViewBinding implements Unbinder {
    private ReplyFragemnt target;

    @UiThread
    public ReplyFragemnt_ViewBinding(ReplyFragemnt target, View source) {
        this.target = target;

        // Each lookup requires the view with the given id and type, and throws if it is missing.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", RecyclerView.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.circle_progress, "field 'mProgress'", CircleProgressView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReplyFragemnt target = this.target;
        // A second unbind throws, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the same three fields that the constructor assigned.
        target.mRecyclerView = null;
        target.mProgress = null;
        target.mRefreshLayout = null;
    }
    
}
