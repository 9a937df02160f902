/*
 * Supplies grid cells for a list of column entries, each with a rounded thumbnail loaded by Glide.
 * When type is 1, each cell uses a layout with a title under the image. Any other type uses a
 * layout with no title, whose image is sized from the screen width.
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
import com.smart.core.cmsdata.model.v1.ColInfoList;
import com.smart.core.tools.DisplayUtil;
import com.smart.longquan.R;
import com.smart.longquan.glide.GlideRoundTransform;

import java.util.List;

public class VodGirdAdapter extends BaseAdapter 
{
	/**
	 * Must not be null, since getCount reads its size directly.
	 */
	private List<ColInfoList.ColInfo> mList;
	private Context mContext;
	/**
	 * Set once in the constructor and read at inflate time, so every recycled view matches the
	 * layout its holder expects.
	 */
	private int type;
	class VodViewHolder{
		ImageView image;
		TextView title;
	}
	public VodGirdAdapter(Context context,List<ColInfoList.ColInfo> list, int type)
	{
		mContext=context;
		mList=list;
		this.type = type;
	}
	
	@Override
	public int getCount()
	{
		return mList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		VodViewHolder holder;
		if (convertView == null) {
			holder = new VodViewHolder();
			View view;
			if (type==1) {
				view = LayoutInflater.from(mContext).inflate(R.layout.vod_gird_item, null);
				holder.image = (ImageView) view.findViewById(R.id.my_gv_img);
				holder.title = (TextView) view.findViewById(R.id.my_title);
			} else {
				view = LayoutInflater.from(mContext).inflate(R.layout.gov_gird_item, null);
				holder.image = (ImageView) view.findViewById(R.id.my_gv_img);
				// The width is half the screen minus 80 px, and the height is 9/16 of that width.
				// On a 1080 px screen this gives 540 - 80 = 460 wide and 460*9/16 = 258 high,
				// since integer division drops 258.75 to 258.
				RelativeLayout.LayoutParams imageParam =new RelativeLayout.LayoutParams(DisplayUtil.getScreenWidth(mContext)/2-80, (DisplayUtil.getScreenWidth(mContext)/2-80)*9/16);
				imageParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
				holder.image.setLayoutParams(imageParam);
			}
			view.setTag(holder);
			convertView = view;
		} else{
			holder = (VodViewHolder) convertView.getTag();
		}
		// A null image URL clears any pending load and shows the default picture, so a recycled
		// cell does not keep an old thumbnail.
		if (mList.get(position).getImg() != null) {
			GlideApp.with(mContext)
					.load(mList.get(position).getImg())
					.diskCacheStrategy(DiskCacheStrategy.ALL)//缓存全尺寸
					.placeholder(R.drawable.defaut640_360)
					.transform(new GlideRoundTransform(mContext))
					.dontAnimate()
					.into(holder.image);
		} else {
			GlideApp.with(mContext).clear(holder.image);
			holder.image.setImageResource(R.drawable.defaut640_360);
		}
		// Only type 1 holders have a title view; for other types title stays null, so the text
		// must be guarded.
		if (type==1) {
			holder.title.setText(mList.get(position).getName());
			holder.title.setMinLines(1);
		}
		return convertView;
	}
}
