/*
 * Shows a refreshable list of service entries under two header views: an image banner and a
 * horizontal news strip. finishCreateView wires the list, the pull-to-refresh and the headers,
 * then calls loadData, which fires two independent requests. One fills horList and bannerList for
 * the headers. The other fills newsList for the main list. Only the second request ends the
 * loading state through finishLoadData, which also unlocks touches that SetRecycleNoScroll blocks
 * while mIsRefreshing is true. The banner always keeps a locally built first item, whose click
 * opens TypeinforActivity instead of the banner content.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1.BannerInfoList;
import com.smart.core.cmsdata.model.v1.BianMingData;
import com.smart.core.cmsdata.model.v1.LminfoList;
import com.smart.core.cmsdata.model.v1.NewsInfoList;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.NewsUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.CircleProgressView;
import com.smart.longquan.R;
import com.smart.longquan.activity.TypeinforActivity;
import com.smart.longquan.adapter.BianMingAdapter;
import com.smart.longquan.adapter.RecyclerAdapter;
import com.smart.longquan.app.MyApplication;
import com.smart.longquan.banner.NewsBannerItemView;

import general.smart.uicompotent.banner.BannerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class BianMingFragment extends RxLazyFragment {

    @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recycle) RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress) CircleProgressView mProgress;

    /**
     * Set once the first view setup and load have been started; nothing reads it.
     */
    private boolean isInit = false;
    /**
     * True only between a pull-to-refresh and the next finishLoadData; while true the list's touch
     * listener consumes every touch.
     */
    private boolean mIsRefreshing = false;
    private View headView = null;
    private BannerView  bannerView = null;
    private BianMingAdapter  mAdapter = null;
    private HeaderFooterViewAdapter   mHeaderFooterViewAdapter = null;
    private ImageView topimg;
    private RecyclerView mhorizontalRecyclerView;
    private RecyclerAdapter mRecyclerAdapter;

    /**
     * Backs the main list; BianMingAdapter gets this same list instance, so it is cleared and
     * refilled in place rather than replaced.
     */
    private List<BianMingData.BianMing> newsList = new ArrayList<>();
    /**
     * Holds the banner items handed to bannerView.build; index 0 is always the local item with id
     * 99999, re-added after every clear.
     */
    private List<Object> bannerList = new ArrayList<>();
    /**
     * Shared with mRecyclerAdapter, which reads this list directly, so loadData must mutate it in
     * place and then notify that adapter.
     */
    private List<NewsInfoList.NewsInfo> horList = new ArrayList<>();

    /**
     * Column id passed to the header request in loadData; it must be set through setmLmID before
     * loadData runs for a new value to apply.
     */
    private int mLmID = 60;

    private void SetRecycleNoScroll()
    {
        // Returning true from onTouch consumes the event, so during a pull-to-refresh the user
        // cannot scroll or tap rows while the lists are being replaced.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return mIsRefreshing;
            }
        });
    }

    /**
     * Must run after mHeaderFooterViewAdapter exists, because both header views are added to it
     * here; initRecyclerView keeps that order.
     */
    private void createHeadView()
    {
        //设定banner的第一张图为你问我答
        BannerInfoList.BannerInfo bn = new BannerInfoList.BannerInfo();
        // The ctype of -1, the id 99999 and the single "noimg" image mark this item as local; the
        // click handler below checks only the id 99999.
        bn.setCtype(-1);
        bn.setId(99999);
        bn.setTitle("你问我答");
        List<String> imgs = new ArrayList<>();
        imgs.add("noimg");
        bn.setImg(imgs);
        // At this point bannerList is empty, so the banner first shows only this item until
        // loadData rebuilds it with server banners.
        bannerList.add(0,bn);

        headView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_head_banner, mRecyclerView, false);
        bannerView = (BannerView) headView.findViewById(R.id.news_head_banner);
        bannerView.setDefaultBackGround(R.drawable.defaut640_360);
        // The banner height is a fixed 5:8 ratio of the screen width, e.g. 1080 px wide gives 1080
        // * 5 / 8 = 675 px.
        bannerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.getScreenWidth(getApplicationContext()) * 5 / 8));
        bannerView.delayTime(3).setItemClick(new BannerView.ItemClick() {
            @Override
            public void onItemClick(Object object) {
                // Items with the marker id open the question page in TypeinforActivity with fixed
                // extras; all other items go to NewsUtil.showBannerContent.
                if(((BannerInfoList.BannerInfo)object).getId() == 99999)
                {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), TypeinforActivity.class);
                    intent.putExtra("send_title", "帮你问");
                    intent.putExtra("send_int", 4);
                    intent.putExtra("send_fragmenttype", "ListTalkaboutFragment");
                    startActivity(intent);
                }
                else {
                    NewsUtil.showBannerContent(getActivity(), (BannerInfoList.BannerInfo) object);
                }
            }
        }).setItemViewCreate(new BannerView.ItemViewCreate() {
            @Override
            public View oneItemCreate(Object obj) {
                BannerInfoList.BannerInfo info = (BannerInfoList.BannerInfo) obj;
                NewsBannerItemView itemView = new NewsBannerItemView(bannerView.getContext(), R.layout.widget_banner_item);
                itemView.setInvisible();
                itemView.attachEntity(info);
                return itemView;
            }
        });

        bannerView.build(bannerList);
        mHeaderFooterViewAdapter.addHeaderView(headView);

        // The second header holds a horizontally scrolling RecyclerView that shows horList.
        RelativeLayout toplayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.bianming_horizontal_layout,null);
        LinearLayout.LayoutParams horizontalLayoutPara = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        toplayout.setLayoutParams(horizontalLayoutPara);
        mhorizontalRecyclerView = (RecyclerView) toplayout.findViewById(R.id.recyclerview_horizontal);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mhorizontalRecyclerView.setLayoutManager(layoutManager);
        mRecyclerAdapter=new RecyclerAdapter(getActivity(),horList);
        mRecyclerAdapter.setOnItemClickListener(new RecyclerAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes horList directly, so it stays valid only while horList and
                // mRecyclerAdapter are kept in step by the notify call in loadData.
                NewsUtil.showNewsContent(getActivity(),horList.get(position));
            }
        });

        mhorizontalRecyclerView.setAdapter(mRecyclerAdapter);
        mHeaderFooterViewAdapter.addHeaderView(toplayout);
    }

    public static BianMingFragment newInstance() {
        BianMingFragment mInstance = new BianMingFragment();
        mInstance.setMulti(false);
        return mInstance;
    }

    @Override
    protected void onFirstShow(){}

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
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);

        mAdapter = new BianMingAdapter(mRecyclerView, newsList);

        //包装adapter以支持头部视图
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
                mIsRefreshing = true;
                loadData();
            }
        });
    }

    @Override
    public void finishCreateView(Bundle state) {
        // Order matters: the adapters and headers must exist before loadData's callbacks notify
        // them and rebuild the banner.
        initRecyclerView();
        initRefreshLayout();
        // The first load shows the spinner but leaves mIsRefreshing false, so touches are not
        // blocked during the initial load.
        showLoading();
        loadData();
        isInit = true;
    }

    @Override
    protected void finishLoadData() {
        // Stops the swipe indicator only when a pull started this load; the spinner and the touch
        // lock are reset in both cases.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideLoading();
        mIsRefreshing = false;
    }

    @Override
    protected void finishLoadMoreData() { }

    @Override
    public int getLayoutResId() {
        return R.layout.homepage_layout;
    }

    @Override
    protected void loadData()
    {
        //加载横向列表和banner数据
        String time = DateUtil.getTempDate();
        // Each request is signed with md5(timestamp + API token + method name), and the same
        // timestamp is sent alongside so both parts match.
        RetrofitHelper.getLminfolistAPI().getNewsList(StringUtil.md5(time+
                MyApplication.getInstance().getApitoken()+"getlminfolist"), time, mLmID)
                .compose(this.<LminfoList>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object object) throws Exception {
                                   if (object != null) {
                                       LminfoList mLminfoList = (LminfoList) object;
                                       // Only a status of 1 replaces the header data; any other
                                       // status or a null result leaves horList and bannerList
                                       // unchanged.
                                       if (mLminfoList.getStatus() == 1) {
                                           horList.clear();
                                           if(mLminfoList.getData().getItems() != null) {
                                               horList.addAll(mLminfoList.getData().getItems());
                                           }

                                           bannerList.clear();
                                           if(mLminfoList.getData().getBanner() != null) {
                                               bannerList.addAll(mLminfoList.getData().getBanner());
                                           }

                                           //设定banner的第一张图为你问我答
                                           BannerInfoList.BannerInfo bn = new BannerInfoList.BannerInfo();
                                           bn.setCtype(-1);
                                           bn.setId(99999);
                                           bn.setTitle("你问我答");
                                           List<String> imgs = new ArrayList<>();
                                           imgs.add("noimg");
                                           bn.setImg(imgs);
                                           bannerList.add(0,bn);

                                           mRecyclerAdapter.notifyDataSetChanged();
                                           bannerView.build(bannerList);
                                           mHeaderFooterViewAdapter.notifyDataSetChanged();
                                       }
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception
                            {

                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception
                            {

                            }
                        }
                );

        //加载便民服务内容
        time = DateUtil.getTempDate();
        // Requests the service list with a fixed argument of 4, independently of mLmID; it runs in
        // parallel with the header request.
        RetrofitHelper.getNewsAPI().getBianmingList(StringUtil.md5(time+
                MyApplication.getInstance().getApitoken()+"get_district_lm"), time,4)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object object) throws Exception {
                                   if (object != null) {
                                       BianMingData mBianmingData = (BianMingData) object;
                                       if (mBianmingData.getStatus() == 1) {
                                           newsList.clear();
                                           newsList.addAll(mBianmingData.getData());
                                       }
                                   }
                                   // Runs on every response, including a null one or a status
                                   // other than 1, so the spinner and the touch lock always clear.
                                   finishLoadData();
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception
                            {
                                // On failure the lists keep their previous contents;
                                // finishLoadData still stops the refresh and unlocks touches.
                                finishLoadData();
                                hideLoading();
                            }
                        },
                        new Action() {
                            @Override
                            public void run() throws Exception
                            {

                            }
                        }
                );
    }

    public void setmLmID(int mLmID) {
        this.mLmID = mLmID;
    }
}
