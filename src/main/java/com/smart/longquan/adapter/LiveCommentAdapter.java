/*
 * Binds a list of comments to recycler rows. Each row shows the poster's avatar, nickname, text
 * and post time, plus an optional attached image and an optional admin reply. The list is held by
 * reference from the constructor, so a caller that changes it must notify the adapter itself. Row
 * creation binds the context that later Glide loads read through getContext, so rows must be
 * created before they are bound.
 */
package com.smart.longquan.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.cmsdata.model.v1.CommentList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.longquan.R;
import com.smart.longquan.glide.GlideCircleTransform;

import java.util.List;

public class LiveCommentAdapter
        extends BaseRecyclerViewAdapter {

    /**
     * Comments are read by position. The list may be null, which getItemCount reports as zero
     * rows.
     */
    private List<CommentList.Comment> _list = null;

    public LiveCommentAdapter(RecyclerView recyclerView, List<CommentList.Comment> list) {
        super(recyclerView);
        this._list = list;
    }

    @Override public BaseViewHolder onCreateViewHolder(ViewGroup parent,
                                                       int viewType) {
        // Stores the parent's context in the base adapter. The getContext calls in
        // onBindViewHolder depend on this having run first.
        bindContext(parent.getContext());
        // Every view type falls to the default branch, so all rows use the single comment layout.
        switch (viewType) {
            default:
                return new LmTypeItemViewHolder(LayoutInflater.from(getContext())
                        .inflate(R.layout.comment_item_layout, parent, false));
        }
    }

    @Override public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof LmTypeItemViewHolder) {
            LmTypeItemViewHolder lmTypeItemViewHolder = (LmTypeItemViewHolder) holder;
            CommentList.Comment comment = _list.get(position);
            // A null entry skips all field binding; only the base adapter's binding below still
            // runs.
            if (comment != null) {
                // The attached image is shown only for a non-null, non-empty URL. Otherwise the
                // view is collapsed with GONE so it takes no space in the row.
                if (comment.getImg() != null && comment.getImg().length() > 0) {
                    GlideApp.with(getContext()).load(comment.getImg())
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(
                                    R.drawable.defaut640_360)
                            .dontAnimate()
                            .into(lmTypeItemViewHolder.commentImage);
                    lmTypeItemViewHolder.commentImage.setVisibility(View.VISIBLE);
                } else {
                    lmTypeItemViewHolder.commentImage.setVisibility(View.GONE);
                }

                // The avatar is cropped to a circle by GlideCircleTransform. A null URL sets the
                // default icon directly instead of starting a load.
                if (comment.getUserface()!= null ){
                    GlideApp.with(getContext())
                            .load(comment.getUserface())
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(
                                    R.drawable.default_myicon)
                            .transform(new GlideCircleTransform(
                                    getContext()))
                            .dontAnimate()
                            .into(lmTypeItemViewHolder.headImage);
                } else {
                    lmTypeItemViewHolder.headImage.setImageResource(R.drawable.default_myicon);
                }
                lmTypeItemViewHolder.nickname
                        .setText(comment.getUsername()==null?"":comment.getUsername());
                // 内容
                lmTypeItemViewHolder.content.setText(comment.getContent());
                // The time is in seconds and is multiplied to milliseconds; for example 1500000000
                // becomes 1500000000000 ms.
                lmTypeItemViewHolder.postTime.setText(
                        DateUtil.getDate(comment.getTime() * 1000));

                // The reply view is shown only when the reply text is non-empty, with a fixed
                // label put before the text; otherwise it is hidden with GONE.
                if (comment.getAdminreplycontent() != null
                        && comment.getAdminreplycontent().length() > 0) {
                    lmTypeItemViewHolder.adminReply.setText("管理员回复:"+comment.getAdminreplycontent());
                    lmTypeItemViewHolder.adminReply.setVisibility(View.VISIBLE);
                } else {
                    lmTypeItemViewHolder.adminReply.setVisibility(View.GONE);
                }
            }
        }
        // The base adapter's binding runs after the row's fields are filled, whatever the holder
        // type.
        super.onBindViewHolder(holder, position);
    }

    @Override public int getItemCount() {
        // A null list yields zero rows instead of a NullPointerException.
        return _list == null ? 0 : _list.size();
    }

    /**
     * Holds the row's views, looked up once by id through the base holder's $ helper when the row
     * is inflated, so binding does no view lookups.
     */
    private class LmTypeItemViewHolder
            extends BaseViewHolder {

        TextView nickname;
        TextView postTime;
        TextView content;
        ImageView headImage;
        ImageView commentImage;
        TextView adminReply;

        public LmTypeItemViewHolder(final View itemView) {
            super(itemView);
            nickname = $(R.id.talkabout_nickname);
            postTime = $(R.id.talkabout_posttime);
            content = $(R.id.talkabout_text_content);
            headImage = $(R.id.talkabout_headimage);
            commentImage = $(R.id.comment_img);
            adminReply = $(R.id.talkabout_text_adminreplycontent);
        }
    }
}
