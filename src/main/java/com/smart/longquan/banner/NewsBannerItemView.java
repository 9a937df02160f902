/*
 * News banner slide view whose layout is chosen by the caller: the layoutId constructor inflates
 * it and binds five child views. attachEntity then fills the image, title and video flag from a
 * BannerInfo, and setInvisible hides the title and its background strip. The image and title are
 * set only for a non-null entity with a positive id.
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
import com.smart.core.cmsdata.model.v1.BannerInfoList;
import com.smart.longquan.R;

public class NewsBannerItemView extends RelativeLayout {
    @BindView(R.id.widget_banner_item_img)
    ImageView img;

    @BindView(R.id.widget_banner_item_title)
    TextView title;

    @BindView(R.id.widget_banner_item_content_flag)
    TextView contentType;

    @BindView(R.id.widget_banner_item_media_flag)
    ImageView mediaType;

    @BindView(R.id.widget_banner_item_title_bg)
    ImageView title_img_bg;

    /**
     * The AttributeSet constructors neither inflate nor bind, so only this constructor leaves the
     * bound fields usable; the given layout must contain all five ids used below.
     */
    public NewsBannerItemView(Context context,int layoutId){
        this(context,null);
        LayoutInflater.from(getContext()).inflate(layoutId,this,true);
        ButterKnife.bind(this);
    }

    public NewsBannerItemView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public NewsBannerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void attachEntity(BannerInfoList.BannerInfo entity) {
        // A null entity or an id of 0 or less returns at once, leaving the views as they were.
        if(entity != null && entity.getId() > 0) {

            // 加载图片
            if (entity.getImg() != null && entity.getImg().size() > 0) {
                // Only the first image is used; the literal "noimg" selects a local drawable
                // instead of a network load.
                if (entity.getImg().get(0).equals("noimg")) {
                    img.setImageResource(R.drawable.bianming_top);
                } else {
                    GlideApp.with(this)
                            .load(entity.getImg().get(0))
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.defaut640_360)
                            .dontAnimate()
                            .into(img);
                }
            } else {
                // A null or empty image list falls back to the default placeholder drawable.
                img.setImageResource(R.drawable.defaut640_360);
            }

            //绑定文字
            title.setText(entity.getTitle());


            // An mtype of "1" shows the media flag; any other value, including null, leaves the
            // flag unchanged.
            if (entity.getMtype() != null && entity.getMtype().equals("1")) {
                mediaType.setVisibility(VISIBLE);
            }

        }
    }

    /**
     * Hides the title and its background image, leaving only the picture; GONE also frees their
     * layout space.
     */
    public void setInvisible(){
        title_img_bg.setVisibility(GONE);
        title.setVisibility(GONE);
    }
}
