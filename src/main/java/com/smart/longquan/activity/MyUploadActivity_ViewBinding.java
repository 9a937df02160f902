/*
 * Binds MyUploadActivity's five annotated views by id and type: the tab strip, the pager, the back
 * container, the title and the share icon. The source is either the window's decor view or a given
 * root. Each required lookup throws if its view is missing or has another type. unbind nulls all
 * five fields, and a second call throws IllegalStateException because the first call clears the
 * target reference.
 */
package com.smart.longquan.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.smart.core.widget.NoScrollViewPager;
import com.smart.longquan.R;

public class MyUploadActivity_ViewBinding implements Unbinder {
  private MyUploadActivity target;

  @UiThread
  public MyUploadActivity_ViewBinding(MyUploadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyUploadActivity_ViewBinding(MyUploadActivity target, View source) {
    this.target = target;

    target.mSlidingTab = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'mSlidingTab'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vPager, "field 'mViewPager'", NoScrollViewPager.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.liveShare = Utils.findRequiredViewAsType(source, R.id.live_share, "field 'liveShare'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyUploadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSlidingTab = null;
    target.mViewPager = null;
    target.back = null;
    target.title = null;
    target.liveShare = null;
  }
}
