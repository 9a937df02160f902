/*
 * Shows one post as a header row above a paged list of its comments, with pull-to-refresh,
 * scroll-triggered load-more and a like button. newInstance stores the post and its id.
 * finishCreateView builds the RecyclerView, where a HeaderFooterViewAdapter wraps a
 * CircleCommentAdapter over the shared commentList, then sets up the refresh layout and calls
 * lazyLoad for the first loadData. loadData replaces commentList, and loadMoreData appends the
 * page after the last comment's id; each then notifies the wrapping adapter and hides the spinner.
 * Each request is signed with an md5 of a timestamp, the app's API token and a per-endpoint
 * string.
 */
package com.smart.longquan.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.IdRes;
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
import com.smart.core.cmsdata.model.v1.BaoliaoList;
import com.smart.core.cmsdata.model.v1.BaseInfo;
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
import com.smart.longquan.adapter.CircleCommentAdapter;
import com.smart.longquan.adapter.GridAdapter;
import com.smart.longquan.app.MyApplication;
import com.smart.longquan.glide.GlideCircleTransform;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Needs setItem or newInstance before the view is built, because createHeadView fills the header
 * from item and every request uses mLmID.
 */
public class ReplyFragemnt extends RxLazyFragment {


    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recycle)
    RecyclerView mRecyclerView;
    @BindView(R.id.circle_progress)
    CircleProgressView mProgress;
    private int preCount = 0;
    /**
     * Set after the first load so that later lazyLoad calls only run finishLoadData instead of
     * fetching again.
     */
    private boolean isInit = false;
    /**
     * True from the start of a pull-to-refresh until finishLoadData; while true, the touch
     * listener set in SetRecycleNoScroll consumes every touch.
     */
    private boolean mIsRefreshing = false;
    /**
     * Header row inflated from circle_listview_item that shows the post; $ looks views up inside
     * it, so it must be assigned before any $ call.
     */
    private View headView = null;
    /**
     * Footer row that is shown while a page is being fetched and hidden again when the page
     * finishes or fails.
     */
    private View loadMoreView = null;
    private CircleCommentAdapter mAdapter = null;
    private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
    private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
    /**
     * The same list instance is handed to CircleCommentAdapter, so the load methods change it in
     * place and then call notifyDataSetChanged on the wrapping adapter.
     */
    private List<BaoliaoList.Items> commentList = new ArrayList<>();
    /**
     * A load-more page with fewer than 8 comments is taken as the last one, and the footer is
     * removed.
     */
    private static final int PAGE_SIZE = 8;
    private ImageView headimage, dianzan, content_img, content_type;
    private TextView title;
    private TextView rc;
    private TextView time;
    private TextView hits;
    private SmartGridView talk_gridviwe;
    private View rl_content;
    private GridAdapter adapter;
    /**
     * The post shown in the header; when it is null the header is added with its views left
     * unfilled.
     */
    private BaoliaoList.Items item;
    /**
     * newInstance sets this to false, so lazyLoad fetches at once rather than waiting for the
     * fragment to become visible.
     */
    private boolean islazyload = true;

    public Boolean getIszan() {
        return iszan;
    }

    public void setIszan(Boolean iszan) {
        this.iszan = iszan;
    }

    /**
     * Set to true only after the server accepts a like in startDianZan.
     */
    private Boolean iszan = false;
    private View rl_digg;
    private TextView user_digg;
    private TextView talkabout_digg;
    /**
     * Id of the post; it is sent with every comment list and load-more request.
     */
    private int mLmID;

    /**
     * Returns the nickname when it is non-empty, otherwise the account name; it expects a current
     * user, which startDianZan checks before its request.
     */
    private String Getname() {
        if (MyApplication.getInstance().getCurrentUser().getNick() != null && MyApplication.getInstance().getCurrentUser().getNick().length() > 0) {
            return MyApplication.getInstance().getCurrentUser().getNick();
        }
        return MyApplication.getInstance().getCurrentUser().getName();
    }

    /**
     * Returning true swallows every touch while a pull-to-refresh is running, so the list cannot
     * scroll or start a load-more while commentList is cleared and refilled.
     */
    private void SetRecycleNoScroll() {
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return mIsRefreshing;
            }
        });
    }

    /**
     * Must run after mHeaderFooterViewAdapter exists, since it ends by registering the header with
     * it; initRecyclerView keeps that order.
     */
    private void createHeadView() {
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.circle_listview_item, mRecyclerView, false);
        // Each lookup goes through $, which searches headView, so these lines must follow the
        // inflate above.
        headimage = $(R.id.talkabout_headimage);
        dianzan = $(R.id.bottom_good_image);
        title = $(R.id.talkabout_nickname);
        rc = $(R.id.talkabout_text_content);
        time = $(R.id.talkabout_posttime);
        hits = $(R.id.talkabout_hits);
        content_img = $(R.id.content_img);
        talk_gridviwe = $(R.id.talk_gridviwe);
        rl_content = $(R.id.rl_content);
        rl_digg = $(R.id.rl_digg);
        content_type = $(R.id.content_type);
        user_digg = $(R.id.user_digg);
        talkabout_digg = $(R.id.talkabout_digg);

        user_digg.setBackgroundResource(R.drawable.group_zan);
        if (item != null) {
            // More than one file shows the grid, exactly one shows the single image, and none or a
            // null list hides both.
            if (item.getFiles() != null && item.getFiles().size() > 1) {
                adapter = new GridAdapter(getContext(), item);
                talk_gridviwe.setAdapter(adapter);
                talk_gridviwe.setVisibility(View.VISIBLE);
                rl_content.setVisibility(View.GONE);
            } else if (item.getFiles() != null && item.getFiles().size() == 1) {
                talk_gridviwe.setVisibility(View.GONE);
                rl_content.setVisibility(View.VISIBLE);
                GlideApp.with(getContext()).load(item.getFiles().get(0).getFile()).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.defaut640_360).dontAnimate().into(content_img);
                // Type "2" is treated as a video here and in the click handler below, so the video
                // marker is shown only for it.
                if (item.getFiles().get(0).getFtype().equals("2")) {
                    content_type.setVisibility(View.VISIBLE);
                } else {
                    content_type.setVisibility(View.GONE);
                }
            } else {
                talk_gridviwe.setVisibility(View.GONE);
                rl_content.setVisibility(View.GONE);
            }
            // The listener is set whatever the file count, but rl_content is visible only when
            // there is exactly one file.
            rl_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getFiles().get(0).getFtype().equals("2")) {  //是视频直接播放第一条就可以
                        if (!StringUtil.isEmpty(item.getFiles().get(0).getFile())) {
                            // Casts getContext() to Activity for the dialog.
                            new PlayVideoDialog((Activity) getContext(), item.getFiles().get(0).getFile()).show();
                        } else {
                            ToastHelper.showToastShort("视频不存在");
                        }
                    } else {
                        // Passes every file URL to the viewer and opens it at index 0.
                        ArrayList<String> list = new ArrayList<>();
                        for (int i = 0; i < item.getFiles().size(); i++) {
                            list.add(item.getFiles().get(i).getFile());
                        }
                        ScanPictureActivity.startActivity(getContext(), list, 0);
                    }

                }
            });

            String name = "";

            // Joins the likers' usernames with " , ", e.g. ["a", "b", "c"] gives "a , b , c"; with
            // no likers the text is empty.
            if (item.getUser_digg() != null && item.getUser_digg().size() > 0) {
                for (int i = 0; i < item.getUser_digg().size(); i++) {
                    if (i > 0) {
                        name += " , " + item.getUser_digg().get(i).getUsername();
                    } else {
                        name += item.getUser_digg().get(i).getUsername();
                    }
                }
            }
            user_digg.setText(name);
            if (item.getUserface() != null && item.getUserface().length() > 0) {
                GlideApp.with(getContext()).load(item.getUserface()).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.default_myicon).dontAnimate()
                        .transform(new GlideCircleTransform(getContext()))
                        .into(headimage);
            } else {
                headimage.setImageResource(R.drawable.default_myicon);
            }

            // The likes row is hidden when the post has no likes; startDianZan reveals it after
            // the first like.
            if (item.getDiggs() == 0) {
                rl_digg.setVisibility(View.GONE);
            } else {
                rl_digg.setVisibility(View.VISIBLE);
            }

            title.setText(item.getUsername());
            rc.setText(item.getContent());

            // The post time is in seconds; casting to long before multiplying by 1000 avoids int
            // overflow, since about 1.7e9 seconds times 1000 exceeds the int range.
            time.setText(DateUtil.CircleDate((long) item.getTime() * 1000));
            // Zero counts are shown as empty text rather than "0".
            hits.setText(item.getComment() == 0 ? "" : item.getComment() + "");
            talkabout_digg.setText(item.getDiggs() == 0 ? "" : item.getDiggs() + "");

            dianzan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startDianZan(item);
                }
            });

        }
        // The header is added even when item is null.
        mHeaderFooterViewAdapter.addHeaderView(headView);
    }



    /**
     * The footer is added hidden; onLoadMore shows it while a page is being fetched.
     */
    private void createLoadMoreView() {
        loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mHeaderFooterViewAdapter.addFooterView(loadMoreView);
        loadMoreView.setVisibility(View.GONE);
    }

    /**
     * mLmID is taken from the post id, so every comment request is for this post; item must not
     * be null.
     */
    public static ReplyFragemnt newInstance(BaoliaoList.Items item) {
        // mLmID is copied from the post's id here, so later changes to the post object do not
        // change which comments are requested.
        ReplyFragemnt replyFragemnt = new ReplyFragemnt();
        replyFragemnt.setItem(item);
        replyFragemnt.setmLmID(item.getId());
        replyFragemnt.setMulti(true);
        replyFragemnt.setIslazyload(false);
        return replyFragemnt;
    }

    /**
     * Unchecked cast: the caller's target type decides T, so a view of another type throws
     * ClassCastException at the assignment. It works only after headView is inflated.
     */
    public <T extends View> T $(@IdRes int id) {
        return (T) headView.findViewById(id);
    }

    @Override
    protected void loadMoreData() {
        // The id of the last loaded comment is the paging cursor, so nothing is requested while
        // the list is empty.
        if (commentList.size() > 0) {
            showLoading();
            String time = DateUtil.getTempDate();
            // Signed like loadData but with "getblcommentmore", and it passes the post id plus the
            // last comment's id as the point to continue from.
            RetrofitHelper.getCommentlistAPI()
                    .getcirclecommentmoreList(StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "getblcommentmore"),time, mLmID,commentList.get(commentList.size() - 1).getId())
                    .compose(this.<BaoliaoList>bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                                   @Override
                                   public void accept(Object o) throws Exception {
                                       if (o != null) {
                                           BaoliaoList list = (BaoliaoList) o;
                                           // Status 1 with null data adds nothing, as in loadData.
                                           if (list.getStatus() == 1 && list.getData() != null) {
                                               // Example: a page of 5 is below 8, so the footer is
                                               // hidden and removed; finishLoadData adds it back
                                               // after the next refresh.
                                               if (list.getData().size() < PAGE_SIZE) {
                                                   loadMoreView.setVisibility(View.GONE);
                                                   mHeaderFooterViewAdapter.removeFootView();
                                               }
                                               commentList.addAll(list.getData());
                                           }
                                       }
                                       // Runs for any response, including one with a non-1 status,
                                       // so the footer and spinner are always cleared.
                                       finishLoadMoreData();
                                   }
                               }, new Consumer<Throwable>() {
                                   @Override
                                   public void accept(Throwable e) throws Exception {
                                       // On error the list is not notified; only the footer and
                                       // spinner are hidden.
                                       loadMoreView.setVisibility(View.GONE);
                                       hideLoading();
                                   }
                               }, new Action() {
                                   @Override
                                   public void run() throws Exception {
                                       loadMoreView.setVisibility(View.GONE);
                                       hideLoading();
                                   }
                               }
                    );
        }
    }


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
        // The wrapping adapter is the one set on the RecyclerView, so header and footer positions
        // surround the comment rows.
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mAdapter = new CircleCommentAdapter(mRecyclerView, commentList);
        mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
        mRecyclerView.setAdapter(mHeaderFooterViewAdapter);
        // add head and footer
        createHeadView();
        createLoadMoreView();

        // onLoadMore starts the request first and then shows the footer.
        mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore() {
                loadMoreData();
                loadMoreView.setVisibility(View.VISIBLE);
            }
        };
        mRecyclerView.addOnScrollListener(mLoadMoreOnScrollListener);
        // Installed last, after the adapter and scroll listener are in place.
        SetRecycleNoScroll();
    }

    @Override
    protected void initRefreshLayout() {
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        // The flag is raised before loadData so touches are blocked while the list is cleared and
        // refilled; the load-more listener also has its count reset.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIsRefreshing = true;
                loadData();
                if (mLoadMoreOnScrollListener != null)
                    mLoadMoreOnScrollListener.resetCurrentCount();
            }
        });
    }

    /**
     * Rebinds every row, header and footer included, through the wrapping adapter.
     */
    public void SetStyle() {
        mHeaderFooterViewAdapter.notifyDataSetChanged();
    }

    @Override
    public void finishCreateView(Bundle state) {
        // The RecyclerView and header are built before the refresh layout. isViewCreated is set
        // before lazyLoad so its first-visible check can pass.
        initRecyclerView();
        initRefreshLayout();
        isViewCreated = true;
        lazyLoad();
    }

    @Override
    protected void finishLoadData() {
        // Stops the pull-to-refresh indicator whether the load succeeded or failed.
        if (mRefreshLayout.isRefreshing())
            mRefreshLayout.setRefreshing(false);
        // avoid loadMoreView is not the last Item
        if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null)
            mHeaderFooterViewAdapter.addFooterView(loadMoreView);

        // Refreshes all rows after commentList was replaced, then clears mIsRefreshing so touches
        // are allowed again.
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        hideLoading();
        mIsRefreshing = false;
    }

    @Override
    protected void finishLoadMoreData() {
        // Shows the appended comments, then hides the footer and spinner.
        mHeaderFooterViewAdapter.notifyDataSetChanged();
        loadMoreView.setVisibility(View.GONE);
        hideLoading();
    }

    @Override
    public int getLayoutResId() {
        // This layout must contain recycle, circle_progress and swipe_refresh_layout, which the
        // view binding requires.
        return R.layout.fragment_col_news;
    }
    public BaoliaoList.Items getItem() {
        return item;
    }

    public void setItem(BaoliaoList.Items item) {
        this.item = item;
    }

    @Override
    protected void loadData() {
        // A full refresh: commentList is cleared only when the server reports success, so on
        // failure the old comments stay.
        String time = DateUtil.getTempDate();
        // The signature is the md5 of the timestamp, the API token and "getblcommentlist", and the
        // timestamp itself is sent alongside it.
        RetrofitHelper.getCommentlistAPI()
                .getcirclecommentList(StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "getblcommentlist"), time, mLmID)
                .compose(this.<BaoliaoList>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object o) throws Exception {
                                   if (o != null) {
                                       BaoliaoList list = (BaoliaoList) o;
                                       // Only status 1 clears the list; if its data is null the
                                       // list stays empty.
                                       if (list.getStatus() == 1) {
                                           commentList.clear();
                                           if (list.getData() != null) {
                                               commentList.addAll(list.getData());
                                           }
                                       }
                                   }
                                   // The success and error paths both end in finishLoadData, so
                                   // the refresh indicator and touch blocking end either way.
                                   hideLoading();
                                   finishLoadData();
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable e) throws Exception {
                                   hideLoading();
                                   finishLoadData();
                               }
                           }, new Action() {
                               @Override
                               public void run() throws Exception {
                               }
                           }
                );

    }

     public boolean islazyload() {
        return islazyload;
    }

    public void setIslazyload(boolean islazyload) {
        this.islazyload = islazyload;
    }

    public void setmLmID(int mLmID) {
        this.mLmID = mLmID;
    }



    /**
     * Returns -1 with a toast when no user is logged in, and 0 once the request is sent; 0 does
     * not mean the like succeeded. This request is not bound to the fragment lifecycle, and errors
     * are ignored without feedback.
     */
    public int startDianZan(final BaoliaoList.Items post) {
        if (MyApplication.getInstance().getCurrentUser() == null) {
            ToastHelper.showToastShort("登录后才可以点赞哦");
        } else {

            String time = DateUtil.getTempDate();
            // Signed with "bl_diggs" and sends the post id with the current user's sid.
            RetrofitHelper.getBaoliaoAPI().Digg(StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "bl_diggs"), time, post.getId(), MyApplication.getInstance().getCurrentUser().getSid())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                                   @Override
                                   public void accept(Object o) throws Exception {
                                       if (o != null) {
                                           BaseInfo baseInfo = (BaseInfo) o;
                                           if (baseInfo.getStatus() == 1) {
                                               ToastHelper.showToastShort("点赞成功");
                                               String str = user_digg.getText().toString();
                                               // The current user's name goes first, with the
                                               // earlier text after " , "; with no earlier likes it
                                               // stands alone. post is never updated, so a
                                               // second like here still counts from the old total.
                                               user_digg.setText(post.getDiggs() == 0 ? Getname() : Getname() + " , " + str);
                                               // Shows the old count plus one, e.g. 3 likes gives
                                               // "4".
                                               talkabout_digg.setText((post.getDiggs() + 1) + "");
                                               // Reveals the likes row, which createHeadView hid
                                               // when the count was zero.
                                               if (post.getDiggs() == 0) {
                                                   rl_digg.setVisibility(View.VISIBLE);
                                               }
                                               iszan = true;
                                           } else {
                                               // Any status other than 1 shows the server's message
                                               // as a toast.
                                               ToastHelper.showToastShort(baseInfo.getMessage() + "");
                                           }
                                       }
                                   }
                               }, new Consumer<Throwable>() {
                                   @Override
                                   public void accept(Throwable e) throws Exception {
                                   }
                               }, new Action() {
                                   @Override
                                   public void run() throws Exception {
                                   }
                               }
                    );
            return 0;
        }
        return -1;
    }


    @Override
    protected void lazyLoad() {
        // load right away when not lazy, or once the view is created and visible for the first time
        if (!islazyload || (isViewCreated && isVisible && !isInit)) {
            showLoading();
            loadData();
            // isViewCreated is cleared after the first fetch so it cannot start again.
            isViewCreated = false;
            isInit = true;
        } else {
            // On a later visible call with the view created, it only runs finishLoadData to stop
            // indicators and rebind rows.
            if (isViewCreated && isVisible && isInit) {
                finishLoadData();
            }
        }
    }

}
