/*
 * Binds news items to rows that show the first image with rounded corners, a badge chosen by
 * ctype, the title, the source and the formatted time. Image and badge sizes are computed from the
 * screen width once per holder, so binding only fills in content.
 */
package com.smart.longquan.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class InteractionAdapter extends BaseRecyclerViewAdapter {
    /**
     * Stored by reference; null counts as no rows.
     */
    private List<NewsInfoList.NewsInfo> _list = null;

    public InteractionAdapter(RecyclerView recyclerView, List<NewsInfoList.NewsInfo> list) {
        super(recyclerView);
        this._list = list;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        bindContext(parent.getContext());
        return new LmTypeItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.lmtype_layout_item, parent, false));
    }


    @Override
    public int getItemCount() {
        return _list == null ? 0 : _list.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
        if (baseViewHolder instanceof LmTypeItemViewHolder) {
            LmTypeItemViewHolder itemViewHolder = (LmTypeItemViewHolder) baseViewHolder;
            NewsInfoList.NewsInfo item = _list.get(position);

            if (item != null) {
                // Only the first image in the list is shown; an empty or null list shows the
                // default resource instead.
                if (item.getImg()!=null&&item.getImg().size()>0) {
                    GlideApp.with(getContext())
                            .load(item.getImg().get(0))
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform(new GlideRoundTransform(getContext()))
                            .dontAnimate()
                            .into(itemViewHolder.image);
                } else {
                    itemViewHolder.image.setImageResource(R.drawable.defaut640_360);
                }
                // 复用的条目可能之前被隐藏
                itemViewHolder.typeImage.setVisibility(View.VISIBLE);
                // ctype values 6, 5 and 10 each set their own badge drawable; any other value
                // hides the badge.
                if (item.getCtype() == 6) {
                    itemViewHolder.typeImage.setImageResource(R.drawable.toupiao_img);
                } else if (item.getCtype() == 5) {
                    itemViewHolder.typeImage.setImageResource(R.drawable.zhuanti_img);
                } else if (item.getCtype() == 10) {
                    itemViewHolder.typeImage.setImageResource(R.drawable.tuwen_img);
                } else {
                    itemViewHolder.typeImage.setVisibility(View.GONE);
                }
                itemViewHolder.title.setText(item.getTitle());
                itemViewHolder.source.setText(item.getCopyfrom());
                itemViewHolder.postTime.setText(DateUtils.convertTimeFormat(item.getTime()));
            }
        }
        super.onBindViewHolder(baseViewHolder, position);
    }

    /**
     * Finds the row views and sets the image and badge sizes once, when the holder is created.
     */
    private class LmTypeItemViewHolder extends BaseViewHolder {
        TextView title, source, postTime;
        ImageView typeImage, image;

        public LmTypeItemViewHolder(View itemView) {
            super(itemView);
            title = $(R.id.homepage_sub_item_title);
            source = $(R.id.views_news);
            postTime = $(R.id.item_posttime);
            typeImage = $(R.id.lmtype_img);
            image = $(R.id.ineraction_img);

            // The image fills the width and is half of the screen width minus 60 px tall, with 30
            // px margins on every side. For example, a 1080 px screen gives a height of (1080 -
            // 60) / 2 = 510 px.
            RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (DisplayUtil.getScreenWidth(InteractionAdapter.this.getContext()) - 60) * 1 / 2);
            llp.setMargins(30, 30, 30, 30);
            image.setLayoutParams(llp);

            // The badge is 15/34 of the same reduced width and as tall as the image, with no
            // bottom margin. Multiplying before dividing keeps integer precision: 1020 × 15 / 34 =
            // 450 px wide, and 510 px tall.
            RelativeLayout.LayoutParams llp2 = new RelativeLayout.LayoutParams((DisplayUtil.getScreenWidth(InteractionAdapter.this.getContext()) - 60) * 15 / 34, (DisplayUtil.getScreenWidth(InteractionAdapter.this.getContext()) - 60) * 1 / 2);
            llp2.setMargins(30, 30, 30, 0);
            typeImage.setLayoutParams(llp2);
        }
    }
}
