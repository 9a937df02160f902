/*
 * Hosts a live TV room with a 16:9 video player above a panel that flips, with a 3D rotation,
 * between a comment list and seven day-by-day programme pages. After the view is created, the
 * player and comment popup are set up and the live list is fetched. The first entry of that list
 * starts the player and builds the tabs, and a broadcast receiver starts listening for programme
 * picks. A pick switches the player between the stored live stream and a replay URL, and resets
 * the page that played before. Visibility changes reported by the user-visible controller reload
 * the player when the room is shown and release it when hidden.
 */
package com.smart.longquan.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.flyco.tablayout.SlidingTabLayout;
import com.smart.GlideApp;
import com.smart.core.base.RxLazyFragment;
import com.smart.core.cmsdata.api.v1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1.BaseInfo;
import com.smart.core.cmsdata.model.v1.LiveList;
import com.smart.core.tools.AnimHelper;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.FragmentUserVisibleController;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.NoScrollViewPager;
import com.smart.longquan.R;
import com.smart.longquan.activity.MainActivity;
import com.smart.longquan.activity.UserLoginActivity;
import com.smart.longquan.app.MyApplication;
import com.smart.longquan.app.SmartContent;

import general.smart.uicompotent.player.NativePlayerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.Nullable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LivingRoomFragment extends RxLazyFragment implements FragmentUserVisibleController.UserVisibleCallback {
    @BindView(R.id.live_player)
    NativePlayerView mPlayerView;
    @BindView(R.id.sliding_tabs)
    SlidingTabLayout mSlidingTab;
    @BindView(R.id.view_pager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.content_layout)
    View contentLayout;
    @BindView(R.id.comment_layout)
    View comment_layout;
    @BindView(R.id.program_layout)
    View program_layout;
    @BindView(R.id.live_send_comment_btn)
    ImageView live_send_comment_btn;
    @BindView(R.id.comment_btn)
    ImageView comment_btn;
    @BindView(R.id.liveing_replay)
    ImageView liveing_replay;
    @BindView(R.id.vod_title)
    TextView vod_title;
    private View parentView;
    private LinearLayout baoliao_popup;
    private EditText commentEdit_pop;
    private TextView upload;
    /**
     * Stream address of the first live entry, kept apart from mPlayPath so a replay can switch
     * back to live without refetching.
     */
    private String LiveUrl = "";
    private String mPicUrl = "";
    /**
     * Address currently handed to the player: the live stream after loading, or the last chosen
     * replay URL. It is reused whenever the room becomes visible again.
     */
    private String mPlayPath = "";
    private boolean isLive = false;
    /**
     * Pivot of the flip animation. A value of 0 also means 'not yet measured', so hideOrShow fills
     * in both coordinates on first use.
     */
    private float centerX;
    private float centerY;
    int playerHeight;
    private LiveCommentFragment commentFragment;
    private boolean isSoftKeybordShow = false;
    private boolean isLastShow = false;
    private int softKeybordHieght = 0;
    private int commentViewHeight = 0;
    private PopupWindow pop = null;
    private boolean isSendCommenting = false;
    private List<String> pageTitleList = new ArrayList<>();
    private int currentid = 0;
    private LiveList mlist = null;
    private int lmid = 0;
    private FragmentUserVisibleController userVisibleController;
    /**
     * Index of the programme page whose list last drove playback; checkCurPlayingFragment compares
     * it with the page now on screen.
     */
    private int curPlayingFragmentIndex = 0;
    /**
     * Programme pages in tab order, filled by ProgramPagerAdapter and looked up by index when a
     * broadcast arrives.
     */
    private List<ListLiveProgramFragMent> fragments = new ArrayList<>();

    public LivingRoomFragment() {
        centerX = 0;
        centerY = 0;
        // The controller takes the fragment both as host and as callback, so it is built here
        // before any lifecycle call forwards to it.
        userVisibleController = new FragmentUserVisibleController(this, this);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // LiveActivity's programme lists send the same broadcast: only a room the user sees follows it.
            if ("com.smart.longquan.bc.live_program_change".equals(intent.getAction()) && isVisibleToUser()) {
                // Runs before the URL change so the previous page is reset while
                // curPlayingFragmentIndex still points at it.
                checkCurPlayingFragment();
                // A missing send_int extra yields -1, which changePlayUrl ignores.
                changePlayUrl(intent.getStringExtra("send_string"), intent.getIntExtra("send_int", -1));
            }

        }
    };

    @Override
    public void finishCreateView(Bundle state) {
        parentView = getView();
        // Player sizing and callbacks are set first so the player is ready when loaded data
        // arrives.
        initPlayer();
        // Created before loadData, because finishLoadData passes it the entry id.
        commentFragment = new LiveCommentFragment();
        getChildFragmentManager().openTransaction().replace(R.id.live_commentlayout, commentFragment).commit();

        // Must run before the click listener below, which shows pop and animates baoliao_popup.
        Initpop();
        live_send_comment_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baoliao_popup.startAnimation(AnimationUtils.loadAnimation(getActivity(),
                        R.anim.activity_translate_in));
                pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
            }
        });
        comment_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true flips to the comment list and false flips back to the programme pages.
                hideOrShow(true);
            }
        });
        liveing_replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideOrShow(false);
            }
        });
        loadData();
        // Registered last; onDestroy removes the receiver again.
        registerBroadCast();
    }

    private void Initpop() {
        pop = new PopupWindow(getActivity());
        View view = getLayoutInflater().inflate(R.layout.newsplayer_pop,
                null);
        baoliao_popup = (LinearLayout) view.findViewById(R.id.ll_newsplayer_pop);
        pop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        pop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // A background together with outside-touchable lets a touch outside the popup dismiss it,
        // and focusable lets the text field take keyboard input.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);

        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent_newsplayer);
        // The full-size parent acts as a scrim: tapping it closes the popup and drops the entry
        // animation.
        parent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                baoliao_popup.clearAnimation();
            }
        });

        upload = (TextView) view.findViewById(R.id.upload_newsplayer);
        upload.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startupload();
            }
        });

        commentEdit_pop = (EditText) view.findViewById(R.id.input_newsplayer);
    }

    private void MeasureTabLayoutTextWidth(int pos) {
        String titlename = pageTitleList.get(pos);
        float tabTitllength = mSlidingTab.getTitleView(pos).getPaint().measureText(titlename);
        // The indicator is a third of the title's text width; for example, a title measuring 60 px
        // gets a 20 px indicator.
        mSlidingTab.setIndicatorWidth(tabTitllength / 3);
    }

    private void RefreshViewPager() {
        ProgramPagerAdapter pagerAdapter = new ProgramPagerAdapter(getChildFragmentManager(), pageTitleList);
        // Keeps one page on each side of the current one alive.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(pagerAdapter);
        mSlidingTab.setViewPager(mViewPager);
        // Called only after setViewPager, which creates the title views that
        // MeasureTabLayoutTextWidth reads.
        MeasureTabLayoutTextWidth(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                MeasureTabLayoutTextWidth(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Type 0 plays the given replay URL and stores it in mPlayPath. Type 1 returns to the stored
     * live stream and ignores url. Any other type leaves the player untouched.
     */
    private void changePlayUrl(String url,int playtye){
        if(playtye==0){
            isLive = false;
            mPlayPath = url;
            mPlayerView.immediatelyPlay(mPlayPath,isLive);
        }else if(playtye==1){
            isLive = true;
            mPlayerView.immediatelyPlay(LiveUrl,isLive);
        }
    }

    private void checkCurPlayingFragment(){
        // Acts only when the user has moved to another day's page: the page that played before
        // gets state -1, and the current page becomes the playing one.
        if(curPlayingFragmentIndex!=mViewPager.getCurrentItem()){
            fragments.get(curPlayingFragmentIndex).changeLiveProgramState(-1);
            curPlayingFragmentIndex = mViewPager.getCurrentItem();
        }
    }

    public void hideOrShow(boolean showComments) {
        // While the keyboard is up, a tap only dismisses it, and the flip waits for the next tap.
        if (isSoftKeybordShow) {
            hideSoftKeybord();
            return;
        }
        // Sizes are read here rather than at creation because views measure 0 before layout; for
        // example, a 1080 x 600 comment layout pivots at (540, 300).
        if (centerX == 0) {
            centerX = comment_layout.getWidth() / 2.0f;
            centerY = comment_layout.getHeight() / 2.0f;
        }
        if(showComments){
            // Comments turn from 0 to 90 degrees and the programme list turns the other way, 0 to
            // -90. RotateListener finishes the turn.
            AnimHelper.start3DRotate(contentLayout, centerX, centerY, 0, 90, new RotateListener(showComments),true);
        }else{
            AnimHelper.start3DRotate(contentLayout, centerX, centerY, 0, -90, new RotateListener(showComments),true);
        }
    }

    /**
     * Finishes a two-stage flip. When the first quarter turn ends and the panel is edge-on, it
     * swaps which layout is visible and plays the second quarter turn.
     */
    class RotateListener implements Animation.AnimationListener {
        private boolean visiable;

        public RotateListener(boolean visiable) {
            this.visiable = visiable;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            program_layout.setVisibility(visiable?View.GONE:View.VISIBLE);
            comment_layout.setVisibility(visiable?View.VISIBLE:View.GONE);
            if(visiable){
                comment_layout.requestFocus();
                // 270 to 360 completes the forward turn, and passing null ends the chain here.
                AnimHelper.start3DRotate(contentLayout, centerX, centerY, 270, 360, null,false);
            }else{
                program_layout.requestFocus();
                // Coming back, the panel returns from the far edge, 90 to 0, with the programme
                // layout showing.
                AnimHelper.start3DRotate(contentLayout,centerX,centerY,90,0,null,false);
            }
            if(!visiable){
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        public void setVisiable(boolean visiable) {
            this.visiable = visiable;
        }
    }

    private void hideSoftKeybord() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token so the keyboard hides no matter which field in the
        // window opened it.
        imm.hideSoftInputFromWindow(getActivity().getWindow().peekDecorView().getWindowToken(), 0);
    }

    @Override
    public void onDestroy() {
        if (mBroadcastReceiver != null) {
            // unregisterReceiver throws if the receiver was never registered, as when the view was
            // never created, and that exception is swallowed.
            try {
                getActivity().unregisterReceiver(mBroadcastReceiver);
            } catch (Exception e) {
            }
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_livingroom_layout;
    }


    @Override
    protected void loadData() {
        String time = DateUtil.getTempDate();
        // The signature follows the rule noted in sendComment, with the keyword getlivelist.
        // bindToLifecycle ends the request with the fragment. Work runs on io, and the result
        // lands on the main thread because finishLoadData updates views.
        RetrofitHelper.getLiveAPI().getList(StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "getlivelist"), time, 1, 47)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // A null result keeps any earlier list, and the page titles are still
                        // rebuilt.
                        if (o != null) {
                            mlist = (LiveList) o;
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    // A failure shows nothing and leaves mlist and the tabs as they were.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }

    @Override
    protected void finishLoadData() {
        // Cleared first so a repeated load yields seven titles instead of appending more.
        if (pageTitleList != null) {
            pageTitleList.clear();
        }
        // Titles run from today back to six days ago. Days 0 to 2 get fixed labels for today,
        // yesterday and the day before; later days get a DateUtil date string with its first five
        // characters cut off.
        for (int loop = 0; loop < 7; loop++) {
            String title = "";
            if (loop == 0) {
                title = "今天";
            } else if (loop == 1) {
                title = "昨天";
            } else if (loop == 2) {
                title = "前天";
            } else {
                title = DateUtil.get_day_of_day(loop * -1).substring(5);
            }
            pageTitleList.add(title);
        }
        // Only the first live entry is used. With a failed status or an empty list, the player is
        // not set and no tabs appear.
        if (mlist != null && mlist.getStatus() == 1 && mlist.getData().size() > 0) {
            currentid = mlist.getData().get(0).getLiveid();
            mPicUrl = mlist.getData().get(0).getImg();
            mPlayPath = mlist.getData().get(0).getLive();
            // Both addresses start as the live stream, so visibility reloads play live until a
            // replay is chosen.
            LiveUrl = mlist.getData().get(0).getLive();
            isLive = true;
            vod_title.setText(mlist.getData().get(0).getTitle());
            mPlayerView.setVideoInfo("", mPicUrl, mPlayPath,isLive);
            lmid = mlist.getData().get(0).getId();
            commentFragment.setmLmID(lmid);
            if (pageTitleList != null && pageTitleList.size() > 0) {
                // Tabs are built only here, after currentid is known, since each page is created
                // with it.
                RefreshViewPager();
            }
        }
    }

    @Override
    protected void finishLoadMoreData() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Lifecycle and visibility hints are all forwarded so the controller alone decides when
        // the fragment is really visible.
        userVisibleController.activityCreated();
    }

    @Override
    public void onResume() {
        super.onResume();
        userVisibleController.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        userVisibleController.pause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisibleController.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void callSuperSetUserVisibleHint(boolean isVisibleToUser) {
        // Lets the controller reach Fragment's own setUserVisibleHint without going back through
        // the override above, which would call it again.
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public boolean isVisibleToUser() {
        return userVisibleController.isVisibleToUser();
    }

    @Override
    public void setWaitingShowToUser(boolean waitingShowToUser) {
        userVisibleController.setWaitingShowToUser(waitingShowToUser);
    }

    @Override
    public boolean isWaitingShowToUser() {
        return userVisibleController.isWaitingShowToUser();
    }

    @Override
    public void onVisibleToUserChanged(boolean isVisibleToUser, boolean invokeInResumeOrPause) {
        // When shown again, the last known address (live or the chosen replay) is reloaded,
        // provided loading succeeded. When hidden, the player is released.
        if (isVisibleToUser) {
            if (mlist != null && mlist.getStatus() == 1 && mlist.getData().size() > 0) {
                mPlayerView.setVideoInfo("", mPicUrl, mPlayPath,isLive);
            }
        } else {
            mPlayerView.release();
        }
    }

    private void initPlayer() {
        // 16:9 from the screen width using integer arithmetic; for example, 1080 px wide gives
        // 1080 * 9 / 16 = 607 px.
        playerHeight = DisplayUtil.getScreenWidth(getActivity()) * 9 / 16;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, playerHeight);
        mPlayerView.setLayoutParams(params);
        mPlayerView.setOnFullScreenCallBack(new NativePlayerView.OnFullScreenCallBack() {
            @Override
            public void OnFullScream(boolean isfull) {
                try {
                    if (isfull) {
                        // Width and height are swapped because the sizes are read in portrait and
                        // the screen turns landscape right after.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.getScreenHeight(getActivity()), DisplayUtil.getScreenWidth
                                (getActivity()));
                        mPlayerView.setLayoutParams(params);
                        mPlayerView.requestFocus();
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        // The panel below the player is hidden while in full screen and shown
                        // again on exit.
                        contentLayout.setVisibility(View.INVISIBLE);
                        ((MainActivity) getActivity()).hideTopAndBottomLive();
                    } else {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, playerHeight);
                        mPlayerView.setLayoutParams(params);
                        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置竖屏
                        contentLayout.setVisibility(View.VISIBLE);
                        ((MainActivity) getActivity()).showTopAndBottomLive();
                    }
                } catch (Exception exception) {
                    // Failures, such as a ClassCastException when the host activity is not
                    // MainActivity, are only logged.
                    exception.printStackTrace();
                }
            }
        });
        mPlayerView.setShowThumbnailCallBack(new NativePlayerView.ShowThumbnailCallBack() {
            @Override
            public void ShowThumbnail(ImageView imageView, String thumbnailUrl) {
                // Thumbnails load through Glide with a placeholder, fitted to the view and cached
                // on disk.
                GlideApp.with(getActivity()).load(thumbnailUrl).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.defaut640_360).dontAnimate().into(imageView);
            }
        });
        mPlayerView.setOnLightSetCallBack(new NativePlayerView.OnLightSetCallBack() {
            @Override
            public float getWindowLight() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                // BRIGHTNESS_OVERRIDE_NONE means the window follows the system setting, so 0.5 is
                // reported to give the player a mid value to start from.
                if (lp.screenBrightness == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE) {
                    return 0.5f;
                } else {
                    return lp.screenBrightness;
                }
            }

            @Override
            public void setWindowLight(float lightvalue) {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                // Changes only this window's brightness, not the system setting.
                lp.screenBrightness = lightvalue;
                getActivity().getWindow().setAttributes(lp);
            }
        });
    }

    private void registerBroadCast(){

        IntentFilter intentFilter = new IntentFilter();
        // The receiver gets only this action, the same one it checks in onReceive.
        intentFilter.addAction("com.smart.longquan.bc.live_program_change");
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
    }

    /**
     * Serves the prebuilt pages in fragments. Titles and pages share index order, with index 0
     * being today.
     */
    private class ProgramPagerAdapter extends FragmentStatePagerAdapter {
        private List<String> titleList = null;

        public ProgramPagerAdapter(FragmentManager fm, List<String> titleList) {
            super(fm);
            this.titleList = titleList;
            InitFragments();
        }

        private void InitFragments() {
            if (titleList != null) {
                for (int loop = 0; loop < titleList.size(); loop++) {
                    // Page i gets currentid and DateUtil.day_of_day(-i), so it lines up with title
                    // i. Each page is appended to the shared fragments list.
                    fragments.add(ListLiveProgramFragMent.newInstance(currentid, DateUtil.day_of_day(-loop),true));
                }
            }
        }

        @Override
        public int getCount() {
            return titleList != null ? titleList.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance built up front rather than creating a new one on each call.
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList != null ? titleList.get(position) : "";
        }
    }

    private void sendComment(String content) {
        Map<String, String> data = new HashMap();
        data.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        // The comment targets the id of the first live entry, set in finishLoadData.
        data.put("target", lmid + "");
        data.put("content", content);
        data.put("from", "2");
        data.put("type", "0");

        // apitokent签名规则为md5：date+token+关键字
        String time = DateUtil.getTempDate();
        data.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "usercomment"));
        data.put("sendstatus", "0");
        data.put("time", time);
        // isSendCommenting is cleared on success, on a server refusal and on failure, so a new
        // send is allowed after any outcome.
        RetrofitHelper.getBaoliaoAPI().upLoadcomment(data)
                .compose(this.bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        BaseInfo result = (BaseInfo) o;
                        if (result.getStatus() == 1) {
                            ToastHelper.showToastShort("评论成功");
                            // Only a successful post clears the input; after a refusal the text
                            // stays for another try.
                            commentEdit_pop.setText("");
                            isSendCommenting = false;
                        } else {
                            ToastHelper.showToastShort("" + result.getMessage());
                            isSendCommenting = false;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("评论失败");
                        isSendCommenting = false;
                    }
                });
    }

    private void startupload() {
        if (MyApplication.getInstance().getCurrentUser() != null) {
            String commenttext = commentEdit_pop.getText().toString();
            // One check covers three cases: empty text, text shorter than COMMENT_MIN_LENGTH, or a
            // send already in flight. The toast tells which kind applies.
            if (TextUtils.isEmpty(commenttext) || commenttext.length() < SmartContent.COMMENT_MIN_LENGTH || isSendCommenting) {
                if (isSendCommenting) {
                    ToastHelper.showToastShort(R.string.comment_is_sending);
                } else {
                    ToastHelper.showToastShort("评论字数不能小于两个字");
                }
            } else {
                // Set before sending so repeated taps are turned away until the reply arrives.
                isSendCommenting = true;
                sendComment(commenttext);
            }
        } else {
            ToastHelper.showToastShort(R.string.comment_need_login);
            // Without a logged-in user nothing is sent and the login screen opens, while the typed
            // text stays in the popup.
            startActivity(new Intent(getActivity(), UserLoginActivity.class));
        }
    }

}
