/*
 * Binds a vertical news feed in a RecyclerView, choosing one of four row layouts for each item
 * from its multi-picture flag. getItemViewType maps the flag to a view type, onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder picks the fill logic by the
 * holder's class, so the three must agree on the same mapping. Rows load images with rounded
 * corners and a default drawable, prefix sticky titles with an inline icon, fall back to a fixed
 * source name when none is given, and format the post time. The list is held by reference, and a
 * null list yields an empty feed.
 */
package com.smart.longquan.adapter;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.cmsdata.model.v1.NewsInfoList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.widget.CenterAlignImageSpan;
import com.smart.longquan.R;
import com.smart.longquan.glide.GlideRoundTransform;

import general.smart.common.utils.DateUtils;

import java.util.List;

public class NewsLinerAdapter extends BaseRecyclerViewAdapter {

    /**
     * Held by reference; every position lookup below reads it directly, so changes to its size
     * must be followed by a notify call on the adapter.
     */
    private List<NewsInfoList.NewsInfo> _list = null;
    /**
     * These values are only compared with each other; what matters is that getItemViewType and
     * onCreateViewHolder use the same constants.
     */
    private static final int ITEM_TYPE_ZERO = 0;
    private static final int ITEM_TYPE_ONE = 1;
    private static final int ITEM_TYPE_TWO = 2;
    private static final int ITEM_TYPE_THREE = 3;

    public NewsLinerAdapter(RecyclerView _recyclerView, List<NewsInfoList.NewsInfo> list) {
        super(_recyclerView);
        _list = list;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView never asks the other methods for a
        // position in it.
        return _list == null ? 0 : _list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Flag "1" gives the three-picture row, "3" the text row, "2" the large-image row, and
        // null or any other value the default image-and-text row; for example "4" becomes
        // ITEM_TYPE_ONE.
        return _list.get(position).getIsMutPic() != null && _list.get(position).getIsMutPic().equals("1") ? ITEM_TYPE_THREE : (_list.get(position).getIsMutPic() != null && _list.get(position).getIsMutPic().equals("3") ? ITEM_TYPE_ZERO : (_list.get(position).getIsMutPic() != null && _list.get(position).getIsMutPic().equals("2") ? ITEM_TYPE_TWO : ITEM_TYPE_ONE));
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewAdapter.BaseViewHolder holder, int position) {
        // The holder's class, set by onCreateViewHolder from the view type, decides which fields
        // are filled.
        if(holder instanceof NewsItemViewHolder){
            final NewsItemViewHolder itemHolder = (NewsItemViewHolder) holder;
            final NewsInfoList.NewsInfo item = _list.get(position);
            if (item != null) {
                // Only the first image URL is shown in this layout.
                if (item.getImg() != null && item.getImg().size() > 0) {
                    GlideApp.with(getContext()).load(item.getImg().get(0)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.defaut400_300).transform(new GlideRoundTransform(getContext())).dontAnimate().into(itemHolder.image);
                } else {
                    itemHolder.image.setImageResource(R.drawable.defaut400_300);
                }
                // Media type "1" shows the video overlay; the else branch hides it again because
                // the row may be reused from a video item.
                if (item.getMtype() != null && item.getMtype().equals("1")) {
                    itemHolder.videoBackground.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.videoBackground.setVisibility(View.GONE);
                }
                if (item.isIstop()) {
                    // Four placeholder characters are prepended and then covered by the icon span
                    // over indices 0 to 4, so the title text starts right after the icon and the
                    // letters themselves are not drawn.
                    SpannableString spannableString = new SpannableString("icon" + item.getTitle());
                    Drawable d = getContext().getResources().getDrawable(R.drawable.icon_put_top);
                    // Bounds must be set before the drawable is placed in a span, since a
                    // drawable's bounds start empty; here they are 36 by 18 dp converted to
                    // pixels.
                    d.setBounds(0, 0, DisplayUtil.dp2px(getContext(),36),
                            DisplayUtil.dp2px(getContext(),18));
                    ImageSpan span = new CenterAlignImageSpan(d, DynamicDrawableSpan.ALIGN_BASELINE);
                    spannableString.setSpan(span, 0, 4,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    itemHolder.title.setText(spannableString);
                } else {
                    itemHolder.title.setText(item.getTitle());
                }
                // A null or empty source falls back to a fixed default name after the same label
                // prefix.
                if (!TextUtils.isEmpty(item.getCopyfrom())) {
                    itemHolder.source.setText("来源：" + item.getCopyfrom());
                } else {
                    itemHolder.source.setText("来源：" + "驿直播");
                }
                itemHolder.postTime.setText(DateUtils.convertTimeFormat(item.getTime()));
                itemHolder.description.setText(item.getDes());
            }
        }else if(holder instanceof PicItemViewHolder){
            final PicItemViewHolder itemHolder = (PicItemViewHolder) holder;
            NewsInfoList.NewsInfo item = _list.get(position);
            if (item != null) {
                // Each of the three slots loads the image at its own index when the list is long
                // enough; for example with two URLs, picture1 and picture2 load and picture3 shows
                // the default.
                if(item.getImg()!=null&&item.getImg().size()>=1){
                    GlideApp.with(getContext()).load(item.getImg().get(0)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.defaut640_360).transform(new GlideRoundTransform(getContext())).dontAnimate().into(itemHolder.picture1);
                }else{
                    itemHolder.picture1.setImageResource(R.drawable.defaut640_360);
                }
                if(item.getImg()!=null&&item.getImg().size()>=2){
                    GlideApp.with(getContext()).load(item.getImg().get(1)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.defaut640_360).transform(new GlideRoundTransform(getContext())).dontAnimate().into(itemHolder.picture2);
                }else{
                    itemHolder.picture2.setImageResource(R.drawable.defaut640_360);
                }
                if(item.getImg()!=null&&item.getImg().size()>=3){
                    GlideApp.with(getContext()).load(item.getImg().get(2)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.defaut640_360).transform(new GlideRoundTransform(getContext())).dontAnimate().into(itemHolder.picture3);
                }else{
                    itemHolder.picture3.setImageResource(R.drawable.defaut640_360);
                }
                if (item.isIstop()) {
                    SpannableString spannableString = new SpannableString("icon" + item.getTitle());
                    Drawable d = getContext().getResources().getDrawable(R.drawable.icon_put_top);
                    d.setBounds(0, 0, DisplayUtil.dp2px(getContext(),36),
                            DisplayUtil.dp2px(getContext(),18));
                    ImageSpan span = new CenterAlignImageSpan(d, DynamicDrawableSpan.ALIGN_BASELINE);
                    spannableString.setSpan(span, 0, 4,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    itemHolder.title.setText(spannableString);
                } else {
                    itemHolder.title.setText(item.getTitle());
                }
                if (!TextUtils.isEmpty(item.getCopyfrom())) {
                    itemHolder.source.setText("来源：" + item.getCopyfrom());
                } else {
                    itemHolder.source.setText("来源：" + "驿直播");
                }
                itemHolder.postTime.setText(DateUtils.convertTimeFormat(item.getTime()));
            }
        }else if(holder instanceof TextItemViewHolder){
            final TextItemViewHolder itemHolder = (TextItemViewHolder) holder;
            NewsInfoList.NewsInfo item = _list.get(position);
            if (item != null) {
                // This row has no image; the sticky icon, source and time are handled as in the
                // other rows, with the description added.
                if (item.isIstop()) {
                    SpannableString spannableString = new SpannableString("icon" + item.getTitle());
                    Drawable d = getContext().getResources().getDrawable(R.drawable.icon_put_top);
                    d.setBounds(0, 0, DisplayUtil.dp2px(getContext(),36),
                            DisplayUtil.dp2px(getContext(),18));
                    ImageSpan span = new CenterAlignImageSpan(d, DynamicDrawableSpan.ALIGN_BASELINE);
                    spannableString.setSpan(span, 0, 4,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    itemHolder.title.setText(spannableString);
                } else {
                    itemHolder.title.setText(item.getTitle());
                }
                if (!TextUtils.isEmpty(item.getCopyfrom())) {
                    itemHolder.source.setText("来源：" + item.getCopyfrom());
                } else {
                    itemHolder.source.setText("来源：" + "驿直播");
                }
                itemHolder.description.setText(item.getDes());
                itemHolder.postTime.setText(DateUtils.convertTimeFormat(item.getTime()));
            }
        }else if(holder instanceof TextImgViewHolder){
            final TextImgViewHolder itemHolder = (TextImgViewHolder) holder;
            NewsInfoList.NewsInfo item = _list.get(position);
            if (item != null) {
                // Only the first image and the title are bound here, because this holder has no
                // source or time fields.
                if(item.getImg()!=null&&item.getImg().size()>=1){
                    GlideApp.with(getContext()).load(item.getImg().get(0)).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.defaut640_360).transform(new GlideRoundTransform(getContext())).dontAnimate().into(itemHolder.image);
                }else{
                    itemHolder.image.setImageResource(R.drawable.defaut640_360);
                }
                // Concatenating with an empty string turns a null title into the text "null".
                itemHolder.title.setText(""+item.getTitle());
            }
        }
        // Called after the row is filled, for every holder type.
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Binds the parent's context first, because getContext() is read for inflation here and by
        // the holder constructors for sizing.
        bindContext(parent.getContext());
        if (viewType == ITEM_TYPE_THREE) {
            return new PicItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.news_piclayout_item, parent, false));
        } else if(viewType ==ITEM_TYPE_ZERO){
            return new TextItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.news_textlayout_item, parent, false));
        } else  if(viewType==ITEM_TYPE_TWO) {
            return new TextImgViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.news_imglayout_item, parent, false));
        }

        // Any view type not matched above, which getItemViewType only produces as ITEM_TYPE_ONE,
        // gets the default row.
        return new NewsItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.news_linearlayout_item, parent, false));
    }

    /**
     * Default row: image with title, source, time, description and a video overlay.
     */
    private class NewsItemViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
        /**
         * Field initializers run right after super(itemView) returns, so these lookups are done
         * before the constructor body resizes the image.
         */
        ImageView image = $(R.id.homepage_sub_item_img);
        ImageView videoBackground = $(R.id.common_item_image_video_bg);
        TextView title = $(R.id.homepage_sub_item_title);
        TextView source = $(R.id.views_news);
        TextView postTime = $(R.id.item_posttime);
        TextView description = $(R.id.item_description);

        public NewsItemViewHolder(View itemView) {
            super(itemView);
            // Width is half of the screen width less 120 px and height is three eighths of that
            // difference, a 4:3 box; on a 1080 px screen that is 480 by 360 px.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((DisplayUtil.getScreenWidth(getContext()) - 120)/2, (DisplayUtil.getScreenWidth(getContext()) - 120) * 3 / 8);
            image.setLayoutParams(lp);
        }
    }
    /**
     * Three-picture row; its images keep the sizes given by the layout file.
     */
    private class PicItemViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
        ImageView picture1 = $(R.id.pic_1);
        ImageView picture2 = $(R.id.pic_2);
        ImageView picture3 = $(R.id.pic_3);
        TextView title = $(R.id.homepage_sub_item_title);
        TextView source = $(R.id.views_news);
        TextView postTime = $(R.id.item_posttime);

        public PicItemViewHolder(View itemView) {
            super(itemView);

        }
    }
    private class TextItemViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
        TextView description = $(R.id.homepage_sub_item_des);
        TextView title = $(R.id.homepage_sub_item_title);
        TextView source = $(R.id.views_news);
        TextView postTime = $(R.id.item_posttime);
        public TextItemViewHolder(View itemView) {
            super(itemView);
        }
    }
    private class TextImgViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
        ImageView image = $(R.id.homepage_sub_item_img);
        TextView title = $(R.id.tv_title);

        public TextImgViewHolder(View itemView) {
            super(itemView);
            // Full screen width less 20 dp with a 16:9 height; if 20 dp is 60 px on a 1080 px
            // screen, the image is 1020 by 9180/16 = 573 px with integer division.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DisplayUtil.getScreenWidth(getContext())- DisplayUtil.dp2px(getContext(), 20), (DisplayUtil.getScreenWidth(getContext())- DisplayUtil.dp2px(getContext(), 20)) * 9 /16);
            image.setLayoutParams(lp);
        }
    }
}
