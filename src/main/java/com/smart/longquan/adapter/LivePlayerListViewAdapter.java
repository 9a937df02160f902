/*
 * Lists a programme schedule, colouring and labelling each row from its state and playing values,
 * and animates rows as they first scroll into view. changeData moves the playing mark to one
 * position and refreshes, which recolours the rows on the next getView pass. Animation progress is
 * kept in adapter fields, so it lasts as long as this adapter instance.
 */
package com.smart.longquan.adapter;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.smart.core.cmsdata.model.v1.ProgramInfoList;
import com.smart.core.tools.AnimHelper;
import com.smart.longquan.R;

import java.util.List;

public class LivePlayerListViewAdapter extends BaseAdapter {
    /**
     * Position of the first row ever animated. It is -1 until the first animation runs and is
     * fixed after that.
     */
    private int mFirstAnimatedPosition = -1;
    /**
     * Highest position animated so far. It starts at 0, so row 0 never animates, and each later
     * row animates once, the first time it appears beyond this mark.
     */
    private int mLastAnimatedPosition;
    private ListView mListView;
    private LayoutInflater mInflater;
    private List<ProgramInfoList.LiveProgram> mList;
    /**
     * Stays -1 in this class; it is only passed through to AnimHelper.
     */
    private long mAnimationStartMillis = -1L;

    public LivePlayerListViewAdapter(Context context, List<ProgramInfoList.LiveProgram> programs, ListView listView) {
        mList = programs;
        mListView = listView;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Sets playing to 1 only for the item at position and to 0 for the rest, where 1 and 0 are the
     * only values handled.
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
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView  = mInflater.inflate(R.layout.live_player_list_item, null);
            holder.programName = (TextView)convertView.findViewById(R.id.play_program_name);
            holder.time = (TextView)convertView.findViewById(R.id.play_time);
            holder.state = (TextView)convertView.findViewById(R.id.play_state);

            convertView.setTag(holder);
        } else {
            holder = (Holder)convertView.getTag();
        }

        // Rows at or below the mark bind without animation when scrolling back up. For example,
        // after rows up to 7 have animated, row 5 binds with no animation and row 8 animates.
        if (position > mLastAnimatedPosition) {
            if(mFirstAnimatedPosition == -1) {
                mFirstAnimatedPosition = position;
            }
            Animator animator = AnimHelper.buildShowAnimatorList(parent,
                    mListView, convertView, mAnimationStartMillis, mLastAnimatedPosition, mFirstAnimatedPosition);
            animator.start();
            mLastAnimatedPosition = position;
        }

        // State 0 means replay and state 1 means live; each turns red with its "now playing" label
        // when playing and black otherwise. State 3 gets a grey replay label, and any other state
        // gets a grey waiting label.
        int color = 0;
        String playState = "";
        ProgramInfoList.LiveProgram program = mList.get(position);
        if (0 == program.getState()) {
            if (program.isPlaying() == 1) {
                color = Color.RED;
                playState = "正在回播";
            } else {
                color = Color.BLACK;
                playState = "回播";
            }

        } else if (1 == program.getState()) {
            if (program.isPlaying() == 1) {
                color = Color.RED;
                playState = "正在直播";
            } else {
                color = Color.BLACK;
                playState = "直播";
            }
        } else if (3 == program.getState()) {
            color = Color.GRAY;
            playState = "回播";
        } else {
            color = Color.GRAY;
            playState = "等待";
        }
        holder.programName.setTextColor(color);
        holder.programName.setText(program.getTitle());
        holder.time.setTextColor(color);
        holder.time.setText(program.getTime());
        holder.state.setTextColor(color);
        holder.state.setText(playState);
        // The state view carries its row position as a tag, reset on each bind because the view
        // may be recycled.
        holder.state.setTag(position);

        return convertView;
	}

	class Holder {
        TextView programName;
        TextView time;
        TextView state;
    }
}
