/*
 * Shows a list of Audio entries in a RecyclerView, one row per entry with a cover picture, title
 * and artist. onCreateViewHolder binds the parent's context and inflates the row layout.
 * onBindViewHolder then fills that row from the list entry at the same position before handing
 * over to the base class.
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
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.longquan.R;

import general.smart.uicompotent.radioservice.Audio;

import java.util.List;

public class AudioAdapter  extends BaseRecyclerViewAdapter {

    /**
     * The caller's list is kept by reference, not copied; a null list shows zero rows.
     */
    private List<Audio> _list = null;

    public AudioAdapter(RecyclerView recyclerView, List<Audio> datas) {
        super(recyclerView);
        this._list = datas;
    }

    @Override
    public int getItemCount() {
        return _list == null ? 0 : _list.size() ;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        if (holder instanceof AudioItemViewHolder) {
            AudioItemViewHolder itemHolder = (AudioItemViewHolder) holder;
            Audio item = _list.get(position);
            // The cover loads into the reused ImageView and shows the placeholder until it
            // arrives; the ALL disk strategy caches both the fetched and the resized image.
            GlideApp.with(getContext()).load(item.getPic()).fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder( R.drawable.defaut640_360)
                    .dontAnimate()
                    .into(itemHolder.cover);

            itemHolder.title.setText(item.getTitle());
            itemHolder.artist.setText(item.getArtist());

        }
        super.onBindViewHolder(holder,position);
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Binding comes first because getContext() is used for the inflater here and for the image
        // loads in every later bind.
        bindContext(parent.getContext());
        return new AudioItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.audio_item, parent, false));
    }


    private class AudioItemViewHolder extends BaseViewHolder{
        /**
         * These initializers run only after super(itemView) has returned, so each field is looked
         * up in the inflated row.
         */
        ImageView cover = $(R.id.item_img);
        TextView title = $(R.id.item_title);
        TextView artist = $(R.id.item_user_name);

        public AudioItemViewHolder(View itemView) {
            super(itemView);
        }
    }


}
