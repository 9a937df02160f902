/*
 * Fills a RecyclerView with user posts, each showing an avatar, nickname, text, post time, a
 * count, and a nested grid of the post's attached media. onCreateViewHolder binds the parent's
 * context and creates the ShareTools that share clicks later use, so binding depends on a holder
 * having been created first. Each bound row gets its own GridAdapter over that post's files.
 * Tapping a grid cell plays a video in a dialog when the file type is "2", and otherwise opens a
 * picture viewer over all of the post's file URLs. The like button sends a signed request and
 * reports the reply as a toast.
 */
package com.smart.longquan.adapter;

import android.app.Activity;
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
import com.smart.core.cmsdata.api.v1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1.BaoliaoList;
import com.smart.core.cmsdata.model.v1.BaseInfo;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.share.ShareTools;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.PlayVideoDialog;
import com.smart.core.widget.SmartGridView;
import com.smart.longquan.R;
import com.smart.longquan.activity.ScanPictureActivity;
import com.smart.longquan.app.MyApplication;
import com.smart.longquan.glide.GlideCircleTransform;

import general.smart.common.utils.DateUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TalkAboutAdapter extends BaseRecyclerViewAdapter{
	/**
	 * The caller's list is held by reference; a null list makes getItemCount report 0 rows.
	 */
	private List<BaoliaoList.Items> _list = null;
	/**
	 * Holds the grid adapter built for the most recently bound row; every bind replaces it.
	 */
	private GridAdapter adapter;
	private ShareTools myshare;
	
	/**
	 * Serves one post's attached files to the nested grid, one cell per file, with a video overlay
	 * on files of type "2".
	 */
	public class GridAdapter extends BaseAdapter {
		public class ViewHolder {
			public ImageView image;
			public ImageView vod_bg;
		}
		private BaoliaoList.Items item;
		private LayoutInflater inflater;
		public GridAdapter(Context context,BaoliaoList.Items items) {
			inflater = LayoutInflater.from(context);
			item=items;
		}
		@Override
		public int getCount() {
			// A null file list yields an empty grid instead of an exception.
			return item.getFiles() !=null?item.getFiles().size():0;
		}

		@Override
		public Object getItem(int position) {
			// With no file list, this returns the position boxed as an Integer rather than a file.
			return item.getFiles() !=null?item.getFiles().get(position):position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GridAdapter.ViewHolder holder;
			// Only a freshly inflated cell looks up its two image views; the holder is stored in
			// the tag so recycled cells skip the lookup.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_baoliao_grid, parent,
						false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image_baoliao);
				holder.vod_bg=(ImageView)convertView.findViewById(R.id.common_load_image_video_bg);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Overlay visibility is set on both branches because a recycled cell may still carry
			// the previous file's state.
			if(item.getFiles()!=null){
				if (item.getFiles().get(position).getFtype().equals("2")) {
					holder.vod_bg.setVisibility(View.VISIBLE);
				} else {
					holder.vod_bg.setVisibility(View.GONE);
				}

				GlideApp.with(getContext())
						.load(item.getFiles().get(position).getFile())
						.fitCenter()
						.diskCacheStrategy(DiskCacheStrategy.ALL)//缓存全尺寸
						.placeholder(R.drawable.defaut500_500)
						.dontAnimate()
						.into(holder.image);
			}
			return convertView;
		}
	}
	
	private class BaoliaoItemViewHolder extends BaseViewHolder{
		ImageView headImage=$(R.id.talkabout_headimage);
		ImageView shareImage=$(R.id.bottom_share_image);
		ImageView goodImage=$(R.id.bottom_good_image);
		TextView nickname=$(R.id.talkabout_nickname);
		TextView content=$(R.id.talkabout_text_content);
		TextView postTime=$(R.id.talkabout_posttime);
		TextView des=$(R.id.talkabout_des);
		TextView hits=$(R.id.talkabout_hits);
		SmartGridView gridView=$(R.id.talk_gridviwe);
		public BaoliaoItemViewHolder(View itemView) {
			super(itemView);
		}
	} 

	public TalkAboutAdapter(RecyclerView recyclerView,List<BaoliaoList.Items> list) {
		super(recyclerView);
		_list = list;
	}

	public TalkAboutAdapter(RecyclerView recyclerView,List<BaoliaoList.Items> list,int i) {
		super(recyclerView);
		_list = list;
		
	}
	
	@Override
	public int getItemCount() {
		return _list == null ? 0 : _list.size();
	}

	@Override
	public void onBindViewHolder(final BaseViewHolder viewHolder, int position) {
		// Only BaoliaoItemViewHolder rows are filled here, but the base class's onBindViewHolder
		// still runs for every holder at the end.
		if (viewHolder instanceof BaoliaoItemViewHolder) {
			final BaoliaoItemViewHolder holder = (BaoliaoItemViewHolder) viewHolder;
			final BaoliaoList.Items items=_list.get(position);
			if (items != null) {
				// Hiding the grid when there are no files stops a recycled row from showing an
				// earlier post's media.
				if(items.getFiles()!=null&&items.getFiles().size()>0){
					adapter = new GridAdapter(getContext(),items);
					holder.gridView.setAdapter(adapter);
					holder.gridView.setVisibility(View.VISIBLE);
					holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// This position shadows the row position and is the index of the
							// tapped grid cell.
							if (items.getFiles().get(position).getFtype().equals("2")) {
								if (!StringUtil.isEmpty(items.getFiles().get(position).getFile())) {
									PlayVideoDialog dialog = new PlayVideoDialog((Activity) getContext(),items.getFiles().get(position).getFile());
									dialog.show();
								} else {
									ToastHelper.showToastShort("视频不存在");
								}
							} else {
								// All file URLs are collected in grid order, so the viewer's start
								// index equals the tapped cell. For example, tapping the third of
								// five cells opens the viewer at index 2 of a five-entry list.
								ArrayList<String> imageList=new ArrayList<String>();
								for (int i=0;i<items.getFiles().size();i++) {
									imageList.add(items.getFiles().get(i).getFile());
								}
								ScanPictureActivity.startActivity(getContext(), imageList, position);
							}
						}


					});
				}else{
					holder.gridView.setVisibility(View.GONE);
				}
				
				// A null or empty avatar URL clears any pending Glide load and shows the default
				// icon, so a recycled row never keeps the previous user's face.
				if (items.getUserface()!=null&&items.getUserface().length() > 0) {

					GlideApp.with(getContext()).load(items.getUserface())
							.fitCenter()
							.diskCacheStrategy(DiskCacheStrategy.ALL)//缓存全尺寸
							.placeholder(R.drawable.default_myicon)
							.dontAnimate()
							.transform(new GlideCircleTransform(getContext()))
							.into(holder.headImage);
				}else{
					GlideApp.with(getContext()).clear(holder.headImage);
					holder.headImage.setImageResource(R.drawable.default_myicon);
				}
               holder.nickname.setText(items.getUsername());
               holder.content.setText(items.getContent());
               holder.postTime.setText(DateUtils.convertTimeFormat(items.getTime()));
               holder.des.setText(items.getUsername());
               // The username is written into des, but the view is then hidden.
               holder.des.setVisibility(View.GONE);
               // Concatenating with "" passes a String to setText, so an int count cannot be taken
               // as a resource id.
               holder.hits.setText(""+items.getComment());
               holder.shareImage.setOnClickListener(new View.OnClickListener() {
				
					public void onClick(View v) {
													
						// The shared link is built from the application's wap URL, the post id and
						// a fixed flag.
						myshare.showShareDialog("示例频道", MyApplication.getInstance().getWap_url()+"/Bencandy/play_bl?id="+ items.getId()+"&flag=1", "", "示例频道", null);
						
					}
               });
               
     		  holder.goodImage.setOnClickListener(new View.OnClickListener() {
     			public void onClick(View v) {
     				startDianZan(items);
     			}
     		});
			}
		}
		
		super.onBindViewHolder(viewHolder, position);
	}

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Taking the context from the parent gives the click handlers their context; the video
		// dialog casts this same context to Activity.
		bindContext(parent.getContext());
		// A new ShareTools replaces the previous one each time a holder is created.
		myshare=new ShareTools(getContext());
		return new BaoliaoItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.talkabout_listview_item, parent, false));
	}
	/**
	 * 点赞
	 * 
	 * @param items 被点赞的爆料
	 * @return 未登录返回-1，否则返回0
	 * */
	private int startDianZan(BaoliaoList.Items items) {
		// When no user is logged in, a toast is shown, -1 is returned and no request is sent.
		if (MyApplication.getInstance().getCurrentUser() == null) {
			ToastHelper.showToastShort("登录后才可以点赞哦");
			return -1;
		} else {
			// The signature hashes the temp date, API token and the literal "bl_diggs"; the same
			// temp date is sent with it, so it is read once.
			String time = DateUtil.getTempDate();
			RetrofitHelper.getBaoliaoAPI().Digg(StringUtil.md5(time+MyApplication.getInstance().getApitoken()+"bl_diggs"), time, items.getId(),MyApplication.getInstance().getCurrentUser().getSid())
					.subscribeOn(Schedulers.io()) // 请求在新的线程中执行
					.observeOn(AndroidSchedulers.mainThread()) // 请求完成后在主线程中执行
					.subscribe(
							new Consumer<Object>() {
								@SuppressWarnings("deprecation")
								@Override
								public void accept(Object o) throws Exception {
									// The reply is treated as a BaseInfo. Status 1 shows a success
									// toast, and any other status shows the server's message.
									if(o!=null){
										BaseInfo info = (BaseInfo) o;
										if (info.getStatus()== 1) {
											ToastHelper.showToastShort("点赞成功");
										} else {
											ToastHelper.showToastShort(info.getMessage());
										}
									}
								}
							},
							new Consumer<Throwable>() {
								@Override
								public void accept(Throwable throwable) throws Exception {

								}
							},
							new Action() {
								public void run() {

								}
							});

			// Returns 0 as soon as the request is subscribed, before any reply arrives.
			return 0;
		}
	}
}
