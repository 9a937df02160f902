/*
 * Fills a grid with the files of one post. Each cell loads the file's picture and shows a play
 * badge when the file's ftype is "2". Tapping a cell opens PlayVideoDialog for such a file, or
 * otherwise ScanPictureActivity with the paths of every file, starting at the tapped index. The
 * adapter keeps the post itself and calls getFiles() each time it needs the files.
 */
package com.smart.longquan.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.cmsdata.model.v1.BaoliaoList;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.PlayVideoDialog;
import com.smart.longquan.R;
import com.smart.longquan.activity.ScanPictureActivity;

import java.util.ArrayList;

public class GridAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private BaoliaoList.Items item;//数据
    /**
     * Must be an Activity, because both click paths cast it, for the dialog and for the viewer.
     */
    private Context context;

    public GridAdapter(Context context, BaoliaoList.Items item) {
        this.inflater = LayoutInflater.from(context);
        this.item=item;
        this.context=context;
    }

    @Override
    public int getCount() {
        return  item.getFiles()!=null?item.getFiles().size():0;
    }

    @Override
    public Object getItem(int position) {
        // With no file list, the position itself is returned, boxed, in place of a file.
        return item.getFiles()!=null?item.getFiles().get(position):position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Inflates and tags a holder only for a new cell; a recycled cell reuses the holder in its
        // tag.
        if (view == null) {
            view = inflater.inflate(R.layout.item_baoliao_grid, viewGroup,false);
            holder = new ViewHolder();
            holder.image = (ImageView) view.findViewById(R.id.item_grida_image_baoliao);
            holder.vod_bg = (ImageView) view.findViewById(R.id.common_load_image_video_bg);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The listener is set on every call, because a recycled cell may now stand for a different
        // position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getFiles().get(position).getFtype().equals("2"))//类型是视频时，跳转视频播放页面
                {
                    if(!StringUtil.isEmpty(item.getFiles().get(position).getFile())) {
                        new PlayVideoDialog((Activity) context,item.getFiles().get(position).getFile()).show();
                    }else{
                        ToastHelper.showToastShort("视频不存在");
                    }
                } else {
                    ArrayList<String> paths=new ArrayList<String>();
                    for(int i =0;i<item.getFiles().size();i++)
                    {
                        paths.add(item.getFiles().get(i).getFile());
                    }
                    // Every file's path is passed, so the tapped position is also the index in the
                    // viewer's list.
                    ScanPictureActivity.startActivity((Activity) context, paths,position);
                }
            }
        });
        // The badge is set on both branches, so a recycled cell drops a badge from an earlier
        // video.
        if(item.getFiles()!=null){
            if (item.getFiles().get(position).getFtype().equals("2")) {
                //类型是视频时，右下角展示播放按钮
                holder.vod_bg.setVisibility(View.VISIBLE);
            } else {
                holder.vod_bg.setVisibility(View.GONE);
            }

            GlideApp.with(context)
                    .load(item.getFiles().get(position).getFile())
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.defaut500_500)
                    .dontAnimate()
                    .into(holder.image);
        }
        return view;
    }

    public class ViewHolder {
        public ImageView image,vod_bg;
    }
}
