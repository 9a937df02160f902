/*
 * Shows a seven-day radio programme schedule as tabbed pages and returns the user's choice to the
 * caller as an activity result. initViews reads the channel, stream URL, playing page and playing
 * item from the intent extras. It registers a broadcast receiver, then builds the day titles,
 * which creates the pager adapter and one ListRadioProgramFragMent per day. The shared fragments
 * list is indexed by page position, and curPlayingFragmentIndex points into it. A programme-change
 * broadcast, the close button or any unhandled touch ends the activity through BackRadio.
 */
package com.smart.longquan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.tools.DateUtil;
import com.smart.core.widget.NoScrollViewPager;
import com.smart.longquan.R;
import com.smart.longquan.fragment.ListRadioProgramFragMent;

import java.util.ArrayList;
import java.util.List;

public class BroadcastList extends RxBaseActivity {
    @BindView(R.id.sliding_tabs)
    SlidingTabLayout mSlidingTab;
    @BindView(R.id.view_pager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.braodcast_close)
    TextView braodcast_close;

    /**
     * Result extra key under which the selected channel id is returned; -1 means the user closed
     * the list without choosing.
     */
    public final static String CURRENT = "current";

    private int currentid = 0;
    private int curPlayingFragmentIndex = 0;

    private List<String> pageTitleList = new ArrayList<String>();
    private List<ListRadioProgramFragMent> fragments = new ArrayList<ListRadioProgramFragMent>();

    private String LiveUrl = "";
    /**
     * -1 means no programme item was passed in, and that choice decides whether today's page is
     * flagged as current.
     */
    private int curitemIndex = -1;

    /**
     * Every exit path ends here, returning the id and the visible page index so the caller can
     * tell which day was being viewed.
     */
    private void BackRadio(int currentid, int fragmentIndex) {
        Intent intent = new Intent();
        intent.putExtra(CURRENT, currentid);
        intent.putExtra("send_int", fragmentIndex);

        setResult(118, intent);
        this.finish();
    }

    //选中类别后数据自适应调整
    private void MeasureTabLayoutTextWidth(int position) {
        String pageTitle = pageTitleList.get(position);//得到当前title
        // The indicator is sized from the rendered title width: a title measuring 60 px gives a 20
        // px indicator, so the underline stays proportional to each label.
        float indicatorWidth = mSlidingTab.getTitleView(position).getPaint().measureText(pageTitle);//标题文字宽度
        mSlidingTab.setIndicatorWidth(indicatorWidth / 3);
    }

    private void RefreshViewPager() {
        ProgramPagerAdapter pagerAdapter = new ProgramPagerAdapter(getSupportFragmentManager(), pageTitleList);
        // At most one page on each side stays built, so nearby days keep their fragment while
        // distant ones are released.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(pagerAdapter);
        mSlidingTab.setViewPager(mViewPager);
        // The first tab is sized by hand because onPageSelected does not fire for the page shown
        // initially.
        MeasureTabLayoutTextWidth(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                MeasureTabLayoutTextWidth(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mSlidingTab.setCurrentTab(curPlayingFragmentIndex);

        if (curitemIndex != -1) {
            // The delay gives the restored page's fragment time to create its views before the
            // item highlight is applied; onDestroy removes the runnable if it is still pending.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    fragments.get(curPlayingFragmentIndex).changeLiveProgramState(curitemIndex);

                }
            }, 1500);

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_broadcast_list;
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        currentid = getIntent().getExtras().getInt("send_int", 0);
        LiveUrl = getIntent().getExtras().getString("send_string", "");
        curPlayingFragmentIndex = getIntent().getExtras().getInt("send_fragmenttype", 0);

        // A default of -1 leaves today's page marked current instead of highlighting a stored
        // item.
        curitemIndex = getIntent().getExtras().getInt("send_int_string", -1);

        braodcast_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BackRadio(-1, mViewPager.getCurrentItem());
            }
        });

        registerBroadCast();
        // The titles are built locally at once, so the pager is filled during initViews with no
        // network load.
        finishLoadData();
    }

    @Override
    public void loadData() {

    }

    @Override
    public void finishLoadData() {

        if (pageTitleList != null) {
            pageTitleList.clear();
        }
        //最近七天的日期标题
        for (int i = 0; i < 7; i++) {
            String pagetitleString = "";
            if (i == 0) {
                pagetitleString = "今天";
            } else if (i == 1) {
                pagetitleString = "昨天";
            } else if (i == 2) {
                pagetitleString = "前天";
            } else {
                String strlist = DateUtil.get_day_of_day(0 - i);
                // Only the text from the sixth character of the date string onward is shown as the
                // tab label.
                pagetitleString = strlist.substring(5);
            }
            pageTitleList.add(pagetitleString);
        }
        if (pageTitleList != null && pageTitleList.size() > 0) {
            RefreshViewPager();
        }
    }

    @Override
    public void finishLoadMoreData() {

    }

    /**
     * Holds the title list and fills the shared fragments list when it is constructed, so
     * getItem(position) is a direct index lookup.
     */
    private class ProgramPagerAdapter extends FragmentStatePagerAdapter {
        private List<String> colList = null;

        public ProgramPagerAdapter(FragmentManager fm, List<String> colList) {
            super(fm);
            this.colList = colList;
            InitFragments();
        }

        private void InitFragments() {
            if (colList != null) {
                for (int i = 0; i < colList.size(); i++) {
                    // Today's page is flagged as current only when no stored item index came in
                    // with the intent.
                    if (i == 0 && curitemIndex == -1) {//当前节目
                        fragments.add(ListRadioProgramFragMent.newInstance(currentid, DateUtil.day_of_day(-i), true, LiveUrl));
                    } else {
                        fragments.add(ListRadioProgramFragMent.newInstance(currentid, DateUtil.day_of_day(-i), false, LiveUrl));
                    }
                }
            }
        }

        @Override
        public int getCount() {
            return (colList != null ? colList.size() : 0);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return colList != null ? colList.get(position) : "";
        }
    }

    private void changePlayUrl(int currentid, int curFragmentIndex) {
        BackRadio(currentid, mViewPager.getCurrentItem());
    }


    private Handler mHandler = new Handler();

    /**
     * Clears the live marker in the previously playing fragment, then treats the visible page as
     * playing and has it set its play list.
     */
    private void checkCurPlayingFragment() {
        fragments.get(curPlayingFragmentIndex).changeLiveProgramState(-1);
        curPlayingFragmentIndex = mViewPager.getCurrentItem();
        fragments.get(curPlayingFragmentIndex).setPlayList();
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if ("com.smart.longquan.bc.bro_program_change".equals(intent.getAction())) {
                checkCurPlayingFragment();
                // This runs after checkCurPlayingFragment because changePlayUrl finishes the
                // activity, and the fragment state has to be updated first.
                changePlayUrl(intent.getIntExtra("send_int", -1), intent.getIntExtra("send_int_string", 0));

            }

        }
    };

    private void registerBroadCast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.smart.longquan.bc.bro_program_change");

        // The receiver is registered in initViews and unregistered in onDestroy, so broadcasts
        // arrive only while the activity exists.
        this.registerReceiver(mBroadcastReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(mBroadcastReceiver);
        // Drops the pending delayed highlight so it cannot touch fragments after the activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    //增加一个点击退出的事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that child views leave unhandled close the list with -1, meaning no channel was
        // chosen.
        BackRadio(-1, mViewPager.getCurrentItem());
        return true;
    }
}
