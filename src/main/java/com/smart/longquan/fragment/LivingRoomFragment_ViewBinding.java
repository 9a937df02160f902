/*
 * Binds the fragment's annotated view fields to the views in its layout and clears them again. The
 * constructor looks up each id in source and assigns the fragment's non-private fields directly,
 * and unbind sets them back to null and drops the target.
 */
package com.smart.longquan.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.smart.core.widget.NoScrollViewPager;
import com.smart.longquan.R;

import general.smart.uicompotent.player.NativePlayerView;

public class LivingRoomFragment_ViewBinding implements Unbinder {
  private LivingRoomFragment target;

  @UiThread
  public LivingRoomFragment_ViewBinding(LivingRoomFragment target, View source) {
    this.target = target;

    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.live_player, "field 'mPlayerView'", NativePlayerView.class);
    target.mSlidingTab = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'mSlidingTab'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", NoScrollViewPager.class);
    target.contentLayout = Utils.findRequiredView(source, R.id.content_layout, "field 'contentLayout'");
    target.comment_layout = Utils.findRequiredView(source, R.id.comment_layout, "field 'comment_layout'");
    target.program_layout = Utils.findRequiredView(source, R.id.program_layout, "field 'program_layout'");
    target.live_send_comment_btn = Utils.findRequiredViewAsType(source, R.id.live_send_comment_btn, "field 'live_send_comment_btn'", ImageView.class);
    target.comment_btn = Utils.findRequiredViewAsType(source, R.id.comment_btn, "field 'comment_btn'", ImageView.class);
    target.liveing_replay = Utils.findRequiredViewAsType(source, R.id.liveing_replay, "field 'liveing_replay'", ImageView.class);
    target.vod_title = Utils.findRequiredViewAsType(source, R.id.vod_title, "field 'vod_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LivingRoomFragment target = this.target;
    // A second unbind throws, since target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the destroyed view hierarchy be released while the fragment itself
    // lives on.
    target.mPlayerView = null;
    target.mSlidingTab = null;
    target.mViewPager = null;
    target.contentLayout = null;
    target.comment_layout = null;
    target.program_layout = null;
    target.live_send_comment_btn = null;
    target.comment_btn = null;
    target.liveing_replay = null;
    target.vod_title = null;
  }
}
