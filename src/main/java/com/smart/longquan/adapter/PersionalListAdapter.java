/*
 * Fills labelled rows with the signed-in user's profile fields. Labels come from the passed string
 * list and each value is chosen by row position, so the label order must match the switch: name,
 * nickname, sex, a masked value, mail, then an empty value. The current user is read from the
 * application on every getView call.
 */
package com.smart.longquan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.smart.core.cmsdata.model.v1.User;
import com.smart.core.tools.SmartViewHolder;
import com.smart.core.tools.StringUtil;
import com.smart.longquan.R;
import com.smart.longquan.app.MyApplication;

import java.util.List;

public class PersionalListAdapter extends BaseAdapter {

    private List<String> mDatas;
    private Context mContext;
    private int mItemLayoutId;

    /**
     * The label list is kept by reference, and its size sets the row count.
     */
    public PersionalListAdapter(Context context, List<String> mDatas, int itemLayoutId) {
        this.mDatas = mDatas;
        this.mContext = context;
        this.mItemLayoutId = itemLayoutId;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SmartViewHolder viewHolder = SmartViewHolder.get(mContext,
                convertView, parent, mItemLayoutId, position);
        User.UserInfo userInfo = MyApplication.getInstance().getCurrentUser();
        // With no signed-in user, the row is returned without setting either text.
        if (userInfo == null) {
            return viewHolder.getConvertView();
        }
        String text = "";
        switch (position) {
            case 0:
                text = userInfo.getName();
                break;
            case 1:
                // An empty nickname shows "无" in place of a value.
                text = StringUtil.isEmpty(userInfo.getNick()) ? "无" : userInfo.getNick();
                break;
            case 2:
                // Sex code 0 maps to "保密", 1 maps to "男", and any other number maps to "女".
                text = userInfo.getSex() == 0 ? "保密" : userInfo.getSex() == 1 ? "男" : "女";
                break;
            case 3:
                // Row 3 always shows a fixed mask, never a stored value.
                text = "****";
                break;
            case 4:
                text = userInfo.getMail();
                break;
            case 5:
                text = "";
                break;
            // Positions past 5 get an empty value but still show their label.
            default:
                break;
        }
        viewHolder.setText(R.id.persional_list_name, mDatas.get(position));
        viewHolder.setText(R.id.persional_list_value, text);
        return viewHolder.getConvertView();
    }

}
