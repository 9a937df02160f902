/*
 * Lists programme entries for a radio player, colouring each row by its broadcast state and by
 * whether it is the entry now playing. changeData moves the single playing mark to a chosen row
 * and redraws. getView then derives the state label and colour from the state plus that mark. Each
 * row also plays a show animation the first time its position appears while scrolling down,
 * tracked by the position fields.
 */
package com.smart.longquan.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.core.cmsdata.model.v1.ProgramInfoList;
import com.smart.core.tools.AnimHelper;
import com.smart.longquan.R;

import java.util.List;

public class RadioPlayerListViewAdapter extends BaseAdapter {
    private List<ProgramInfoList.LiveProgram> mList;
    private ListView mListView;
    private LayoutInflater mInflater;
    /**
     * Both position fields hold -1 until the first row is animated. mLastAnimatedPosition only
     * grows.
     */
    private int mFirstAnimatedPosition = -1;
    private int mLastAnimatedPosition = -1;
    private long mAnimationStartMillis = -1;

    public RadioPlayerListViewAdapter(Context context, List<ProgramInfoList.LiveProgram> data, ListView listview) {
        super();
        mList = data;
        mListView = listview;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Makes position the only entry with playing set to 1, sets every other entry to 0, then
     * redraws. For example, with entry 2 playing, changeData(4) clears 2 and sets 4. A position
     * outside the list clears all marks.
     */
    public void changeData(int position) {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isPlaying() == 1 && i != position) {
                mList.get(i).setPlaying(0);
            } else if (mList.get(i).isPlaying() == 0 && i == position) {
                mList.get(i).setPlaying(1);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // Views are inflated and cached in a tag holder only for a new row. Recycled rows reuse
        // their holder.
        if (convertView == null) {
            holder = new Holder();
            convertView = mInflater.inflate(R.layout.radio_player_list_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.play_program_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.play_time);
            holder.stateView = (TextView) convertView.findViewById(R.id.play_state);
            holder.bestImage = (ImageView) convertView.findViewById(R.id.radio_best);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // Only positions beyond the furthest one animated so far are animated, so scrolling back
        // up or redrawing does not replay the animation. The first animated position is remembered
        // as the starting point passed to the helper.
        if (position > mLastAnimatedPosition) {
            if (mFirstAnimatedPosition == -1)
                mFirstAnimatedPosition = position;
            AnimHelper.buildShowAnimatorList(parent, mListView, convertView, mAnimationStartMillis, mLastAnimatedPosition, mFirstAnimatedPosition).start();
            mLastAnimatedPosition = position;
        }
        ProgramInfoList.LiveProgram program = mList.get(position);
        String playState;
        int color;

        // State 0 is replay and 1 is live with the best badge shown. State 3 is a greyed replay,
        // and any other state is waiting in grey. Only states 0 and 1 use the playing mark, which
        // highlights the text and prefixes the label with "正在".
        if (program.getState() == 0) {
            if (program.isPlaying() == 1) {
                color = Color.parseColor("#f7b94b");
                playState = "正在回播";
            } else {
                color = Color.parseColor("#ffffff");
                playState = "回播";
            }
            holder.bestImage.setVisibility(View.INVISIBLE);
        } else if (program.getState() == 1) {
            if (program.isPlaying() == 1) {
                color = Color.parseColor("#f7b94b");
                playState = "正在直播";
            } else {
                color = Color.parseColor("#ffffff");
                playState = "直播";
            }
            holder.bestImage.setVisibility(View.VISIBLE);
        } else if (program.getState() == 3) {
            playState = "回播";
            color = Color.GRAY;
            holder.bestImage.setVisibility(View.INVISIBLE);
        } else {
            playState = "等待";
            color = Color.GRAY;
            holder.bestImage.setVisibility(View.INVISIBLE);
        }
        holder.titleView.setTextColor(color);
        holder.titleView.setText(program.getTitle());
        holder.timeView.setText(program.getTime());
        holder.stateView.setTextColor(color);
        holder.stateView.setText(playState);
        // Stores the row position on the state view so the row can be read back from that view.
        holder.stateView.setTag(position);
        return convertView;
    }

    class Holder {
        TextView timeView;
        TextView stateView;
        TextView titleView;
        ImageView bestImage;
    }
}
