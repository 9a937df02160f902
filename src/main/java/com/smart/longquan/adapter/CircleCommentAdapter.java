/*
 * Shows posts with author avatar, name, text, time, optional admin reply and attached files.
 * onBindViewHolder picks one of three layouts by file count: several files go into a grid, exactly
 * one goes into a single large image, and none hides both. Tapping a file of type "2" opens a
 * video dialog. Any other file passes every file's address to ScanPictureActivity with a starting
 * index. The context is cast to Activity for the video dialog, so the list must be shown inside an
 * Activity.
 */
package com.smart.longquan.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.cmsdata.model.v1.BaoliaoList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.share.ShareTools;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.PlayVideoDialog;
import com.smart.core.widget.SmartGridView;
import com.smart.longquan.R;
import com.smart.longquan.activity.ScanPictureActivity;
import com.smart.longquan.glide.GlideCircleTransform;

import java.util.ArrayList;
import java.util.List;

public class CircleCommentAdapter extends BaseRecyclerViewAdapter {

    /**
     * The caller's list is held by reference; null means zero rows.
     */
    private List<BaoliaoList.Items> _list = null;
    private GridAdapter adapter;
    private ShareTools myshare;

    public CircleCommentAdapter(RecyclerView recyclerView, List<BaoliaoList.Items> datas) {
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
            final BaoliaoList.Items item = _list.get(position);
            if (item != null) {
                // A post with 3 files uses the grid, one with 1 file uses the single image, and
                // one with 0 files or a null list hides both. Each branch sets both views, so a
                // recycled row keeps nothing from its last post.
                if (item.getFiles() != null && item.getFiles().size() > 1) {
                    adapter = new GridAdapter(getContext(), item);
                    itemHolder.gridView.setAdapter(adapter);
                    itemHolder.gridView.setVisibility(View.VISIBLE);
                    itemHolder.contentLayout.setVisibility(View.GONE);
                    itemHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int filePosition, long id) {
                            // A type "2" file is played in a dialog when its address is non-empty;
                            // otherwise a short toast is shown instead.
                            if(item.getFiles().get(filePosition).getFtype().equals("2")){
                                if (!StringUtil.isEmpty(item.getFiles().get(filePosition).getFile())) {
                                    new PlayVideoDialog((Activity) getContext(), item.getFiles().get(filePosition).getFile()).show();
                                } else {
                                    ToastHelper.showToastShort("视频不存在");
                                }
                            }else {
                                // The viewer gets the address of every file in the post, in order
                                // and videos included, and starts at filePosition, which is used
                                // as an index into getFiles().
                                ArrayList<String> list = new ArrayList<String>();
                                for (int index = 0; index < item.getFiles().size(); index++) {
                                    list.add(item.getFiles().get(index).getFile());
                                }
                                ScanPictureActivity.startActivity(getContext(), list,filePosition);
                            }
                        }
                    });
                } else if (item.getFiles() != null && item.getFiles().size() == 1) {
                    itemHolder.gridView.setVisibility(View.GONE);
                    itemHolder.contentLayout.setVisibility(View.VISIBLE);
                    GlideApp.with(getContext()).load(item.getFiles().get(0).getFile()).fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder( R.drawable.defaut640_360)
                            .dontAnimate()
                            .into(itemHolder.contentImage);
                    // The overlay on the single image shows only for a type "2" file and is hidden
                    // otherwise, which also clears it on a reused row.
                    if(item.getFiles().get(0).getFtype().equals("2")){
                        itemHolder.contentType.setVisibility(View.VISIBLE);
                    }else{
                        itemHolder.contentType.setVisibility(View.GONE);
                    }
                } else {
                    itemHolder.gridView.setVisibility(View.GONE);
                    itemHolder.contentLayout.setVisibility(View.GONE);
                }

                // The listener is set for every post, but its layout is visible only in the
                // one-file branch above, so taps reach it only when the post has exactly one file;
                // it always acts on file 0.
                itemHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(item.getFiles().get(0).getFtype().equals("2")){
                            if (!StringUtil.isEmpty(item.getFiles().get(0).getFile())) {
                                new PlayVideoDialog((Activity) getContext(), item.getFiles().get(0).getFile()).show();
                            } else {
                                ToastHelper.showToastShort("视频不存在");
                            }
                        }else {
                            ArrayList<String> list = new ArrayList<String>();
                            for (int index = 0; index < item.getFiles().size(); index++) {
                                list.add(item.getFiles().get(index).getFile());
                            }

                            // The index is 0 because this view shows the first and only file.
                            ScanPictureActivity.startActivity(getContext(), list,0);
                        }

                    }
                });

                // A null or empty avatar clears any pending load and shows the default icon, so a
                // reused row does not keep another user's face.
                if (item.getUserface() != null && item.getUserface().length() > 0) {
                    GlideApp.with(getContext()).load(item.getUserface()).fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder( R.drawable.default_myicon)
                            .dontAnimate()
                            .transform(new GlideCircleTransform( getContext()))
                            .into(itemHolder.headImage);
                } else {
                    GlideApp.with(getContext()).clear(itemHolder.headImage);
                    itemHolder.headImage.setImageResource(R.drawable.default_myicon);
                }
                itemHolder.nickname.setText(item.getUsername());
                itemHolder.contentText.setText(item.getContent());
                // getTime() is multiplied by 1000 in long arithmetic before formatting, so a value
                // of 90 becomes 90000.
                itemHolder.postTime.setText(DateUtil.CircleDate(item.getTime().longValue()*1000L));

                // The reply line is hidden unless there is non-empty reply text, which is shown
                // after a fixed label.
                if(item.getAdminreplycontent()!=null&&item.getAdminreplycontent().length()>0){
                    itemHolder.adminReply.setText("管理员回复:"+item.getAdminreplycontent());
                    itemHolder.adminReply.setVisibility(View.VISIBLE);
                }else {
                    itemHolder.adminReply.setVisibility(View.GONE);
                }
            }
        }
        super.onBindViewHolder(holder, position);
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is bound before inflation; later binds use getContext() for Glide and for
        // the Activity cast in the video dialog.
        bindContext(parent.getContext());
        myshare = new ShareTools(getContext());
        return new BaoliaoItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.circle_comment_item, parent, false));

    }

    private class BaoliaoItemViewHolder extends BaseViewHolder {
        /**
         * These initializers run after super(itemView) has returned, so each field is looked up in
         * the inflated row.
         */
        ImageView headImage = $(R.id.talkabout_headimage);
        TextView nickname = $(R.id.talkabout_nickname);
        TextView contentText = $(R.id.talkabout_text_content);
        TextView postTime = $(R.id.talkabout_posttime);
        ImageView contentImage = $(R.id.content_img);
        SmartGridView gridView = $(R.id.talk_gridviwe);
        View contentLayout = $(R.id.rl_content);
        ImageView contentType = $(R.id.content_type);
        TextView adminReply= $(R.id.talkabout_text_adminreplycontent);


        public BaoliaoItemViewHolder(View itemView) {
            super(itemView);
        }
    }
}
