/*
 * Shows a paged list for one column id, mLmID, in a RecyclerView wrapped by a header/footer
 * adapter with a load-more footer. finishCreateView loads right away instead of waiting for
 * visibility. loadData replaces newsList with the items of an LminfoList response, and
 * loadMoreData appends the items after the last id. Both requests end in finishLoadData or
 * finishLoadMoreData, which notify the wrapper and hide the spinner, while mIsRefreshing swallows
 * list touches during a swipe refresh.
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
import com.smart.core.cmsdata.model.v1.LminfoList;
import com.smart.core.cmsdata.model.v1.NewsInfoList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.CircleProgressView;
import com.smart.longquan.R;
import com.smart.longquan.adapter.InteractionAdapter;
import com.smart.longquan.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class InteractionFragment extends RxLazyFragment {
    /**
     * A load-more page smaller than this ends paging by removing the footer until the next full
     * load.
     */
    private static final int PAGE_SIZE = 8;

    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    private int preCount = 0;

    private boolean isInit = false;

    private boolean mIsRefreshing = false;
    private View loadMoreView = null;
    private InteractionAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;

    private List<NewsInfoList.NewsInfo> newsList = new ArrayList<>();
    /**
     * The column id sent with both list requests. newInstance sets it through setmLmID, and it
     * stays 0 otherwise.
     */
    private int mLmID = 0;

    /**
     * While mIsRefreshing is true the listener consumes every touch, so the list cannot scroll
     * during a refresh.
     */
    private void SetRecycleNoScroll() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mIsRefreshing;
            }
        });
    }

    private void createHeadView() {

    }

    /**
     * The footer is added hidden. onLoadMore shows it, and the load-more callbacks hide it.
     */
    private void createLoadMoreView() {
        loadMoreView = LayoutInflater.from(getActivity()).
                inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }

    /**
     * The column id has to be set here, because loadData runs from finishCreateView as soon as the
     * view exists.
     */
    public static InteractionFragment newInstance(int lmID) {
        InteractionFragment fragment = new InteractionFragment();
        fragment.setmLmID(lmID);
        fragment.setMulti(true);
        return fragment;
    }

    @Override
    protected void loadMoreData() {
        // Uses the id of the last item as the paging key, so an empty list sends no request.
        if (newsList.size() > 0) {
            showProgress();

            String time = DateUtil.getTempDate();
            // Signed with the md5 of the timestamp, the API token and the action name, and sent
            // with the timestamp, the column id and the last item's id.
            RetrofitHelper.getLminfolistAPI().getNewsMoreList(
                    StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "getlminfomore"), time, mLmID, newsList.get(newsList.size() - 1).getId()).
                    compose(this.<Object>bindToLifecycle()).
                    subscribeOn(Schedulers.io()).
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object result) throws Exception {
                            if (result != null) {
                                NewsInfoList newsInfoList = (NewsInfoList) result;
                                if (newsInfoList.getStatus() == 1) {
                                    // For example, 3 returned items against a PAGE_SIZE of 8
                                    // remove the footer. finishLoadData re-adds it after the next
                                    // full load.
                                    if (newsInfoList.getData().size() < PAGE_SIZE) {
                                        loadMoreView.setVisibility(View.GONE);
                                        mHeaderFooterViewAdapter.removeFootView();
                                    }
                                    newsList.addAll(newsInfoList.getData());
                                }
                            }
                            // Reached for a null result or a non-1 status too, so the footer and
                            // spinner are always cleared after an emission.
                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // A failed page leaves newsList as it was and only hides the footer
                            // and spinner.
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
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter gets newsList itself, so loads change it in place and then notify the
        // wrapper.
        mAdapter = new InteractionAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder baseViewHolder) {
                // The adapter position indexes newsList directly.
                NewsUtil.showNewsContent(getActivity(), newsList.get(position));
            }
        });
        // The wrapper is what the RecyclerView shows, so the footer added next appears after the
        // items.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);

        createHeadView();
        createLoadMoreView();

        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // The request is asynchronous, so the footer shown next stays up until a callback
                // hides it.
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
                        // The flag is set before reloading, so touches are blocked until
                        // finishLoadData resets it. The listener's count is then reset for the new
                        // list.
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

        // Loads as soon as the view is ready, without the visibility check that lazy loading uses.
        showProgress();
        loadData();
        isInit = true;
    }

    @Override
    protected void finishLoadData() {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // Restores the footer if a short page removed it, so load-more works after a refresh.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0) {
            if (loadMoreView != null) {
                mHeaderFooterViewAdapter.addFooterView(loadMoreView);
            }
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgress();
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

    @Override
    protected void loadData() {
        // Signed with the md5 of the timestamp, the API token and the action name, and sent with
        // the timestamp and the column id.
        String time = DateUtil.getTempDate();
        RetrofitHelper.getLminfolistAPI().
                getNewsList(
                        StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "getlminfolist"), time, mLmID).
                compose(this.<Object>bindToLifecycle()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object result) throws Exception {
                        if (result != null) {
                            // A status of 1 replaces newsList with the items inside the response's
                            // data. Any other status keeps the current rows.
                            LminfoList newsInfoList = (LminfoList) result;
                            if (newsInfoList.getStatus() == 1) {
                                newsList.clear();
                                newsList.addAll(newsInfoList.getData().getItems());
                            }
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the old rows stay. finishLoadData still stops the refresh
                        // indicator, hides the spinner and clears mIsRefreshing.
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    public void setmLmID(int id) {
        this.mLmID = id;
    }
}
