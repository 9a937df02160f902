/*
 * Shows the user's uploads in three swipeable tabs under a sliding tab strip, each tab a fragment
 * served by a FragmentPagerAdapter from one shared list. initViews fills that list, attaches the
 * adapter, links and styles the tab strip, then wires the back button to close the screen and sets
 * the title.
 */
package com.smart.longquan.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.widget.NoScrollViewPager;
import com.smart.longquan.R;
import com.smart.longquan.fragment.CircleLifeFragment;
import com.smart.longquan.fragment.ListCommentFragment;
import com.smart.longquan.fragment.LivingVideoFragment;

import java.util.ArrayList;

public class MyUploadActivity extends RxBaseActivity {

    @BindView(R.id.sliding_tabs)
    public SlidingTabLayout mSlidingTab;
    @BindView(R.id.vPager)
    public NoScrollViewPager mViewPager;
    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.live_share)
    ImageView liveShare;
    private MyPagerAdapter mAdapter;
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>() ;
    /**
     * Tab titles by position. getPageTitle indexes this array with the adapter position, so it
     * must keep the same order as the fragments added in initViews.
     */
    private final String[] mTitles    = {
            "圈子", "微视频", "评论"
    };

    /**
     * Serves the activity's mFragments list directly, so the list must be filled before
     * setAdapter. FragmentPagerAdapter keeps the fragments it has attached in the fragment manager
     * and reuses them by position.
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
            return mTitles[position];
        }
    }
    @Override
    public void finishLoadData() {

    }

    @Override
    public void finishLoadMoreData() {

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
        // The add order fixes each page's position and must match mTitles.
        mFragments.add(CircleLifeFragment.newInstance(1));
        mFragments.add(LivingVideoFragment.newInstance(3, 1));
        mFragments.add(ListCommentFragment.newInstance(1));
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);

        // Linking the tab strip reads page titles from the pager's adapter, so it comes after
        // setAdapter.
        mSlidingTab.setViewPager(mViewPager);
        mSlidingTab.setIndicatorColor(getResources().getColor(R.color.colorPrimary));
        mSlidingTab.setTextSelectColor(getResources().getColor(R.color.colorPrimary));
        mSlidingTab.setTextUnselectColor(getResources().getColor(R.color.text_dark));
        // Text size 17 is passed as a plain number to the tab strip.
        mSlidingTab.setTextsize(17);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The back container closes this screen.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setText("我的上传");
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated views to this activity after super.onCreate has run.
        ButterKnife.bind(this);
    }
}
