/*
 * Shows a column screen with a grid of sub-columns above a paged news list, and supports
 * pull-to-refresh and loading more items on scroll. finishCreateView builds the list by wrapping
 * NewsTextAdapter in a HeaderFooterViewAdapter that holds two headers (the grid and a divider) and
 * a load-more footer, and then calls loadData. loadData sends two independent requests: one
 * refills colList for the grid and one replaces newsList, and each result calls finishLoadData to
 * stop the spinners and redraw. Scrolling near the end calls loadMoreData, which asks for the
 * items after the last loaded id and appends them. A short page removes the footer until the next
 * full load, and touches on the list are consumed while a pull-to-refresh is running.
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
import android.widget.AdapterView;

import butterknife.BindView;

import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1.ColInfoList;
import com.smart.core.cmsdata.model.v1.NewsInfoList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.CircleProgressView;
import com.smart.core.widget.SmartGridView;
import com.smart.longquan.R;
import com.smart.longquan.activity.TypeinforActivity;
import com.smart.longquan.adapter.NewsTextAdapter;
import com.smart.longquan.adapter.VodGirdAdapter;
import com.smart.longquan.app.MyApplication;
import com.smart.longquan.app.SmartContent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GovAffairsFragment extends RxLazyFragment{

    /**
     * Each load-more response is compared with this size. A page with fewer than 8 items is
     * treated as the last one, which ends paging. The size is not sent with the request.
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
    /**
     * Column id sent with every request, so it must be set through newInstance before the view is
     * created.
     */
    private int mLmID;
    /**
     * Set by the pull-to-refresh gesture and cleared in finishLoadData. While it is true, the
     * touch listener blocks scrolling of the list.
     */
    private boolean mIsRefreshing = false;

    // 上拉加载更多
    private View loadMoreView = null;
    private NewsTextAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;

    private List<Object> bannerList = new ArrayList<>();
    /**
     * The news adapter and the click handler share this list. Refresh replaces its contents and
     * load-more appends to it, using the id of its last item as the paging cursor.
     */
    private List<NewsInfoList.NewsInfo> newsList = new ArrayList<>();

    private ColInfoList mColInfoList = null;

    private SmartGridView mySmartGridView = null;
    private VodGirdAdapter madapter;
    private View girdView=null;

    /**
     * Backs both the grid adapter and the grid click handler, so a grid position indexes this list
     * directly. It is cleared and refilled on each successful column response.
     */
    private List<ColInfoList.ColInfo> colList = new ArrayList<>();

    /**
     * Returning true from onTouch consumes the event, so the list cannot be scrolled or flung
     * while a refresh is swapping newsList. Returning false lets normal touch handling go on.
     */
    private void SetRecycleNoScroll(){
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mIsRefreshing;
            }
        });
    }

    /**
     * Must run after mHeaderFooterViewAdapter exists, which initRecyclerView ensures. Inflating
     * with mRecyclerView as the parent and attachToRoot false gives the views list layout params
     * without attaching them.
     */
    private void createHeadView(){

        girdView= LayoutInflater.from(getActivity()).inflate(R.layout.homepage_first_part, mRecyclerView,false);
        mySmartGridView=(SmartGridView)girdView.findViewById(R.id.my_gridview);
        madapter=new VodGirdAdapter(getContext(),colList,SmartContent.TYPE_GOV);
        mySmartGridView.setAdapter(madapter);
        //点击栏目打开该栏目的新闻列表
        mySmartGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent =new Intent();
                intent.setClass(getActivity(), TypeinforActivity.class);
                // The tapped column's name and id are passed to TypeinforActivity, together with a
                // fixed fragment-type string.
                intent.putExtra("send_title", colList.get(position).getName());
                intent.putExtra("send_int", colList.get(position).getId());
                intent.putExtra("send_fragmenttype", "FragmentColNews");
                startActivity(intent);

            }
        });
        // The grid is the root of its layout, so girdView and mySmartGridView are one view with no
        // parent; headers show in the order they are added, so the grid comes above the divider.
        mHeaderFooterViewAdapter.addHeaderView(mySmartGridView);

        View view= LayoutInflater.from(getActivity()).inflate(R.layout.gov_centerlineview,mRecyclerView,false);
        mHeaderFooterViewAdapter.addHeaderView(view);

    }

    /**
     * The footer is attached at once but hidden, and it is shown only while a page is being
     * fetched.
     */
    private void createLoadMoreView(){
        loadMoreView =  LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }

    /**
     * Use this factory so that mLmID is set before the fragment's first load.
     */
    public static GovAffairsFragment newInstance(int lmId){
        GovAffairsFragment fragment = new GovAffairsFragment();
        fragment.setmLmID(lmId);
        fragment.setMulti(true);
        return fragment;
    }

    @Override
    protected void loadMoreData() {
        // Paging needs the id of the last loaded item as its cursor. With an empty list there is
        // nothing to page after, so no request is sent and the progress spinner stays hidden.
        if (newsList.size() > 0){
            showProgress();
            String time = DateUtil.getTempDate();
            // The signature is the MD5 of the timestamp, the API token and the action name
            // "get_tjinfo". The same timestamp is also sent as its own parameter, along with the
            // column id and the last item id.
            RetrofitHelper.getColAPI().getzhengwumoreList(StringUtil.md5(
                    time + MyApplication.getInstance().getApitoken() + "get_tjinfo"),
                    time,
                    mLmID,newsList.get(newsList.size()-1).getId())
                    .compose(this.<Object>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (o != null) {
                                NewsInfoList infoList = (NewsInfoList) o;
                                if (infoList.getStatus() == 1) {
                                    // Example: a reply of 5 items is under 8, so the footer is
                                    // hidden and removed and no further scroll loads are shown. A
                                    // reply of 8 keeps the footer, and finishLoadData attaches it
                                    // again after the next full load.
                                    if (infoList.getData().size() < PAGE_SIZE) {
                                        loadMoreView.setVisibility(View.GONE);
                                        mHeaderFooterViewAdapter.removeFootView();
                                    }
                                    newsList.addAll(infoList.getData());
                                }
                            }
                            // Runs even when the reply is null or its status is not 1, so the
                            // footer and the spinner are always hidden after a reply arrives.
                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On error the footer and progress are hidden, but the list is not
                            // redrawn and newsList is unchanged.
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
        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        // The adapter is given newsList itself, so rows are updated by changing that list and then
        // calling notifyDataSetChanged on the wrapper.
        mAdapter = new NewsTextAdapter(mRecyclerView, newsList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                NewsUtil.showNewsContent(getContext(), newsList.get(position));
            }
        });
        // Order matters here: the wrapper must exist and be set on the list before createHeadView
        // and createLoadMoreView add views to it.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        createHeadView();
        createLoadMoreView();
        // On refresh resetCurrentCount is called, so the listener's count starts over with the
        // replaced list.
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(manager) {
            @Override
            public void onLoadMore() {
                loadMoreData();
                // Shown only when loadMoreData fetched a page, whose callbacks hide it again; with
                // an empty list nothing is fetched.
                if (newsList.size() > 0) {
                    loadMoreView.setVisibility(View.VISIBLE);
                }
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
                // Set before loadData so that touches are blocked as soon as the refresh begins.
                mIsRefreshing = true;
                loadData();
                if (mLoadMoreOnScrollListener != null){
                    mLoadMoreOnScrollListener.resetCurrentCount();
                }
            }
        });
    }

    @Override
    public void finishCreateView(Bundle state) {
        // The list and the refresh layout must be set up before loadData, because its callbacks
        // use madapter and mHeaderFooterViewAdapter.
        initRecyclerView();
        initRefreshLayout();
        showProgress();
        loadData();
        isInit = true;
    }

    @Override
    protected void finishLoadData() {
        // Called once for each finished request, so it can run twice per loadData. The first call
        // stops the refresh and clears mIsRefreshing even if the other request is still pending.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // Attaches the footer again if a short page removed it, so load-more works again after a
        // refresh. The size check stops the footer from being added twice.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null) {
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgress();
        mIsRefreshing=false;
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
        String time = DateUtil.getTempDate();
        // Fetches the sub-columns of mLmID, signed with the action name "getsublmlist".
        RetrofitHelper.getColAPI().getColList(StringUtil.md5(
                time + MyApplication.getInstance().getApitoken() + "getsublmlist"),
                time,
                mLmID)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        ColInfoList infoList = (ColInfoList) o;
                        // Only status 1 replaces colList. Any other status leaves the grid showing
                        // its previous items.
                        if (infoList.getStatus() == 1) {
                            colList.clear();
                            colList.addAll(infoList.getData());
                            madapter.notifyDataSetChanged();
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideProgress();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        hideProgress();
                    }
                });

        // A fresh timestamp is taken for the second request. Both requests run at the same time,
        // and their results may arrive in either order.
        time = DateUtil.getTempDate();
        RetrofitHelper.getColAPI().getzhengwuList(StringUtil.md5(
                time + MyApplication.getInstance().getApitoken() + "get_tjinfo"),
                time,
                mLmID)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o != null) {
                            NewsInfoList infoList = (NewsInfoList) o;
                            if (infoList.getStatus() == 1) {
                                newsList.clear();
                                newsList.addAll(infoList.getData());
                            }
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Even a failed news request calls finishLoadData, so the refresh spinner
                        // stops and touches on the list are allowed again.
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    public void setmLmID(int mLmID) {
        this.mLmID = mLmID;
    }
}
