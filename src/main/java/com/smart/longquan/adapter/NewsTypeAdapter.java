/*
 * Binds a list of news items to four RecyclerView row layouts, choosing each row's layout from the
 * item's multi-picture flag. getItemViewType maps that flag to a type code, onCreateViewHolder
 * maps the code to a holder class and layout, and onBindViewHolder fills whatever holder it
 * receives by testing its class. These three mappings must stay in step. Images are loaded through
 * Glide with full disk caching, a rounded transform and a placeholder, and rows with no image are
 * cleared back to the placeholder. The context used for loading and sizing is bound each time a
 * holder is created.
 */
package com.smart.longquan.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.cmsdata.model.v1.NewsInfoList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DisplayUtil;
import com.smart.longquan.R;
import com.smart.longquan.glide.GlideRoundTransform;

import general.smart.common.utils.DateUtils;

import java.util.List;

public class NewsTypeAdapter extends BaseRecyclerViewAdapter {

    /**
     * Type codes returned by getItemViewType. onCreateViewHolder gives THREE, ZERO and TWO their
     * own layouts, and any other code falls to the normal news row.
     */
    private static final int ITEM_TYPE_ZERO = 0;// 纯文字
    private static final int ITEM_TYPE_ONE = 1;// 新闻展示
    private static final int ITEM_TYPE_TWO = 2;// 文字加图片
    private static final int ITEM_TYPE_THREE = 3;// 多图片展示


    /**
     * The list is kept by reference, not copied. A null list gives zero rows.
     */
    private List<NewsInfoList.NewsInfo> _list = null;// 最新新闻数


    public NewsTypeAdapter(RecyclerView recyclerView, List<NewsInfoList.NewsInfo> list) {
        super(recyclerView);
        _list = list;
    }

    @Override
    public int getItemCount() {
        return _list == null ? 0 : _list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Flag mapping: "1" gives the three-picture row, "3" gives text only and "2" gives text
        // with one large image. Null or any other value gives the normal row. For example, a flag
        // of "2" fails the null, "1" and "3" tests and yields ITEM_TYPE_TWO. The item at position
        // must be non-null here, because its getter is called directly.
        return _list.get(position).getIsMutPic() == null
                ? ITEM_TYPE_ONE : _list.get(position).getIsMutPic().equals("1")
                ? ITEM_TYPE_THREE : _list.get(position).getIsMutPic().equals("3")
                ? ITEM_TYPE_ZERO : _list.get(position).getIsMutPic().equals("2")
                ? ITEM_TYPE_TWO : ITEM_TYPE_ONE;
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewAdapter.BaseViewHolder holder, int position) {
        // The holder's class, not the item type, selects the branch. Each branch looks the item up
        // again and skips filling when it is null.
        if (holder instanceof NewsItemViewHolder) {
            NewsItemViewHolder viewHolder = (NewsItemViewHolder) holder;
            NewsInfoList.NewsInfo info = _list.get(position);
            if (info != null) {
                // Only the first image URL is used for the thumbnail.
                if (info.getImg() != null && info.getImg().size() > 0) {
                    GlideApp.with(getContext())
                            .load(info.getImg().get(0))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)//设置缓存
                            .placeholder(R.drawable.defaut400_300)
                            .transform(new GlideRoundTransform(getContext()))
                            .dontAnimate()
                            .into(viewHolder.thumbImage);
                } else {
                    // Clearing cancels any Glide request still pending for this recycled view, so
                    // an older item's image cannot land on top of the placeholder set next.
                    GlideApp.with(getContext()).clear(viewHolder.thumbImage);
                    viewHolder.thumbImage.setImageResource(R.drawable.defaut400_300);
                }
                // Only an exact "1" shows the overlay, and null or any other value hides it.
                // Hiding is done explicitly because a reused holder may still be showing the
                // overlay.
                if (info.getMtype() != null && info.getMtype().equals("1")) {// 视频
                    viewHolder.videoBgImage.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.videoBgImage.setVisibility(View.GONE);
                }
                // The title is set as given. The source line falls back to a fixed default label
                // when copyfrom is null or empty.
                viewHolder.titleView.setText(info.getTitle());
                // 设置新闻源
                if (!TextUtils.isEmpty(info.getCopyfrom()))
                    viewHolder.sourceView.setText("来源：" + info.getCopyfrom());
                else
                    viewHolder.sourceView.setText("来源：驿直播");
                viewHolder.timeView.setText(DateUtils.convertTimeFormat(info.getTime()));
                viewHolder.descView.setText(info.getDes());
            }
        } else if (holder instanceof PicItemViewHolder) {
            PicItemViewHolder viewHolder = (PicItemViewHolder) holder;
            NewsInfoList.NewsInfo info = _list.get(position);
            if (info != null) {
                // The three picture slots take images 0, 1 and 2 in order. A slot whose index is
                // past the list size, or any slot when the list is null, is cleared to the wide
                // placeholder. For example, two images fill picView1 and picView2 and reset
                // picView3.
                if (info.getImg() != null && info.getImg().size() >= 1) {
                    GlideApp.with(getContext())
                            .load(info.getImg().get(0))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)//设置缓存
                            .placeholder(R.drawable.defaut640_360)
                            .transform(new GlideRoundTransform(getContext()))
                            .dontAnimate()
                            .into(viewHolder.picView1);
                } else {
                    GlideApp.with(getContext()).clear(viewHolder.picView1);
                    viewHolder.picView1.setImageResource(R.drawable.defaut640_360);
                }
                if (info.getImg() != null && info.getImg().size() >= 2) {
                    GlideApp.with(getContext())
                            .load(info.getImg().get(1))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)//设置缓存
                            .placeholder(R.drawable.defaut640_360)
                            .transform(new GlideRoundTransform(getContext()))
                            .dontAnimate()
                            .into(viewHolder.picView2);
                } else {
                    GlideApp.with(getContext()).clear(viewHolder.picView2);
                    viewHolder.picView2.setImageResource(R.drawable.defaut640_360);
                }
                if (info.getImg() != null && info.getImg().size() >= 3) {
                    GlideApp.with(getContext())
                            .load(info.getImg().get(2))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)//设置缓存
                            .placeholder(R.drawable.defaut640_360)
                            .transform(new GlideRoundTransform(getContext()))
                            .dontAnimate()
                            .into(viewHolder.picView3);
                } else {
                    GlideApp.with(getContext()).clear(viewHolder.picView3);
                    viewHolder.picView3.setImageResource(R.drawable.defaut640_360);
                }
                viewHolder.titleView.setText(info.getTitle());
                // 设置新闻源
                if (!TextUtils.isEmpty(info.getCopyfrom()))
                    viewHolder.sourceView.setText("来源：" + info.getCopyfrom());
                else
                    viewHolder.sourceView.setText("来源：驿直播");
                // This row has no description view, so getDes is not shown here.
                viewHolder.timeView.setText(DateUtils.convertTimeFormat(info.getTime()));
            }
        } else if (holder instanceof TextItemViewHolder) {
            TextItemViewHolder viewHolder = (TextItemViewHolder) holder;
            NewsInfoList.NewsInfo info = _list.get(position);
            // The text-only row loads no image and sets only title, source, description and time.
            if (info != null) {
                viewHolder.titleView.setText(info.getTitle());
                if (!TextUtils.isEmpty(info.getCopyfrom()))
                    viewHolder.sourceView.setText("来源：" + info.getCopyfrom());
                else
                    viewHolder.sourceView.setText("来源：驿直播");
                viewHolder.descView.setText(info.getDes());
                viewHolder.timeView.setText(DateUtils.convertTimeFormat(info.getTime()));
            }
        } else if (holder instanceof TextImgViewHolder) {
            TextImgViewHolder viewHolder = (TextImgViewHolder) holder;
            NewsInfoList.NewsInfo info = _list.get(position);
            // This row binds only the title and one image. Source and time are not set for it.
            if (info != null) {
                viewHolder.titleView.setText(info.getTitle());
                if (info.getImg() != null && info.getImg().size() >= 1) {
                    GlideApp.with(getContext())
                            .load(info.getImg().get(0))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)//设置缓存
                            .placeholder(R.drawable.defaut640_360)
                            .transform(new GlideRoundTransform(getContext()))
                            .dontAnimate()
                            .into(viewHolder.thumbImage);
                } else {
                    GlideApp.with(getContext()).clear(viewHolder.thumbImage);
                    viewHolder.thumbImage.setImageResource(R.drawable.defaut640_360);
                }
            }
        }
        // The base class's own binding is called last, after this row's views are filled.
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context must be bound before inflating, because getContext feeds both the inflater
        // and the holder constructors that size images from the screen width.
        bindContext(parent.getContext());
        // Uses the same code mapping as getItemViewType. A code not listed here falls through to
        // the normal news row.
        return viewType == ITEM_TYPE_THREE ? new PicItemViewHolder(
                LayoutInflater.from(getContext()).inflate(R.layout.news_piclayout_item, parent, false))
                : viewType == ITEM_TYPE_ZERO ? new TextItemViewHolder(
                LayoutInflater.from(getContext()).inflate(R.layout.news_textlayout_item, parent, false))
                : viewType == ITEM_TYPE_TWO ? new TextImgViewHolder(
                LayoutInflater.from(getContext()).inflate(R.layout.news_imglayout_item, parent, false))
                : new NewsItemViewHolder(
                LayoutInflater.from(getContext()).inflate(R.layout.news_normal_item, parent, false));
    }


    /**
     * Normal row with a thumbnail, an optional video overlay, title, source, time and description.
     */
    private class NewsItemViewHolder extends BaseViewHolder {
        ImageView thumbImage;
        ImageView videoBgImage; // 视频标示背景
        TextView titleView; // 标题
        TextView sourceView; // 来源
        TextView timeView;  // 发布时间
        TextView descView; // 描述

        public NewsItemViewHolder(View view) {
            super(view);
            thumbImage = $(R.id.homepage_sub_item_img);
            videoBgImage = $(R.id.common_item_image_video_bg);
            titleView = $(R.id.homepage_sub_item_title);
            sourceView = $(R.id.views_news);
            timeView = $(R.id.item_posttime);
            descView = $(R.id.item_description);

            // Thumbnail size in pixels is (screenWidth - 120) / 2 wide and (screenWidth - 120) * 3
            // / 8 high, a 4:3 box. For example, a 1080 screen gives 960 / 2 = 480 wide and 960 * 3
            // / 8 = 360 high. These params require the thumbnail's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((DisplayUtil.getScreenWidth(NewsTypeAdapter.this.getContext()) - 60 * 2) / 2, (DisplayUtil.getScreenWidth(NewsTypeAdapter.this.getContext()) - 60 * 2) * 3 / 8);
            thumbImage.setLayoutParams(params);
        }
    }

    /**
     * Three-picture row. Its layout supplies pic_1 to pic_3 and shares the title, source and time
     * ids with the normal row.
     */
    private class PicItemViewHolder extends BaseViewHolder {
        ImageView picView1;
        ImageView picView2;
        ImageView picView3;
        TextView titleView; // 标题
        TextView sourceView; // 来源
        TextView timeView;  // 发布时间

        public PicItemViewHolder(View view) {
            super(view);
            picView1 = $(R.id.pic_1);
            picView2 = $(R.id.pic_2);
            picView3 = $(R.id.pic_3);
            titleView = $(R.id.homepage_sub_item_title);
            sourceView = $(R.id.views_news);
            timeView = $(R.id.item_posttime);
        }
    }


    /**
     * Text-only row. Its description id differs from the one the normal row uses.
     */
    private class TextItemViewHolder extends BaseViewHolder {
        TextView titleView; // 标题
        TextView sourceView; // 来源
        TextView timeView;  // 发布时间
        TextView descView;// 描述


        public TextItemViewHolder(View view) {
            super(view);
            titleView = $(R.id.homepage_sub_item_title);
            sourceView = $(R.id.views_news);
            timeView = $(R.id.item_posttime);
            descView = $(R.id.homepage_sub_item_des);
        }
    }

    /**
     * Text-with-image row. Its title is read from a different id than in the other rows.
     */
    private class TextImgViewHolder extends BaseViewHolder {
        ImageView thumbImage;
        TextView titleView; // 标题

        public TextImgViewHolder(View view) {
            super(view);
            thumbImage = $(R.id.homepage_sub_item_img);
            titleView = $(R.id.tv_title);
            // The image spans the full width at a 16:9 height. For example, a 1080 screen gives
            // 1080 * 9 / 16 = 607 after integer division.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getScreenWidth(NewsTypeAdapter.this.getContext()) * 9 / 16);
            thumbImage.setLayoutParams(params);
        }
    }


}
