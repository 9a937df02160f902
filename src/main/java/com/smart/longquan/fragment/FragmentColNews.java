/*
 * Shows one news column as a pull-to-refresh list with a banner header and a load-more footer,
 * fetching its data from the CMS API. finishCreateView builds the list and then calls lazyLoad,
 * which decides whether to fetch. loadData replaces both newsList and bannerList, and loadMoreData
 * appends the next page, using the last item's id as the cursor. Both requests run on the io
 * scheduler and deliver on the main thread, then end in finishLoadData or finishLoadMoreData,
 * which redraw the wrapping adapter and hide the spinner. mIsRefreshing is shared by the refresh
 * listener, the touch blocker and finishLoadData.
 */
package com.smart.longquan.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.smart.longquan.adapter.NewsTypeAdapter;
import com.smart.longquan.app.MyApplication;
import com.smart.longquan.banner.NewsBannerItemView;

import general.smart.uicompotent.banner.BannerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FragmentColNews extends RxLazyFragment {
    /**
     * The page size the server is expected to return; a load-more reply with fewer items, say 5,
     * counts as the last page and removes the footer.
     */
    private static final int PAGE_SIZE = 8;
    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.circle_progress)
    CircleProgressView mProgress;

    /**
     * The column id sent with every request; only newInstance or setmLmID set it, so it stays 0
     * otherwise.
     */
    private int mLmID;
    private int preCount = 0;

    /**
     * Set by the first lazyLoad fetch, so later lazyLoad calls on a lazy fragment reuse the data
     * already held instead of fetching again.
     */
    private boolean isInit = false;
    /**
     * True from the start of a pull-to-refresh until finishLoadData; while it is set, the touch
     * listener swallows every touch on the list.
     */
    private boolean mIsRefreshing = false;
    private View headView = null;
    private BannerView bannerView = null;
    private View loadMoreView = null;
    private NewsTypeAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;

    /**
     * These two list instances are handed to the banner and the adapter, so loads clear and refill
     * them in place rather than assigning new lists.
     */
    private List<Object> bannerList = new ArrayList<>();
    private List<NewsInfoList.NewsInfo> newsList = new ArrayList<>();
    /**
     * When false, every lazyLoad call fetches at once, whatever the visibility flags say.
     */
    private boolean islazyload = true;

    /**
     * Returning mIsRefreshing from onTouch consumes touches during a refresh, so the list cannot
     * be scrolled or tapped while newsList is cleared and refilled.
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
     * Creates the banner header and attaches it to mHeaderFooterViewAdapter, so the wrapper has to
     * exist before this runs.
     */
    private void createHeadView() {
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_head_banner, mRecyclerView, false);
        bannerView = (BannerView) headView.findViewById(R.id.news_head_banner);
        bannerView.setDefaultBackGround(R.drawable.defaut640_360);
        // The height is the screen width times 5/8; a 1080 px wide screen gives 675 px.
        bannerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getScreenWidth(getApplicationContext()) * 5 / 8));
        bannerView.delayTime(3).setItemClick(new BannerView.ItemClick() {
            @Override
            public void onItemClick(Object item) {
                // Clicks on a null item are ignored; any other item is cast to BannerInfo, so
                // bannerList must hold only BannerInfo objects.
                if (item != null) {
                    NewsUtil.showBannerContent(getContext(), (BannerInfoList.BannerInfo) item);
                }
            }
        }).setItemViewCreate(new BannerView.ItemViewCreate() {
            @Override
            public View oneItemCreate(Object item) {
                BannerInfoList.BannerInfo bannerInfo = (BannerInfoList.BannerInfo) item;
                NewsBannerItemView itemView = new NewsBannerItemView(bannerView.getContext(), R.layout.widget_banner_item_col);
                itemView.attachEntity(bannerInfo);
                return itemView;
            }
        });

        // The list is still empty at this point; finishLoadData builds the banner again after each
        // load fills bannerList.
        bannerView.build(bannerList);
        mHeaderFooterViewAdapter.addHeaderView(headView);
    }

    /**
     * The footer is added hidden and is shown only when onLoadMore fires.
     */
    private void createLoadMoreView() {
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }


    /**
     * isLoad false makes the first lazyLoad fetch immediately, even before the fragment is
     * visible.
     */
    public static FragmentColNews newInstance(int lmId, boolean isLoad) {
        FragmentColNews fragment = new FragmentColNews();
        fragment.setmLmID(lmId);
        fragment.setMulti(true);
        fragment.setIslazyload(isLoad);
        return fragment;
    }

    @Override
    protected void loadMoreData() {
        // Paging needs the last item's id as its cursor, so nothing is requested before the first
        // page has loaded; this also avoids calling get(-1).
        if (newsList.size() <= 0) {
            return;
        }
        showProgress();
        // The request is signed with the MD5 of the timestamp, the application's API token and a
        // fixed per-call suffix, and the same timestamp is sent alongside it.
        String time = DateUtil.getTempDate();
        RetrofitHelper.getLminfolistAPI()
                .getNewsMoreList(StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "getlminfomore"),
                        time, mLmID, newsList.get(newsList.size() - 1).getId())
                .compose(this.<NewsInfoList>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o != null) {
                            NewsInfoList infoList = (NewsInfoList) o;
                            // Only status 1 counts as success; any other reply appends nothing but
                            // still reaches finishLoadMoreData to hide the footer and the spinner.
                            if (infoList.getStatus() == 1) {
                                // With PAGE_SIZE 8, a reply of 3 items hides and removes the
                                // footer so that no further pages are requested; a full reply of 8
                                // keeps it, and the next reply may then be empty.
                                if (infoList.getData().size() < PAGE_SIZE) { //最后一页
                                    loadMoreView.setVisibility(View.GONE);
                                    mHeaderFooterViewAdapter.removeFootView();
                                }
                                newsList.addAll(infoList.getData());
                            }
                        }
                        finishLoadMoreData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failure only hides the footer and the spinner; the rows already loaded
                        // stay and no error is shown.
                        loadMoreView.setVisibility(View.GONE);
                        hideProgress(); //不显示请求失败
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        loadMoreView.setVisibility(View.GONE);
                        hideProgress();
                    }
                });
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
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity()); //线性管理器
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new NewsTypeAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                NewsUtil.showNewsContent(getContext(), newsList.get(position));
            }
        });
        // The header/footer wrapper is the adapter actually set on the RecyclerView, so every
        // later notify call goes to it rather than to mAdapter.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        createHeadView();
        createLoadMoreView();

        // Scrolling near the end fetches the next page and shows the footer while the request
        // runs.
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(mLayoutManager) {
            @Override
            public void onLoadMore() {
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
                // The flag is set before loadData so touches stay blocked until finishLoadData
                // clears it, and the load-more counter is reset for the reloaded list.
                mIsRefreshing = true;
                loadData();
                if (mLoadMoreOnScrollListener != null) {
                    mLoadMoreOnScrollListener.resetCurrentCount();
                }
            }
        });
    }

    /**
     * Redraws all rows, the header and the footer without fetching anything.
     */
    public void SetStyle() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void finishCreateView(Bundle state) {
        // The views are wired first, then isPrepared is set so that lazyLoad can pass its
        // readiness check.
        initRecyclerView();
        initRefreshLayout();
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void finishLoadData() {
        // Runs after every first load or refresh, whether it succeeded or failed, and when an
        // already loaded fragment is shown again; it rebuilds the banner from bannerList.
        bannerView.build(bannerList);

        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // A last-page reply removes the footer, so it is put back here and paging works again
        // after a refresh.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null){
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }

        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgress();
        // Clearing the flag last lets the list accept touches again.
        mIsRefreshing = false;
    }

    @Override
    protected void finishLoadMoreData() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgress();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_col_news;
    }

    public boolean islazyload() {
        return islazyload;
    }

    @Override
    protected void loadData() {
        // Uses the same signing scheme as loadMoreData with a different suffix; this reply carries
        // both the first page of items and the banners.
        String time = DateUtil.getTempDate();
        RetrofitHelper.getLminfolistAPI()
                .getNewsList(StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "getlminfolist"),
                        time, mLmID)
                .compose(this.<LminfoList>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o != null) {
                            LminfoList infoList = (LminfoList) o;
                            // On status 1 both lists are replaced, and a null items or banner
                            // section leaves that list empty; any other status keeps the old data.
                            if (infoList.getStatus() == 1) {
                                newsList.clear();
                                if (infoList.getData().getItems() != null) {
                                    newsList.addAll(infoList.getData().getItems());
                                }
                                bannerList.clear();
                                if (infoList.getData().getBanner() != null) {
                                    bannerList.addAll(infoList.getData().getBanner());
                                }
                            }
                        }
                        // finishLoadData runs on success and on failure alike, so the refresh
                        // spinner stops and mIsRefreshing is cleared either way.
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
        // A lazy fragment that is visible when finishCreateView calls this fetches once and sets
        // isInit. isPrepared then becomes false, so the else branch runs only after the view is
        // created again (isPrepared and isInit both true), and it just redraws from the lists
        // already held. A non-lazy fragment fetches on every call.
        if (!islazyload || (isPrepared && isVisible && !isInit)) {
            showProgress();
            loadData();
            isPrepared = false;
            isInit = true;
        } else if (isPrepared && isVisible && isInit) {
            finishLoadData();
        }
    }

}
