/*
 * Feeds a grid with one text cell per column entry, showing the entry's name. The list is held by
 * reference, so later changes to it show after notifyDataSetChanged on this adapter.
 */
package com.smart.longquan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.smart.core.cmsdata.model.v1.ColInfoList;
import com.smart.longquan.R;

import java.util.List;

/**
 * Grid of column names for the "more columns" popup; position equals the column's pager index.
 */
public class MoreGirdAdapter extends BaseAdapter
{
	private List<ColInfoList.ColInfo> mList;
	private Context mContext;

	public MoreGirdAdapter(Context context, List<ColInfoList.ColInfo> list)
	{
		mContext = context;
		mList = list;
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
		TextView title;
		// A recycled cell is reused as is and only its text is reset, so R.layout.tv must inflate
		// to a plain TextView for both casts to hold.
		if (convertView == null) {
			title = (TextView) LayoutInflater.from(mContext).inflate(R.layout.tv, parent, false);
		} else {
			title = (TextView) convertView;
		}
		title.setText(mList.get(position).getName());
		return title;
	}
}
