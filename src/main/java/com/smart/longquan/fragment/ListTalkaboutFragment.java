/*
 * Shows a paged list of reports for one column id (lmid) in a RecyclerView, wrapped by a
 * header/footer adapter. The screen has pull-to-refresh, loading of more items on scroll, and a
 * button that opens BaoliaoActivity. loadData replaces baoliaoList with the first page, and
 * loadMore appends the page after the last item's id. Both sign requests with an MD5 of time,
 * token and method name, and for lmid 1 they also send the current user's sid. finishLoadData and
 * finishLoadMoreData refresh the wrapping adapter, the footer and the spinner. initRecyclerView
 * has to run before any load, because the callbacks use mHeaderFooterViewAdapter and loadMoreView.
 */
package com.smart.longquan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1.BaoliaoList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.CircleProgressView;
import com.smart.longquan.R;
import com.smart.longquan.activity.BaoliaoActivity;
import com.smart.longquan.activity.BaoliaoReplyActivity;
import com.smart.longquan.adapter.TalkAboutAdapter;
import com.smart.longquan.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ListTalkaboutFragment extends RxLazyFragment {

    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;

    @BindView(R.id.circle_progress)
    CircleProgressView mProgress;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.baoliao_upload)
    ImageView baoliao_upload;

    /**
     * A page shorter than this is taken as the last one. For example, if 5 items come back, the
     * load-more footer is removed.
     */
    private static final int PAGE_SIZE = 8;

    private int preCount = 0;
    private boolean isInit = false;
    /**
     * True from the start of a pull-to-refresh until finishLoadData. While it is true, the touch
     * listener consumes every touch on the list.
     */
    private boolean mIsRefreshing = false;
    private View loadMoreView = null;
    private TalkAboutAdapter mAdapter = null;

    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;

    /**
     * Shared with TalkAboutAdapter by reference and changed only in place, so the adapter always
     * sees the current items.
     */
    private List<BaoliaoList.Items> baoliaoList = new ArrayList<>();

    /**
     * Returning true consumes the touch. While a refresh is replacing the list, the user cannot
     * scroll it, which would trigger loadMore, or tap stale rows.
     */
    private void SetRecycleNoScroll() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mIsRefreshing ? true : false;
            }
        });
    }

    //设置头部
    private void createHeadView() {
    }


    /**
     * The footer is added once and starts hidden. It is shown only while a load-more request runs,
     * and the request's callbacks hide it again.
     */
    private void createLoadMoreView() {
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }

    private int lmid = 0;

    /**
     * The column id is kept in a field, and every request, the long-click rule and the upload icon
     * read it.
     */
    public static ListTalkaboutFragment newInstance(int lmid) {
        ListTalkaboutFragment fragment = new ListTalkaboutFragment();
        fragment.setMulti(false);
        fragment.setLmid(lmid);
        return fragment;
    }

    @Override
    protected void loadMore() {
        // The last item's id is the paging cursor. An empty list therefore sends no request.
        if (baoliaoList.size() > 0) {
            //加载数据
            showLoading();
            // This is the only branch that reads the current user, whose sid is sent with lmid
            // repeated.
            if (lmid == 1) {
                String time = DateUtil.getTempDate();
                RetrofitHelper.getBaoliaoAPI()
                        .getBaoliaomoreList(
                                StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "getblinfomore"),
                                time,
                                lmid,
                                baoliaoList.get(baoliaoList.size() - 1).getId(),
                                MyApplication.getInstance().getCurrentUser().getSid(), lmid)
                        .compose(bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object obj) throws Exception {
                                if (obj != null) {
                                    BaoliaoList dl = (BaoliaoList) obj;
                                    if (dl.getStatus() == 1) {
                                        // A short page means no more data, so the footer is hidden
                                        // and detached. The items are still appended, and
                                        // finishLoadData re-attaches the footer after the next
                                        // refresh.
                                        if (dl.getData().size() < PAGE_SIZE) {
                                            loadMoreView.setVisibility(View.GONE);
                                            mHeaderFooterViewAdapter.removeFootView();
                                        }
                                        baoliaoList.addAll(dl.getData());
                                    }
                                }
                                // Runs for a null body or a non-1 status too, so the spinner and
                                // footer are always reset.
                                finishLoadMoreData();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Both the error and the completion paths hide the footer and the
                                // spinner, so they end hidden however the request finishes.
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
            } else {
                // The same request as the branch above, without the user's sid.
                String time = DateUtil.getTempDate();
                RetrofitHelper.getBaoliaoAPI()
                        .getBaoliaomoreList(
                                StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "getblinfomore"),
                                time,
                                lmid,
                                baoliaoList.get(baoliaoList.size() - 1).getId())
                        .compose(bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object obj) throws Exception {
                                if (obj != null) {
                                    BaoliaoList dl = (BaoliaoList) obj;
                                    if (dl.getStatus() == 1) {
                                        if (dl.getData().size() < PAGE_SIZE) {
                                            loadMoreView.setVisibility(View.GONE);
                                            mHeaderFooterViewAdapter.removeFootView();
                                        }
                                        baoliaoList.addAll(dl.getData());
                                    }
                                }
                                finishLoadMoreData();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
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

    }

    /**
     * Shows the progress view and starts it spinning. hideLoading reverses both.
     */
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
        mRecyclerView.setHasFixedSize(true);
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);

        mAdapter = new TalkAboutAdapter(mRecyclerView, baoliaoList);
        // The wrapper is what the RecyclerView holds, so data-change notices go to it and count
        // the header and footer rows.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);

        createHeadView();
        createLoadMoreView();

        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder viewHolder) {
                Intent intent = new Intent();
                intent.setClass(getContext(), BaoliaoReplyActivity.class);
                //注意：这里实现序列化
                intent.putExtra("send_object",baoliaoList.get(position));
                startActivity(intent);
            }
        });

        // For lmid 1 the long-click listener returns false, so long presses are not consumed.
        if (lmid == 1) {
            mAdapter.setOnItemLongClickListener(new BaseRecyclerViewAdapter.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(int position, BaseRecyclerViewAdapter.BaseViewHolder viewHolder) {
                    return false;
                }
            });
        }


        // onLoadMore starts the request first and then shows the footer. The request's callbacks
        // run later on the main thread and hide it.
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
                // The flag blocks touches until finishLoadData clears it. The listener's count is
                // reset so paging starts over from the fresh first page.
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

        showLoading();

        //加载数据
        loadData();

        isInit = true;

        // Column 4 uses a different upload icon from all other columns.
        if (lmid == 4) {
            baoliao_upload.setImageResource(R.drawable.icon_tiwen);
        } else {
            baoliao_upload.setImageResource(R.drawable.talk_baoliao2);
        }

        baoliao_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getContext(), BaoliaoActivity.class);
                // BaoliaoActivity gets lmid under "send_int" and the integer 1 under
                // "send_int_string".
                intent.putExtra("send_int", lmid);
                intent.putExtra("send_int_string", 1);
                getContext().startActivity(intent);
            }
        });
    }

    @Override
    protected void finishLoadData() {
        // Stops the pull-to-refresh indicator if it is running. It then re-attaches the footer if
        // a short page had removed it, and finally notifies the wrapper. For example, if a
        // load-more returned 3 items, the footer was removed, and a refresh puts it back.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }

        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0) {
            if (loadMoreView != null) {
                mHeaderFooterViewAdapter.addFooterView(loadMoreView);
            }
        }

        mHeaderFooterViewAdapter.notifyDataSetChanged();

        hideLoading();
        // Clearing the flag here re-enables touches on the list.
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
        return R.layout.talkabout_layout;
    }

    public int getLmid() {
        return lmid;
    }

    @Override
    protected void loadData() {
        //判断加载网络数据
        if (lmid == 1) {
            // First page only, so no cursor id is sent, unlike in loadMore.
            String time = DateUtil.getTempDate();
            RetrofitHelper.getBaoliaoAPI()
                    .getBaoliaoList(
                            StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "getblinfolist"),
                            time,
                            lmid,
                            MyApplication.getInstance().getCurrentUser().getSid(), lmid)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object obj) throws Exception {
                            if (obj != null) {
                                BaoliaoList dl = (BaoliaoList) obj;
                                if (dl.getStatus() == 1) {
                                    // The list is replaced only on status 1. Other statuses keep
                                    // the old items but still finish the load.
                                    baoliaoList.clear();
                                    baoliaoList.addAll(dl.getData());
                                }
                            }
                            finishLoadData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // finishLoadData also runs on error so that mIsRefreshing is cleared.
                            // Without it, a failed refresh would leave the list unable to receive
                            // touches.
                            finishLoadData();
                            hideLoading();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            hideLoading();
                        }
                    });

        } else {
            String time = DateUtil.getTempDate();
            RetrofitHelper.getBaoliaoAPI()
                    .getBaoliaoList(
                            StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "getblinfolist"),
                            time,
                            lmid)
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object obj) throws Exception {
                            if (obj != null) {
                                BaoliaoList dl = (BaoliaoList) obj;
                                if (dl.getStatus() == 1) {
                                    baoliaoList.clear();
                                    baoliaoList.addAll(dl.getData());
                                }
                            }
                            finishLoadData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            finishLoadData();
                            hideLoading();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            hideLoading();
                        }
                    });

        }

    }

    /**
     * Must be set before the view is created, because initRecyclerView, the icon choice and both
     * requests read it.
     */
    public void setLmid(int lmid) {
        this.lmid = lmid;
    }

}
