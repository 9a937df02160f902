/*
 * Binds user-submitted items to grid rows. Each row shows the first attached file as a rounded
 * image, plus the poster's circular avatar, name, content text and a formatted time. Each holder
 * sizes its image from the screen width when created, so every row's image has the same size
 * whatever the source picture. Row creation binds the context that binding later reads through
 * getContext.
 */
package com.smart.longquan.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.cmsdata.model.v1.BaoliaoList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DisplayUtil;
import com.smart.longquan.R;
import com.smart.longquan.glide.GlideCircleTransform;
import com.smart.longquan.glide.GlideRoundTransform;

import general.smart.common.utils.DateUtils;

import java.util.List;

public class LivingImgAdapter
        extends BaseRecyclerViewAdapter {

    /**
     * Items are read by position. A null list is reported as zero rows by getItemCount.
     */
    private List<BaoliaoList.Items> _list = null;

    public LivingImgAdapter(RecyclerView recyclerView, List<BaoliaoList.Items> list) {
        super(recyclerView);
        this._list = list;
    }

    @Override public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Must run before any getContext call, including the one in the holder constructor that
        // sizes the image.
        bindContext(parent.getContext());
        switch (viewType) {
            default:
                return new TextItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.livingimg_item_layout,
                        parent, false));
        }
    }

    /**
     * Each row shows only the first file; a null or empty file list falls back to the default
     * image.
     */
    @Override public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof TextItemViewHolder) {
            TextItemViewHolder textItemViewHolder = (TextItemViewHolder) holder;
            BaoliaoList.Items items = _list.get(position);
            if (items != null) {
                if (items.getFiles() != null && items.getFiles().size() > 0) {

                    GlideApp.with(getContext()).load(items.getFiles().get(0).getFile())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.defaut640_360)
                            .transform(new GlideRoundTransform(getContext()))
                            .dontAnimate()
                            .into(textItemViewHolder.image);
                } else {
                    // Clearing first cancels any Glide load still pending for this recycled view,
                    // so that load cannot replace the default image when it completes.
                    GlideApp.with(getContext()).clear(textItemViewHolder.image);
                    textItemViewHolder.image.setImageResource(
                            R.drawable.defaut640_360);
                }

                // The avatar needs a non-empty URL. Otherwise any pending load is cleared and the
                // default icon is set, as for the cover image.
                if (items.getUserface() != null && items.getUserface().length() > 0) {
                    GlideApp.with(getContext()).load(items.getUserface())
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(
                                    R.drawable.default_myicon)
                            .dontAnimate()
                            .transform(new GlideCircleTransform(
                                    getContext()))
                            .into(textItemViewHolder.icon);
                } else {
                    GlideApp.with(getContext()).clear(textItemViewHolder.icon);
                    textItemViewHolder.icon.setImageResource(R.drawable.default_myicon);
                }

                textItemViewHolder.username.setText(items.getUsername());
                textItemViewHolder.description.setText(items.getContent());
                // The time is passed to DateUtils unchanged; no unit conversion happens here.
                textItemViewHolder.time.setText(DateUtils.convertTimeFormat(items.getTime()));
            }
        }
        // The base adapter's binding runs last, for every holder.
        super.onBindViewHolder(holder, position);
    }

    @Override public int getItemCount() {
        return _list == null ? 0 : _list.size();
    }

    private class TextItemViewHolder
            extends BaseViewHolder {
        TextView username;
        TextView time;
        TextView description;
        ImageView image;
        ImageView icon;

        public TextItemViewHolder(final View itemView) {
            super(itemView);
            // The width is half of (screen width minus 120) and the height is four fourteenths of
            // the screen width. For a 1080-pixel screen that gives 480 by 308, since 4320/14 is
            // truncated.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    (DisplayUtil.getScreenWidth(getContext()) - 120)/2,
                    DisplayUtil.getScreenWidth(getContext()) *  4 / 14);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            params.topMargin = 20;
            username = $(R.id.video_username);
            time = $(R.id.video_time);
            description = $(R.id.video_des);
            image = $(R.id.video_img);
            // These params replace the inflated size for the image view only; the other views keep
            // their layout sizes.
            image.setLayoutParams(params);
            icon = $(R.id.video_icon);
        }
    }
}
