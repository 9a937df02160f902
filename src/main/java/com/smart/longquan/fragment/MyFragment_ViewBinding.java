package com.smart.longquan.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.longquan.R;

/**
 * Binds MyFragment's views from the inflated layout and clears them again. Each view is required,
 * so a missing id or wrong type throws while binding.
 */
public class MyFragment_ViewBinding implements Unbinder
{
  private MyFragment target;

  @UiThread
  public MyFragment_ViewBinding(MyFragment paramMyFragment, View paramView)
  {
    this.target = paramMyFragment;
    paramMyFragment.nickName = ((TextView)Utils.findRequiredViewAsType(paramView, R.id.my_user_name, "field 'nickName'", TextView.class));
    paramMyFragment.headImage = ((ImageView)Utils.findRequiredViewAsType(paramView, R.id.my_user_head_image, "field 'headImage'", ImageView.class));
    paramMyFragment.my_sign = ((ImageView)Utils.findRequiredViewAsType(paramView, R.id.my_sign, "field 'my_sign'", ImageView.class));
    paramMyFragment.my_collect = Utils.findRequiredView(paramView, R.id.my_collect, "field 'my_collect'");
    paramMyFragment.my_clean_cache = Utils.findRequiredView(paramView, R.id.my_clean_cache, "field 'my_clean_cache'");
    paramMyFragment.my_update = Utils.findRequiredView(paramView, R.id.my_update, "field 'my_update'");
    paramMyFragment.my_cache_size = ((TextView)Utils.findRequiredViewAsType(paramView, R.id.my_cache_size, "field 'my_cache_size'", TextView.class));
    paramMyFragment.my_version = ((TextView)Utils.findRequiredViewAsType(paramView, R.id.my_version, "field 'my_version'", TextView.class));
    paramMyFragment.my_point = ((TextView)Utils.findRequiredViewAsType(paramView, R.id.my_point, "field 'my_point'", TextView.class));
    paramMyFragment.my_identifying_code = Utils.findRequiredView(paramView, R.id.my_identifying_code, "field 'my_identifying_code'");
    paramMyFragment.center_line = Utils.findRequiredView(paramView, R.id.center_line, "field 'center_line'");
    paramMyFragment.my_upload = Utils.findRequiredView(paramView, R.id.my_upload, "field 'my_upload'");
    paramMyFragment.my_share = Utils.findRequiredView(paramView, R.id.my_share, "field 'my_share'");
    paramMyFragment.my_shake = Utils.findRequiredView(paramView, R.id.my_shake, "field 'my_shake'");
  }

  /**
   * unbind() nulls every bound field and the target; calling it a second time throws
   * IllegalStateException.
   */
  @CallSuper
  public void unbind()
  {
    MyFragment localMyFragment = this.target;
    if (localMyFragment == null)
      throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind() fails at the null check above rather than
    // clearing the fields again.
    this.target = null;
    localMyFragment.nickName = null;
    localMyFragment.headImage = null;
    localMyFragment.my_sign = null;
    localMyFragment.my_collect = null;
    localMyFragment.my_clean_cache = null;
    localMyFragment.my_update = null;
    localMyFragment.my_cache_size = null;
    localMyFragment.my_version = null;
    localMyFragment.my_point = null;
    localMyFragment.my_identifying_code = null;
    localMyFragment.center_line = null;
    localMyFragment.my_upload = null;
    localMyFragment.my_share = null;
    localMyFragment.my_shake = null;
  }
}
