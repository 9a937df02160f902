/*
 * Lists groups of entries, each row showing a group name over a grid of that group's entries with
 * picture and title. onBindViewHolder builds a new GridAdapter for the row's group and points the
 * row's grid at it, and tapping a cell opens that entry through NewsUtil. GridAdapter reads
 * straight from the group it was given, so its cell positions are indices into that group's
 * getItems(). Rows whose group has no entries hide the grid.
 */
package com.smart.longquan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.cmsdata.model.v1.BianMingData;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.share.ShareTools;
import com.smart.core.tools.NewsUtil;
import com.smart.core.widget.SmartGridView;
import com.smart.longquan.R;

import java.util.List;

public class BianMingAdapter extends BaseRecyclerViewAdapter {

    /**
     * The caller's list is held by reference; null counts as zero rows.
     */
    private List<BianMingData.BianMing> _list = null;
    private GridAdapter adapter;
    private ShareTools myshare;

    public BianMingAdapter(RecyclerView recyclerView, List<BianMingData.BianMing> datas) {
        super(recyclerView);
        this._list = datas;
    }

    @Override
    public int getItemCount() {
        return _list == null ? 0 : _list.size();
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        if (holder instanceof BaoliaoItemViewHolder) {
            BaoliaoItemViewHolder itemHolder = (BaoliaoItemViewHolder) holder;
            final BianMingData.BianMing item = _list.get(position);
            if (item != null) {
                // A null or empty entry list takes the else branch, so a recycled row never shows
                // the previous group's grid; a group with 3 entries gets a 3-cell grid, one with 0
                // gets none.
                if (item.getItems() != null && item.getItems().size() > 0) {
                    adapter = new GridAdapter(getContext(), item);
                    itemHolder.gridView.setAdapter(adapter);
                    itemHolder.gridView.setVisibility(View.VISIBLE);
                    itemHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int gridPosition, long id) {
                            // gridPosition indexes the same getItems() list that sized the grid,
                            // so tapping cell 2 opens entry 2 of this row's group.
                            NewsUtil.showNewsContent(getContext(), item.getItems().get(gridPosition));
                        }
                    });



                } else {
                    itemHolder.gridView.setVisibility(View.GONE);
                }
                // The name is set even when the grid is hidden, so a group with no entries still
                // shows its heading.
                itemHolder.partTitle.setText(item.getName());
            }
        }
        super.onBindViewHolder(holder, position);
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context must be bound before getContext() is used for the inflater and the share
        // helper.
        bindContext(parent.getContext());
        myshare = new ShareTools(getContext());
        return new BaoliaoItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.bianming_list_item, parent, false));

    }

    private class BaoliaoItemViewHolder extends BaseViewHolder {
        TextView partTitle = $(R.id.bm_part_title);
        SmartGridView gridView = $(R.id.bm_gridviwe);

        public BaoliaoItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class GridAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private BianMingData.BianMing item;

        /**
         * Built only for groups with at least one entry, so getItems() is non-null in every method
         * below.
         */
        public GridAdapter(Context context, BianMingData.BianMing item) {
            this.inflater = LayoutInflater.from(context);
            this.item = item;
        }

        @Override
        public int getCount() {
            // The cell count equals the group's entry count.
            return item.getItems().size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the entry; the click handler reads entries from the
            // group itself.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Cell views are reused: a new view stores its holder as its tag, and a reused one
            // gets the holder back, skipping the view lookups.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.bm_girditem_layout,parent,false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                holder.title = (TextView) convertView.findViewById(R.id.item_grida_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Entries without images get the default picture, so a recycled cell does not keep the
            // previous entry's.
            if (item.getItems().get(position).getImg() != null
                    && item.getItems().get(position).getImg().size() > 0) {
                // Only the first picture of an entry is shown; getContext() here is the outer
                // adapter's context, not the inflater's.
                GlideApp.with(getContext()).load(item.getItems().get(position).getImg().get(0)).fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder( R.drawable.defaut500_500)
                        .dontAnimate()
                        .into(holder.image);
            } else {
                GlideApp.with(getContext()).clear(holder.image);
                holder.image.setImageResource(R.drawable.defaut500_500);
            }
            holder.title.setText(item.getItems().get(position).getTitle());
            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
            public TextView title;
        }
    }


}
