/*
 * Binds MyFragment's view fields for ButterKnife: the constructor looks up each view id in the
 * inflated layout and writes it into the fragment's package-visible field, failing with that
 * field's name when a required view is missing or has the wrong type. unbind nulls the same
 * fourteen fields and drops the fragment reference, so the fragment's onDestroyView must call it
 * once per binding.
 */
package com.smart.longquan.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.longquan.R;

public class MyFragment_ViewBinding implements Unbinder
{
  /**
   * The fragment whose fields are bound; unbind sets it to null and uses that null to detect a
   * second call.
   */
  private MyFragment target;

  @UiThread
  public MyFragment_ViewBinding(MyFragment target, View source)
  {
    this.target = target;
    target.nickName = Utils.findRequiredViewAsType(source, R.id.my_user_name, "field 'nickName'", TextView.class);
    target.headImage = Utils.findRequiredViewAsType(source, R.id.my_user_head_image, "field 'headImage'", ImageView.class);
    target.my_sign = Utils.findRequiredViewAsType(source, R.id.my_sign, "field 'my_sign'", ImageView.class);
    target.my_collect = Utils.findRequiredView(source, R.id.my_collect, "field 'my_collect'");
    target.my_clean_cache = Utils.findRequiredView(source, R.id.my_clean_cache, "field 'my_clean_cache'");
    target.my_update = Utils.findRequiredView(source, R.id.my_update, "field 'my_update'");
    target.my_cache_size = Utils.findRequiredViewAsType(source, R.id.my_cache_size, "field 'my_cache_size'", TextView.class);
    target.my_version = Utils.findRequiredViewAsType(source, R.id.my_version, "field 'my_version'", TextView.class);
    target.my_point = Utils.findRequiredViewAsType(source, R.id.my_point, "field 'my_point'", TextView.class);
    target.my_identifying_code = Utils.findRequiredView(source, R.id.my_identifying_code, "field 'my_identifying_code'");
    target.center_line = Utils.findRequiredView(source, R.id.center_line, "field 'center_line'");
    target.my_upload = Utils.findRequiredView(source, R.id.my_upload, "field 'my_upload'");
    target.my_share = Utils.findRequiredView(source, R.id.my_share, "field 'my_share'");
    target.my_shake = Utils.findRequiredView(source, R.id.my_shake, "field 'my_shake'");
  }

  /**
   * Clears every field set in the constructor, so the fragment holds no views after its view is
   * destroyed.
   */
  @CallSuper
  public void unbind()
  {
    MyFragment target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.nickName = null;
    target.headImage = null;
    target.my_sign = null;
    target.my_collect = null;
    target.my_clean_cache = null;
    target.my_update = null;
    target.my_cache_size = null;
    target.my_version = null;
    target.my_point = null;
    target.my_identifying_code = null;
    target.center_line = null;
    target.my_upload = null;
    target.my_share = null;
    target.my_shake = null;
  }
}
