/*
 * Connects Smallvideo's @BindView fields to views in its layout. The constructor looks up each id
 * under a root view and casts it to the field's declared type. The short constructor uses the
 * window's decor view as that root. unbind reverses the binding by nulling every field, and it may
 * be called only once.
 */
package com.smart.longquan.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.longquan.R;

import general.smart.uicompotent.IJKPlayer.media.IjkVideoView;

public class Smallvideo_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; null afterwards marks the bindings as cleared.
   */
  private Smallvideo target;

  @UiThread
  public Smallvideo_ViewBinding(Smallvideo target) {
    // Searching from the decor view covers the whole window, so the activity's content must be set
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Smallvideo_ViewBinding(Smallvideo target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing or the view has another type. The
    // quoted field name appears in that error message.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.mp_player_view, "field 'mVideoView'", IjkVideoView.class);
    target.smallvideo_close = Utils.findRequiredViewAsType(source, R.id.smallvideo_close, "field 'smallvideo_close'", AppCompatImageView.class);
    target.smallvideo_write = Utils.findRequiredViewAsType(source, R.id.smallvideo_write, "field 'smallvideo_write'", ImageView.class);
    target.smallvideo_des = Utils.findRequiredViewAsType(source, R.id.smallvideo_des, "field 'smallvideo_des'", TextView.class);
    target.smallvideo_icon = Utils.findRequiredViewAsType(source, R.id.smallvideo_icon, "field 'smallvideo_icon'", ImageView.class);
    target.smallvideo_username = Utils.findRequiredViewAsType(source, R.id.smallvideo_username, "field 'smallvideo_username'", TextView.class);
    target.smallvideo_zan = Utils.findRequiredViewAsType(source, R.id.smallvideo_zan, "field 'smallvideo_zan'", ImageView.class);
    target.smallvideo_zannumber = Utils.findRequiredViewAsType(source, R.id.smallvideo_zannumber, "field 'smallvideo_zannumber'", TextView.class);
    target.smallvideo_commit = Utils.findRequiredViewAsType(source, R.id.smallvideo_commit, "field 'smallvideo_commit'", ImageView.class);
    target.smallvideo_commitnumber = Utils.findRequiredViewAsType(source, R.id.smallvideo_commitnumber, "field 'smallvideo_commitnumber'", TextView.class);
    target.smallvideo_share = Utils.findRequiredViewAsType(source, R.id.smallvideo_share, "field 'smallvideo_share'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Smallvideo target = this.target;
    // A second unbind call fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields so the binding no longer holds the activity.
    this.target = null;

    target.mVideoView = null;
    target.smallvideo_close = null;
    target.smallvideo_write = null;
    target.smallvideo_des = null;
    target.smallvideo_icon = null;
    target.smallvideo_username = null;
    target.smallvideo_zan = null;
    target.smallvideo_zannumber = null;
    target.smallvideo_commit = null;
    target.smallvideo_commitnumber = null;
    target.smallvideo_share = null;
  }
}
