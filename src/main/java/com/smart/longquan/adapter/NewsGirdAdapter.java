/*
 * Supplies grid cells for a list of news items in one of two fixed styles, chosen by the type
 * passed to the constructor. Type 1 inflates a cell with an image and a two-line title, and any
 * other value inflates an image-only cell sized from the screen width. getView reuses recycled
 * cells through a holder kept in the view tag, then loads the first image with rounded corners or
 * shows the default drawable. The list is held by reference, so it must be non-null, and changes
 * to it show only after the grid is refreshed.
 */
package com.smart.longquan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.cmsdata.model.v1.NewsInfoList;
import com.smart.core.tools.DisplayUtil;
import com.smart.longquan.R;
import com.smart.longquan.glide.GlideRoundTransform;

import java.util.List;

public class NewsGirdAdapter extends BaseAdapter {
    private Context mContext;
    private List<NewsInfoList.NewsInfo> mList;
    /**
     * Fixed for the adapter's life, so a recycled cell always has the layout this adapter inflated
     * and the holder cast in getView matches it.
     */
    private int type;

    public NewsGirdAdapter(Context context, List<NewsInfoList.NewsInfo> list, int type) {
        mContext = context;
        mList = list;
        this.type = type;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VodViewHolder holder;
        if(convertView == null){
            holder = new VodViewHolder();
            if(type==1){
                convertView = LayoutInflater.from(mContext).inflate(R.layout.vod_gird_item,null);
                holder.image = (ImageView)convertView.findViewById(R.id.my_gv_img);
                holder.title = (TextView)convertView.findViewById(R.id.my_title);
            }else{
                convertView = LayoutInflater.from(mContext).inflate(R.layout.gov_gird_item,null);
                holder.image = (ImageView)convertView.findViewById(R.id.my_gv_img);
                // Width is half the screen less 80 px and height keeps 16:9 with integer division;
                // on a 1080 px screen that is 460 by 4140/16 = 258 px.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DisplayUtil.getScreenWidth(mContext)/2-80, (DisplayUtil.getScreenWidth(mContext) / 2-80) * 9 /16);
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                holder.image.setLayoutParams(lp);
            }
            convertView.setTag(holder);
        }else{
            holder = (VodViewHolder)convertView.getTag();
        }
        // Only the first image URL is used; a null or empty list falls back to the default
        // drawable.
        if(mList.get(position).getImg()!=null && !mList.get(position).getImg().isEmpty()){
            GlideApp.with(mContext).load(mList.get(position).getImg().get(0)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.defaut640_360).transform(new GlideRoundTransform(mContext)).dontAnimate().into(holder.image);
        }else{
            // Clearing cancels any load still pending for this reused view, so an earlier item's
            // image cannot arrive after the default is set.
            GlideApp.with(mContext).clear(holder.image);
            holder.image.setImageResource(R.drawable.defaut640_360);
        }
        if(type==1){
            holder.title.setText(mList.get(position).getTitle());
            // Reserves two lines of height even for a short title, so cells with short and long
            // titles line up.
            holder.title.setMinLines(2);
        }
        return convertView;
    }

    class VodViewHolder {
        ImageView image;
        TextView title;
    }
}
