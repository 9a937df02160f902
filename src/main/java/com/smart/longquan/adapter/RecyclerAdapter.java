/*
 * Shows a horizontal strip of news images, one image per item, with each cell sized from the
 * screen width. Clicks are forwarded through a listener interface. The adapter hands its current
 * listener to every view holder it creates, and the holder reports the clicked view and its
 * position.
 */
package com.smart.longquan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.cmsdata.model.v1.NewsInfoList;
import com.smart.core.tools.DisplayUtil;
import com.smart.longquan.R;

import java.util.List;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private List<NewsInfoList.NewsInfo> mDatas;
    /**
     * Each holder captures this listener when it is created, so it must be set before the first
     * cells are built. Holders made earlier keep the old value.
     */
    private MyItemClickListener mItemClickListener;
    private Context context;

    public RecyclerAdapter(Context context, List<NewsInfoList.NewsInfo> list) {
        mInflater = LayoutInflater.from(context);
        mDatas = list;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Only the first image of an item is shown, centre-cropped. An item with no images is
        // cleared so that a pending load for the recycled view cannot replace the placeholder.
        if (mDatas.get(position).getImg() != null && mDatas.get(position).getImg().size() > 0) {
            GlideApp.with(context)
                    .load(mDatas.get(position).getImg().get(0))
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.defaut400_300)
                    .dontAnimate()
                    .into(viewHolder.image);
        } else {
            GlideApp.with(context).clear(viewHolder.image);
            viewHolder.image.setImageResource(R.drawable.defaut400_300);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.recycleview_horitem, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view, mItemClickListener);
        viewHolder.image = (ImageView) view.findViewById(R.id.gv_img);
        // Each cell is a quarter of the screen width wide and 5/14 of it high. For example, a 1080
        // screen gives 270 by 5400 / 14 = 385 after integer division.
        view.setLayoutParams(new ViewGroup.LayoutParams(DisplayUtil.getScreenWidth(context) / 4, DisplayUtil.getScreenWidth(context) * 5 / 14));
        return viewHolder;
    }

    /**
     * Affects only holders created after this call.
     */
    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public static interface MyItemClickListener {
        public void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView image;
        private MyItemClickListener mListener;

        public ViewHolder(View view, MyItemClickListener listener) {
            super(view);
            mListener = listener;
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // The position is read when the click happens, not when the holder was bound.
                mListener.onItemClick(v, getPosition());
            }
        }

    }
}
