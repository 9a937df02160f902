/*
 * Shows a two-column grid of news items under an auto-rotating banner header, with pull-to-refresh
 * and paging as the list is scrolled. initRecyclerView wraps the list adapter in a header/footer
 * adapter that carries the banner and a load-more footer. loadData fetches a fresh page plus
 * banner entries, and loadMoreData appends the next page, using the last item's id as the cursor.
 * Both requests sign a timestamp, the app's API token and a method name with MD5, run on the io
 * scheduler and deliver on the main thread, where they change newsList and bannerList in place;
 * the adapter and the banner read those lists directly. mIsRefreshing blocks touches on the list
 * from onRefresh until finishLoadData.
 */
package com.smart.longquan.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1.BannerInfoList;
import com.smart.core.cmsdata.model.v1.LminfoList;
import com.smart.core.cmsdata.model.v1.NewsInfoList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.CircleProgressView;
import com.smart.longquan.R;
import com.smart.longquan.adapter.SeeDoctorListAdapter;
import com.smart.longquan.app.MyApplication;
import com.smart.longquan.banner.NewsBannerItemView;

import general.smart.uicompotent.banner.BannerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SeeDoctorFragment extends RxLazyFragment {
    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    private int preCount = 0;
    /**
     * Set once the first load has started; lazyLoad uses it to choose between a full fetch and
     * just rebinding the views to the lists already held.
     */
    private boolean isInit = false;
    /**
     * True from a swipe refresh until finishLoadData; while it is true, the touch listener
     * consumes every event on the list.
     */
    private boolean mIsRefreshing = false;
    /**
     * Column id sent with both requests; newInstance sets it before the fragment is shown.
     */
    private int mLmID;
    private View headView = null;
    private BannerView bannerView = null;
    private View loadMoreView = null;
    private SeeDoctorListAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    /**
     * Shared with bannerView, which builds its pages from this list; loadData refills it and
     * finishLoadData rebuilds the banner from it.
     */
    private List<Object> bannerList = new ArrayList<>();
    /**
     * Backing list of the adapter, so it is changed in place and never replaced; the id of its
     * last element is the cursor for the next page.
     */
    private List<NewsInfoList.NewsInfo> newsList = new ArrayList<>();

    /**
     * A page shorter than this is taken as the last one, so the load-more footer is removed.
     */
    private static final int PAGE_SIZE = 8;
    /**
     * When false, lazyLoad fetches on every call, whatever the visibility and whether a load
     * already happened.
     */
    private boolean islazyload = true;

    /**
     * Returning true from onTouch consumes the event, so the list can't be scrolled or tapped
     * while a refresh is replacing its data.
     */
    private void SetRecycleNoScroll()
    {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mIsRefreshing;
            }
        });
    }
    /**
     * Must run after mHeaderFooterViewAdapter exists, since it adds the header to it. The banner
     * height is five eighths of the screen width: for example, 1080 px gives 1080*5/8 = 675 px, a
     * 16:10 shape.
     */
    private void createHeadView() {
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_head_banner, mRecyclerView, false);
        bannerView = (BannerView) headView.findViewById(R.id.news_head_banner);
        bannerView.setDefaultBackGround(R.drawable.defaut640_360);
        bannerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getScreenWidth(getApplicationContext()) * 5 / 8));
        // Rotation delay is 3, as passed to delayTime; a click opens the banner's content, and
        // null entries are ignored.
        bannerView.delayTime(3).setItemClick(new BannerView.ItemClick() {
            @Override
            public void onItemClick(Object pInfo) {
                if (pInfo != null) {
                    NewsUtil.showBannerContent(getContext(), (BannerInfoList.BannerInfo) pInfo);
                }
            }
        }).setItemViewCreate(new BannerView.ItemViewCreate() {
            @Override
            public View oneItemCreate(Object pEntity) {
                // Entries come from bannerList, which loadData fills from the banner part of the
                // response, so each one is cast to BannerInfo.
                BannerInfoList.BannerInfo pinfo = (BannerInfoList.BannerInfo) pEntity;
                NewsBannerItemView mNewsBanner = new NewsBannerItemView(bannerView.getContext(), R.layout.widget_banner_item_col);
                mNewsBanner.attachEntity(pinfo);
                return mNewsBanner;
            }
        });
        // Built here on a list that is still empty; finishLoadData builds it again once loadData
        // has filled it.
        bannerView.build(bannerList);
        mHeaderFooterViewAdapter.addHeaderView(headView);
    }


    /**
     * The footer starts hidden; onLoadMore shows it while a page is requested, and the finish
     * callbacks hide it again.
     */
    private void createLoadMoreView() {
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }

    /**
     * Uses setters, not fragment arguments, so lmID and the lazy flag live only in the fields of
     * this instance.
     */
    public static SeeDoctorFragment newInstance(int lmID, boolean isLazyLoad) {
        SeeDoctorFragment mInstance = new SeeDoctorFragment();
        mInstance.setmLmID(lmID);
        mInstance.setMulti(true);
        mInstance.setIslazyload(isLazyLoad);
        return mInstance;
    }

    @Override
    protected void loadMoreData() {
        // With no items there is no last id to page from, so no request is made.
        if (newsList.size() > 0) {
            showProgress();
            String time = DateUtil.getTempDate();
            // Passes the id of the last loaded item as the paging cursor, together with the MD5
            // signature of time, token and method name.
            RetrofitHelper.getLminfolistAPI().getNewsMoreList(StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "getlminfomore"), time, mLmID, newsList.get(newsList.size() - 1).getId()).compose(this.<Object>bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    if (o != null) {
                        NewsInfoList mInfo = (NewsInfoList) o;
                        if (mInfo.getStatus() == 1) {
                            // Fewer than PAGE_SIZE items means there is no further page. For
                            // example, 5 of 8 removes the footer, and finishLoadData adds it back
                            // on the next full load.
                            if (mInfo.getData().size() < PAGE_SIZE) {
                                loadMoreView.setVisibility(View.GONE);
                                mHeaderFooterViewAdapter.removeFootView();
                            }
                            // Appended rows appear after notifyDataSetChanged in
                            // finishLoadMoreData; a status other than 1 appends nothing.
                            newsList.addAll(mInfo.getData());
                        }

                    }
                    finishLoadMoreData();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // On error, only the footer and the spinner are hidden; the list stays as it
                    // was.
                    loadMoreView.setVisibility(View.GONE);
                    hideProgress();
                }
            }, new Action() {
                @Override
                public void run() throws Exception {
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
        // The same manager is passed to LoadMoreOnScrollListener below.
        GridLayoutManager mManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(mManager);
        mAdapter = new SeeDoctorListAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                NewsUtil.showNewsContent(getContext(), newsList.get(position));
            }
        });
        // The wrapper is the adapter the RecyclerView sees, so data changes are announced on it
        // and not on mAdapter.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        // Both calls add views to mHeaderFooterViewAdapter, so they must come after it is created.
        createHeadView();
        createLoadMoreView();
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(mManager) {
            @Override
            public void onLoadMore() {
                // The footer is shown after the request has been issued; the request's callbacks
                // hide it again.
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
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before loading, so touches stay blocked until finishLoadData clears the
                // flag.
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
        initRecyclerView();
        initRefreshLayout();
        // Marks the view as ready before lazyLoad checks it.
        isViewCreated = true;
        lazyLoad();

    }

    @Override
    protected void finishLoadData() {
        // Rebuilds the banner from bannerList as loadData left it.
        bannerView.build(bannerList);
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // Puts the load-more footer back if a short page removed it; the null check covers a call
        // made before createLoadMoreView.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null) {
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgress();
        // Clears the touch block that onRefresh set.
        mIsRefreshing = false;
    }

    @Override
    protected void finishLoadMoreData() {
        // Notifies the wrapper so the appended rows are laid out.
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgress();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_seedoctor_layout;
    }

    public boolean islazyload() {
        return islazyload;
    }

    /**
     * Fetches the first page and the banner. On status 1 both lists are replaced; otherwise the
     * old contents stay. Both success and error end in finishLoadData, which stops the refresh
     * indicator and clears the touch block.
     */
    @Override
    protected void loadData() {
        String time = DateUtil.getTempDate();
        RetrofitHelper.getLminfolistAPI().getNewsList(StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "getlminfolist"), time, mLmID).compose(this.<Object>bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (o != null) {
                    LminfoList mInfo = (LminfoList) o;
                    if (mInfo.getStatus() == 1) {
                        // Cleared only after a good status, so a failed response keeps the current
                        // items on screen.
                        newsList.clear();
                        if (mInfo.getData().getItems() != null) {
                            newsList.addAll(mInfo.getData().getItems());
                        }
                        bannerList.clear();
                        if (mInfo.getData().getBanner() != null) {
                            bannerList.addAll(mInfo.getData().getBanner());
                        }
                    }
                }
                hideProgress();
                finishLoadData();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                hideProgress();
                finishLoadData();
            }
        }, new Action() {
            @Override
            public void run() throws Exception {

            }
        });
    }

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }

    public void setmLmID(int mLmID) {
        this.mLmID = mLmID;
    }

    @Override
    protected void lazyLoad() {
        // Non-lazy instances load on every call. Lazy ones load only when the view exists, the
        // fragment is visible and nothing has been loaded yet. isViewCreated is then cleared, so
        // the rebinding branch runs only after finishCreateView sets it again.
        if (!islazyload || (isViewCreated && isVisibleToUser && !isInit)) {
            showProgress();
            loadData();
            isViewCreated = false;
            isInit = true;
        } else if (isViewCreated && isVisibleToUser && isInit) {
            finishLoadData();
        }
    }

}
