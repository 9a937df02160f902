/*
 * Shows a pull-to-refresh list of posts loaded through RetrofitHelper, paging further by the id of
 * the last item held. The lmid value picks the mode. When it is 1, the fragment calls a list API
 * scoped to the current user's sid, shows no tag header and hides the upload button. Otherwise it
 * loads a row of zone tags into a list header, and a tag click sets typeid and reloads the list
 * through the parameters in mHashMap. All result callbacks fill lists shared with the adapters and
 * end in finishLoadData or finishLoadMoreData, which notify the header/footer wrapper and hide the
 * progress view.
 */
package com.smart.longquan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1.BaoliaoList;
import com.smart.core.cmsdata.model.v1.CircleTopListBean;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.CircleProgressView;
import com.smart.longquan.R;
import com.smart.longquan.activity.BaoliaoActivity;
import com.smart.longquan.activity.ReplyActivity;
import com.smart.longquan.adapter.CircleLifeAdapter;
import com.smart.longquan.app.MyApplication;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CircleLifeFragment extends RxLazyFragment {

    private int preCount = 0;
    private boolean isInit = false;
    /**
     * Set true when a swipe refresh starts and back to false in finishLoadData; the touch listener
     * returns it, so the list takes no touches in between.
     */
    private boolean mIsRefreshing = false;
    /**
     * A load-more page with fewer than 8 items is treated as the last one: for example, 5 items
     * received means the footer is removed.
     */
    private static final int PAGE_SIZE = 8;
    @BindView(R.id.circle_progress)
    CircleProgressView mProgress;
    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.baoliao_upload)
    ImageView baoliao_upload;
    /**
     * Footer row for load-more; created GONE, shown by onLoadMore and hidden again by every
     * load-more callback.
     */
    private View loadMoreView = null;
    private CircleLifeAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    /**
     * The same list instance is handed to CircleLifeAdapter, so it is always cleared and refilled
     * in place and then announced with a notify call rather than replaced.
     */
    private List<BaoliaoList.Items> baoliaoList = new ArrayList<>();
    public final static int INTENTREQUEST = 110, INTENTRESULT = 120;
    /**
     * Set by newInstance before the view exists; 1 selects the user-scoped list calls, any other
     * value the zone-filtered ones.
     */
    private int lmid = 0;
    /**
     * Copy of the selected zone id, sent to BaoliaoActivity when uploading; set together with
     * typeid on every tag click.
     */
    private int zonetypeid = 0;
    /**
     * Zone filter for list requests; 0 means no filter, so no zonetypeid key is sent.
     */
    private int typeid = 0;
    Unbinder unbinder;
    /**
     * Backs the tag adapter. After a successful load, index 0 holds a local entry with id 0 and
     * the server's zones follow.
     */
    private List<CircleTopListBean.DataBean> topList = new ArrayList<>();
    private TagFlowLayout tagFlowLayout;
    /**
     * Query parameters for getBaoliaoNewList, rebuilt by setHashMap and sent as they stand by
     * refishData and loadData.
     */
    private HashMap<String, Object> mHashMap = new HashMap<>();
    @BindView(R.id.to_top)
    ImageView toTop;
    private View circleTopView;
    @BindView(R.id.id_flowlayout)
    TagFlowLayout idFlowlayout;
    private TagAdapter tagAdapter;
    /**
     * Returning true from onTouch consumes the event, so the RecyclerView ignores drags and taps
     * while mIsRefreshing holds.
     */
    private void SetRecycleNoScroll() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mIsRefreshing; //刷新中禁止触摸事件
            }
        });
    }

    /**
     * Needs mHeaderFooterViewAdapter to exist already, which is why initRecyclerView calls it only
     * after building the wrapper.
     */
    private void createHeadView(){
        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated with the RecyclerView as parent for layout params but not attached, since the
        // header wrapper adds it as a row itself.
        circleTopView = LayoutInflater.from(getActivity()).inflate(R.layout.circle_life_top_layout,mRecyclerView,false);
        tagFlowLayout = (TagFlowLayout)circleTopView.findViewById(R.id.id_flowlayout);
        // The tag row is backed by topList and shows nothing until loadData fills it and calls
        // notifyDataChanged.
        tagAdapter = new TagAdapter<CircleTopListBean.DataBean>(topList) {
            @Override
            public View getView(FlowLayout parent, int position, CircleTopListBean.DataBean dataBean) {
                TextView tv = (TextView) inflater.inflate(R.layout.tv,
                        tagFlowLayout, false);
                tv.setText(dataBean.getName());
                return tv;
            }
        };
        tagFlowLayout.setAdapter(tagAdapter);
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position,FlowLayout flowLayout) {
                // Position indexes topList directly, so the local entry at index 0 gives typeid 0
                // and the next request drops the zone filter.
                typeid=topList.get(position).getId();
                zonetypeid=typeid;
                Log.e("typeid2",""+typeid);
                // setHashMap must come first, so refishData sends the new zone and a fresh time
                // and signature.
                setHashMap();
                refishData();
                return true;
            }
        });
        mHeaderFooterViewAdapter.addHeaderView(circleTopView);
    }

    private void createLoadMoreView() {
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        // Hidden right after being added; it only becomes visible when scrolling asks for more
        // items.
        loadMoreView.setVisibility(View.GONE);
    }

    /**
     * This does the same binding as createHeadView, but against the bound idFlowlayout.
     */
    private void initFloatLayout() {
        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        tagAdapter = new TagAdapter<CircleTopListBean.DataBean>(topList) {
            @Override
            public View getView(FlowLayout parent, int position, CircleTopListBean.DataBean dataBean) {
                TextView tv = (TextView) inflater.inflate(R.layout.tv,
                        tagFlowLayout, false);
                tv.setText(dataBean.getName());
                return tv;
            }
        };
        idFlowlayout.setAdapter(tagAdapter);
        idFlowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout flowLayout) {
                typeid=topList.get(position).getId();
                zonetypeid=typeid;
                Log.e("typeid2",""+typeid);
                setHashMap();
                refishData();
                return true;
            }
        });
    }

    /**
     * Not multi mode, and lmid is stored before the fragment is attached, so the view setup can
     * already branch on it.
     */
    public static CircleLifeFragment newInstance(int lmid) {
        CircleLifeFragment f = new CircleLifeFragment();
        f.setMulti(false);
        f.setLmid(lmid);
        return f;
    }
    /**
     * Replaces the list with the first page for the current mHashMap, used after a tag click. On
     * error it still calls finishLoadData so the refresh spinner stops.
     */
    private void refishData()
    {
        RetrofitHelper.getBaoliaoAPI().getBaoliaoNewList(mHashMap)
                .compose(this.<BaoliaoList>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object result) throws Exception {
                        if (result != null) {
                            BaoliaoList rb = (BaoliaoList) result;
                            // The clear happens for any non-null reply, so a status other than 1
                            // leaves the list empty rather than showing the old items.
                            baoliaoList.clear();
                            if (rb.getStatus() == 1) {
                                baoliaoList.addAll(rb.getData());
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

    private void setHashMap()
    {
        // Cleared first so a zonetypeid from an earlier tag does not stay once typeid goes back to
        // 0.
        mHashMap.clear();
        // The token is an md5 of the time, the app token and the call name, over the same time
        // that is sent.
        String time = DateUtil.getTempDate();
        mHashMap.put("apitoken", StringUtil.md5(time+MyApplication.getInstance().getApitoken()+"getblinfolist"));
        mHashMap.put("time", time);
        mHashMap.put("lmid", lmid);
        // For example, typeid 5 adds zonetypeid=5, while typeid 0 leaves the key out and lists
        // every zone.
        if(typeid!=0) {
            mHashMap.put("zonetypeid",typeid);
        }
    }

    /**
     * Only runs when items exist, because the request cursor is the id of the last item held. Both
     * branches append the page to baoliaoList.
     */
    @Override
    protected void loadMoreData() {
        if(baoliaoList.size()>0) {
            showProgressBar();
            if(lmid ==1) {
                String time = DateUtil.getTempDate();
                // This path sends the user's sid, so it needs a current user, and it signs with
                // the call name getblinfomore instead of getblinfolist.
                RetrofitHelper.getBaoliaoAPI().getBaoliaomoreList(StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "getblinfomore"), time, 2, baoliaoList.get(baoliaoList.size() - 1).getId(), MyApplication.getInstance().getCurrentUser().getSid())
                        .compose(this.<BaoliaoList>bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object result) throws Exception {
                                if (result != null) {
                                    BaoliaoList rb = (BaoliaoList) result;
                                    if (rb.getStatus() == 1) {
                                        // A short page means nothing is left, so the footer is
                                        // taken out; finishLoadData puts it back on the next full
                                        // reload.
                                        if (rb.getData().size() < PAGE_SIZE) {
                                            loadMoreView.setVisibility(View.GONE);
                                            mHeaderFooterViewAdapter.removeFootView();
                                        }
                                        baoliaoList.addAll(rb.getData());
                                    }
                                }
                                // Hidden for every reply, including a null result or a status
                                // other than 1, which append nothing.
                                loadMoreView.setVisibility(View.GONE);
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
            else
            {
                // A separate map, so the list parameters in mHashMap stay as they are; it carries
                // the same zone filter plus the last item id.
                HashMap<String, Object> map = new HashMap<>();
                String time = DateUtil.getTempDate();
                map.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "getblinfomore"));
                map.put("time", time);
                map.put("lmid", lmid);
                map.put("id", baoliaoList.get(baoliaoList.size() - 1).getId());
                Log.e("typeid2",""+typeid);
                if( typeid!=0) {
                    map.put("zonetypeid", typeid);
                }

                RetrofitHelper.getBaoliaoAPI().getBaoliaoMoreNewList( map)
                        .compose(this.<BaoliaoList>bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object result) throws Exception {
                                if (result != null) {
                                    BaoliaoList rb = (BaoliaoList) result;
                                    if (rb.getStatus() == 1) {
                                        if (rb.getData().size() < PAGE_SIZE) {
                                            loadMoreView.setVisibility(View.GONE);
                                            mHeaderFooterViewAdapter.removeFootView();
                                        }
                                        baoliaoList.addAll(rb.getData());
                                    }
                                }
                                loadMoreView.setVisibility(View.GONE);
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

    /**
     * The wrapper must wrap mAdapter before the header and footer are added to it, and the item
     * click and scroll listeners both read baoliaoList by position.
     */
    @Override
    protected void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);

        final LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);
        if(lmid ==1) {
            // lmid 1 uses the adapter's four-argument constructor; other modes use the
            // two-argument one.
            mAdapter = new CircleLifeAdapter(mRecyclerView, baoliaoList,1,getActivity());
        }
        else
        {
            mAdapter = new CircleLifeAdapter(mRecyclerView, baoliaoList);
        }
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        // For lmid 1 no header is made, so tagAdapter stays null; loadData's lmid 1 branch never
        // touches it.
        if(lmid!=1){
            createHeadView();
        }
        createLoadMoreView();
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                //跳转详细页面
                Intent intent = new Intent();
                intent.setClass(getContext(), ReplyActivity.class);
                // The item and its index in baoliaoList go to ReplyActivity, and the INTENTREQUEST
                // code marks the result.
                intent.putExtra("send_object", baoliaoList.get(position));
                intent.putExtra("send_int", position);
                startActivityForResult(intent, INTENTREQUEST);
            }
        });
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(manager) {
            @Override
            public void onLoadMore() {
                // The footer is made visible after the request starts; the load-more callbacks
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
                // Blocks touches until finishLoadData clears the flag.
                mIsRefreshing = true;
                // A fresh time and signature: the list request sends mHashMap as it stands.
                setHashMap();
                loadData();
                if (mLoadMoreOnScrollListener != null) {
                    // Resets the listener's item count so paging starts again from the reloaded
                    // first page.
                    mLoadMoreOnScrollListener.resetCurrentCount();
                }
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.talkabout_layout;
    }

    /**
     * Order matters: the adapters and tagAdapter must exist before loadData's callbacks use them,
     * and setHashMap must fill the parameters before the list request.
     */
    @Override
    public void finishCreateView(Bundle state) {
        initRecyclerView();
        initRefreshLayout();
        showProgressBar();
        setHashMap();
        loadData();
        isInit = true;
        toTop.setVisibility(View.VISIBLE);
        baoliao_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(getContext(), BaoliaoActivity.class);
                intent.putExtra("send_int", lmid);
                intent.putExtra("send_int_string", 2);
                // A new post goes to the selected zone.
                intent.putExtra("zonetypeid",zonetypeid);
                // Started without a result code, so nothing here reacts when the upload screen
                // closes.
                getContext().startActivity(intent);
            }
        });
        toTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mRecyclerView!=null) {
                    mRecyclerView.scrollToPosition(0);
                }
            }
        });
        if(lmid==1){
            baoliao_upload.setVisibility(View.GONE);
        }
    }

    /**
     * For lmid other than 1, two requests run side by side, one for the tag row and one for the
     * list, and each ends in its own finishLoadData call.
     */
    @Override
    protected void loadData() {
        if(lmid==1) {
            String time = DateUtil.getTempDate();
            RetrofitHelper.getBaoliaoAPI().getBaoliaoList(StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "getblinfolist"), time, 2, MyApplication.getInstance().getCurrentUser().getSid())
                    .compose(this.<BaoliaoList>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object result) throws Exception {
                            if (result != null) {
                                BaoliaoList rb = (BaoliaoList) result;
                                if (rb.getStatus() == 1) {
                                    // The clear happens inside the status check, so a failed
                                    // status keeps the old items on screen.
                                    baoliaoList.clear();
                                    baoliaoList.addAll(rb.getData());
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

        else
        {
            String time = DateUtil.getTempDate();
            RetrofitHelper.getBaoliaoAPI().getBlTopList(StringUtil.md5(time+MyApplication.getInstance().getApitoken()+"getzonetype"),time,lmid)
                    .compose(this.<CircleTopListBean>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object result) throws Exception {
                            if (result != null) {
                                CircleTopListBean rb = (CircleTopListBean) result;
                                if (rb.getStatus() == 1) {
                                    if (rb.getData() != null) {
                                        topList.clear();
                                        // Local entry with id 0 placed first, so that selecting it
                                        // clears the filter. For example, 3 zones from the server
                                        // give a topList of 4.
                                        CircleTopListBean.DataBean m = new CircleTopListBean.DataBean();
                                        m.setId(0);
                                        m.setName("全部");
                                        m.setTypeid(lmid);
                                        topList.add(m);
                                        topList.addAll(rb.getData());
                                        // TagFlowLayout redraws its tags only after this call;
                                        // topList was changed in place.
                                        tagAdapter.notifyDataChanged();
                                    }
                                }
                            }
                            finishLoadData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // A tag-list failure only hides the footer and the progress view; the
                            // list request settles the refresh state.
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
            RetrofitHelper.getBaoliaoAPI().getBaoliaoNewList(mHashMap)
                    .compose(this.<BaoliaoList>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object result) throws Exception {
                            if (result != null) {
                                BaoliaoList rb = (BaoliaoList) result;
                                if (rb.getStatus() == 1) {
                                    baoliaoList.clear();
                                    baoliaoList.addAll(rb.getData());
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
     * Shared end point of every full load: stops the swipe spinner, restores the footer, refreshes
     * the rows and unblocks touches.
     */
    @Override
    protected void finishLoadData() {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        // Puts back the footer that a short load-more page removed, so paging can work again on
        // the new list.
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null) {
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        mIsRefreshing = false;
    }

    /**
     * Load-more does not touch the swipe state or mIsRefreshing; it only redraws and hides the
     * footer and the spinner.
     */
    @Override
    protected void finishLoadMoreData() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgressBar();
    }

    public int getLmid() {
        return lmid;
    }

    public void setLmid(int lmid) {
        this.lmid = lmid;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds every @BindView field through CircleLifeFragment_ViewBinding; the returned
        // unbinder is kept to clear them when the view goes.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null, so callbacks that still reach them would
        // fail; bindToLifecycle is meant to end the subscriptions first.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Adds the name from mAdapter.Getname() to the item's digg users and raises its count by one,
     * for example 3 to 4, then redraws only that row on the inner adapter.
     */
    public void reload(int position) {
        baoliaoList.get(position).addUser_digg(mAdapter.Getname());
        baoliaoList.get(position).setDiggs(baoliaoList.get(position).getDiggs() + 1);
        mAdapter.notifyItemChanged(position);
    }

}
