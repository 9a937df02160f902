/*
 * Finds the player, the two grids, the bottom area, the next-live and live icons, and the "more"
 * view under a root view, and stores them in VodFragment's fields. unbind sets all seven fields
 * back to null. The fragment's click listeners and data loading rely on these fields being filled
 * first.
 */
package com.smart.longquan.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.core.widget.SmartGridView;
import com.smart.longquan.R;

import general.smart.uicompotent.player.NativePlayerView;

public class VodFragment_ViewBinding implements Unbinder {
  private VodFragment target;

  @UiThread
  public VodFragment_ViewBinding(VodFragment target, View source) {
    this.target = target;

    // Each lookup throws as soon as its id is missing from source, and typed lookups also throw on
    // a class mismatch. Binding therefore either fills every field or fails partway.
    target.mPlayerView = Utils.findRequiredViewAsType(source, R.id.vod_player, "field 'mPlayerView'", NativePlayerView.class);
    target.vod_gridviwe = Utils.findRequiredViewAsType(source, R.id.vod_gridviwe, "field 'vod_gridviwe'", SmartGridView.class);
    target.xxzb_gridviwe = Utils.findRequiredViewAsType(source, R.id.xxzb_gridviwe, "field 'xxzb_gridviwe'", SmartGridView.class);
    // vod_bottomlayout and xxzb_more are bound as plain View with no type check, so their layout
    // type can change freely.
    target.vod_bottomlayout = Utils.findRequiredView(source, R.id.vod_bottomlayout, "field 'vod_bottomlayout'");
    target.vod_nextLive = Utils.findRequiredViewAsType(source, R.id.vod_nextLive, "field 'vod_nextLive'", ImageView.class);
    target.vod_liveicon = Utils.findRequiredViewAsType(source, R.id.vod_liveicon, "field 'vod_liveicon'", ImageView.class);
    target.xxzb_more = Utils.findRequiredView(source, R.id.xxzb_more, "field 'xxzb_more'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VodFragment target = this.target;
    // Clearing target first makes any repeated unbind throw instead of silently nulling the fields
    // a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlayerView = null;
    target.vod_gridviwe = null;
    target.xxzb_gridviwe = null;
    target.vod_bottomlayout = null;
    target.vod_nextLive = null;
    target.vod_liveicon = null;
    target.xxzb_more = null;
  }
}
