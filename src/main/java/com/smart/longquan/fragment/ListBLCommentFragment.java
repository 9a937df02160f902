/*
 * Shows the comments for one item, keyed by mLmID, with pull-to-refresh, scroll paging, and a box
 * for posting a new comment. loadData fetches the first page and replaces commentList;
 * loadMoreData asks for comments after the last loaded id and appends them. Both then notify the
 * header/footer wrapper, because commentList is the same list the LiveCommentAdapter reads. Each
 * request carries a time value and an md5 token built from that time, the application's api token
 * and a per-action word. initRecyclerView must run before any load, since the callbacks use the
 * adapter and footer it creates.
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
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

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
 * 评论获列表
 */
public class ListBLCommentFragment extends RxLazyFragment {

  /**
   * Item id sent as "id" when posting and as the list key in both fetches; set through newInstance
   * and restored from saved state.
   */
  private int mLmID;
  @BindView(R.id.circle_progress)
  CircleProgressView mProgress;
  @BindView(R.id.swipe_refresh_layout)
  SwipeRefreshLayout mRefreshLayout;
  @BindView(R.id.recycle)
  RecyclerView mRecyclerView;

  @BindView(R.id.comment_send)
  ImageView comment_send;
  @BindView(R.id.comment_edittext)
  EditText commentContent;
  /**
   * A load-more page with fewer items than this counts as the last one: a page of 3 comments hides
   * and removes the footer.
   */
  private static final int PAGE_SIZE = 8;
  private int preCount = 0;
  private boolean isInit = false;
  /**
   * Set on pull-to-refresh and cleared in finishLoadData; while true the touch listener consumes
   * list touches.
   */
  private boolean mIsRefreshing = false;
  //夹加载更多按钮
  private View loadMoreView = null;
  private LiveCommentAdapter mAdapter = null;
  private HeaderFooterViewAdapter mHeaderFooterViewAdapter = null;
  private LoadMoreOnScrollListener mLoadMoreOnScrollListener = null;
  /**
   * Handed to LiveCommentAdapter as is, so it is changed in place (clear, addAll) and never
   * reassigned.
   */
  private List<CommentList.Comment> commentList = new ArrayList<>();

  /**
   * Set by the send button before sendComment and cleared in both of its callbacks, so only one
   * post is in flight at a time.
   */
  private boolean isSendCommenting = false;

  // Swallow touch events on the list while a refresh is running
  private void SetRecycleNoScroll(){
          // The listener reads mIsRefreshing on every touch, so it needs installing only once;
          // returning true consumes the event.
          mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {
              if(mIsRefreshing){
                   return true;
               }
              return false;
          }
      });
  }



  private void createHeadView(){

  }

  private void createLoadMoreView() {
    // Inflated with the list as parent for layout params but not attached, since the wrapper
    // adapter owns the footer.
    loadMoreView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_load_more, mRecyclerView, false);
    mHeaderFooterViewAdapter.addFooterView(loadMoreView);
    // Added hidden; onLoadMore makes it visible and the load-more callbacks hide it again.
    loadMoreView.setVisibility(View.GONE);
  }

    /**
     * Preferred way to create the fragment, since it stores the item id before the view is built.
     */
    public static ListBLCommentFragment newInstance(int id) {
        ListBLCommentFragment f = new ListBLCommentFragment();
        f.setmLmID(id);
        f.setMulti(true);
        return f;
    }

  private void sendComment(String content) {
    Map<String, String> data = new HashMap<>();
    // Uses the current user's sid; the click handler checks that a user is logged in before
    // calling this.
    data.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
    data.put("id", ""+mLmID);
    data.put("content", content);
    data.put("from", "app");
    // The token hashes the same getTempDate() value that is sent as "time".
    String time = DateUtil.getTempDate();
    data.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "blcomment"));
    data.put("time", time);
        // Runs the request on the io scheduler, delivers on the main thread so the toasts and text
        // field can be touched, and ties it to the fragment's lifecycle.
        RetrofitHelper.getBaoliaoAPI().upLoadblcomment(data)
                .compose(this.<Object>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                      @Override
                      public void accept(Object object)  throws Exception {
                            BaseInfo response = (BaseInfo) object;
                          // Status 1 means success and clears the input; any other status shows
                          // the server's message.
                          if(response.getStatus()==1) {
                              ToastHelper.showToastShort("评论成功");
                              commentContent.setText("");
                              }else{
                                ToastHelper.showToastShort(""+response.getMessage());
                          }
                           // Resetting the flag on success and in the error callback lets the
                           // button send again in both cases.
                           isSendCommenting = false;
                      }
                  }, new Consumer<Throwable>() {
                      @Override
                      public void accept(Throwable throwable)  throws Exception {
                           ToastHelper.showToastShort("评论失败");
                           isSendCommenting = false;
                      }
                  });


  }



  @Override
  protected void loadMoreData() {
    // The paging key is the id of the last loaded comment, so nothing is requested while the list
    // is empty.
    if (commentList.size() > 0) {
      showProgress();
      String time = DateUtil.getTempDate();
      RetrofitHelper.getCommentlistAPI()
                      .getblcommentmoreList(StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "getblcommentmore"), time,
                              mLmID, commentList.get(commentList.size() - 1).getId())
              .compose(this.<Object>bindToLifecycle())
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {
                      if (object != null) {
                          CommentList response = (CommentList) object;
                        if (response.getStatus() == 1) {
                          // A short page means the end of the list: the footer is hidden and
                          // removed so scrolling shows no more loading row.
                          if (response.getData().size() < PAGE_SIZE) {
                            loadMoreView.setVisibility(View.GONE);
                            mHeaderFooterViewAdapter.removeFootView();
                          }
                          commentList.addAll(response.getData());
                        }
                      }
                      // Reached on a null object or non-1 status too, so the footer and spinner
                      // are hidden in every success case.
                      finishLoadMoreData();
                    }
                  }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                      // On a failed request the list is left unchanged; only the footer and
                      // spinner are hidden.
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
                      });
    }
  }

  /**
   * Shows the spinner and starts its animation; hideProgress reverses both.
   */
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
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
    mRecyclerView.setLayoutManager(linearLayoutManager);

    // The comment adapter is wrapped for header/footer support, so every change notification goes
    // to mHeaderFooterViewAdapter.
    mAdapter = new LiveCommentAdapter(mRecyclerView, commentList);
    mHeaderFooterViewAdapter = new HeaderFooterViewAdapter(mAdapter);
    mRecyclerView.setAdapter(mHeaderFooterViewAdapter);

    createHeadView();
    // Must come after the wrapper exists, because the footer is added to it.
    createLoadMoreView();

    // The listener works from the linear layout manager's positions and calls onLoadMore when
    // scrolling reaches the end.
    mLoadMoreOnScrollListener = new LoadMoreOnScrollListener(linearLayoutManager) {
      @Override
      public void onLoadMore() {
        loadMoreData();
        // The footer is shown after the request is started.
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
        // Set before the reload starts so list touches are blocked until finishLoadData clears it.
        mIsRefreshing = true;
        loadData();
        if (mLoadMoreOnScrollListener != null) {
          // The scroll listener's count is reset after starting the reload of the first page.
          mLoadMoreOnScrollListener.resetCurrentCount();
        }
      }
    });

  }

  @Override
  public void finishCreateView(Bundle state) {
    // A fragment the system recreates gets its id back from the state saved below.
    if (state != null) {
      mLmID = state.getInt("mLmID", mLmID);
    }
    // Order matters: the adapter and refresh listener are set up first, then the spinner is shown
    // and the first page requested.
    initRecyclerView();
    initRefreshLayout();
    showProgress();
    loadData();
    isInit = true;


    comment_send.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Without a logged-in user no text is read; a toast is shown and the login screen opened.
        if(MyApplication.getInstance().getCurrentUser() != null ) {
          String content = commentContent.getText().toString();
          // A post needs non-empty text of at least COMMENT_MIN_LENGTH characters and no post in
          // flight; otherwise the toast tells which of the two failed.
          if(!TextUtils.isEmpty(content) && content.length()>=SmartContent.COMMENT_MIN_LENGTH  && !isSendCommenting) {
            isSendCommenting = true;
            sendComment(content);
          }else{
            if(isSendCommenting){
              ToastHelper.showToastShort(R.string.comment_is_sending);
              return;
            }else {
              ToastHelper.showToastShort("评论字数不能小于两个字");
              return;
            }
          }
        }else{
          ToastHelper.showToastShort(R.string.comment_need_login);
          Intent intent = new Intent(getContext(), UserLoginActivity.class);
          getContext().startActivity(intent);
          return;
        }
      }
    });
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Read back in finishCreateView when the fragment is recreated.
    outState.putInt("mLmID", mLmID);
  }

  /**
   * Called after both success and failure of loadData, so the refresh indicator, spinner and touch
   * block always end.
   */
  @Override
  protected void finishLoadData() {
    if (mRefreshLayout.isRefreshing()) {
      mRefreshLayout.setRefreshing(false);
    }
    // Puts back a footer that a short load-more page removed, so a refreshed list can page again.
    if (mHeaderFooterViewAdapter.getFooterViews().size() == 0 && loadMoreView != null) {
      mHeaderFooterViewAdapter.addFooterView(loadMoreView);
    }
    mHeaderFooterViewAdapter.notifyDataSetChanged();
    hideProgress();
    mIsRefreshing = false;
  }

  @Override
  protected void finishLoadMoreData() {
    mHeaderFooterViewAdapter.notifyDataSetChanged();
    loadMoreView.setVisibility(View.GONE);
    hideProgress();

  }

  @Override
  public int getLayoutResId() {
    return R.layout.fragment_comment_layout;
  }

  @Override
  protected void loadData() {
    // The token word here is "getblcommentlist", while the load-more request uses
    // "getblcommentmore".
    String time = DateUtil.getTempDate();
    RetrofitHelper.getCommentlistAPI()
            .getblcommentList(StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "getblcommentlist"), time,
            mLmID)
            .compose(this.<Object>bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Object>() {
                  @Override
                  public void accept(Object object) throws Exception {
                    if (object != null) {
                      CommentList response = (CommentList) object;
                      // Only status 1 replaces the list; on other statuses the old comments stay
                      // and the view is still refreshed.
                      if (response.getStatus() == 1) {
                        // Clearing and refilling the same list keeps the adapter's reference
                        // valid.
                        commentList.clear();
                        commentList.addAll(response.getData());
                      }
                    }
                    finishLoadData();
                  }
                }, new Consumer<Throwable>() {
                  @Override
                  public void accept(Throwable throwable) throws Exception {
                    // Failures end the load the same way as success, so the spinner and refresh
                    // indicator stop.
                    finishLoadData();
                  }
                },
                    new Action() {
                      @Override
                      public void run() throws Exception {

                      }
                    });
  }


  /**
   * Only stores the id; it is used by the next load or post.
   */
  public void setmLmID(int mLmID) {
    this.mLmID = mLmID;

  }
}
