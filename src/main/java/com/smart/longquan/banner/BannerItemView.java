/*
 * Banner slide view that inflates its own layout in the constructor, binds its child views with
 * ButterKnife, and then fills them from a BannerEntity when attachEntity is called. The image is
 * loaded asynchronously by Glide, while the title and video flag are set right away.
 */
package com.smart.longquan.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.cmsdata.entitytype.MediaType;
import com.smart.longquan.R;

public class BannerItemView extends RelativeLayout {
    @BindView(R.id.widget_banner_item_img)
    ImageView img;

    @BindView(R.id.widget_banner_item_title)
    TextView title;

    @BindView(R.id.widget_banner_item_content_flag)
    TextView contentType;

    @BindView(R.id.widget_banner_item_media_flag)
    ImageView mediaType;

    public BannerItemView(Context context) {
        this(context,null);
    }

    public BannerItemView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BannerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflation has to finish before ButterKnife.bind runs, because the binding looks up the
        // child ids inside this view and fails if they are missing.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_banner_item,this,true);

        ButterKnife.bind(this);
    }

    /**
     * Glide shows the placeholder until the URL loads, fits the image inside the view without
     * cropping, and caches both the original and the resized versions on disk.
     */
    public void attachEntity(BannerEntity entity){

        // 加载图片
        GlideApp.with(this)
                .load(entity.img)
                .fitCenter()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.defaut640_360)
                .dontAnimate()
                .into(img);

        //绑定文字
        title.setText(entity.title);

        // Only VIDEO shows the media flag; any other type leaves the flag with whatever visibility
        // it already has.
        if(entity.mType == MediaType.VIDEO) {
            mediaType.setVisibility(VISIBLE);
        }

    }
}
