/*
 * Shows a list of columns as rows with a name and a circle-cropped image, sized so that five
 * images fit across the screen. Each image's size and margins are fixed when its holder is made;
 * binding only fills in the text and picture.
 */
package com.smart.longquan.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.smart.GlideApp;
import com.smart.core.cmsdata.model.v1.ColInfoList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DisplayUtil;
import com.smart.longquan.R;
import com.smart.longquan.glide.GlideCircleTransform;

import java.util.List;

public class CountryAdapter extends BaseRecyclerViewAdapter {
    /**
     * Stored by reference; a null list shows no rows.
     */
    private List<ColInfoList.ColInfo> _list = null;

    public CountryAdapter(RecyclerView recyclerView, List<ColInfoList.ColInfo> list) {
        super(recyclerView);
        this._list = list;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        bindContext(parent.getContext());
        return new LmTypeItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.country2_gv_item, parent, false));
    }


    @Override
    public int getItemCount() {
        return _list == null ? 0 : _list.size();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
        if (baseViewHolder instanceof LmTypeItemViewHolder) {
            LmTypeItemViewHolder itemViewHolder = (LmTypeItemViewHolder) baseViewHolder;
            ColInfoList.ColInfo item = _list.get(position);

            if (item != null) {
                itemViewHolder.title.setText(item.getName());
                // When there is no image URL, the Glide request is cleared before the placeholder
                // is set, so a load started for a reused row cannot replace it.
                if (item.getImg() != null && item.getImg().length() > 0) {
                    GlideApp.with(getContext())
                            .load(item.getImg())
                            .placeholder(R.drawable.defaut500_500)
                            .transform(new GlideCircleTransform(getContext()))
                            .dontAnimate()
                            .into(itemViewHolder.image);
                } else {
                    GlideApp.with(getContext()).clear(itemViewHolder.image);
                    itemViewHolder.image.setImageResource(R.drawable.defaut500_500);
                }
            }
        }
        super.onBindViewHolder(baseViewHolder, position);
    }

    private class LmTypeItemViewHolder extends BaseViewHolder {
        TextView title;
        ImageView image;

        public LmTypeItemViewHolder(View itemView) {
            super(itemView);
            title = $(R.id.my_title);
            image = $(R.id.item_img);

            // Each of five columns takes the image width plus a margin of padding on each side, so
            // width = (screen - 10 × padding) / 5. For example, a 1080 px screen with 24 px
            // padding gives (1080 - 240) / 5 = 168 px, and 5 × (168 + 48) = 1080.
            int padding = DisplayUtil.dp2px(CountryAdapter.this.getContext(), 8);
            int imageWidth = (DisplayUtil.getScreenWidth(CountryAdapter.this.getContext()) - padding*5*2)/5;
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(imageWidth, imageWidth);
            // Left, top and right margins use the same padding; the bottom margin is 0.
            llp.setMargins(padding, padding, padding, 0);
            // Context is available here because holders are only made in onCreateViewHolder, after
            // bindContext.
            image.setLayoutParams(llp);

        }
    }
}
