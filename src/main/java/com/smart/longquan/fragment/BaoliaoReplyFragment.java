/*
 * Shows one BaoliaoList.Items post as a header above its comments and lets a logged-in user post a
 * new comment. finishCreateView builds the RecyclerView: a HeaderFooterViewAdapter wraps a
 * LiveCommentAdapter over the shared commentList. It then wires pull-to-refresh and calls loadData
 * for the first page. Scrolling to the end calls loadMoreComments, which pages on from the id of
 * the last loaded comment. Both loads end in finishLoadData or finishLoadMoreData, which notify
 * the wrapper and stop the spinner. mIsRefreshing blocks touches on the list during a refresh, and
 * isSendCommenting stops a second send while one is pending.
 */
package com.smart.longquan.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1.BaoliaoList;
import com.smart.core.cmsdata.model.v1.BaseInfo;
import com.smart.core.cmsdata.model.v1.CommentList;
import com.smart.core.recyclerviewbase.baseadapter.HeaderFooterViewAdapter;
import com.smart.core.recyclerviewbase.baseadapter.LoadMoreOnScrollListener;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.CircleProgressView;
import com.smart.core.widget.PlayVideoDialog;
import com.smart.core.widget.SmartGridView;
import com.smart.longquan.R;
import com.smart.longquan.activity.ScanPictureActivity;
import com.smart.longquan.activity.UserLoginActivity;
import com.smart.longquan.adapter.GridAdapter;
import com.smart.longquan.adapter.LiveCommentAdapter;
import com.smart.longquan.app.MyApplication;
import com.smart.longquan.app.SmartContent;
import com.smart.longquan.glide.GlideCircleTransform;

import general.smart.common.utils.DateUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述:
 * <p>爆料评论
 */
public class BaoliaoReplyFragment extends RxLazyFragment {
    /**
     * These fields are set by BaoliaoReplyFragment_ViewBinding and reset to null by its unbind, so
     * they hold views only between those two calls.
     */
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
    View comment_bar;


    /**
     * A load-more page shorter than this is taken as the last one: for example, 5 returned
     * comments is fewer than 8, so the load-more footer is removed.
     */
    private static final int PAGE_SIZE = 8;
    private int preCount = 0;
    private boolean isInit = false;
    /**
     * True from onRefresh until finishLoadData; the touch listener reads it to decide whether to
     * swallow touches.
     */
    private boolean mIsRefreshing = false;


    /**
     * Footer shown while a load-more request runs. It is removed from the wrapper when a short
     * page arrives and put back by finishLoadData.
     */
    private View loadMoreView = null;
    private View headView = null;
    private View titleView = null;

    private LiveCommentAdapter mAdapter = null;
    /**
     * The wrapper owns headers and the footer; the inner adapter only holds commentList, so notify
     * the wrapper after list changes.
     */
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;

    /**
     * The same list instance is rendered by LiveCommentAdapter. loadData replaces its contents,
     * loadMoreComments appends to it, and the id of its last element is the paging cursor.
     */
    private List<CommentList.Comment> commentList = new ArrayList<>();
    private GridAdapter adapter;

    /**
     * Id of the item whose comments are loaded and posted to; newInstance sets it from
     * item.getId().
     */
    private int mLmID;
    private BaoliaoList.Items item;
    /**
     * Set just before sendComment and cleared in both its result and error handlers; while it is
     * true the send button only shows a toast.
     */
    private boolean isSendCommenting = false;

    //组件
    private ImageView headimage;
    private TextView title;
    private TextView rc;
    private TextView time;
    private TextView hits;
    private ImageView share;
    private ImageView dianzan;
    private ImageView bottom_talk_image;
    private TextView talkabout_watch;
    private SmartGridView talk_gridviwe;

    /**
     * 禁止滑动
     */

    private void SetRecycleNoScroll() {
        // While a pull-to-refresh is in flight every touch is consumed, so the list cannot be
        // scrolled while commentList is being replaced.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return mIsRefreshing ? true : false;
            }
        });
    }

    /**
     * Looks up ids only inside headView, so it works only after headView is inflated. The cast is
     * unchecked, so a wrong view type fails at the assignment, not here.
     */
    public <T extends View> T $(@IdRes int id) {
        return (T) headView.findViewById(id);
    }


    /**
     * Needs mHeaderFooterViewAdapter, which initRecyclerView creates first. If item is null, the
     * post view is still added, but unfilled.
     */
    private void createHeadView() {
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.talkabout_listview_item, mRecyclerView, false);
        headimage = $(R.id.talkabout_headimage);
        title = $(R.id.talkabout_nickname);
        rc = $(R.id.talkabout_text_content);
        time = $(R.id.talkabout_posttime);
        hits = $(R.id.talkabout_hits);
        talk_gridviwe = $(R.id.talk_gridviwe);
        share = $(R.id.bottom_share_image);
        dianzan = $(R.id.bottom_good_image);
        bottom_talk_image = $(R.id.bottom_talk_image);
        talkabout_watch = $(R.id.talkabout_watch);
        if (item != null) {


            // The file grid is shown only when the item has at least one file.
            if (item.getFiles() != null && item.getFiles().size() > 0) {
                adapter = new GridAdapter(getContext(), item);
                talk_gridviwe.setAdapter(adapter);
                talk_gridviwe.setVisibility(View.VISIBLE);
                talk_gridviwe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {

                        // A file type of "2" plays that file in a video dialog. Any other type
                        // opens the picture viewer with every file path of the item, starting at
                        // the tapped position pos.
                        if (item.getFiles().get(pos).getFtype().equals("2")) {
                            if (!StringUtil.isEmpty(item.getFiles().get(pos).getFile())) {
                                new PlayVideoDialog((Activity) getContext(), item.getFiles().get(pos).getFile()).show();
                            } else
                                ToastHelper.showToastShort("视频不存在");
                        } else {
                            ArrayList<String> arrayList = new ArrayList<>();
                            for (int i = 0; i < item.getFiles().size(); i++) {
                                arrayList.add(item.getFiles().get(i).getFile());
                            }

                            ScanPictureActivity.startActivity(getContext(), arrayList, pos);

                        }

                    }
                });
            } else
                talk_gridviwe.setVisibility(View.GONE);

            // A null or empty avatar url uses the default icon and no image is requested.
            if (item.getUserface() != null && item.getUserface().length() > 0)
                GlideApp.with(getContext())
                        .load(item.getUserface())
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.default_myicon)
                        .dontAnimate()
                        .transform(new GlideCircleTransform(getContext()))
                        .into(headimage);
            else headimage.setImageResource(R.drawable.default_myicon);
            title.setText(item.getUsername());
            rc.setText(item.getContent());
            time.setText(DateUtils.convertTimeFormat(item.getTime()));
            hits.setText(item.getComment() + "");

            // Share, like, time, comment icon and hit count are hidden in this header, so only the
            // view-count text from item.getHits() stays visible.
            share.setVisibility(View.GONE);
            dianzan.setVisibility(View.GONE);
            time.setVisibility(View.GONE);
            bottom_talk_image.setVisibility(View.GONE);
            hits.setVisibility(View.GONE);
            talkabout_watch.setVisibility(View.VISIBLE);
            talkabout_watch.setText("浏览" + item.getHits() + "次");
        }


        // Two headers are added in this order: the post view, then the centre layout. The comments
        // are drawn below both.
        mHeaderFooterViewAdapter.addHeaderView(headView);
        //中间
        titleView = LayoutInflater.from(getActivity())
                .inflate(R.layout.baoliaoreply_center_layout, mRecyclerView, false);

        mHeaderFooterViewAdapter.addHeaderView(titleView);


    }

    /**
     * 创建加载更多视图
     */
    private void createLoadMoreView() {
        // The footer is added to the wrapper but stays hidden until onLoadMore shows it.
        loadMoreView = LayoutInflater.from(getActivity())
                .inflate(R.layout.layout_load_more, mRecyclerView, false);
        //添加加载更多视图尾
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }


    /**
     * item must be set before the view is created, because finishCreateView reads
     * item.getShowComments() without a null check.
     */
    public static BaoliaoReplyFragment newInstance(BaoliaoList.Items item) {
        BaoliaoReplyFragment baoliaoReplyFragment = new BaoliaoReplyFragment();
        baoliaoReplyFragment.setItem(item);
        baoliaoReplyFragment.setmLmID(item.getId());
        baoliaoReplyFragment.setMulti(true);
        return baoliaoReplyFragment;
    }

    /**
     * Needs a current user, because its sid is read without a null check; the send click handler
     * checks for this before calling.
     */
    private void sendComment(String content) {

        Map<String, String> params = new HashMap<>();
        params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        params.put("id", mLmID + "");
        params.put("content", content);
        params.put("from", "app");
        // The token is the md5 of the timestamp, the app token and the action name "blcomment",
        // over the same timestamp that is sent as "time".
        String time = DateUtil.getTempDate();
        params.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "blcomment"));
        params.put("time", time);
        RetrofitHelper.getBaoliaoAPI().upLoadblcomment(params)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        BaseInfo baseInfo = (BaseInfo) o;
                        // Status 1 clears the input and any other status shows the server message.
                        // commentList is not reloaded here, so the new comment appears only after
                        // the next loadData.
                        if (baseInfo.getStatus() == 1) {
                            ToastHelper.showToastShort("评论成功");
                            commentContent.setText("");

                        } else {
                            ToastHelper.showToastShort("" + baseInfo.getMessage());
                        }
                        // Reset in both the result and the error handler, so a failed send does
                        // not block later ones.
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

    /**
     * The id of the last comment in commentList is sent as the cursor, with a token over
     * "getblcommentmore". An empty list has no cursor, so nothing is requested.
     */
    @Override
    protected void loadMoreComments() {
        if (commentList.size() > 0) {
            showProgress();
            String time = DateUtil.getTempDate();
            RetrofitHelper.getCommentlistAPI()
                    .getblcommentmoreList(StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "getblcommentmore"), time, mLmID, commentList.get(commentList.size() - 1).getId())
                    .compose(this.<Object>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            if (o != null) {
                                CommentList commentLists = (CommentList) o;
                                if (commentLists.getStatus() == 1) {
                                    // Fewer than PAGE_SIZE results means there are no more pages:
                                    // the footer is hidden and removed. finishLoadData adds it
                                    // back after the next full load.
                                    if (commentLists.getData().size() < PAGE_SIZE) { //没有更多数据了
                                        loadMoreView.setVisibility(View.GONE);
                                        mHeaderFooterViewAdapter.removeFootView();
                                    }
                                    // The comments are appended after the size check, so the last
                                    // short page is still shown.
                                    commentList.addAll(commentLists.getData());
                                }
                            }
                            finishLoadMoreData();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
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
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new LiveCommentAdapter(mRecyclerView, commentList);
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        // The wrapper must already be set on the RecyclerView, because both helpers add their
        // views to it.
        createHeadView();
        createLoadMoreView();
        // Calls loadMoreComments before showing the footer; a skipped load leaves the footer
        // visible until a later load hides it.
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore() {
                loadMoreComments();
                loadMoreView.setVisibility(View.VISIBLE);
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
        //禁止刷新时的滑动
        SetRecycleNoScroll();
    }

    @Override
    protected void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The flag is set before loadData so touches are blocked at once. The load-more
                // listener is then reset because the list is about to be replaced.
                mIsRefreshing = true;
                loadData();
                if (mLoadMoreOnScrollListener != null) {  //重置数据
                    mLoadMoreOnScrollListener.resetCurrentCount();
                }
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_comment_layout;
    }

    @Override
    public void finishCreateView(Bundle state) {
        // Recycler and refresh setup must come before loadData, whose callback notifies
        // mHeaderFooterViewAdapter and may stop the refresh indicator.
        initRecyclerView();
        initRefreshLayout();
        showProgress();
        loadData();
        isInit = true;
        comment_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.getInstance().getCurrentUser() != null) {
                    String content = commentContent.getText().toString();
                    // Sends only non-empty text of at least SmartContent.COMMENT_MIN_LENGTH
                    // characters, and only when no send is pending. When the send is refused, the
                    // pending-send message takes priority over the length message.
                    if (!TextUtils.isEmpty(content) && content.length() >= SmartContent.COMMENT_MIN_LENGTH && !isSendCommenting) {
                        isSendCommenting = true;
                        sendComment(content);
                    } else {
                        if (isSendCommenting) {
                            ToastHelper.showToastShort(R.string.comment_is_sending);
                        } else {
                            ToastHelper.showToastShort("评论字数不能小于两个字");
                        }
                    }
                } else { //先登录
                    // With no logged-in user, nothing is sent; the login screen opens instead.
                    ToastHelper.showToastShort(R.string.comment_need_login);
                    Intent intent = new Intent(getContext(), UserLoginActivity.class);
                    getContext().startActivity(intent);
                }
            }
        });

        // The comment bar is shown only when showComments is exactly 1.
        if (item.getShowComments() == 1)
            comment_bar.setVisibility(View.VISIBLE);
        else comment_bar.setVisibility(View.GONE);

    }

    @Override
    protected void loadData() {
        // Fetches the first page with a token over "getblcommentlist" and the same timestamp that
        // is sent as time.
        String time = DateUtil.getTempDate();
        RetrofitHelper.getCommentlistAPI()
                .getblcommentList(StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "getblcommentlist"), time, mLmID)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if (o != null) {
                            CommentList commentLists = (CommentList) o;
                            // Only status 1 replaces the list. Other statuses and errors keep the
                            // old comments, but finishLoadData still runs, so the spinner and the
                            // refresh indicator stop either way.
                            if (commentLists.getStatus() == 1) {
                                commentList.clear();
                                commentList.addAll(commentLists.getData());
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

    @Override
    protected void finishLoadData() {
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.setRefreshing(false);
        }
        //重新添加加载更多视图
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null) {
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        }
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideProgress();
        // Cleared last, so touches stay blocked until the list has been notified.
        mIsRefreshing = false;
    }

    @Override
    protected void finishLoadMoreData() {
        // Notifies the wrapper, not mAdapter, so header and footer positions stay in step with the
        // appended comments.
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideProgress();
    }

    public void setmLmID(int mLmID) {
        this.mLmID = mLmID;
    }

    public BaoliaoList.Items getItem() {
        return item;
    }

    public void setItem(BaoliaoList.Items item) {
        this.item = item;
    }


}
