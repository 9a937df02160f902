/*
 * Binds the close text, the sliding tab strip and the no-scroll view pager of BroadcastList,
 * checking each view's type as it binds. The one-argument form uses the window's decor view as
 * root. unbind clears all three fields and throws if the bindings were already cleared.
 */
package com.smart.longquan.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.smart.core.widget.NoScrollViewPager;
import com.smart.longquan.R;

public class BroadcastList_ViewBinding implements Unbinder {
  private BroadcastList target;

  @UiThread
  public BroadcastList_ViewBinding(BroadcastList target) {
    // Delegates to the two-argument constructor with the whole window as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BroadcastList_ViewBinding(BroadcastList target, View source) {
    this.target = target;

    target.braodcast_close = Utils.findRequiredViewAsType(source, R.id.braodcast_close, "field 'braodcast_close'", TextView.class);
    target.mSlidingTab = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'mSlidingTab'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BroadcastList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields is what makes any later unbind call fail fast.
    this.target = null;

    target.braodcast_close = null;
    target.mSlidingTab = null;
    target.mViewPager = null;
  }
}
