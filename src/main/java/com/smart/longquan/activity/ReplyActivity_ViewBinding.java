/*
 * Binds ReplyActivity's back, title, like and comment views from its layout and clears them again.
 * Three are looked up as plain Views; only the title is cast to TextView. unbind nulls the target
 * first, so a repeated call throws IllegalStateException.
 */
package com.smart.longquan.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.longquan.R;

public class ReplyActivity_ViewBinding implements Unbinder {
  private ReplyActivity target;

  @UiThread
  public ReplyActivity_ViewBinding(ReplyActivity target) {
    // With no explicit root, the window's decor view is searched, so the ids may sit anywhere in
    // the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReplyActivity_ViewBinding(ReplyActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
    target.titleview = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleview'", TextView.class);
    target.reply_zan = Utils.findRequiredView(source, R.id.reply_zan, "field 'reply_zan'");
    target.reply_comment = Utils.findRequiredView(source, R.id.reply_comment, "field 'reply_comment'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ReplyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.titleview = null;
    target.reply_zan = null;
    target.reply_comment = null;
  }
}
