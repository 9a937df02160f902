/*
 * Supplies rows for a list of live streams. Each row has a rounded cover image, title, hit count,
 * source, and a play/replay icon whose look follows the item's playing flag. changeData moves that
 * flag to one position and refreshes the list. Tapping the icon hands control to the hosting
 * LiveActivity, so the context passed in must be that activity.
 */
package com.smart.longquan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.cmsdata.model.v1.LiveList;
import com.smart.longquan.R;
import com.smart.longquan.activity.LiveActivity;
import com.smart.longquan.glide.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class LiveListAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The constructor's argument replaces this initial empty list, so the adapter reads and
	 * changes the caller's items directly.
	 */
	private List<LiveList.Liveinfor> mlist = new ArrayList<>();
	private class ViewHolder
	{
		ImageView image;
		ImageView backIcon;
		TextView title;
		TextView hits;
		TextView author;
	}
	public LiveListAdapter(Context context,List<LiveList.Liveinfor> list) {

		this.mlist = list;
		mContext = context;
	}

	/**
	 * Marks only the item at position as playing and clears all the others. A position outside the
	 * list clears every flag.
	 */
	public void changeData(int position) {
		for (int i = 0; i < mlist.size(); i++) {
			// Only items whose flag must change are written. For example, with item 1 playing and
			// position 3, item 1 is cleared, item 3 is set, and the rest are untouched.
			if (mlist.get(i).isplaying() && i != position) {
				mlist.get(i).setIsplaying(false);
			} else if (!mlist.get(i).isplaying() && i == position) {
				mlist.get(i).setIsplaying(true);
			}
		}
		notifyDataSetChanged();
	}

	
	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are recycled. A new view is inflated and its children looked up only when
		// convertView is null; otherwise the holder stored in its tag is reused.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.live_item_layout, null);
			holder.image = (ImageView)convertView.findViewById(R.id.live_gv_img);
			holder.backIcon = (ImageView)convertView.findViewById(R.id.live_gv_back);
			holder.title = (TextView)convertView.findViewById(R.id.live_gv_title);
			holder.hits = (TextView)convertView.findViewById(R.id.live_gv_hits);
			holder.author = (TextView)convertView.findViewById(R.id.live_gv_author);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}

		// image
		GlideApp.with(mContext).load(mlist.get(position).getImg())
				.fitCenter()
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.placeholder(R.drawable.defaut640_360)
				.transform(new GlideRoundTransform(mContext))
				.dontAnimate()
				.into(holder.image);

		// title
		holder.title.setText(mlist.get(position).getTitle());
		holder.hits.setText(mlist.get(position).getHits());
		holder.author.setText(mlist.get(position).getCopyfrom());
		// The icon is set on every bind because a recycled row may still show the other icon from
		// an earlier item.
		if (mlist.get(position).isplaying()) {
			holder.backIcon.setImageResource(R.drawable.live_replay_holo);
		} else {
			holder.backIcon.setImageResource(R.drawable.live_replay_normal);
		}

		// For a playing item the icon calls hideOrShow(false) on the activity; for any other item
		// it starts playback at this position. The cast requires mContext to be a LiveActivity.
		holder.backIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mlist.get(position).isplaying()) {
					((LiveActivity) mContext).hideOrShow(false);
				} else {
					((LiveActivity)mContext).startToPlay(position);
				}
			}
		});
		return convertView;
	}

}
