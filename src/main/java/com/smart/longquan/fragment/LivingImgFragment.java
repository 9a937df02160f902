/*
 * Shows a two-column grid of reported items for one column id (lmid), with pull-to-refresh, paging
 * on scroll and a full-screen image viewer. finishCreateView builds the grid and the refresh
 * layout, then calls loadData. loadData replaces the shared baoliaoList, and finishLoadData
 * redraws it through the header/footer wrapper. Reaching the bottom calls loadMoreData, which asks
 * for items after the last loaded id and appends them. A page shorter than PAGE_SIZE removes the
 * footer until the next full reload adds it back. While mIsRefreshing is set, touches on the grid
 * are swallowed.
 */
package com.smart.longquan.fragment;

import android.content.Intent;
import android.graphics.Color;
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
import com.smart.longquan.activity.ImgUploadActivity;
import com.smart.longquan.activity.ScanPictureActivity;
import com.smart.longquan.adapter.LivingImgAdapter;
import com.smart.longquan.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 爆料-图片
 */
public class LivingImgFragment extends RxLazyFragment {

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
     * A load-more page with fewer items than this counts as the last one. For example, 5 returned
     * items is less than 8, so the footer is removed.
     */
    private static final int PAGE_SIZE = 8;
    
    /**
     * Set when a pull-to-refresh starts and cleared in finishLoadData. The touch listener reads it
     * to block the grid in between.
     */
    private boolean mIsRefreshing = false;
    private View loadMoreView = null;
    private LivingImgAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    private List<Object> bannerList = new ArrayList<Object>();
    /**
     * The adapter holds this same list instance. It is changed in place (clear/addAll) and never
     * reassigned, so a notify on the wrapper is enough for new data to show.
     */
    private List<BaoliaoList.Items> baoliaoList = new ArrayList<>();
    private String title = "";
    /**
     * Column id sent with both list requests. It stays 0 unless setLmid is called, which
     * newInstance does.
     */
    private int lmid = 0;

    private void SetRecycleNoScroll(){
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch event, so the grid cannot be scrolled or
                // dragged while a refresh is running.
                if(mIsRefreshing){
                    return true;//禁止下拉
                }else{
                    return false;
                }
            }
        });
    }

    private void createHeadView() {

    }

    /**
     * Must run after mHeaderFooterViewAdapter exists. The footer is inflated against the
     * RecyclerView only for layout params (attachToRoot false), because the wrapper adds it
     * itself. It starts hidden.
     */
    private void createLoadMoreView() {
        loadMoreView = LayoutInflater.from(getActivity()).inflate(
                R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }

    public static LivingImgFragment newInstance(int lmid) {
        LivingImgFragment fragment = new LivingImgFragment();
        fragment.setMulti(false);
        fragment.setLmid(lmid);
        return fragment;
    }


    @Override
    protected void loadMoreData() {
        // The paging cursor is the id of the last item, so nothing is requested while the list is
        // empty.
        if (baoliaoList.size() > 0) {

            showProgress();
            // The signature is the MD5 of this timestamp, the app's API token and a fixed method
            // string. The same timestamp is also sent as its own parameter.
            String time = DateUtil.getTempDate();
            RetrofitHelper.getBaoliaoAPI()
                    .getBaoliaomoreList(
                            StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "getblinfomore"),
                            time,
                            lmid,
                            baoliaoList.get(baoliaoList.size() - 1).getId()
                    )
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                                   @Override
                                   public void accept(Object o) throws Exception {
                                       if (o != null) {
                                           BaoliaoList list = (BaoliaoList) o;
                                           if (list.getStatus() == 1) {
                                               // A short page means there is nothing further, so
                                               // the footer is detached. finishLoadData re-attaches
                                               // it after the next full load.
                                               if (list.getData().size() < PAGE_SIZE) {
                                                   loadMoreView.setVisibility(View.GONE);
                                                   mHeaderFooterViewAdapter.removeFootView();
                                               }
                                               baoliaoList.addAll(list.getData());
                                           }
                                       }
                                       // Runs even on a null result or a status other than 1, so
                                       // the footer and spinner are always hidden.
                                       finishLoadMoreData();
                                   }
                               },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable e) throws Exception {
                                    // On failure the list is left unchanged and no notify is
                                    // issued; only the footer and spinner are hidden.
                                    loadMoreView.setVisibility(View.GONE);
                                    hideProgress();
                                }
                            },
                            new Action() {
                                @Override
                                public void run() throws Exception {
                                    loadMoreView.setVisibility(View.GONE);
                                    hideProgress();
                                }
                            }
                    );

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
        // Two columns per row.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setBackgroundColor(Color.parseColor("#eeeeee"));
        // The adapter receives the list reference itself, which loadData and loadMoreData later
        // mutate.
        mAdapter = new LivingImgAdapter(mRecyclerView, baoliaoList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                ArrayList<String> picList = new ArrayList<String>();
                // Gathers the file path of each attachment of the clicked item. The viewer opens
                // at the first one (index 0).
                for (int i = 0; i < baoliaoList.get(position).getFiles().size(); i++) {
                    picList.add(baoliaoList.get(position).getFiles().get(i).getFile());
                }
                ScanPictureActivity.startActivity(getContext(), picList, 0);
            }
        });
        // The wrapper is the adapter actually set on the RecyclerView, so all notify calls in this
        // class go to it rather than to mAdapter.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);

        createHeadView();

        createLoadMoreView();

        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(manager) {
            @Override
            public void onLoadMore() {
                // The request is started first, then the footer is shown. finishLoadMoreData or
                // the error and completion handlers hide it again.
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
                // The flag is raised before the request so touches are blocked at once.
                // resetCurrentCount lets the scroll listener start counting again for the reloaded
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
        // The order matters: finishLoadData touches mHeaderFooterViewAdapter and mRefreshLayout,
        // so both must be set up before loadData's result can arrive.
        initRecyclerView();
        initRefreshLayout();
        showProgress();
        loadData();

        isInit = true;

        baoliao_upload.setBackgroundResource(R.drawable.photo_upload);
        baoliao_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Opens the image upload screen; no result is awaited.
               startActivity(new Intent(getContext(),ImgUploadActivity.class));
            }
        });
    }

    @Override
    protected void finishLoadData() {
        // Stops the pull-to-refresh spinner if this load came from a swipe.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // If a short page removed the footer earlier, it is attached again so paging can resume on
        // the fresh list.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null) {
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgress();
        // Releases the touch block set in onRefresh.
        mIsRefreshing = false;
    }

    /**
     * 停止上拉刷新
     */
    @Override
    protected void finishLoadMoreData() {
        // Notifies the wrapper so the appended rows, and the footer offset, are laid out again.
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgress();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.talkabout_layout;
    }

    public int getLmid() {
        return lmid;
    }

    /**
     * Fetches the first page. The current items are replaced only when the response status is 1;
     * otherwise the old items stay.
     */
    @Override
    protected void loadData() {
        String time = DateUtil.getTempDate();
        RetrofitHelper.getBaoliaoAPI()
                .getBaoliaoList(
                        StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "getblinfolist"),
                        time,
                        lmid
                )
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object o) throws Exception {
                                   if (o != null) {
                                       BaoliaoList list = (BaoliaoList) o;
                                       if (list.getStatus() == 1) {
                                           baoliaoList.clear();
                                           baoliaoList.addAll(list.getData());
                                       }
                                   }
                                   // Called whatever the status, so the refresh spinner and touch
                                   // block are always released.
                                   finishLoadData();
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                // Errors go through finishLoadData as well, so a failed refresh
                                // does not leave the grid locked.
                                finishLoadData();
                                hideProgress();
                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception {
                                // On normal completion only the progress view is hidden.
                                // finishLoadData already ran in the success consumer.
                                hideProgress();
                            }
                        }
                );
    }

    /**
     * Stores the title and reloads the first page for the current lmid.
     */
    public void seach(String title) {
        this.title = title;
        loadData();
    }

    /**
     * Must be called before the first load to take effect, as newInstance does.
     */
    public void setLmid(int lmid) {
        this.lmid = lmid;
    }
}
