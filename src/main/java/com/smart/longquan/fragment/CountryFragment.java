/*
 * Loads the sub-columns of one column id from the API and shows them in a five-column grid with
 * pull-to-refresh. Tapping a cell opens TypeinforActivity for that sub-column. finishCreateView
 * sets up the grid and the refresh layout, shows the spinner and calls loadData. Both the success
 * and the error path of loadData end in finishLoadData, which stops the spinners and redraws.
 * mIsRefreshing blocks touches on the grid while a pull-refresh runs.
 */
package com.smart.longquan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;

import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1.ColInfoList;
import com.smart.core.recyclerviewbase.baseadapter.BaseRecyclerViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.CircleProgressView;
import com.smart.longquan.R;
import com.smart.longquan.activity.TypeinforActivity;
import com.smart.longquan.adapter.CountryAdapter;
import com.smart.longquan.app.MyApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CountryFragment extends RxLazyFragment {

    @BindView(R.id.circle_progress)
    CircleProgressView mProgress;
    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    /**
     * Parent column id sent to the API. newInstance sets it through setmLmID, and it is not stored
     * in the arguments.
     */
    private int mLmID;
    /**
     * Not referenced; the whole list is replaced on each load.
     */
    private static final int PAGE_SIZE = 8;
    private int preCount = 0;
    private boolean isInit = false;
    private boolean mIsRefreshing = false;
    private CountryAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    /**
     * Backing list shared with CountryAdapter; loadData refills it in place so the adapter sees
     * the new items.
     */
    private List<ColInfoList.ColInfo> colList = new ArrayList<>();

    @Override
    protected void onPrepareLoad() {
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
        // Five cells per row.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 5);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new CountryAdapter(mRecyclerView, colList);
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BaseRecyclerViewAdapter.BaseViewHolder holder) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), TypeinforActivity.class);
                // Extras carry the tapped sub-column's name and id, plus the string
                // FragmentColNews under send_fragmenttype.
                intent.putExtra("send_title", colList.get(position).getName());
                intent.putExtra("send_int", colList.get(position).getId());
                intent.putExtra("send_fragmenttype", "FragmentColNews");
                startActivity(intent);
            }
        });
        // The click adapter is wrapped in a header/footer adapter, and finishLoadData redraws
        // through the wrapper.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        createHeadView();
        SetRecycleNoScroll();
    }

    private void createHeadView() {
    }

    private void SetRecycleNoScroll(){
        // Returning true swallows touches during a pull-refresh, so the grid cannot be scrolled or
        // tapped while colList is being replaced.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(mIsRefreshing){
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before the load so touches stay blocked until finishLoadData clears the
                // flag.
                mIsRefreshing = true;
                loadData();
            }
        });
    }

    public static CountryFragment newInstance(int lmID) {
        CountryFragment countryFragment = new CountryFragment();
        countryFragment.setmLmID(lmID);
        countryFragment.setMulti(true);
        return countryFragment;
    }

    @Override
    public void finishCreateView(Bundle state) {
        initRecyclerView();
        initRefreshLayout();
        showProgress();
        loadData();
        isInit = true;
    }

    @Override
    protected void finishLoadData() {
        // Called after both success and failure, so the refresh indicator and the progress spinner
        // stop in either case.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgress();
        mIsRefreshing = false;
    }

    @Override
    protected void finishLoadMoreData() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgress();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_col_news;
    }

    @Override
    protected void loadData() {
        String time = DateUtil.getTempDate();
        // The signature is the MD5 of the timestamp, the API token and "getsublmlist", sent with
        // that same timestamp. Example: time T and token K give md5(T + K + "getsublmlist"). The
        // request is tied to the fragment's lifecycle, runs on the io scheduler and is handled on
        // the main thread.
        RetrofitHelper.getColAPI()
                .getColList(StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "getsublmlist"), time, mLmID)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != null) {
                        ColInfoList mColInfos = (ColInfoList) result;
                        // Only status 1 replaces the cells; any other status keeps the old ones
                        // but still ends the load.
                        if (mColInfos.getStatus() == 1) {
                            colList.clear();
                            colList.addAll(mColInfos.getData());
                        }
                    }
                        finishLoadData();
                }, throwable -> {
                        // Errors show nothing to the user: the old list stays and the load just
                        // ends.
                        finishLoadData();
                }, () -> {
                });
    }

    public void setmLmID(int mLmID) {
        this.mLmID = mLmID;
    }

}
