/*
 * Shows a list of news items for one topic under a header with the topic's image and name,
 * followed by a divider view. The fragment loads at once in finishCreateView, and a swipe refresh
 * repeats the same request. There is no paging, so loadMoreData and finishLoadMoreData do nothing.
 * loadData signs a timestamp, the API token and a method name with MD5, runs on the io scheduler,
 * and on the main thread refills newsList, which the adapter reads directly, then fills the
 * header. mIsRefreshing blocks touches on the list from onRefresh until finishLoadData.
 */
package com.smart.longquan.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1.ColInfoList;
import com.smart.core.cmsdata.model.v1.NewsInfoList;
import com.smart.core.cmsdata.model.v1.SubjectInfo;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.CircleProgressView;
import com.smart.longquan.R;
import com.smart.longquan.adapter.NewsLinerAdapter;
import com.smart.longquan.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SubjectFragment extends RxLazyFragment {
    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    private int preCount = 0;
    private boolean isInit = false;
    /**
     * True from a swipe refresh until finishLoadData; the touch listener consumes events while it
     * is set.
     */
    private boolean mIsRefreshing = false;

    private int mLmID;

    private NewsLinerAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    /**
     * Backing list of mAdapter, changed in place so the adapter sees each update.
     */
    private List<NewsInfoList.NewsInfo> newsList = new ArrayList<>();
    private ColInfoList mColInfoList = null;

    private static final int PAGE_SIZE = 8;
    private View TopView = null;
    /**
     * Header views that loadData fills; null until createHeadView runs.
     */
    private TextView title;
    private ImageView topimg;

    private void SetRecycleNoScroll() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming touches during a refresh stops scrolling or tapping rows while
                // newsList is being replaced.
                return mIsRefreshing;
            }
        });
    }

    private List<ColInfoList.ColInfo> colList = new ArrayList<>();

    /**
     * Adds two headers in order, first the image and title block, then the divider view;
     * mHeaderFooterViewAdapter must already exist.
     */
    private void createHeadView() {

        TopView = LayoutInflater.from(getActivity()).inflate(R.layout.subject_top_layout, mRecyclerView, false);
        topimg = (ImageView) TopView.findViewById(R.id.subject_content_image);
        title = (TextView) TopView.findViewById(R.id.subject_content_title);
        mHeaderFooterViewAdapter.addHeaderView(TopView);

        View mCenterLineView = LayoutInflater.from(getActivity()).inflate(R.layout.gov_centerlineview, mRecyclerView, false);
        mHeaderFooterViewAdapter.addHeaderView(mCenterLineView);
    }

    /**
     * lmID is kept only in a field, not in fragment arguments.
     */
    public static SubjectFragment newInstance(int lmID) {
        SubjectFragment mInstance = new SubjectFragment();
        mInstance.setmLmID(lmID);
        mInstance.setMulti(true);
        return mInstance;
    }

    @Override
    protected void loadMoreData() {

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
        LinearLayoutManager mManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mManager);
        mAdapter = new NewsLinerAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                NewsUtil.showNewsContent(getActivity(), newsList.get(position));
            }
        });
        // The wrapper is the adapter the RecyclerView sees, so changes are announced on it.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        createHeadView();
        SetRecycleNoScroll();

    }

    @Override
    protected void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Blocks touches on the list until finishLoadData clears the flag.
                mIsRefreshing = true;
                loadData();
            }
        });
    }


    @Override
    public void finishCreateView(Bundle state) {
        initRecyclerView();
        initRefreshLayout();
        // Loads as soon as the view is created, whether visible or not.
        showProgress();
        loadData();
        // Marks the first load as started.
        isInit = true;
    }

    @Override
    protected void finishLoadData() {
        // Stops the pull-to-refresh indicator when the load came from a swipe.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgress();
        mIsRefreshing = false;
    }

    @Override
    protected void finishLoadMoreData() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_subject_layout;
    }

    /**
     * Fetches the topic and its items. On status 1 the list and header are replaced; on any other
     * status, or on error, they keep what they had. Both paths end in finishLoadData, which hides
     * the spinner and clears the touch block.
     */
    @Override
    protected void loadData() {
        String time = DateUtil.getTempDate();
        RetrofitHelper.getColAPI().getinfoList(StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "getspecialinfo"), time, mLmID).compose(this.<Object>bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (o != null) {
                    SubjectInfo mInfo = (SubjectInfo) o;
                    if (mInfo.getStatus() == 1) {
                        newsList.clear();
                        if (mInfo.getData().getItems() != null) {
                            newsList.addAll(mInfo.getData().getItems());
                        }
                        // The image is requested only when a URL is present; otherwise the
                        // previous image, or none, stays. Glide shows the default drawable while
                        // loading and caches all versions on disk.
                        if(mInfo.getData().getCtype().getImg()!=null)
                        {
                            GlideApp.with(getContext()).load(mInfo.getData().getCtype().getImg()).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.defaut640_360).dontAnimate().into(topimg);
                        }
                        // Appending an empty string yields a String even when the name is null.
                        title.setText(mInfo.getData().getCtype().getName()+"");
                    }
                }
                finishLoadData();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                finishLoadData();
            }
        }, new Action() {
            @Override
            public void run() throws Exception {

            }
        });
    }

    /**
     * Must be called before the view is created, since finishCreateView loads with this id at
     * once.
     */
    public void setmLmID(int mLmID) {
        this.mLmID = mLmID;
    }

}
