/*
 * Shows the user's saved items on two tabs, news and video, each a CollectionFragment. The pager
 * is a NoScrollViewPager with swiping left on, and a SlidingTabLayout shows the titles. The
 * on-screen back button and the system back key both go through onBackPressed. That method asks
 * the current page's check() first and closes the screen only when check() returns false.
 */
package com.smart.longquan.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.widget.NoScrollViewPager;
import com.smart.longquan.R;
import com.smart.longquan.app.SmartContent;
import com.smart.longquan.fragment.CollectionFragment;

import java.util.ArrayList;

/**
 * 我的收藏: one CollectionFragment per favourite folder written by NewsInforActivity.
 */
public class CollectionActivity extends RxBaseActivity {

    @BindView(R.id.sliding_tabs)
    SlidingTabLayout mSlidingTab;
    @BindView(R.id.vPager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.back)
    View back;
    @BindView(R.id.title)
    TextView title;
    /**
     * Filled once in initViews. The order must match mTitles, because getPageTitle indexes mTitles
     * by the same position.
     */
    private ArrayList<CollectionFragment> mFragments = new ArrayList<>();
    private final String[] mTitles = {
            "新闻", "视频"
    };

    /**
     * FragmentPagerAdapter keeps each fragment in the FragmentManager after it is first added, so
     * getItem returns the instances already built in the list.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Throws if there are more fragments than titles.
            return mTitles[position];
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_upload;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Folder and file-name prefix must match what NewsInforActivity saves.
        mFragments.add(CollectionFragment.newInstance(SmartContent.TYPE_NEWS, SmartContent.COLLEC_NEWS_PATH));
        mFragments.add(CollectionFragment.newInstance(SmartContent.TYPE_VIDEO, SmartContent.COLLEC_VIDEO_PATH));
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));

        // Linked after setAdapter so the tabs are built from the two pages and their titles.
        mSlidingTab.setViewPager(mViewPager);
        mSlidingTab.setIndicatorColor(getResources().getColor(R.color.colorPrimary));
        mSlidingTab.setTextSelectColor(getResources().getColor(R.color.colorPrimary));
        mSlidingTab.setTextUnselectColor(getResources().getColor(R.color.text_dark));
        mSlidingTab.setTextsize(17);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed so the title-bar button gets the same selection-mode
                // check as the system key.
                onBackPressed();
            }
        });
        title.setText("我的收藏");
    }

    @Override
    public void onBackPressed() {
        // Back first leaves the current page's selection mode.
        if (!mFragments.get(mViewPager.getCurrentItem()).check()) {
            // Reached only when check() returns false. getCurrentItem is always a valid index
            // because every page has an entry in mFragments.
            super.onBackPressed();
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void finishLoadData() {

    }

    @Override
    public void finishLoadMoreData() {

    }
}
