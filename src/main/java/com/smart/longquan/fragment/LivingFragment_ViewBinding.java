/*
 * Fills vPager and mhsv on LivingFragment from the inflated layout by id, and sets them back to
 * null on unbind.
 */
package com.smart.longquan.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.smart.core.widget.NoScrollViewPager;
import com.smart.longquan.R;

public class LivingFragment_ViewBinding implements Unbinder {
  private LivingFragment target;

  @UiThread
  public LivingFragment_ViewBinding(LivingFragment target, View source) {
    this.target = target;

    target.vPager = Utils.findRequiredViewAsType(source, R.id.vPager, "field 'vPager'", NoScrollViewPager.class);
    target.mhsv = Utils.findRequiredViewAsType(source, R.id.mhsv, "field 'mhsv'", CommonTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LivingFragment target = this.target;
    // Calling unbind twice throws, because the first call dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vPager = null;
    target.mhsv = null;
  }
}
