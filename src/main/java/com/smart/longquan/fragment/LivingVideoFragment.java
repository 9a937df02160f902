/*
 * Shows a two-column grid of video posts fetched page by page from the list API, with
 * pull-to-refresh, load-more on scroll, and a tap that opens the player screen. When type is 1 the
 * requests ask for the current user's posts using the user's sid; otherwise they ask for the
 * column given by lmid. loadData replaces the contents of the shared baoliaoList, and loadMoreData
 * appends to it, using the id of the last item as the cursor; both end in a finish method that
 * notifies the wrapping adapter and hides the spinner. finishCreateView must build the list and
 * refresh views before the first load, because the finish methods use the adapters and footer
 * built there.
 */
package com.smart.longquan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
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
import com.smart.longquan.activity.Smallvideo;
import com.smart.longquan.activity.VideoUploadActivity;
import com.smart.longquan.adapter.LivingVideoAdapter;
import com.smart.longquan.app.MyApplication;

import general.smart.common.rxbus.MessageEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LivingVideoFragment extends RxLazyFragment {
    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.baoliao_upload)
    ImageView baoliao_upload;
    private int preCount = 0;
    private boolean isInit = false;
    /**
     * Set when a swipe refresh starts and cleared in finishLoadData; the list's touch listener
     * reads it on every event.
     */
    private boolean mIsRefreshing = false;
    /**
     * Footer row created in createLoadMoreView; it stays null until initRecyclerView has run.
     */
    private View loadMoreView = null;

    /**
     * Type 1 also selects the adapter's four-argument constructor and hides the upload button.
     */
    private int type = 0;//1时加载当前用户的列表
    private LivingVideoAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    private List<Object> bannerList = new ArrayList<>();
    /**
     * The single list instance that the adapter is built with, so it is only ever changed in place
     * with clear and addAll; assigning a new list would leave the adapter showing the old one.
     */
    private List<BaoliaoList.Items> baoliaoList = new ArrayList<>();
    /**
     * A page shorter than this ends paging: for example, a load-more that returns 5 items (5 < 8)
     * removes the footer.
     */
    private static final int PAGE_SIZE = 8;// 每页条数

    private String title = "";

    /**
     * Sent as the column id in the type-0 requests; it stays 0 unless it is set through
     * newInstance, setLmid or the arguments.
     */
    private int lmid = 0;

    /*刷新时禁止recycleview滚动*/
    private void SetRecycleNoScroll() {
        // Returning true consumes the touch, so the list cannot be scrolled while a refresh is
        // running; false lets events through. The field is read on each event, so the listener
        // never has to be re-registered.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mIsRefreshing;
            }
        });
    }

    /**
     * 创建头部view
     */
    private void createHeadView() {

    }

    /**
     * 创建加载更多的view
     */
    private void createLoadMoreView() {
        // Inflated against the RecyclerView to get layout params, but not attached, because the
        // footer adapter adds it as a row.
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more,
                mRecyclerView,false);
        // Added to the adapter and then hidden; it is made visible only while a load-more is
        // pending.
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }

    /**
     * setMulti(false) is applied before the fragment is shown; lmid and type also go into the
     * arguments, so onCreate restores them when the system recreates the fragment.
     */
    public static LivingVideoFragment newInstance(int lmid, int type) {
        LivingVideoFragment fragment = new LivingVideoFragment();
        fragment.setMulti(false);
        fragment.setLmid(lmid);
        fragment.setType(type);
        Bundle args = new Bundle();
        args.putInt("lmid", lmid);
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built without newInstance, and the fields then
        // keep any setter values or their defaults.
        if (getArguments() != null) {
            lmid = getArguments().getInt("lmid");
            type = getArguments().getInt("type");
        }
    }

    @Override
    protected void loadMoreData() {
        // The request cursor is the id of the last loaded item, so an empty list makes no request
        // at all.
        if (baoliaoList.size() > 0) {
            showProgressBar();
            if (type == 1) {
                // The sign is an MD5 over the same temp date sent as the next argument, plus the
                // API token and an action name.
                String time = DateUtil.getTempDate();
                // Sends the user's sid and, as the paging cursor, the id of the last item already
                // shown.
                RetrofitHelper.getBaoliaoAPI().getMyMBaoliaoListMore(StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "getblinfomore"), time,
                        lmid,
                        baoliaoList.get(baoliaoList.size() - 1).getId(),
                        MyApplication.getInstance().getCurrentUser().getSid())
                        .compose(this.<BaoliaoList>bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object data) throws Exception {
                        if (data != null) {
                            BaoliaoList list = (BaoliaoList) data;
                            if (list.getStatus() == 1) {
                                // A short page means there is nothing further, so the footer row
                                // is removed. finishLoadData adds it back after the next full
                                // load.
                                if (list.getData().size() < PAGE_SIZE) {
                                    loadMoreView.setVisibility(View.GONE);
                                    mHeaderFooterViewAdapter.removeFootView();
                                }

                                // The list is grown in place; finishLoadMoreData then notifies the
                                // wrapper so that the new rows are drawn.
                                baoliaoList.addAll(list.getData());
                            }
                        }
                        // Runs even when data is null or the status is not 1, so the footer and
                        // the spinner are always hidden after a response.
                        finishLoadMoreData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure only the footer and the spinner are hidden; the list is
                        // neither changed nor re-notified.
                        loadMoreView.setVisibility(View.GONE);
                        hideProgressBar();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        loadMoreView.setVisibility(View.GONE);
                        hideProgressBar();
                    }
                });
            } else {
                String time = DateUtil.getTempDate();
                // Same paging call as the branch above, but for the lmid column, without a user
                // sid.
                RetrofitHelper.getBaoliaoAPI().getBaoliaomoreList(StringUtil.md5(
                        time + MyApplication.getInstance().getApitoken() + "getblinfomore"),
                        time, lmid,
                        baoliaoList.get(baoliaoList.size() - 1).getId())
                        .compose(this.<BaoliaoList>bindToLifecycle())
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object data) throws Exception {
                        if (data != null) {
                            BaoliaoList list = (BaoliaoList) data;
                            if (list.getStatus() == 1) {
                                if (list.getData().size() < PAGE_SIZE) {
                                    loadMoreView.setVisibility(View.GONE);
                                    mHeaderFooterViewAdapter.removeFootView();
                                }

                                baoliaoList.addAll(list.getData());
                            }
                        }
                        finishLoadMoreData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        loadMoreView.setVisibility(View.GONE);
                        hideProgressBar();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        loadMoreView.setVisibility(View.GONE);
                        hideProgressBar();
                    }
                });
            }
        }
    }

    @Override
    protected void showProgressBar() {
        mProgress.setVisibility(View.VISIBLE);
        mProgress.spin();
    }

    @Override
    protected void hideProgressBar() {
        mProgress.setVisibility(View.GONE);
        mProgress.stopSpinning();
    }

    @Override
    protected void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);
        // Two items per row.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(manager);
        if (type == 1) {
            mAdapter = new LivingVideoAdapter(mRecyclerView, baoliaoList, 1, getActivity());
        } else {
            mAdapter = new LivingVideoAdapter(mRecyclerView, baoliaoList);
        }
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                // Posts a MessageEvent carrying "1" on the default EventBus before the player is
                // opened.
                EventBus.getDefault().post(new MessageEvent("1"));
                Intent intent = new Intent();
                intent.setClass(getContext(), Smallvideo.class);
                // The clicked item is passed as the Serializable extra together with its position,
                // under request code 119. No header rows are added, so position indexes
                // baoliaoList directly.
                intent.putExtra("send_object", (Serializable) baoliaoList.get(position));
                intent.putExtra("send_int", position);
                startActivityForResult(intent, 119);
            }
        });
        // Wraps the item adapter so that a footer can be appended; the RecyclerView holds this
        // wrapper, so list-wide notifications go through it.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        createHeadView();
        // Has to come after the wrapper is created, because createLoadMoreView adds the footer to
        // it.
        createLoadMoreView();

        // Given the same grid manager so that it can tell when the last row is reached.
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(manager) {
            @Override
            public void onLoadMore() {
                loadMoreData();
                // Shown after the request is started; on an empty list no request is made, and
                // it stays visible until a later load-more ends.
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
                // Set before the request so that touches stay blocked until finishLoadData clears
                // the flag.
                mIsRefreshing = true;
                loadData();

                if (mLoadMoreOnScrollListener != null) {
                    // Reset after the new first-page request has started; the listener already
                    // exists because initRecyclerView runs before initRefreshLayout.
                    mLoadMoreOnScrollListener.resetCurrentCount();
                }
            }
        });
    }

    @Override
    public void finishCreateView(Bundle state) {
        // Order matters: the adapters and footer must exist before loadData can reach
        // finishLoadData.
        initRecyclerView();
        initRefreshLayout();
        showProgressBar();
        loadData();
        isInit = true;
        // 发表爆料
        baoliao_upload.setBackgroundResource(R.drawable.photo_upload);
        baoliao_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), VideoUploadActivity.class);
                startActivity(intent);
            }
        });
        // The upload button is hidden when showing the user's own list.
        if (type == 1) {
            baoliao_upload.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.talkabout_layout;
    }

    public int getLmid() {
        return lmid;
    }

    public void setLmid(int lmid) {
        this.lmid = lmid;
    }

    @Override
    protected void finishLoadData() {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // Adds back the footer that a short load-more page removed, so paging works again after a
        // refresh.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null) {
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        // Notifies the wrapper, not the item adapter, so the footer row positions stay in step
        // with the data.
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        mIsRefreshing = false;
    }

    @Override
    protected void finishLoadMoreData() {
        // Refreshes every row after items have been appended; the footer may already be removed by
        // then.
        mHeaderFooterViewAdapter.notifyDataSetChanged();

        loadMoreView.setVisibility(View.GONE);
        hideProgressBar();
    }

    @Override
    protected void loadData() {
        if (type == 1) {
            String time = DateUtil.getTempDate();
            // First page of the current user's posts, signed with the action name "getblinfolist".
            // This call passes the constant 3 where the other branch passes lmid.
            RetrofitHelper.getBaoliaoAPI().getMyMBaoliaoList(StringUtil.md5(
                    time + MyApplication.getInstance().getApitoken() + "getblinfolist"),
                    time, 3, MyApplication.getInstance().getCurrentUser().getSid())
                    .compose(this.<BaoliaoList>bindToLifecycle())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object data) throws Exception {
                            if (data != null) {
                                BaoliaoList list = (BaoliaoList) data;
                                if (list.getStatus() == 1) {
                                    // The old items are replaced only when status is 1; otherwise
                                    // they stay on screen.
                                    baoliaoList.clear();
                                    baoliaoList.addAll(list.getData());
                                }
                            }
                            // Called on every response, so the refresh indicator and the touch
                            // block always end.
                            finishLoadData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // The error path also calls finishLoadData, so mIsRefreshing is
                            // cleared even when the request fails.
                            finishLoadData();
                            hideProgressBar();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            // Completion only hides the spinner; the list was already handled in
                            // the success callback.
                            hideProgressBar();
                        }
                    });
        } else {
            String time = DateUtil.getTempDate();
            // First page of the lmid column, signed the same way as the user-list request.
            RetrofitHelper.getBaoliaoAPI().getBaoliaoList(StringUtil.md5(
                    time + MyApplication.getInstance().getApitoken() + "getblinfolist"),
                    time, lmid)
                    .compose(this.<BaoliaoList>bindToLifecycle())
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object data) throws Exception {
                            if (data != null) {
                                BaoliaoList list = (BaoliaoList) data;
                                if (list.getStatus() == 1) {
                                    baoliaoList.clear();
                                    baoliaoList.addAll(list.getData());
                                }
                            }
                            finishLoadData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            finishLoadData();
                            hideProgressBar();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            hideProgressBar();
                        }
                    });
        }
    }

    /**
     * 点赞后更新
     */
    public void reload(int pos) {
        // Adds one to the like count locally, with no request, and redraws just that row. A pos
        // outside the list throws IndexOutOfBoundsException.
        baoliaoList.get(pos).setDiggs(baoliaoList.get(pos).getDiggs()+1);
        mAdapter.notifyItemChanged(pos);
    }

    public void seach(String title)
    {
        // Stores the value and then reloads the first page through loadData.
        this.title =title;
        loadData();
    }

    public void setType(int type) {
        this.type = type;
    }
}
