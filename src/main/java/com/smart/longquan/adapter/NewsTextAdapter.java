/*
 * Binds a plain text news list in a RecyclerView, where every row uses the same layout and holder
 * to show title, source and formatted post time. onCreateViewHolder binds the parent context
 * before inflating, and onBindViewHolder fills the holder from the list entry at the position and
 * then passes it on to the base class. A null list yields no rows.
 */
package com.smart.longquan.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.smart.core.cmsdata.model.v1.NewsInfoList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.longquan.R;

import general.smart.common.utils.DateUtils;

import java.util.List;

public class NewsTextAdapter extends BaseRecyclerViewAdapter {

    private List<NewsInfoList.NewsInfo> _list = null;

    public NewsTextAdapter(RecyclerView _recyclerView, List<NewsInfoList.NewsInfo> list) {
        super(_recyclerView);
        _list = list;
    }

    @Override
    public int getItemCount() {
        return _list == null ? 0 : _list.size();
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewAdapter.BaseViewHolder holder, int position) {
        if(holder instanceof TextItemViewHolder){
            final TextItemViewHolder itemHolder = (TextItemViewHolder) holder;
            NewsInfoList.NewsInfo item = _list.get(position);
            if (item != null) {
                itemHolder.title.setText(item.getTitle());
                // The source is shown exactly as given, with no label and no fallback name when it
                // is empty.
                itemHolder.source.setText(item.getCopyfrom());
                itemHolder.postTime.setText(DateUtils.convertTimeFormat(item.getTime()));
            }
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The context is bound before getContext() is used to inflate.
            bindContext(parent.getContext());
            // There is only one row type, so viewType is ignored.
            return new TextItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.news_textlayout_item, parent, false));
    }

    private class TextItemViewHolder extends BaseRecyclerViewAdapter.BaseViewHolder {
        TextView title = $(R.id.homepage_sub_item_title);
        TextView source = $(R.id.views_news);
        TextView postTime = $(R.id.item_posttime);
        public TextItemViewHolder(View itemView) {
            super(itemView);
        }
    }

}
