/*
 * Shows the home news feed in a RecyclerView whose adapter is wrapped by a header/footer adapter,
 * with a banner and an emergency ticker as headers and a load-more view as footer. loadData starts
 * two requests. The scroll-info list feeds the ticker, and a zip of hot news, banners and top news
 * refills bannerList and newsList, after which finishLoadData rebuilds the banner and notifies the
 * adapter. Scrolling to the end calls loadMoreData, which appends the items after the last id.
 * mIsRefreshing is raised by a swipe refresh and cleared by finishLoadData, and while it is set,
 * touches on the list are swallowed.
 */
package com.smart.longquan.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1.BannerInfoList;
import com.smart.core.cmsdata.model.v1.ColData;
import com.smart.core.cmsdata.model.v1.NewsInfoList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.CircleProgressView;
import com.smart.core.widget.EmergencyView;
import com.smart.longquan.R;
import com.smart.longquan.adapter.NewsLinerAdapter;
import com.smart.longquan.app.MyApplication;
import com.smart.longquan.banner.NewsBannerItemView;

import general.smart.uicompotent.banner.BannerView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function3;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HomePageFragment extends RxLazyFragment {
    /**
     * A load-more page with fewer items than this is taken as the last one, and the footer is
     * removed until the next full load.
     */
    private static final int PAGE_SIZE = 8;
    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * Created in createHeadView. Its text list and emergencyList are kept in the same order, so a
     * tap index from the ticker selects the matching item.
     */
    private EmergencyView emergencyView = null;

    private int preCount = 0;

    /**
     * Set when the first lazy load starts. After that, lazyLoadData only re-runs finishLoadData
     * instead of requesting again.
     */
    private boolean isInit = false;

    /**
     * True from a swipe refresh until finishLoadData. The touch listener returns it, so the list
     * cannot be scrolled while newsList is being replaced.
     */
    private boolean mIsRefreshing = false;
    private View headView = null;
    private View loadMoreView = null;
    private BannerView bannerView = null;
    private NewsLinerAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;

    /**
     * Typed as Object because it is handed to BannerView. Every entry is a BannerInfo and is cast
     * back in the click and item-create callbacks.
     */
    private List<Object> bannerList = new ArrayList<>();
    /**
     * The same list object is given to NewsLinerAdapter, so it is only changed in place with clear
     * and addAll and then followed by notifyDataSetChanged.
     */
    private List<NewsInfoList.NewsInfo> newsList = new ArrayList<>();
    private List<NewsInfoList.NewsInfo> emergencyList = new ArrayList<>();

    /**
     * Returning true from onTouch consumes the event, so while mIsRefreshing is set the
     * RecyclerView receives no scroll gestures.
     */
    private void SetRecycleNoScroll() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mIsRefreshing;
            }
        });
    }

    /**
     * Needs mHeaderFooterViewAdapter to exist already. It adds the banner as the first header and
     * the emergency ticker as the second.
     */
    private void createHeadView() {
        headView = LayoutInflater.from(getActivity()).
                inflate(R.layout.layout_head_banner, mRecyclerView, false);
        bannerView = (BannerView) headView.findViewById(R.id.news_head_banner);
        bannerView.setDefaultBackGround(R.drawable.defaut640_360);
        int viewWidth = DisplayUtil.getScreenWidth(getApplicationContext());
        // The banner is 5/8 of the screen width, using integer division. For example, a 1080 px
        // wide screen gives 1080 * 5 / 8 = 675 px.
        int viewHeight = viewWidth * 5 / 8;
        bannerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, viewHeight));
        bannerView.delayTime(3).setItemClick(new BannerView.ItemClick() {
            @Override
            public void onItemClick(Object obj) {
                // Null banner items are ignored. Any other item is cast to BannerInfo and opened.
                if (obj != null) {
                    BannerInfoList.BannerInfo item = (BannerInfoList.BannerInfo) obj;
                    NewsUtil.showBannerContent(getActivity(), item);
                }
            }
        }).setItemViewCreate(new BannerView.ItemViewCreate() {
            @Override
            public View oneItemCreate(Object obj) {
                final BannerInfoList.BannerInfo bannerInfo = (BannerInfoList.BannerInfo) obj;
                final NewsBannerItemView newsBannerItemView = new NewsBannerItemView(bannerView.getContext(), R.layout.widget_banner_item);
                newsBannerItemView.attachEntity(bannerInfo);
                return newsBannerItemView;
            }
        });

        // On first creation bannerList is still empty. finishLoadData calls build again once the
        // zipped request has filled it.
        bannerView.build(bannerList);
        mHeaderFooterViewAdapter.addHeaderView(headView);

        emergencyView = new EmergencyView(getContext());
        emergencyView.setEmergencyOnClickListener(new EmergencyView.EmergencyOnClickListener() {
            @Override
            public void onclick(int index) {
                // The index is used directly on emergencyList. This depends on loadData replacing
                // that list only together with the ticker's texts.
                NewsUtil.showNewsContent(getActivity(), emergencyList.get(index));
            }
        });
        mHeaderFooterViewAdapter.addHeaderView(emergencyView);
    }

    /**
     * The footer starts hidden. onLoadMore shows it, and finishLoadMoreData and the error and
     * completion callbacks hide it again.
     */
    private void createLoadMoreView() {
        loadMoreView = LayoutInflater.from(getActivity()).
                inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }

    public static HomePageFragment newInstance() {
        HomePageFragment homePageFragment = new HomePageFragment();
        homePageFragment.setMulti(false);
        return homePageFragment;
    }

    @Override
    protected void loadMoreData() {
        // Paging is keyed by the id of the last item in newsList, so nothing is requested while
        // the list is empty.
        if (newsList.size() > 0) {
            showProgress();
            String time = DateUtil.getTempDate();
            // The signature is the md5 of the timestamp, the API token and the action name. The
            // same timestamp is sent with it, followed by the last item's id.
            RetrofitHelper.getNewsAPI().getNewsListMore(
                    StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "index_hot"), time, newsList.get(newsList.size() - 1).getId()).
                    compose(this.<Object>bindToLifecycle()).
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object result) throws Exception {
                            if (result != null) {
                                NewsInfoList newsInfoList = (NewsInfoList) result;
                                if (newsInfoList.getStatus() == 1) {
                                    // A short page means no further pages exist. For example, 5
                                    // items against a PAGE_SIZE of 8 hides and removes the footer,
                                    // and finishLoadData adds it back on the next full load.
                                    if (newsInfoList.getData().size() < PAGE_SIZE) {
                                        loadMoreView.setVisibility(View.GONE);
                                        mHeaderFooterViewAdapter.removeFootView();
                                    }

                                    newsList.addAll(newsInfoList.getData());
                                }
                            }
                            // Also reached for a null result or a status other than 1, so the
                            // adapter is notified and the footer and spinner are cleared on every
                            // successful emission.
                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On failure, newsList is left unchanged and the adapter is not
                            // notified. Only the footer and spinner are hidden.
                            loadMoreView.setVisibility(View.GONE);
                            hideProgress();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            // Runs after a successful emission as well, repeating the hiding
                            // already done by finishLoadMoreData.
                            loadMoreView.setVisibility(View.GONE);
                            hideProgress();
                        }
                    });
        }
    }

    @Override
    protected void showProgress() {
        mProgress.setVisibility(View.VISIBLE);
        mProgress.spin();
    }

    @Override
    protected void hideProgress() {
        mProgress.setVisibility(View.GONE);
        mProgress.stopSpinning();
    }

    @Override
    protected void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter receives newsList itself, not a copy, which is why loads mutate it in place.
        mAdapter = new NewsLinerAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder baseViewHolder) {
                // The position from the adapter is used directly as an index into newsList.
                NewsUtil.showNewsContent(getActivity(), newsList.get(position));
            }
        });
        // The RecyclerView is given the wrapper, so the headers and footer added below appear
        // around the news rows, and notify calls go through it.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);

        // The header and footer creation depends on mHeaderFooterViewAdapter, which is why it
        // follows the adapter setup.
        createHeadView();
        createLoadMoreView();

        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // The request is asynchronous, so the footer shown on the next line stays visible
                // until one of its callbacks hides it.
                loadMoreData();
                loadMoreView.setVisibility(View.VISIBLE);
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
        SetRecycleNoScroll();
    }

    @Override
    protected void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The flag is raised before the reload so touches stay blocked until
                        // finishLoadData clears it. The scroll listener's count is then reset for
                        // the reloaded list.
                        mIsRefreshing = true;
                        loadData();
                        if (mLoadMoreOnScrollListener != null) {
                            mLoadMoreOnScrollListener.resetCurrentCount();
                        }
                    }
                });
    }

    @Override
    public void finishCreateView(Bundle state) {
        Log.d("time", "6");
        initRecyclerView();
        initRefreshLayout();

        // isViewCreated is set only after the list and refresh layout are ready, because
        // lazyLoadData checks it before starting the first load.
        isViewCreated = true;
        lazyLoadData();
        Log.d("time", "7");
    }

    @Override
    protected void finishLoadData() {
        // Runs after an error too, in which case the banner is rebuilt from whatever bannerList
        // still holds.
        bannerView.build(bannerList);

        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // Re-attaches the footer that a short load-more page removed, so paging works again after
        // a refresh.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0) {
            if (loadMoreView != null) {
                mHeaderFooterViewAdapter.addFooterView(loadMoreView);
            }
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgress();
        mIsRefreshing = false;
        Log.d("time", "9");
    }

    @Override
    protected void finishLoadMoreData() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgress();
    }

    /**
     * Returns null, not an empty list, for a null or empty input, and loadData reads null as the
     * signal to leave the ticker alone. Otherwise it returns the titles in input order.
     */
    public List<String> getEmergencyStringList(List<NewsInfoList.NewsInfo> list) {
        List<String> textList = new ArrayList<>();

        if (list == null || list.size() < 1) {
            return null;
        }

        Iterator<NewsInfoList.NewsInfo> iterator = list.iterator();
        while (iterator.hasNext()) {
            NewsInfoList.NewsInfo value = iterator.next();
            textList.add(value.getTitle());
        }
        return textList;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.homepage_layout;
    }

    @Override
    protected void loadData() {

        // This request runs independently of the zip below. Its errors and completion are ignored,
        // so a failure only leaves the ticker unchanged.
        String time = DateUtil.getTempDate();
        RetrofitHelper.getNewsAPI().
                getScrollList(
                        StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "getscrollinfo"), time).
                compose(this.<Object>bindToLifecycle()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object result) throws Exception {
                        if (result != null) {
                            NewsInfoList newsInfoList = (NewsInfoList) result;
                            if (newsInfoList.getStatus() == 1) {
                                // An empty or missing list leaves the ticker's texts as they are,
                                // so emergencyList is replaced only together with them.
                                List<String> textList = getEmergencyStringList(newsInfoList.getData());
                                if (textList != null) {
                                    emergencyList.clear();
                                    // Clearing the old list and then pointing the field at the
                                    // response's list keeps it aligned with the text list passed
                                    // to the ticker.
                                    emergencyList = newsInfoList.getData();
                                    emergencyView.setTextList(textList);
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });

        // A fresh timestamp is taken, and all three zipped requests are signed with it, each with
        // its own action name.
        time = DateUtil.getTempDate();
        // zip emits only when all three responses have arrived. If any one of them fails, the
        // error consumer runs and nothing is applied.
        Observable.zip(
                RetrofitHelper.getNewsAPI().
                        getNewsList(
                                StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "index_hot"), time)
                ,
                RetrofitHelper.getNewsAPI().
                        getBannerList(
                                StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "index_banner"), time)
                ,
                RetrofitHelper.getNewsAPI().
                        getNewsListTop(
                                StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "index_all_type"), time, 123)
                ,
                new Function3<NewsInfoList, BannerInfoList, NewsInfoList, ColData>() {
                    @Override
                    public ColData apply(@NonNull NewsInfoList newsInfoList, @NonNull BannerInfoList bannerInfoList, @NonNull NewsInfoList topInfoList) throws Exception {
                        ColData colData = new ColData();

                        colData.setBanner(bannerInfoList.getData());
                        colData.setItems(newsInfoList.getData());
                        colData.setTopitems(topInfoList.getData());

                        return colData;
                    }
                }
        )
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object result) throws Exception {
                        if (result != null) {
                            Log.d("time", "8");
                            ColData colDataZip = (ColData) result;
                            // Both lists are refilled in place, the banner from the banner
                            // response and newsList from the top items first and then the hot
                            // items. For example, 2 top items and 8 hot items give 10 rows, with
                            // the first two flagged as top.
                            bannerList.clear();
                            if (colDataZip.getBanner() != null) {
                                bannerList.addAll(colDataZip.getBanner());
                            }
                            newsList.clear();
                            if (colDataZip.getTopitems() != null) {
                                for (int i = 0; i < colDataZip.getTopitems().size(); i++) {
                                    colDataZip.getTopitems().get(i).setIstop(true);
                                }
                                newsList.addAll(colDataZip.getTopitems());
                            }
                            if (colDataZip.getItems() != null) {
                                newsList.addAll(colDataZip.getItems());
                            }
                        }
                        // Called even for a null result, so the refresh indicator and the touch
                        // block are always released after an emission.
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the lists keep their previous contents. finishLoadData still
                        // stops the refresh and clears mIsRefreshing.
                        hideProgress();
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        // Runs after success as well, hiding a spinner that finishLoadData has
                        // already hidden.
                        hideProgress();

                    }
                });
    }

    // 懒加载相应
    @Override
    protected void lazyLoadData() {
        // The first load needs the view created, the fragment visible and no earlier load. It then
        // clears isViewCreated, so the second branch runs only after something sets that flag true
        // again, such as finishCreateView for a recreated view.
        if (isViewCreated && isVisibleToUser && !isInit) {
            showProgress();
            loadData();
            isViewCreated = false;
            isInit = true;
        } else if (isViewCreated && isVisibleToUser && isInit) {
            finishLoadData();
        }
    }
}
