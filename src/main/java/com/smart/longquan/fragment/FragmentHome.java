/*
 * Builds the home screen's column tabs from a column list that comes either from the server, on
 * the first open of each day, or from a JSON cache folder on disk. Both sources end in
 * finishLoadData. A list with status 1 is written back to the cache on a worker thread and turned
 * into one ViewPager page per column. The pages are shown through a SlidingTabLayout and mirrored
 * in a popup grid for jumping to any column. The cache read reports through mHandler and the
 * network call through RxJava on the main thread, while isCacheRead stops the two fallbacks from
 * calling each other without end.
 */
package com.smart.longquan.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1.ColInfoList;
import com.smart.core.cmsdata.model.v1.CollectionNews;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.FileUtil;
import com.smart.core.tools.PreferencesHelper;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.NoScrollViewPager;
import com.smart.core.widget.SmartGridView;
import com.smart.longquan.R;
import com.smart.longquan.adapter.MoreGirdAdapter;
import com.smart.longquan.app.MyApplication;
import com.smart.longquan.app.SmartContent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 首页
 */
public class FragmentHome extends RxLazyFragment {
    @BindView(R.id.view_pager)
    public NoScrollViewPager mViewPager;
    @BindView(R.id.colhome_line)
    public View colhome_line;
    @BindView(R.id.button_more_columns)
    public ImageView button_more_columns;//更多按钮
    public VodFragment mVodFragment;
    public ShowWapFragment mShowWapFragment;
    public RadioLiveFragment mRadioFragment;
    @BindView(R.id.sliding_tabs)
    public SlidingTabLayout mSlidingTab;
    @BindView(R.id.ll_top)
    public LinearLayout ll_top;
    /**
     * Null until a load succeeds; the pager adapter, the tab measuring and the popup grid all read
     * it.
     */
    private ColInfoList mColInfoList = null;//栏目集合信息类

    private String CacheFilePath = SmartContent.COLLEC_COL_PATH; //缓存文件目录
    /**
     * Every save writes this one name inside CacheFilePath, so a new list replaces the one cached
     * before.
     */
    private String CacheFileName = "type_cols99999"; //缓存文件名称
    private MoreGirdAdapter mMoreGirdAdapter;
    private PopupWindow morePop;
    private SmartGridView more_gridviwe;
    /**
     * showMore flips this flag and the popup's dismiss listener clears it, so a popup closed by an
     * outside touch still reads as closed.
     */
    private boolean isMorePopShowing = false;
    /**
     * loadData sets this before its thread starts; once it is true, a failed network call ends
     * loading instead of reading the cache again.
     */
    private boolean isCacheRead = false;

    /**
     * The signature is the MD5 of the temp date, the API token and the literal "index_nav". The
     * same temp date is sent alongside it.
     */
    private void GetColList() {
        /**
         * 用checktime加apitoken生成签名
         */
        String time = DateUtil.getTempDate();
        // bindToLifecycle ties the subscription to this fragment's lifecycle; the request runs on
        // the IO scheduler and both consumers run on the main thread, where views may be touched.
        RetrofitHelper.getColAPI().getindexColList(
                StringUtil.md5(time +
                        MyApplication.getInstance().getApitoken() + "index_nav"), time
        ).compose(this.<ColInfoList>bindToLifecycle()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        mColInfoList = (ColInfoList) o;
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request falls back to the disk cache, unless the cache has
                        // already been read (its read asks the server only when it finds
                        // nothing). Otherwise the screen ends its loading state with whatever
                        // mColInfoList already held, which may be null.
                        if (!isCacheRead) {
                            loadData();
                        } else {
                            finishLoadData();
                        }
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }


    /**
     * Receives the cache-read result from loadData's worker thread, so mColInfoList and the views
     * are touched only on the main thread. MSG_INIT carries the list of parsed cache entries and
     * MSG_ERROR a read failure. Both an empty list and any failure fall back to a network request.
     */
    private final Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            try {
                if (msg.what == SmartContent.MSG_INIT) {
                    List<CollectionNews> cacheList = (List<CollectionNews>) msg.obj;
                    if (cacheList != null) {
                        if (cacheList.size() > 0) {
                            // Only the first parsed file is used, taken in the order File.list
                            // returns names, and Java does not guarantee that order.
                            CollectionNews cn = cacheList.get(0);
                            mColInfoList = (ColInfoList) cn.getT();
                            finishLoadData();
                        } else if (cacheList.size() == 0) {
                            // An empty or missing cache folder leaves nothing to show, so the
                            // server is asked; isCacheRead is already true, so a failure there
                            // ends in finishLoadData rather than coming back here.
                            GetColList();
                        }
                    }
                } else if (msg.what == SmartContent.MSG_ERROR) {
                    GetColList();
                }
            } catch (Exception e) {
                // A failed cast of the cached value, for example a getT result that is not a
                // ColInfoList, also falls back to the server.
                e.printStackTrace();
                GetColList();
            }
        }
    };

    //测量选项卡文字的宽度
    private void MeasureTabLayoutTextWidth(int position) {
        // The title is measured at size 17, the size RefreshViewPager gives every tab, and the
        // indicator is set to a third of its width, so a 90-pixel title gets a 30-pixel indicator;
        // position must be valid for both the column list and the tab strip.
        String colName = mColInfoList.getData().get(position).getName();

        TextView currentTitleView = mSlidingTab.getTitleView(position);
        currentTitleView.setTextSize(17);//设置textsize
        Paint paint = currentTitleView.getPaint();
        float textWidth = paint.measureText(colName);
        mSlidingTab.setIndicatorWidth(textWidth / 3);

    }

    /**
     * 刷新栏目
     */
    private void RefreshViewPager() {
        Log.d("time", "5");

        // The adapter builds every page fragment at once, and an offscreen limit equal to the
        // column count keeps all of them alive instead of letting the pager drop distant pages.
        HomeColPagerAdapter colAdapter = new HomeColPagerAdapter(getChildFragmentManager(),
                mColInfoList.getData());
        mViewPager.setOffscreenPageLimit(mColInfoList.getData().size());
        mViewPager.setAdapter(colAdapter);
        // The tab strip takes its titles from the pager's adapter, so it has to be attached after
        // setAdapter.
        mSlidingTab.setViewPager(mViewPager);

        mSlidingTab.setIndicatorColor(getResources().getColor(R.color.colorPrimary));
        mSlidingTab.setTextSelectColor(getResources().getColor(R.color.colorPrimary));
        mSlidingTab.setTextUnselectColor(getResources().getColor(R.color.text_dark));
        mSlidingTab.setTextsize(17);

        // Page 0 is shown first, so its indicator is sized now; other pages are sized when they
        // are selected.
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

        // The grid gets the same list, so a grid position is also a pager position; more_gridviwe
        // already exists because finishCreateView calls initMorePopView before either load result
        // can reach the main thread.
        mMoreGirdAdapter = new MoreGirdAdapter(getContext(), mColInfoList.getData());
        more_gridviwe.setAdapter(mMoreGirdAdapter);
    }

    /**
     * Maps each column to a fragment by column id and creates all of them in the constructor, so
     * getItem only returns a stored instance by index.
     */
    public class HomeColPagerAdapter extends FragmentStatePagerAdapter {

        private List<ColInfoList.ColInfo> colList = null;

        public List<Fragment> fragments = new ArrayList<>();

        public HomeColPagerAdapter(FragmentManager fm, List<ColInfoList.ColInfo> colList) {
            super(fm);
            this.colList = colList;
            InitFragments();
        }

        private void InitFragments() {
            if (colList != null) {
                for (int i = 0; i < colList.size(); i++) {
                    // Exactly one fragment is added per column, which keeps fragments the same
                    // length and order as colList; ids 2, 12 and 16 also store their fragment in
                    // the outer fields, so if an id repeats the last one is kept.
                    if (colList.get(i).getId() == 1) {
                        fragments.add(HomePageFragment.newInstance());
                    } else if (colList.get(i).getId() == 2) {
                        mShowWapFragment = ShowWapFragment.newInstance(colList.get(i).getTurnurl() + "");
                        fragments.add(mShowWapFragment);
                    } else if (colList.get(i).getId() == 12) {//点播栏目
                        mVodFragment = VodFragment.newInstance();
                        fragments.add(mVodFragment);
                    } else if (colList.get(i).getId() == 16) {//电台直播栏目
                        mRadioFragment= RadioLiveFragment.newInstance();
                        fragments.add(mRadioFragment);
                    } else if (colList.get(i).getId() == 14) {
                        fragments.add(MapFragment.newInstance());
                    } else if (colList.get(i).getId() == 15) {
                        fragments.add(ShowWapFragment.newInstance(colList.get(i).getTurnurl() + ""));
                    } else if (colList.get(i).getId() == 159) {
                        fragments.add(CountryFragment.newInstance(colList.get(i).getId()));
                    } else {//其他新闻栏目
                        // Any id not matched above gets a news list built for that id.
                        fragments.add(FragmentColNews.newInstance(colList.get(i).getId(), true));
                    }
                }
            }
        }

        @Override
        public int getCount() {
            // With a null list the pager has no pages, so getItem is never asked for one.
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
    }


    @Override
    public void finishCreateView(Bundle state) {
        // Paired with the onLoadEnd call at the end of finishLoadData.
        onLoadStart();

        // The saved value is compared with today's year-month-day string, so the first open on
        // each date goes to the server and later opens that day read the cache.
        String openTimeCol = PreferencesHelper.getInstance().getOpenTimeCol();
        //判断app每天第一次打开，如果是，请求首页栏目，没请求直接从本地取
        if (!openTimeCol.equals(DateUtil.getDateTimeYMD())) {
            // The date is saved before the request finishes, so a failed request shows the disk
            // cache and is not retried until the next day unless the cache is empty.
            PreferencesHelper.getInstance().saveOpenTimeCol(DateUtil.getDateTimeYMD());
            GetColList();
        } else {
            loadData();
        }

        button_more_columns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMore(v);
            }
        });

        // This must run here so that more_gridviwe and morePop exist before RefreshViewPager or
        // showMore use them.
        initMorePopView();
    }

    @Override
    public void loadData() {
        // File reading and JSON parsing run off the main thread. The result always comes back
        // through mHandler, with MSG_INIT on success and MSG_ERROR on any exception.
        isCacheRead = true;
        new Thread() {
            public void run() {
                Message msg = new Message();
                try {
                    // CacheFilePath is a folder; when it does not exist the list stays empty and
                    // the handler asks the server.
                    File f = new File(CacheFilePath);
                    List<CollectionNews> cacheList = new ArrayList<CollectionNews>();
                    Type type = new TypeToken<CollectionNews<ColInfoList>>() {
                    }.getType();
                    if (f.exists()) {
                        // Every file in the cache folder is parsed as a cached column list. One
                        // unreadable file fails the whole read and sends MSG_ERROR.
                        String[] cacheFiles = f.list();
                        for (int i = 0; i < cacheFiles.length; i++) {

                            CollectionNews mcollectionNews = new CollectionNews();
                            String jsonString = FileUtil.getFileContent(CacheFilePath, cacheFiles[i]);
                            JSONObject jb = new JSONObject(jsonString);
                            Gson gson = new Gson();
                            // The TypeToken gives Gson the generic argument, so the wrapped value
                            // is parsed as a ColInfoList.
                            mcollectionNews = gson.fromJson(jb.toString(), type);
                            cacheList.add(mcollectionNews);
                        }
                    }
                    msg.what = SmartContent.MSG_INIT;
                    msg.obj = cacheList;
                } catch (Exception e) {
                    e.printStackTrace();
                    msg.what = SmartContent.MSG_ERROR;
                    msg.obj = e;
                }
                // Sent from the worker thread; handleMessage runs on the thread the Handler was
                // created on, which is the main thread for a field set up while the fragment is
                // constructed.
                mHandler.sendMessage(msg);
            }
        }.start();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_my_col;
    }

    @Override
    public void finishLoadData() {
        // Only a non-null list with status 1 is cached and shown; otherwise the loading state just
        // ends.
        if (mColInfoList != null && mColInfoList.getStatus() == 1) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Wraps the list with its save time in the same shape loadData parses, so the
                    // next cache read can restore it.
                    CollectionNews collectionNews = new CollectionNews();
                    Type type = new TypeToken<CollectionNews<ColInfoList>>() {
                    }.getType();
                    collectionNews.setT(mColInfoList);
                    collectionNews.setCollection_time(DateUtil.getDate(new Date()));

                    FileUtil.saveFile(CacheFilePath, CacheFileName, new Gson().toJson(collectionNews, type));
                }
            }).start();

            // Runs on the main thread for both load paths, while the save above proceeds on its
            // own thread.
            RefreshViewPager();
        }

        onLoadEnd();
    }

    @Override
    public void finishLoadMoreData() {

    }

    private void initMorePopView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.newsplayer_more_layout, null);
        more_gridviwe = (SmartGridView) view.findViewById(R.id.more_gridviwe);

        more_gridviwe.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The page switch fires onPageSelected, which resizes the tab indicator, and the
                // dismiss also resets isMorePopShowing through the listener.
                mViewPager.setCurrentItem(position);
                morePop.dismiss();
            }

        });
        morePop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        morePop.setBackgroundDrawable(getResources().getDrawable(R.drawable.more_pop_bg));
        morePop.setAnimationStyle(R.style.MorePopupWindowStyle);
        // Focusable plus outside-touchable means a touch outside closes the popup, and that close
        // runs the dismiss listener.
        morePop.setFocusable(true);
        morePop.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                isMorePopShowing = false;
            }
        });

        morePop.setOutsideTouchable(true);
    }

    private void showMore(View view) {
        isMorePopShowing = !isMorePopShowing;
        if (isMorePopShowing) {
            int xy[] = new int[2];
            view.getLocationOnScreen(xy);
            // The popup is placed at the button's left edge, 10 pixels below its bottom, so a
            // button at y 200 with height 48 puts the popup's top at 258.
            morePop.showAtLocation(view, Gravity.NO_GRAVITY, xy[0], xy[1] + view.getHeight() + 10);
        } else {
            morePop.dismiss();
        }
    }


}
