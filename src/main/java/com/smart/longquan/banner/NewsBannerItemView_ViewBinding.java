/*
 * ButterKnife binding for NewsBannerItemView that assigns its five child-view fields, including
 * the title background, from the inflated layout and clears them in unbind.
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

public class NewsBannerItemView_ViewBinding implements Unbinder {
  private NewsBannerItemView target;

  @UiThread
  public NewsBannerItemView_ViewBinding(NewsBannerItemView target) {
    // Passing the view as its own source means the lookups run on whatever layout the layoutId
    // constructor inflated.
    this(target, target);
  }

  @UiThread
  public NewsBannerItemView_ViewBinding(NewsBannerItemView target, View source) {
    this.target = target;

    target.img = Utils.findRequiredViewAsType(source, R.id.widget_banner_item_img, "field 'img'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.widget_banner_item_title, "field 'title'", TextView.class);
    target.contentType = Utils.findRequiredViewAsType(source, R.id.widget_banner_item_content_flag, "field 'contentType'", TextView.class);
    target.mediaType = Utils.findRequiredViewAsType(source, R.id.widget_banner_item_media_flag, "field 'mediaType'", ImageView.class);
    // The title background is required as well, so any layout passed to NewsBannerItemView must
    // include widget_banner_item_title_bg or binding throws.
    target.title_img_bg = Utils.findRequiredViewAsType(source, R.id.widget_banner_item_title_bg, "field 'title_img_bg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsBannerItemView target = this.target;
    // Guards against a repeated unbind: the first call clears target, and any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.title = null;
    target.contentType = null;
    target.mediaType = null;
    // Nulling the fields releases the child views, so code that runs after unbind must not touch
    // them.
    target.title_img_bg = null;
  }
}
