/*
 * Binds CircleColsFragmnet's pager, tab strip and divider view from the inflated layout and nulls
 * them on unbind. The lookups use ButterKnife's required-view helpers, so a missing id or a
 * mismatched view type fails at bind time instead of later.
 */
package com.smart.longquan.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.smart.core.widget.NoScrollViewPager;
import com.smart.longquan.R;

public class CircleColsFragmnet_ViewBinding implements Unbinder {
  private CircleColsFragmnet target;

  @UiThread
  public CircleColsFragmnet_ViewBinding(CircleColsFragmnet target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", NoScrollViewPager.class);
    // The divider is bound as a plain View with no type check, since its field is declared as
    // View.
    target.colhome_line = Utils.findRequiredView(source, R.id.colhome_line, "field 'colhome_line'");
    target.mSlidingTab = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'mSlidingTab'", SlidingTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleColsFragmnet target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.colhome_line = null;
    target.mSlidingTab = null;
  }
}
