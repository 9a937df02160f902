/*
 * Connects the registration screen's views to its activity fields for Butter Knife. Construction
 * looks up each view by id under a root view and stores it in the activity, and unbind() later
 * drops those references. The layout must already be set, since every lookup is required and fails
 * when an id is missing or has the wrong type.
 */
package com.smart.longquan.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.longquan.R;

public class UserRegisteActivity_ViewBinding implements Unbinder {
  private UserRegisteActivity target;

  @UiThread
  public UserRegisteActivity_ViewBinding(UserRegisteActivity target) {
    // With no root given, the search starts at the window's decor view, which covers the whole
    // content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserRegisteActivity_ViewBinding(UserRegisteActivity target, View source) {
    this.target = target;

    target.mUserName = Utils.findRequiredViewAsType(source, R.id.registe_username, "field 'mUserName'", EditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.registe_password, "field 'mPassword'", EditText.class);
    target.mPassword_again = Utils.findRequiredViewAsType(source, R.id.registe_password_again, "field 'mPassword_again'", EditText.class);
    target.registe_email = Utils.findRequiredViewAsType(source, R.id.registe_email, "field 'registe_email'", EditText.class);
    target.registe_now = Utils.findRequiredViewAsType(source, R.id.registe_now, "field 'registe_now'", Button.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    // The back control is stored as a plain View, so no type check applies to it.
    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UserRegisteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes a second unbind() call fail at the check above.
    this.target = null;

    target.mUserName = null;
    target.mPassword = null;
    target.mPassword_again = null;
    target.registe_email = null;
    target.registe_now = null;
    target.title = null;
    target.back = null;
  }
}
