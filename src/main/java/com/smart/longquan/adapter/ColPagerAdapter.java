/*
 * Supplies a view pager with one FragmentColNews page per column in colList, titled with the
 * column's name. All fragments are built in the constructor, in list order, from each column's id.
 * getItem hands back the prebuilt fragment for the position.
 */
package com.smart.longquan.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.smart.core.cmsdata.model.v1.ColInfoList;
import com.smart.longquan.fragment.FragmentColNews;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动栏目adapter
 */
public class ColPagerAdapter extends FragmentStatePagerAdapter {
    private List<ColInfoList.ColInfo> colList = null;
    public List<Fragment> fragments = new ArrayList<>();

    public ColPagerAdapter(FragmentManager fm, List<ColInfoList.ColInfo> colList) {
        super(fm);
        this.colList = colList;

        InitFragments();
    }

    @Override
    public int getCount() {
        // The count and the fragment list come from the same list, so every position from 0 to
        // size - 1 has a fragment as long as colList is not changed after construction.
        return colList != null ? colList.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return colList != null ? colList.get(position).getName() : "";
    }

    private void InitFragments() {
        if (colList != null) {
            for (int i = 0; i < colList.size(); i++) {
                ColInfoList.ColInfo info = colList.get(i);
                fragments.add(FragmentColNews.newInstance(info.getId(), true));
            }
        }

    }
}
