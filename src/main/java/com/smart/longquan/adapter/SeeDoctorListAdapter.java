/*
 * Shows a list of items as single image cards, using one row layout that also holds icon, user
 * name, time and description views. Binding loads only each item's first image through Glide, with
 * disk caching, a rounded transform and a placeholder, and hides all the other views. The context
 * used for inflating and sizing is bound on holder creation, before the holder's constructor reads
 * the screen width.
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
import com.smart.core.cmsdata.model.v1.NewsInfoList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DisplayUtil;
import com.smart.longquan.R;
import com.smart.longquan.glide.GlideRoundTransform;

import java.util.List;

public class SeeDoctorListAdapter extends BaseRecyclerViewAdapter {


    /**
     * The list is kept by reference. A null list gives zero rows.
     */
    private List<NewsInfoList.NewsInfo> _list = null;// 最新新闻数


    public SeeDoctorListAdapter(RecyclerView recyclerView, List<NewsInfoList.NewsInfo> list) {
        super(recyclerView);
        _list = list;
    }

    @Override
    public int getItemCount() {
        return _list == null ? 0 : _list.size();
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewAdapter.BaseViewHolder holder, int position) {
        if (holder instanceof TextItemViewHolder) {
            TextItemViewHolder viewHolder = (TextItemViewHolder) holder;
            NewsInfoList.NewsInfo info = _list.get(position);
            if (info != null) {
                // Only the first image is loaded. With no image, the view is cleared so that a
                // pending load from the recycled row cannot overwrite the placeholder.
                if (info.getImg() != null && info.getImg().size() > 0) {
                    GlideApp.with(getContext())
                            .load(info.getImg().get(0))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)//设置缓存
                            .placeholder(R.drawable.defaut640_360)
                            .transform(new GlideRoundTransform(getContext()))
                            .dontAnimate()
                            .into(viewHolder.imageView);
                } else {
                    GlideApp.with(getContext()).clear(viewHolder.imageView);
                    viewHolder.imageView.setImageResource(R.drawable.defaut640_360);
                }
            }
            // These four views are hidden on every bind, even when the item is null, so the card
            // shows only the image.
            viewHolder.iconView.setVisibility(View.GONE);
            viewHolder.descView.setVisibility(View.GONE);
            viewHolder.timeView.setVisibility(View.GONE);
            viewHolder.usernameView.setVisibility(View.GONE);
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Bound first because getContext serves both the inflater and the holder constructor that
        // sizes the image.
        bindContext(parent.getContext());
        // viewType is ignored here, so every row gets the same holder and layout.
        return new TextItemViewHolder(
                LayoutInflater.from(getContext()).inflate(R.layout.livingimg_item_layout, parent, false));
    }

    private class TextItemViewHolder extends BaseViewHolder {
        ImageView imageView;
        ImageView iconView;
        TextView usernameView;
        TextView timeView;
        TextView descView;// 描述


        public TextItemViewHolder(View view) {
            super(view);
            usernameView = $(R.id.video_username);
            timeView = $(R.id.video_time);
            descView = $(R.id.video_des);
            imageView = $(R.id.video_img);
            iconView = $(R.id.video_icon);

            // The image is (screenWidth - 120) / 2 wide and screenWidth * 4 / 14 high, centred
            // with a 20 pixel top margin. For example, a 1080 screen gives 480 by 4320 / 14 = 308.
            // These params require a LinearLayout parent.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((DisplayUtil.getScreenWidth(SeeDoctorListAdapter.this.getContext()) - 60 * 2) / 2, DisplayUtil.getScreenWidth(SeeDoctorListAdapter.this.getContext()) * 4 / 14);
            params.gravity = Gravity.CENTER_HORIZONTAL;
            params.topMargin = 20;
            imageView.setLayoutParams(params);
        }
    }


}
