/*
 * Shows one button for each fixed label in itemNames, so the item count and each position come
 * straight from that array. onCreateViewHolder inflates an ItemViewHolder from the item layout,
 * and onBindViewHolder sets the label by position before passing the holder to the base class's
 * bind.
 */
package com.smart.longquan.test;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.longquan.R;

public class HomeItemAdapter extends BaseRecyclerViewAdapter {

    private class ItemViewHolder extends BaseViewHolder {

        Button button;

        public ItemViewHolder(View itemView) {
            super(itemView);
            button = (Button) $(R.id.test_button);
        }

    }

    /**
     * Positions 0 to 7 index these labels, and Test's click handler switches on the same
     * positions, so reordering the labels changes what each button does.
     */
    private String itemNames[] = {"测试Banner", "自定义Toast", "锁定按钮", "播放器", "音频测试","多选图片","测试数据","测试爆料"};

    public HomeItemAdapter(RecyclerView mRecyclerView) {
        super(mRecyclerView);
    }

    @Override
    public int getItemCount() {
        return itemNames.length;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).button.setText(itemNames[position]);
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is bound before inflating because getContext supplies the
        // inflater's context.
        bindContext(parent.getContext());
        return new ItemViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.activity_main_item, parent, false));
    }
}
