/*
 * Fills a grid of menu cells from three parallel sources, all indexed by position: titles,
 * secondary texts and a typed array of images. The cell count comes from the title list, so the
 * other two need at least as many entries.
 */
package com.smart.longquan.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.longquan.R;
import com.smart.longquan.app.MyApplication;

import java.util.List;

public class MyGridAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> mListStr;
	private List<String> mMidListStr;
	private TypedArray imgs;
	private class ViewHolder
	{
		ImageView image;
		TextView title;
		TextView midTitle;
	}
	public MyGridAdapter(Context context,List<String> listStr,List<String> midListStr,TypedArray imgs) {
		mContext = context;
		mListStr = listStr;
		mMidListStr = midListStr;
		this.imgs = imgs;
	}

	@Override
	public int getCount() {
		return mListStr.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so callers get no data object from this adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.my_gv_item, null);
			holder.image = (ImageView)convertView.findViewById(R.id.my_gv_img);
			holder.title = (TextView)convertView.findViewById(R.id.my_title);
			holder.midTitle = (TextView)convertView.findViewById(R.id.my_midtitle);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}

		// image
		holder.image.setImageDrawable(imgs.getDrawable(position));

		// title
		holder.title.setText(mListStr.get(position));
		// The cell at position 4 shows the app's version name after a fixed prefix instead of its
		// secondary text.
		if (position == 4) {
			holder.midTitle.setText("当前版本" + MyApplication.getInstance()
					.getVersionName());
		} else {
			holder.midTitle.setText(mMidListStr.get(position));
		}


		return convertView;
	}

}
