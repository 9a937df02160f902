/*
 * Fetches a list of columns and turns it into a swipeable pager with one CircleLifeFragment per
 * column, labelled by a sliding tab strip. loadData shows the spinner and sends a signed request.
 * The response is stored in mColInfoList and handed to finishLoadData, which builds a new
 * HomeColPagerAdapter and rewires the tabs only when the status is 1. The selected tab's indicator
 * is sized to a third of its title's measured text width, both for the first tab and on every page
 * change.
 */
package com.smart.longquan.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1.ColInfoList;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.NoScrollViewPager;
import com.smart.longquan.R;
import com.smart.longquan.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CircleColsFragmnet extends RxLazyFragment {

    @BindView(R.id.colhome_line) public View colhome_line;
    @BindView(R.id.view_pager) public NoScrollViewPager mViewPager;
    @BindView(R.id.sliding_tabs) public SlidingTabLayout mSlidingTab;

    /**
     * Creates all page fragments eagerly in its constructor and serves them by position from the
     * outer fragments list; the titles come from the column names.
     */
    public class HomeColPagerAdapter extends FragmentStatePagerAdapter
    {
        private List<ColInfoList.ColInfo> colList = null;

        public HomeColPagerAdapter(FragmentManager fm,List<ColInfoList.ColInfo> cList) {
            super(fm);
            colList = cList;
            InitFragments();
        }

        //获取所有的栏目ID，生成所有fragmnet
        private void InitFragments()
        {
            // The outer fragments list holds this adapter's pages only, so a new adapter starts
            // it afresh and getItem reads its own pages from index 0.
            fragments.clear();
            if(colList != null) {
                for (int i = 0; i < colList.size(); i++) {
                    Fragment  mFragment =  CircleLifeFragment.newInstance(colList.get(i).getId());
                    fragments.add(mFragment);
                }
            }
        }

        @Override
        public int getCount() {
            // A null column list yields zero pages, so the pager then shows nothing instead of
            // failing.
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
    };

    public List<Fragment> fragments = new ArrayList<>();
    private ColInfoList mColInfoList = null;

    /**
     * Precondition: mColInfoList holds data with an entry at position, and the tab strip already
     * has a title view for it.
     */
    private void MeasureTabLayoutTextWidth(int position)
    {
        //当前選中的TAB，设定间隔宽度
        String curColName = mColInfoList.getData().get(position).getName();
        TextView titleView = mSlidingTab.getTitleView(position);
        // The text size is set before measuring, so the width matches the size-17 title that is
        // shown.
        titleView.setTextSize(17);
        float txtwidth = titleView.getPaint() .
                measureText(curColName);
        // Example: a title that measures 120 px at size 17 gives an indicator 40 px wide.
        mSlidingTab.setIndicatorWidth(txtwidth/3);
    }

    private void RefreshViewPager()
    {
        // A new adapter replaces any previous one, and its constructor refills the shared
        // fragments list for the new columns.
        HomeColPagerAdapter mPagerAdapter= new HomeColPagerAdapter(getChildFragmentManager(),mColInfoList.getData());
        // Setting the offscreen limit to the page count keeps every column's fragment alive while
        // swiping, instead of recreating it.
        mViewPager.setOffscreenPageLimit(mColInfoList.getData().size());
        mViewPager.setAdapter(mPagerAdapter);
        mSlidingTab.setViewPager(mViewPager);
        mSlidingTab.setIndicatorColor(getResources().getColor(R.color.colorPrimary));
        mSlidingTab.setTextSelectColor(getResources().getColor(R.color.colorPrimary));
        mSlidingTab.setTextUnselectColor(getResources().getColor(R.color.text_dark));
        mSlidingTab.setTextsize(17);
        //设定指示器宽度为tab标题宽的1/3
        if (mColInfoList.getData().size() > 0) {
            MeasureTabLayoutTextWidth(0);
        }
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                //当前選中的TAB，设定间隔宽度
                MeasureTabLayoutTextWidth(position);
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void finishCreateView(Bundle state) {
        loadData();
    }

    @Override
    public void finishLoadData()
    {
        hideLoading();
        // A null response or any status other than 1 leaves the pager as it was; only the spinner
        // is hidden.
        if(mColInfoList != null && mColInfoList.getStatus() == 1)
        {
            RefreshViewPager();
        }
    }

    @Override
    public void finishLoadMoreData() { }

    @Override
    public int getLayoutResId() { return R.layout.fragment_colhome_layout; }

    @Override
    public void loadData()
    {
        showLoading();
        String time = DateUtil.getTempDate();
        // Signed with md5(timestamp + API token + method name) and sent with the same timestamp;
        // the fixed argument 2 selects which column list is returned.
        RetrofitHelper.getBaoliaoAPI().getBaoliaoLm(StringUtil.md5(time+
                MyApplication.getInstance().getApitoken()+"getbllmlist"), time,2)
                .compose(this.<ColInfoList>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object object) throws Exception {
                                   mColInfoList = (ColInfoList) object;
                                   finishLoadData();
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // On failure only the spinner is hidden; mColInfoList and the
                                // pager keep their previous state.
                                hideLoading();
                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        }
                );
    }
}
