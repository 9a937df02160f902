/*
 * Shows a searchable news list in a RecyclerView with pull-to-refresh and paging as the user
 * scrolls. finishCreateView builds the list, then calls loadData, which fetches the first page for
 * the current title and replaces newsList. loadMore fetches the items after the last item's id and
 * appends them. The adapter and the click handler share newsList, so changes only appear once
 * finishLoadData or finishLoadMoreData calls notifyDataSetChanged on the wrapper adapter.
 * mIsRefreshing is true from the start of a pull refresh until finishLoadData, and while it is set
 * the list swallows touches.
 */
package com.smart.longquan.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1.NewsInfoList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.CircleProgressView;
import com.smart.longquan.R;
import com.smart.longquan.adapter.NewsTypeAdapter;
import com.smart.longquan.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class NewslistFragment extends RxLazyFragment {
    private boolean isInit = false;
    /**
     * The three view fields are filled from the layout by NewslistFragment_ViewBinding when the
     * view is bound.
     */
    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;


    /**
     * Read by the touch listener from SetRecycleNoScroll, so it must be cleared in finishLoadData
     * or the list would stay frozen.
     */
    private boolean mIsRefreshing = false;
    /**
     * A page shorter than this means there is nothing more to load: for example, 5 items returned
     * is fewer than 8, so the footer is removed.
     */
    private static final int PAGE_SIZE = 8;//每次加载 条目数


    /**
     * These three are created in initRecyclerView, and loadMore and the finish methods use them
     * without null checks, so they need that setup first.
     */
    private View loadMoreView = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;

    /**
     * Sent as the search keyword with both requests. It stays empty until seach sets it.
     */
    private String title = "";
    private List<Object> bannerList = new ArrayList<>();
    private List<NewsInfoList.NewsInfo> newsList = new ArrayList<>();
    /**
     * Built over the same newsList instance, so clear and addAll on that list change what the
     * adapter shows.
     */
    private NewsTypeAdapter mAdapter = null;

    /**
     * Never read or written in this class.
     */
    private int preCount = 0;


    /**
     * Returning true from onTouch consumes the event, so the list can't be scrolled or tapped
     * while a pull refresh runs.
     */
    private void SetRecycleNoScroll() {//设置列表下拉刷新不滑动
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mIsRefreshing;//如果正在刷新就不允许
            }
        });
    }

    private void createHeadView() {
    }

    /**
     * Inflated with the RecyclerView as parent only for layout params. attachToRoot is false
     * because the wrapper adapter adds it as a footer. It stays hidden until onLoadMore shows it.
     */
    private void createLoadMoreView() {//加载更多
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }

    /**
     * Builds the fragment with the base class's multi flag set to false.
     */
    public static NewslistFragment newInstance() {
        NewslistFragment fragment = new NewslistFragment();
        fragment.setMulti(false);
        return fragment;
    }

    @Override
    protected void loadMore() {
        // The paging key is the id of the last item held, so nothing is requested while the list
        // is empty. If the last id is 1234, "1234" is sent.
        if (newsList.size() > 0) {
            showLoading();
            // The signature is the md5 of timestamp + api token + "searchinfomore", and the same
            // timestamp is also sent as its own argument.
            String time = DateUtil.getTempDate();
            RetrofitHelper.getSeachAPI()
                    .getNewsmoreList(StringUtil.md5(time+ MyApplication.getInstance().getApitoken() + "searchinfomore"),
                            time,
                            title,
                            newsList.get(newsList.size() - 1).getId() + "")
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // A null reply or one with a status other than 1 still reaches
                            // finishLoadMoreData, so the footer and spinner are hidden.
                            if (o != null) {
                                NewsInfoList dataBean = (NewsInfoList) o;
                                if (dataBean.getStatus() == 1) {
                                    // After a short page the footer leaves the wrapper.
                                    // finishLoadData puts it back after the next full load, so
                                    // paging resumes after a refresh or a new search.
                                    if (dataBean.getData().size() < PAGE_SIZE) {
                                        loadMoreView.setVisibility(View.GONE);
                                        mHeaderFooterViewAdapter.removeFootView();
                                    }
                                    newsList.addAll(dataBean.getData());

                                }
                            }
                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                            // The error path hides the footer and spinner without notifying the
                            // adapter, because the list was not changed.
                            loadMoreView.setVisibility(View.GONE);
                            hideLoading();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            loadMoreView.setVisibility(View.GONE);
                            hideLoading();
                        }
                    });
        }
    }

    @Override
    protected void showLoading() {
        mProgress.setVisibility(View.VISIBLE);
        mProgress.spin();
    }

    @Override
    protected void hideLoading() {
        mProgress.setVisibility(View.GONE);
        mProgress.stopSpinning();
    }

    @Override
    protected void initRecyclerView() {
        // The RecyclerView's own size does not depend on its contents, so item changes don't
        // trigger a new layout of the view itself.
        mRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new NewsTypeAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                NewsUtil.showNewsContent(getActivity(), newsList.get(position));
            }
        });
        // The wrapper must exist before createLoadMoreView, which adds the footer to it.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);

        createHeadView();
        createLoadMoreView();

        // When the scroll listener asks for more, a request starts and the footer is made visible
        // while it runs.
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(manager) {
            @Override
            public void onLoadMore() {
                loadMore();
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
                // The flag is set before the request, so touches are blocked at once. The
                // listener's count is reset so paging starts over on the new first page.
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

        // The list and refresh layout are set up before loadData because its callback calls
        // finishLoadData, which uses the wrapper adapter. The spinner shown here is hidden there.
        initRecyclerView();
        initRefreshLayout();
        showLoading();
        loadData();
        isInit = true;
    }

    @Override
    protected void finishLoadData() {

        // The refresh animation is stopped only when a pull started one. A first load or a search
        // has none.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // Puts back the footer that loadMore removed after a short page. The loadMoreView null
        // check covers the case where the footer was never created.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null) {
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }

        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideLoading();
        mIsRefreshing = false;
    }

    @Override
    protected void finishLoadMoreData() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideLoading();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_col_news;
    }

    @Override
    protected void loadData() {
        // Signed like loadMore, but with the suffix "searchinfolist".
        String time = DateUtil.getTempDate();
        RetrofitHelper.getSeachAPI()
                .getNewsList(StringUtil.md5(time+ MyApplication.getInstance().getApitoken()+"searchinfolist"),
                        time,
                        title)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o != null) {
                            NewsInfoList dataBean = (NewsInfoList) o;
                            if (dataBean.getStatus() == 1) {
                                // The list is replaced only on status 1. Otherwise the old items
                                // stay, and finishLoadData still runs to stop the spinner and the
                                // refresh.
                                newsList.clear();
                                newsList.addAll(dataBean.getData());
                            }
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // A failed request also goes through finishLoadData, so the refresh
                        // indicator and the touch block are both cleared.
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    /**
     * Stores the keyword and reloads the first page. Unlike a pull refresh, it does not reset the
     * load-more listener's count.
     */
    public void seach(String title) {
        this.title = title;
        loadData();
    }
}
