/*
 * Binds nine views of BaoliaoActivity into the activity's fields and clears them again on unbind.
 * The one-argument constructor uses the window's decor view as the lookup root and hands off to
 * the two-argument one. That constructor resolves each id with ButterKnife's required-view
 * helpers, so a missing or wrongly typed view fails during binding, and the field name in the
 * message identifies it. unbind can succeed only once, because it drops the stored target before
 * clearing fields.
 */
package com.smart.longquan.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.longquan.R;

public class BaoliaoActivity_ViewBinding implements Unbinder {
  private BaoliaoActivity target;

  @UiThread
  public BaoliaoActivity_ViewBinding(BaoliaoActivity target) {
    // Searching from the decor view lets ids anywhere in the activity's window resolve.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaoliaoActivity_ViewBinding(BaoliaoActivity target, View source) {
    this.target = target;

    target.mShare = Utils.findRequiredViewAsType(source, R.id.live_share, "field 'mShare'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    // mBack is the only field here bound as a plain View with no type check, so any widget type
    // can carry the back id.
    target.mBack = Utils.findRequiredView(source, R.id.back, "field 'mBack'");
    target.noScrollgridview = Utils.findRequiredViewAsType(source, R.id.noScrollgridview, "field 'noScrollgridview'", GridView.class);
    target.upload_baoliao = Utils.findRequiredViewAsType(source, R.id.upload_baoliao, "field 'upload_baoliao'", ImageView.class);
    target.choose_video = Utils.findRequiredViewAsType(source, R.id.choose_video, "field 'choose_video'", ImageView.class);
    target.mShowContent = Utils.findRequiredViewAsType(source, R.id.baoliao_content, "field 'mShowContent'", FrameLayout.class);
    target.input_baoliao = Utils.findRequiredViewAsType(source, R.id.input_baoliao, "field 'input_baoliao'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaoliaoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the reference first makes a second unbind throw instead of silently clearing fields
    // again.
    this.target = null;

    target.mShare = null;
    target.etName = null;
    target.etPhone = null;
    target.mBack = null;
    target.noScrollgridview = null;
    target.upload_baoliao = null;
    target.choose_video = null;
    target.mShowContent = null;
    target.input_baoliao = null;
  }
}
