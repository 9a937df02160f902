/*
 * Shows the comments of one column in a pull-to-refresh list that loads more pages as the user
 * scrolls down. finishCreateView wraps LiveCommentAdapter in a HeaderFooterViewAdapter that has a
 * load-more footer, wires up the refresh listener, then fetches the first page. loadData replaces
 * the contents of commentList, and loadMoreData appends the page that comes after the last loaded
 * comment id. Both requests are signed with md5(time + api token + action name), bound to the
 * fragment lifecycle and delivered on the main thread. The adapter holds commentList itself, so
 * every change to it must be followed by notifyDataSetChanged on the wrapper.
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
import com.smart.core.cmsdata.model.v1.CommentList;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.CircleProgressView;
import com.smart.longquan.R;
import com.smart.longquan.adapter.LiveCommentAdapter;
import com.smart.longquan.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播评论列表
 */
public class LiveCommentFragment extends RxLazyFragment {
    //下拉刷新控件
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    //recycleview列表控件
    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;
    //圆形加载进度控件
    @BindView(R.id.circle_progress)
    CircleProgressView mProgress;

    private int preCount = 0;
    //是否初始化完成
    private boolean isInit = false;
    //是否在刷新过程中
    private boolean mIsRefreshing = false;
    //加载更多view
    private View loadMoreView = null;
    //本地列表adapter
    private LiveCommentAdapter mAdapter = null;
    //外层包装的recycle adapter
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    //加载更多滚动监听事件
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    //评论列表
    private List<CommentList.Comment> commentList = new ArrayList<CommentList.Comment>();
    //页面大小
    private static final int PAGE_SIZE = 8;
    /**
     * Column id sent with every list and load-more request. It stays -1 until newInstance or
     * setmLmID sets it.
     */
    private int mLmID = -1;


    /**
     * 刷新过程中设置recycleview不能滚动
     */
    private void SetRecycleNoScroll() {
        // Returning true consumes the touch, so the list cannot be dragged while a refresh is
        // running. The block is lifted only when finishLoadData clears mIsRefreshing, and the
        // error path of loadData calls it too.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mIsRefreshing) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * 创建头部节点
     */
    private void createHeadView() {
    }

    /**
     * 创建加载更多的View
     */
    private void createLoadMoreView() {
        //加载更多View，添加到列表底部
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        //第一步：添加FooterView
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        //一开始不显示底部加载更多view
        loadMoreView.setVisibility(View.GONE);
    }

    /**
     * 创建fragment对象并设置栏目ID
     *
     * @return LiveCommentFragment
     */
    public static LiveCommentFragment newInstance(int lmid) {
        // The id is set on the field: setmLmID would load at once, before the fragment has a view.
        LiveCommentFragment liveCommentFragment = new LiveCommentFragment();
        liveCommentFragment.mLmID = lmid;
        liveCommentFragment.setMulti(true);
        return liveCommentFragment;
    }


    /**
     * 加载更多数据
     */
    @Override
    protected void loadMoreData() {
        // An empty list has no last id to page from, so no request is made and the spinner is
        // never shown.
        if (commentList.size() > 0) {
            showLoading();
            String time = DateUtil.getTempDate();
            // The last loaded comment's id is the paging cursor. For example, after a first page
            // of 8 comments, the 8th comment's id is sent and the server returns what comes after
            // it. The fixed 0 is sent the same way as in loadData.
            RetrofitHelper
                    .getCommentlistAPI()
                    .getcommentmoreList(StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "getcommentmore"),
                            time, 0, mLmID, commentList.get(commentList.size() - 1).getId())
                    .compose(this.<CommentList>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<CommentList>() {
                        @Override
                        public void accept(CommentList object) throws Exception {
                            if (object != null) {
                                if (object.getStatus() == 1) {
                                    // A short page means the end of the list. For example, 5 < 8
                                    // hides the footer and removes it from the wrapper, so
                                    // load-more stops. A full page of exactly 8 keeps the footer,
                                    // and the next request may come back empty. finishLoadData
                                    // adds the footer back after a later refresh.
                                    if (object.getData().size() < PAGE_SIZE) {
                                        loadMoreView.setVisibility(View.GONE);
                                        mHeaderFooterViewAdapter.removeFootView();
                                    }
                                    commentList.addAll(object.getData());
                                }
                            }
                            // This runs even for a null response or a status other than 1, so the
                            // footer and spinner are still cleared.
                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On error the list and adapter are left untouched; only the footer
                            // and spinner are hidden.
                            loadMoreView.setVisibility(View.GONE);
                            hideLoading();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            // On completion the footer and spinner are hidden again, repeating
                            // what finishLoadMoreData already did on success.
                            loadMoreView.setVisibility(View.GONE);
                            hideLoading();
                        }
                    });
        }
    }

    /**
     * 显示加载动画
     */
    @Override
    protected void showLoading() {
        mProgress.setVisibility(View.VISIBLE);
        // The spinner is started again on every call. showLoading and hideLoading are called from
        // both request paths.
        mProgress.spin();
    }

    /**
     * 隐藏加载动画
     */
    @Override
    protected void hideLoading() {
        mProgress.setVisibility(View.GONE);
        mProgress.stopSpinning();
    }

    /**
     * 初始化列表控件的显示模式
     */
    @Override
    protected void initRecyclerView() {
        //如果可以确定每个item的高度是固定的，设置这个选项可以提高性能
        mRecyclerView.setHasFixedSize(true);
        // final because the anonymous load-more listener below captures it.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);//设置布局管理器
        //创建适配器
        mAdapter = new LiveCommentAdapter(mRecyclerView, commentList);
        //第二步：初始化HeaderFooterViewAdapter，并设置为mRecyclerView的适配器
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);//这里注意，传入的是普通的Apdater
        // The wrapper is the adapter the RecyclerView uses, so the footer comes after the comment
        // rows.
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        //添加头部view
        createHeadView();
        //创建加载更多的View
        createLoadMoreView();
        //加载更多
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                // The footer is shown after the request starts. If the list is empty no request is
                // made, and the footer stays visible until a later finishLoadMoreData hides it.
                LiveCommentFragment.this.loadMoreData();
                loadMoreView.setVisibility(View.VISIBLE);
            }
        };
        //第三步：设置上拉加载更多
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);

        //添加不可以滚动
        SetRecycleNoScroll();
    }

    /**
     * 下拉刷新初始化
     */
    @Override
    protected void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The flag is set before the request starts, so touches on the list are blocked
                // until finishLoadData runs.
                mIsRefreshing = true;
                LiveCommentFragment.this.loadData();
                if (mLoadMoreOnScrollListener != null) {
                    // The list is about to be replaced from its first page, so the scroll
                    // listener's count is reset as well.
                    mLoadMoreOnScrollListener.resetCurrentCount();
                }
            }
        });
    }

    /**
     * 创建view之后的初始化项目
     */
    @Override
    public void finishCreateView(Bundle state) {
        // The adapter and footer must exist before loadData, because its callbacks use
        // mHeaderFooterViewAdapter and loadMoreView.
        initRecyclerView();
        initRefreshLayout();
        showLoading();
        loadData();
        isInit = true;
    }

    /**
     * 数据请求结束
     */
    @Override
    protected void finishLoadData() {
        // The indicator only spins after a swipe or a setmLmID call. The first load shows the
        // circle progress instead.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        //设置显示加载更多的view
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null) {
            //如果没有FooterView，添加并设置到列表底部
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        // Notifying the wrapper, not the inner adapter, keeps header and footer positions in step
        // with commentList.
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideLoading();
        // Clearing the flag here lifts the touch block set by a refresh or by setmLmID.
        mIsRefreshing = false;
    }

    /**
     * 加载更多数据结束
     * 上拉加载更多
     */
    @Override
    protected void finishLoadMoreData() {
        // The wrapper is notified so the new rows appear after loadMoreData appended them to the
        // shared commentList.
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideLoading();
    }

    /**
     * 获取布局文件
     *
     * @return layoutID
     */
    @Override
    public int getLayoutResId() {
        // This layout must contain the recycle, circle_progress and swipe_refresh_layout ids that
        // the view binding requires.
        return R.layout.fragment_col_news;
    }

    /**
     * 数据加载
     */
    @Override
    protected void loadData() {
        // The first page uses the same signing scheme with the action "getcommentlist". Its result
        // replaces commentList instead of adding to it.
        String time = DateUtil.getTempDate();
        RetrofitHelper
                .getCommentlistAPI()
                .getcommentList(StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "getcommentlist"),
                        time, 0, mLmID)
                .compose(this.<CommentList>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommentList>() {
                    @Override
                    public void accept(CommentList object) throws Exception {
                        // A null response or a status other than 1 keeps the current list, but
                        // finishLoadData still runs.
                        if (object != null)
                            if (object.getStatus() == 1) {

                                //刷新评论列表
                                // Clear and addAll are applied to the same list instance the
                                // adapter holds. Assigning a new list here would leave the
                                // adapter showing stale data.
                                commentList.clear();
                                commentList.addAll(object.getData());
                            }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error path also finishes, so the refresh indicator stops and touches
                        // are unblocked.
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    /**
     * Switches to another column and reloads at once, replacing the list when the response
     * arrives. It needs the view and adapter to exist already, because finishLoadData uses them.
     * Unlike the first load, no circle progress is shown; touches stay blocked until the request
     * ends.
     */
    public void setmLmID(int mLmID){
        this.mLmID=mLmID;
        mIsRefreshing=true;
        loadData();
        if (mLoadMoreOnScrollListener != null) {
            mLoadMoreOnScrollListener.resetCurrentCount();

        }
    }
}
