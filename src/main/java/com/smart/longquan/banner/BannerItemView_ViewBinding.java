/*
 * ButterKnife binding that sets BannerItemView's four child-view fields by id lookup, and whose
 * unbind nulls them again; unbind works once per binding instance.
 */
package com.smart.longquan.banner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.smart.longquan.R;

public class BannerItemView_ViewBinding implements Unbinder {
  private BannerItemView target;

  @UiThread
  public BannerItemView_ViewBinding(BannerItemView target) {
    // The view is its own source, so the ids are searched inside the inflated layout.
    this(target, target);
  }

  @UiThread
  public BannerItemView_ViewBinding(BannerItemView target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view has a different type, so a
    // layout change shows up at bind time.
    target.img = Utils.findRequiredViewAsType(source, R.id.widget_banner_item_img, "field 'img'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.widget_banner_item_title, "field 'title'", TextView.class);
    target.contentType = Utils.findRequiredViewAsType(source, R.id.widget_banner_item_content_flag, "field 'contentType'", TextView.class);
    target.mediaType = Utils.findRequiredViewAsType(source, R.id.widget_banner_item_media_flag, "field 'mediaType'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BannerItemView target = this.target;
    // A second unbind call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.title = null;
    target.contentType = null;
    target.mediaType = null;
  }
}
