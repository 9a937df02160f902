/*
 * Shows a pull-to-refresh list of comments and lets a logged-in user post a new comment to the
 * target set through setmLmID. With type 0 the list is the comments for that target; with type 1
 * it is the current user's own comments. finishCreateView wires the RecyclerView and the refresh
 * layout, then calls loadData, which fetches the first page and replaces commentList in place.
 * Scrolling to the end triggers loadMoreData, which passes the id of the last loaded comment and
 * appends whatever comes back. Every request signs itself with the MD5 of a timestamp, the app's
 * API token and an endpoint-specific suffix. mIsRefreshing blocks touches on the list while a
 * refresh runs, and isSendCommenting refuses a second send until the first one answers.
 */
package com.smart.longquan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1.BaseInfo;
import com.smart.core.cmsdata.model.v1.CommentList;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.CircleProgressView;
import com.smart.longquan.R;
import com.smart.longquan.activity.UserLoginActivity;
import com.smart.longquan.adapter.LiveCommentAdapter;
import com.smart.longquan.app.MyApplication;
import com.smart.longquan.app.SmartContent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评论列表Fragment
 */

public class ListCommentFragment extends RxLazyFragment {
    /**
     * A load-more reply with fewer items than this counts as the last page. For example, 5
     * returned items with a page size of 8 hides the footer and takes it off the adapter, while 8
     * items leave the footer in place.
     */
    private static final int PAGE_SIZE = 8;
    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    CircleProgressView mProgress;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.comment_send)
    ImageView comment_send;
    @BindView(R.id.comment_edittext)
    EditText commentContent;
    @BindView(R.id.comment_bar)
    RelativeLayout commentBar;
    @BindView(R.id.ll_line)
    LinearLayout llLine;



    Unbinder unbinder;
    /**
     * Target id sent as the list filter in type 0 loads and as the "target" field when posting. If
     * it is not set before the first load runs, 0 is sent.
     */
    private int mLmID;
    private int preCount = 0;
    private boolean isInit = false;
    /**
     * True from a swipe refresh until finishLoadData runs. While it is true, the list's touch
     * listener consumes every touch.
     */
    private boolean mIsRefreshing = false;
    /**
     * Footer shown during a load-more request. It is created once in initRecyclerView and can be
     * removed from the adapter and added back later.
     */
    private View loadMoreView = null;
    private LiveCommentAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;

    private List<CommentList.Comment> commentList = new ArrayList<>();
    private int type = 0;//0：按mLmID加载评论，1：加载当前用户的评论
    /**
     * Stores the list mode before the fragment is shown. Callers still need setmLmID for type 0
     * lists and for posting comments.
     */
    public static ListCommentFragment newInstance(int type){
        ListCommentFragment fragment = new ListCommentFragment();
        fragment.setType(type);
        fragment.setMulti(true);
        return fragment;
    }
    private void setType(int type){
        this.type = type;
    }

    public void setmLmID(int mLmID) {
        this.mLmID = mLmID;
    }


    /**
     * Returning mIsRefreshing from onTouch swallows scrolls and taps while commentList is being
     * cleared and refilled, so the user cannot act on rows that are about to change.
     */
    private void SetRecycleNoScroll(){
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return mIsRefreshing;
            }
        });
    }

    private void createHeadView(){

    }
    /**
     * Inflated with attachToRoot false because the header/footer adapter places the view itself.
     * It starts hidden and is made visible from onLoadMore.
     */
    private void createLoadMoreView() {
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }
    /**
     * 加载更多
     */
    @Override
    protected void loadMoreData() {
        // An empty list has no last id to page from, so no request is made.
        if (commentList.size()>0){
            showProgressBar();
            if (type==1){
                // The token is MD5(time + API token + suffix), and the same time string is sent
                // alongside it, so both must come from this one call.
                String time = DateUtil.getTempDate();
                RetrofitHelper.getCommentlistAPI()
                        .getMycommentListMore(
                                StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "get_my_commentlist"),
                                time,
                                MyApplication.getInstance().getCurrentUser().getSid(), commentList.get(commentList.size()-1).getId())
                        .compose(this.<CommentList>bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Object>(){
                            @Override
                            public void accept(Object object) throws Exception {
                                // A reply with a status other than 1 leaves the list unchanged,
                                // but finishLoadMoreData still redraws the list and hides the
                                // footer and spinner.
                                if (object!=null){
                                    CommentList list = (CommentList) object;
                                    if (list.getStatus() == 1) {
                                        if (list.getData().size() < PAGE_SIZE) {
                                            loadMoreView.setVisibility(View.GONE);
                                            mHeaderFooterViewAdapter.removeFootView();
                                        }
                                        commentList.addAll(list.getData());
                                    }
                                }
                                finishLoadMoreData();
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // On error only the footer and spinner are hidden. No notify is
                                // needed because the list did not change.
                                loadMoreView.setVisibility(View.GONE);
                                hideProgressBar();
                            }
                        }, new Action() {
                            @Override
                            public void run() throws Exception {
                                // The completion handler hides the footer and spinner again. After
                                // a success, finishLoadMoreData has already done this.
                                loadMoreView.setVisibility(View.GONE);
                                hideProgressBar();
                            }
                        });
            }else {
                String time = DateUtil.getTempDate();
                RetrofitHelper.getCommentlistAPI()
                        .getcommentmoreList(
                                StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "getcommentmore"),
                                time,
                                0,
                                mLmID,
                                commentList.get(commentList.size()-1).getId())
                        .compose(this.<CommentList>bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Object>(){
                            @Override
                            public void accept(Object object) throws Exception {
                                if (object!=null){
                                    CommentList list = (CommentList) object;
                                    if (list.getStatus() == 1) {
                                        if (list.getData().size() < PAGE_SIZE) {
                                            loadMoreView.setVisibility(View.GONE);
                                            mHeaderFooterViewAdapter.removeFootView();
                                        }
                                        commentList.addAll(list.getData());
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
        // spin starts the progress view's animation, and hideProgressBar stops it again with
        // stopSpinning.
        mProgress.spin();
    }

    @Override
    protected void hideProgressBar() {
        mProgress.setVisibility(View.GONE);
        mProgress.stopSpinning();
    }

    @Override
    protected void initRecyclerView() {
        mRecyclerView.setHasFixedSize(true);//item改变高度不改变列表大小，以提高效率
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // The adapter holds the same commentList instance, so loads must mutate it in place
        // (clear/addAll) rather than replace it.
        mAdapter = new LiveCommentAdapter(mRecyclerView, commentList);
        // The raw adapter is wrapped so header and footer views can be added around the comment
        // rows. All notify calls go to the wrapper, not to mAdapter.
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        createHeadView();
        createLoadMoreView();
        // The scroll listener decides when the end of the list is reached. This override starts
        // the page request and then shows the footer while the request runs.
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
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
        // mIsRefreshing is set before loadData so touches are blocked for the whole reload. The
        // scroll listener is reset with resetCurrentCount after the reload has been started.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIsRefreshing = true;
                loadData();
                if (mLoadMoreOnScrollListener != null) {
                    mLoadMoreOnScrollListener.resetCurrentCount();
                }
            }
        });
    }

    @Override
    protected void finishLoadData() {
        // Runs after both success and error of a first-page load. If a short load-more page
        // removed the footer, it is put back so paging can resume after a refresh. The method then
        // redraws the list, hides the spinner and lets touches through again.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null) {
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgressBar();
        mIsRefreshing = false;
    }

    @Override
    protected void finishLoadMoreData() {
        // Redraws through the wrapper adapter so the appended rows and any footer change appear
        // together.
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgressBar();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_comment_layout;
    }

    @Override
    protected void loadData() {
        // The type 1 branch reads the current user's sid, so it needs a logged-in user.
        if (type==1){
            String time = DateUtil.getTempDate();
            RetrofitHelper.getCommentlistAPI()
                    .getMycommentList(
                            StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "get_my_commentlist"),
                            time,
                            MyApplication.getInstance().getCurrentUser().getSid())
                    .compose(this.<CommentList>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>(){
                        @Override
                        public void accept(Object object) throws Exception {
                            if (object!=null){
                                CommentList list = (CommentList) object;
                                if (list.getStatus() == 1) {
                                    // The list is cleared and refilled only when the status is 1.
                                    // With any other status the old rows stay, but the refresh
                                    // still ends.
                                    commentList.clear();
                                    commentList.addAll(list.getData());
                                }
                            }
                            finishLoadData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Errors also go through finishLoadData, so the refresh indicator and
                            // the touch block are always released.
                            finishLoadData();
                        }
                    }, new Action() {
                        // Left empty because the success handler has already called
                        // finishLoadData.
                        @Override
                        public void run() throws Exception {

                        }
                    });
        }else {
            String time = DateUtil.getTempDate();
            RetrofitHelper.getCommentlistAPI()
                    .getcommentList(
                            StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "getcommentlist"),
                            time,
                            0,
                            mLmID)
                    .compose(this.<CommentList>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>(){
                        @Override
                        public void accept(Object object) throws Exception {
                            if (object!=null){
                                CommentList list = (CommentList) object;
                                if (list.getStatus() == 1) {
                                    commentList.clear();
                                    commentList.addAll(list.getData());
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

    }


    private boolean isSendCommenting = false;//评论是否在发送中
    /**
     * Order matters here: the adapters and the footer must exist before loadData, whose callback
     * calls notifyDataSetChanged on the wrapper and reads its footer list.
     */
    @Override
    public void finishCreateView(Bundle state) {
        initRecyclerView();
        initRefreshLayout();
        showProgressBar();
        loadData();
        isInit = true;
        // The user's own list has no single comment target, so the input bar and its divider are
        // hidden.
        if(type==1){
            commentBar.setVisibility(View.GONE);
            llLine.setVisibility(View.GONE);
        }
        comment_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A user who is not logged in gets a prompt and the login screen instead of a
                // send.
                if (MyApplication.getInstance().getCurrentUser()!=null){//表示已经登录
                    String commentString = commentContent.getText().toString();
                    // Text is sent only if it is non-empty, at least COMMENT_MIN_LENGTH characters
                    // long, and no other send is pending. The flag is set before the request so
                    // that a quick second tap is refused.
                    if (!TextUtils.isEmpty(commentString)&&commentString.length()>=SmartContent.COMMENT_MIN_LENGTH&&!isSendCommenting){
                        isSendCommenting = true;
                        sendComment(commentString);
                    }else {
                        // A pending send takes precedence when choosing the toast. Otherwise the
                        // refusal is reported as text that is too short.
                        if (isSendCommenting){
                            ToastHelper.showToastShort(R.string.comment_is_sending);
                        }else {
                            ToastHelper.showToastShort("评论字数不能小于两个字");
                        }
                    }

                }else {//表示未登录
                    ToastHelper.showToastShort(R.string.comment_need_login);
                    Intent userLoginIntent = new Intent(getContext(), UserLoginActivity.class);
                    getContext().startActivity(userLoginIntent);
                }
            }
        });
    }


    /**
     * Posts the comment as a form map signed with the suffix "usercomment", and the same time
     * value is sent as "time". A success only clears the input field; the list is not reloaded
     * here.
     */
    private void sendComment(String comment){
        Map map = new HashMap();
        map.put("sid",MyApplication.getInstance().getCurrentUser().getSid());
        map.put("target",""+mLmID);//评论目标
        map.put("content",comment);
        map.put("from","2");
        map.put("type","0");
        String time = DateUtil.getTempDate();
        map.put("apitoken", StringUtil.md5(time+MyApplication.getInstance().getApitoken()+"usercomment"));
        map.put("sendstatus","0");
        map.put("time", time);
        RetrofitHelper.getBaoliaoAPI()
                .upLoadcomment(map)
                .compose(this.<BaseInfo>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>(){
                    @Override
                    public void accept(Object object) throws Exception {
                        BaseInfo baseInfo = (BaseInfo) object;
                        if (baseInfo.getStatus()==1){
                            ToastHelper.showToastShort("评论成功");
                            commentContent.setText("");
                        }else {
                            ToastHelper.showToastShort(""+baseInfo.getMessage());
                        }
                        // The flag is cleared on every reply, as it is in the error handler, so
                        // the next tap can send again.
                        isSendCommenting = false;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("评论失败");
                        isSendCommenting = false;
                    }
                });
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Binds the @BindView fields to the view the base class returns. unbinder keeps the handle
        // so onDestroyView can release it.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing the binding sets the bound view fields back to null.
        unbinder.unbind();
    }
}
