/*
 * Binds testAudio's nine view fields by finding their ids under a root view. These are the
 * toolbar, the list, both time labels, the slider, the previous, play/pause and next controls, and
 * the loading spinner. With the single-argument constructor, the root is the activity's window
 * decor view. findRequiredViewAsType fails with the field's name if a view is missing or of the
 * wrong type. unbind nulls every field, after which the activity's listeners and status callbacks
 * must not touch them.
 */
package com.smart.longquan.test;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.longquan.R;

import general.smart.uicompotent.widget.Slider;

public class testAudio_ViewBinding implements Unbinder {
  private testAudio target;

  @UiThread
  public testAudio_ViewBinding(testAudio target) {
    // Without a source view, the lookup searches the whole window, from the decor view down.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public testAudio_ViewBinding(testAudio target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'mRecyclerView'", RecyclerView.class);
    target.mCurrentTime = Utils.findRequiredViewAsType(source, R.id.radio_play_curret_time, "field 'mCurrentTime'", TextView.class);
    target.mSlider = Utils.findRequiredViewAsType(source, R.id.mp_bar_progress, "field 'mSlider'", Slider.class);
    target.mDuration = Utils.findRequiredViewAsType(source, R.id.radio_play_total_time, "field 'mDuration'", TextView.class);
    target.mPrevBtn = Utils.findRequiredViewAsType(source, R.id.radio_prev, "field 'mPrevBtn'", ImageView.class);
    target.mPlayPauseBtn = Utils.findRequiredViewAsType(source, R.id.radio_play_pause, "field 'mPlayPauseBtn'", CheckBox.class);
    target.mNextBtn = Utils.findRequiredViewAsType(source, R.id.radio_next, "field 'mNextBtn'", ImageView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.audio_loading, "field 'mLoading'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    testAudio target = this.target;
    // target is cleared first, so only the first unbind call succeeds; any later call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is set to null, so the activity no longer holds these views after unbind.
    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mCurrentTime = null;
    target.mSlider = null;
    target.mDuration = null;
    target.mPrevBtn = null;
    target.mPlayPauseBtn = null;
    target.mNextBtn = null;
    target.mLoading = null;
  }
}
