/*
 * Builds the live section as a row of tabs over a pager that cannot be swiped. The column list is
 * fetched once the view is created; the request is signed with md5(time + api token + "live_nav").
 * Each column with an id from 1 to 4 gets a tab with its icons and a matching child page, and any
 * other id gets neither. Tabs and pages are made in the same order from the same data, so a tab
 * index always equals a page index. Listeners then keep the selected tab and the current page in
 * step in both directions.
 */
package com.smart.longquan.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1.ColInfoList;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.TabEntity;
import com.smart.core.widget.NoScrollViewPager;
import com.smart.longquan.R;
import com.smart.longquan.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class LivingFragment extends RxLazyFragment {
    @BindView(R.id.vPager)
    public NoScrollViewPager vPager;
    @BindView(R.id.mhsv)
    public CommonTabLayout mhsv;
    //定义fragment对象
    public LivingRoomFragment mLivingRoomFragment;
    /**
     * Both fields are set only while building the pager adapter. They stay null if the server
     * sends no column with id 1 or 2 respectively.
     */
    public LivingVideoFragment mLivingVideoFragment;
    //栏目列表
    private ColInfoList mColInfoList = null;
    //定义Tab图标数组
    private static final int[] mIconSelectIds = {
            R.drawable.living_room_on, R.drawable.living_vod_on,
            R.drawable.living_event_on,  R.drawable.living_img_on};
    /**
     * Index 0 to 3 in both icon arrays belongs to column id 1 to 4.
     */
    private static final int[] mIconUnselectIds = {
            R.drawable.living_room_off, R.drawable.living_vod_off,
            R.drawable.living_event_off, R.drawable.living_img_off};

    //定义tab实例数组
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    /**
     * 动态获取直播栏目
     *
     */
    private void GetColList() {
        //显示进度
        showLoading();
        // The timestamp is used twice, both inside the md5 signature and as its own parameter.
        String time = DateUtil.getTempDate();
        RetrofitHelper
                .getColAPI()
                .getLiveColList(StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "live_nav"),
                        time)
                .compose(this.<ColInfoList>bindToLifecycle())
                .subscribeOn(Schedulers.io())//请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())       //请求完成后在主线程中执行
                .subscribe(new Consumer<ColInfoList>() {
                    @Override
                    public void accept(ColInfoList object) throws Exception {
                        // The response is stored before finishLoadData runs, because both
                        // finishLoadData and the pager adapter read mColInfoList.
                        mColInfoList = object;
                        finishLoadData();
                        //隐藏进度
                        hideLoading();
                    }
                }, new Consumer<Throwable>() {
                    // On error no tabs or pages are built, and the screen stays empty.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        //隐藏进度
                        hideLoading();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    /**
     * 设置tablayout指示器宽度
     */
    private void MeasureTabLayoutTextWidth(int pos) {
        // pos is ignored; the indicator is always 25dp wide, converted to pixels.
        mhsv.setIndicatorWidth(DisplayUtil.dp2px(getActivity(), 25));
    }

    /**
     * 创建fragment对象
     *
     * @return newInstance
     */
    public static LivingFragment newInstance() {
        LivingFragment fragment = new LivingFragment();
        fragment.setMulti(true);
        return fragment;
    }

    /**
     * 创建后调用
     */
    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        // loadData is empty here, so this request is the only way the tabs get built.
        GetColList();
    }

    /**
     * 栏目加载完成处理逻辑
     */
    @Override
    protected void finishLoadData() {
        if (mColInfoList != null) {
            if (mColInfoList.getStatus() == 1) {
                {
                    // Example: if the server sends ids 2, 1, 5, the tabs are [video, room] and the
                    // pages are [LivingVideoFragment, LivingRoomFragment]. Id 5 is skipped by this
                    // loop and by InitFragments, so positions stay aligned.
                    for (int i = 0; i < mColInfoList.getData().size(); i++) {
                        if(mColInfoList.getData().get(i).getId()==1){
                            mTabEntities.add(new TabEntity(mColInfoList.getData().get(i).getName(), mIconSelectIds[0], mIconUnselectIds[0]));
                        }
                        else if(mColInfoList.getData().get(i).getId()==2){
                            mTabEntities.add(new TabEntity(mColInfoList.getData().get(i).getName(), mIconSelectIds[1], mIconUnselectIds[1]));
                        }else if(mColInfoList.getData().get(i).getId()==3) {
                            mTabEntities.add(new TabEntity(mColInfoList.getData().get(i).getName(), mIconSelectIds[2], mIconUnselectIds[2]));
                        }
                        else if(mColInfoList.getData().get(i).getId()==4){
                            mTabEntities.add(new TabEntity(mColInfoList.getData().get(i).getName(), mIconSelectIds[3], mIconUnselectIds[3]));
                        }
                    }
                    // The tab entities must be set before the adapter is built, because the
                    // adapter's page count comes from this same list.
                    mhsv.setTabData(mTabEntities);
                    //创建tab适配器
                    LiveColPagerAdapter pageAdapter = new LiveColPagerAdapter(getChildFragmentManager(), mTabEntities);
                    //给ViewPager设置适配器
                    vPager.setOffscreenPageLimit(4);
                    // With the limit set to 4, up to four pages stay alive off screen.
                    vPager.setAdapter(pageAdapter);
                    //设置tablayout指示器宽度
                    MeasureTabLayoutTextWidth(0);
                    //tablayout的事件监听接口
                    mhsv.setOnTabSelectListener(new OnTabSelectListener() {
                        @Override
                        public void onTabSelect(int position) {
                            // A tab tap moves the pager. onPageSelected below moves the tab when
                            // the page changes by other means.
                            vPager.setCurrentItem(position);
                            MeasureTabLayoutTextWidth(position);
                        }

                        @Override
                        public void onTabReselect(int position) {

                        }
                    });
                    //viewpager的换页状态监听接口
                    vPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }

                        @Override
                        public void onPageSelected(int position) {
                            mhsv.setCurrentTab(position);
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                    //默认第一个页面
                    vPager.setCurrentItem(0);
                }
            }
        }
    }

    /**
     * 上拉加载更多
     */
    @Override
    protected void finishLoadMoreData() {

    }

    /**
     * 数据加载
     */
    @Override
    protected void loadData() {

    }

    /**
     * 获取布局文件
     *
     * @return 布局文件
     */
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_living_layout;
    }

    /**
     * Not static, so it can read the outer mColInfoList and set the outer fragment fields while it
     * builds its pages.
     */
    public class LiveColPagerAdapter extends FragmentStatePagerAdapter {
        // 定义一个ArrayList来存放Fragment
        public List<Fragment> fragments = new ArrayList<>();
        //定义tab列表
        private ArrayList<CustomTabEntity> list;

        /**
         * 初始化构造方法
         *
         * @param fm   管理对象
         * @param list 栏目列表
         */
        public LiveColPagerAdapter(FragmentManager fm, ArrayList<CustomTabEntity> list) {
            super(fm);
            this.list = list;
            InitFragments();
        }

        /**
         * 初始化fragment列表
         */
        private void InitFragments() {
            // With no tab list there are no pages, and getCount returns 0.
            if (this.list == null)
                return;
            // Loops over the same columns and ids as finishLoadData, so fragments.get(i) is the
            // page for tab i.
            for (int i = 0; i < mColInfoList.getData().size(); i++) {
                if(mColInfoList.getData().get(i).getId()==1){
                    mLivingRoomFragment=new LivingRoomFragment();
                    fragments.add(mLivingRoomFragment);
                }else if(mColInfoList.getData().get(i).getId()==2){
                    mLivingVideoFragment=LivingVideoFragment.newInstance(3,0);
                    fragments.add(mLivingVideoFragment);
                }else if(mColInfoList.getData().get(i).getId()==3){
                    fragments.add(InteractionFragment.newInstance(11));
                }else if(mColInfoList.getData().get(i).getId()==4){
                    fragments.add(LivingImgFragment.newInstance(2));
                }
            }
        }

        /**
         * Fragment个数
         */
        @Override
        public int getCount() {
            // The count comes from the tab list. It equals fragments.size() because both loops
            // keep the same ids.
            return list != null ? list.size() : 0;
        }

        /**
         * 获取指定内容
         *
         * @param position 页号
         * @return 页面
         */
        @Override
        public Fragment getItem(int position) {
            // fragments are built once in the constructor; the state adapter is handed the same
            // instance for a position every time it asks.
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title is the column name that finishLoadData put into the tab entity.
            return list.get(position).getTabTitle();
        }
    }
}
