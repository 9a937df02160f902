/*
 * Binds RadioLiveFragment's annotated view fields to the views with matching ids inside a given
 * root view, and clears those fields again on unbind.
 */
package com.smart.longquan.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.core.widget.MusicButton;
import com.smart.longquan.R;

import general.smart.uicompotent.widget.Slider;

public class RadioLiveFragment_ViewBinding implements Unbinder {
  private RadioLiveFragment target;

  @UiThread
  public RadioLiveFragment_ViewBinding(RadioLiveFragment target, View source) {
    this.target = target;

    target.mCurrentTime = Utils.findRequiredViewAsType(source, R.id.radio_play_curret_time, "field 'mCurrentTime'", TextView.class);
    target.mSlider = Utils.findRequiredViewAsType(source, R.id.mp_bar_progress, "field 'mSlider'", Slider.class);
    target.mDuration = Utils.findRequiredViewAsType(source, R.id.radio_play_total_time, "field 'mDuration'", TextView.class);
    target.mPrevBtn = Utils.findRequiredViewAsType(source, R.id.radio_prev, "field 'mPrevBtn'", ImageView.class);
    target.mPlayPauseBtn = Utils.findRequiredViewAsType(source, R.id.radio_play_pause, "field 'mPlayPauseBtn'", CheckBox.class);
    target.mNextBtn = Utils.findRequiredViewAsType(source, R.id.radio_next, "field 'mNextBtn'", ImageView.class);
    target.radioPicture = Utils.findRequiredViewAsType(source, R.id.radio_picture, "field 'radioPicture'", MusicButton.class);
    target.live_replay = Utils.findRequiredViewAsType(source, R.id.live_replay, "field 'live_replay'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RadioLiveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCurrentTime = null;
    target.mSlider = null;
    target.mDuration = null;
    target.mPrevBtn = null;
    target.mPlayPauseBtn = null;
    target.mNextBtn = null;
    target.radioPicture = null;
    target.live_replay = null;
  }
}
