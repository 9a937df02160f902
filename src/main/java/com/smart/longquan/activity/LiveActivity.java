/*
 * Runs a live-TV screen: channels fetched from the server play in a 16:9 player, a seven-day pager
 * shows each channel's schedule, and a bottom popup posts a comment with an optional image.
 * initViews wires the views, sets up the player and calls loadData. On success, loadData fills
 * mlist and calls finishLoadData, which builds the day titles and starts channel 0 through
 * startToPlay; startToPlay sets the stream, the comment target and the pager. Schedule fragments
 * switch playback by broadcast. Submitting runs CompleteBaoliao, which uploads an image first when
 * one is attached and then posts through startTofinish.
 */
package com.smart.longquan.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.flyco.tablayout.SlidingTabLayout;
import com.smart.GlideApp;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1.BaseInfo;
import com.smart.core.cmsdata.model.v1.LiveList;
import com.smart.core.cmsdata.model.v1.UploadFiles;
import com.smart.core.cmsdata.model.v1.UploadImgs;
import com.smart.core.share.ShareTools;
import com.smart.core.tools.AnimHelper;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.JSONHelper;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.NoScrollViewPager;
import com.smart.longquan.R;
import com.smart.longquan.adapter.LiveListAdapter;
import com.smart.longquan.app.MyApplication;
import com.smart.longquan.app.SmartContent;
import com.smart.longquan.fragment.ListLiveProgramFragMent;
import com.smart.longquan.fragment.LiveCommentFragment;
import com.smart.longquan.glide.getImageCacheAsyncTask;

import general.smart.uicompotent.player.NativePlayerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class LiveActivity extends RxBaseActivity {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult: 1 for a
     * camera capture, 2 for a gallery pick.
     */
    private static final int PIC_CAMERA_RESULT = 1;
    private static final int PIC_SELECT_RESULT = 2;
    @BindView(R.id.test_player)
    NativePlayerView mPlayerView;
    @BindView(R.id.sliding_tabs)
    SlidingTabLayout mSlidingTab;
    /**
     * Hosts one schedule page per day title; its adapter is rebuilt on every channel change.
     */
    @BindView(R.id.view_pager)
    NoScrollViewPager mViewPager;
    /**
     * Top bar, hidden while the player is fullscreen and shown again on exit.
     */
    @BindView(R.id.live_top)
    View live_top;
    @BindView(R.id.comment_btn)
    ImageView comment_btn;
    @BindView(R.id.live_change_to_program_btn)
    ImageView live_change_to_program_btn;
    /**
     * comment_layout and program_layout are toggled by comment_btn and live_change_to_program_btn
     * so that only one of them is visible.
     */
    @BindView(R.id.comment_layout)
    View comment_layout;
    @BindView(R.id.program_layout)
    View program_layout;
    @BindView(R.id.live_share)
    ImageView live_share;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.back)
    View back;
    @BindView(R.id.live_listview)
    ListView live_listview;
    /**
     * commentView and livelistLayout are the two faces of the contentLayout 3D flip;
     * RotateListener shows one face and hides the other.
     */
    @BindView(R.id.live_comment_layout)
    View commentView;
    @BindView(R.id.content_layout)
    View contentLayout;
    @BindView(R.id.live_list_layout)
    View livelistLayout;
    @BindView(R.id.backtolist)
    ImageView backtolist;
    /**
     * Tapping this field opens the comment popup instead of editing text here.
     */
    @BindView(R.id.live_comment_edittext)
    TextView live_comment_edittext;
    /**
     * Portrait player height at 16:9, computed once in initPlayer and reused when leaving
     * fullscreen; a 1080 px wide screen gives 1080*9/16 = 607 after integer division.
     */
    int playerHeight;
    /**
     * Fetches the current channel's image as a bitmap for the share dialog; startToPlay replaces
     * it only when the channel has an image.
     */
    private getImageCacheAsyncTask mImageCacheTask;
    /**
     * mPlayPath holds the current channel's live stream URL; changePlayUrl with media type 1
     * replays it.
     */
    private String mPicUrl = "", mPlayPath = "";
    private boolean isLive = false;

    private ShareTools myshare;
    private List<String> pageTitleList = new ArrayList<String>();
    /**
     * currentid is the channel's liveid, used to build the schedule pages; curid is its index in
     * mlist, used by share; lmid is its id, sent as the comment target.
     */
    private int currentid = 0, curid = 0, lmid = 0;

    /**
     * This same list instance is handed to LiveListAdapter, so the clear/addAll in loadData
     * changes the adapter's data.
     */
    private List<LiveList.Liveinfor> mlist = new ArrayList<LiveList.Liveinfor>();

    private int curPlayPosition = -1;
    /**
     * Pivot of the 3D flip; 0 means not yet measured, and hideOrShow fills it in lazily.
     */
    private float centerX = 0, centerY = 0;

    private boolean isSoftKeybordShow = false;
    /**
     * Keyboard state from the previous layout pass, so onSoftKeyBoardVisible is called only when
     * the state changes.
     */
    private boolean isLastShow = false;
    private int softKeybordHieght = 0;
    private int commentViewHeight = 0;
    /**
     * Pager page whose fragment last started a program; checkCurPlayingFragment resets that
     * fragment when a program on another page plays.
     */
    private int curPlayingFragmentIndex = 0;

    /**
     * One fragment per day title, index-aligned with the pager positions; ProgramPagerAdapter
     * refills it on every rebuild.
     */
    private List<ListLiveProgramFragMent> fragments = new ArrayList<ListLiveProgramFragMent>();
    private PopupWindow pop = null;
    private LinearLayout baoliao_popup;
    private TextView upload;
    private EditText commentEdit_pop;
    private LiveCommentFragment fragment;
    private View parentView;
    private LiveListAdapter madapter;
    private ImageView baoliao_live_img;
    private TextView commentEdit;
    /**
     * Local path of the image to attach; "" means no image is attached.
     */
    private String mUploadFile = "";


    /**
     * Validates and submits the popup comment. When no user is logged in it shows a toast and
     * opens the login screen. When the trimmed text is shorter than COMMENT_MIN_LENGTH it only
     * shows a toast. Otherwise it shows the progress bar, and each later path hides it again.
     */
    private void CompleteBaoliao() {
        //判断是否登陆
        if (MyApplication.getInstance().getCurrentUser() == null) {
            ToastHelper.showToastShort("请先登录");
            startActivity(new Intent(this, UserLoginActivity.class));
        } else if (commentEdit_pop.getText().toString().trim().length() < SmartContent.COMMENT_MIN_LENGTH) {
            ToastHelper.showToastShort("评论字数不能少于2");
        } else {
            showProgressBar();
            // No image attached: post right away with null, so the request carries no img field.
            if (mUploadFile == "") {
                //无图
                startTofinish(null);
            } else {
                //判断有图
                MultipartBody requestBody = filesToMultipartBody(mUploadFile);
                // The image goes up as multipart to the upload server, and the returned UploadImgs
                // supplies the image entries for the comment. The "/" is appended because Retrofit
                // requires base URLs to end with a slash.
                RetrofitHelper.getUploadAPI(MyApplication.getInstance().getUpload_url() + "/")
                        .uploadMulti(requestBody)
                        .compose(this.<UploadImgs>bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object result) throws Exception {
                                UploadImgs data = (UploadImgs) result;

                                // Status 1 means the upload succeeded; any other status just hides
                                // the progress bar and shows no message.
                                if (data.getStatus() == 1) {
                                    startTofinish(data);
                                } else {
                                    hideProgressBar();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                hideProgressBar();
                                ToastHelper.showToastShort("上传失败");
                            }
                        });

            }

        }
    }

    /**
     * Builds the bottom comment popup (text field, image picker, submit button) and a keyboard
     * detector. It must run before the comment field is tapped and before any keyboard change,
     * because both use pop and baoliao_popup; initViews calls it once.
     */
    private void Initpop() {
        pop = new PopupWindow(this);
        final View view = getLayoutInflater().inflate(R.layout.live_baoliao_pop, null);
        baoliao_popup = (LinearLayout) view.findViewById(R.id.ll_live_pop);
        pop.setWidth(LayoutParams.MATCH_PARENT);
        pop.setHeight(LayoutParams.WRAP_CONTENT);
        // PopupWindow needs a background drawable for outside touches to dismiss it; the empty
        // BitmapDrawable provides one without visible styling.
        pop.setBackgroundDrawable(new BitmapDrawable());
        // Focusable so that the EditText inside the popup can receive keyboard input.
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);

        // The popup's root area around the panel acts as a tap-to-close zone.
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent_live);
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏弹出层
                pop.dismiss();
                baoliao_popup.clearAnimation();
            }
        });
        baoliao_live_img = (ImageView) view.findViewById(R.id.baoliao_live_img);
        baoliao_live_img.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showPicSelectDialog();
            }
        });
        upload = (TextView) view.findViewById(R.id.upload_live);
        upload.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                CompleteBaoliao();
            }
        });
        //输入框
        commentEdit_pop =
                (EditText) view.findViewById(R.id.input_live);

        final View decorView = getWindow().getDecorView();
        // Detects the keyboard from the visible frame: if it is under 80% of the decor height, the
        // keyboard counts as shown. With a decor height of 1920, a visible height of 1100 gives
        // 0.57 (shown) and 1850 gives 0.96 (hidden).
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int height = rect.bottom - rect.top;

                boolean isNowShow = false;
                double rh = (double) height / (double) (decorView.getHeight());

                if (rh < 0.80) {
                    isNowShow = true;
                } else {
                    isNowShow = false;
                }
                // Reports only transitions. softKeybordHieght stores the visible frame height at
                // that moment, not the keyboard's own height.
                if (isNowShow != isLastShow) {
                    softKeybordHieght = height;
                    onSoftKeyBoardVisible(isNowShow);
                }
                isLastShow = isNowShow;

            }
        });
    }

    /**
     * Sets the tab indicator to one third of the title's measured text width; a title measuring 90
     * px gets a 30 px indicator. The tab title views must already exist, so setViewPager has to
     * run first.
     */
    private void MeasureTabLayoutTextWidth(int idx) {
        String pageTitle = pageTitleList.get(idx);
        TextView titleView = mSlidingTab.getTitleView(idx);
        float textWidth = titleView.getPaint().measureText(pageTitle);
        mSlidingTab.setIndicatorWidth(textWidth / 3);
    }

    /**
     * Starts an activity for the given action; its result comes back to onActivityResult under
     * requestCode.
     */
    private void OpenCamera(String action, int requestCode) {
        Intent intent = new Intent();
        intent.setAction(action);
        startActivityForResult(intent, requestCode);

    }


    /**
     * Creates a fresh adapter, whose constructor rebuilds the fragments for the current currentid,
     * so each channel change shows that channel's schedules. An offscreen limit of 1 keeps the
     * neighbouring pages alive.
     */
    private void RefreshViewPager() {
        ProgramPagerAdapter adapter = new ProgramPagerAdapter(getSupportFragmentManager(),
                pageTitleList);
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(adapter);
        mSlidingTab.setViewPager(mViewPager);
        //初始化第一页伸缩条距离
        MeasureTabLayoutTextWidth(0);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {
                MeasureTabLayoutTextWidth(position);

            }
        });
    }

    /**
     * Returns the popup to its empty state after a successful post: no image path, empty text and
     * the placeholder picker icon.
     */
    private void ResetLayout() {
        mUploadFile = "";
        commentEdit_pop.setText("");
        //初始化点评选择图片
        baoliao_live_img.setBackgroundResource(R.drawable.icon_addpic_unfocused);
        baoliao_live_img.setImageBitmap(null);
    }

    private void ShowPic() {
        // BitmapFactory.decodeFile returns null for an empty or undecodable path, which leaves the
        // picker showing no bitmap.
        baoliao_live_img.setImageBitmap(BitmapFactory.decodeFile(mUploadFile));
    }

    /**
     * Second half of the 3D flip. hideOrShow turns contentLayout from 0 to ±90 degrees, edge-on.
     * When that ends, this listener swaps the visible face and finishes the turn: 270→360 reveals
     * the channel list (visiable true), and 90→0 reveals the comments.
     */
    class RotateListener implements Animation.AnimationListener {

        private boolean visiable;

        public RotateListener(boolean v) {
            visiable = v;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // The swap happens while the content is edge-on at 90 degrees, so the change cannot be
            // seen.
            commentView.setVisibility(visiable ? View.GONE : View.VISIBLE);
            livelistLayout.setVisibility(visiable ? View.VISIBLE : View.GONE);
            if (visiable) {
                livelistLayout.requestFocus();
                AnimHelper.start3DRotate(contentLayout, centerX, centerY, 270, 360, null, false);
            } else {
                commentView.requestFocus();
                AnimHelper.start3DRotate(contentLayout, centerX, centerY, 90, 0, null, false);
            }
            if (!visiable) {
            }
        }

        public void setVisiable(boolean visiable) {
            this.visiable = visiable;
        }
    }

    /**
     * Media type 0 plays the given URL as non-live content. Type 1 goes back to the channel's live
     * stream mPlayPath and ignores playUrl. Any other value, including the -1 default for a
     * missing extra, changes nothing.
     */
    private void changePlayUrl(String playUrl, int mediaType) {
        if (mediaType == 0) {
            isLive = false;

            mPlayerView.immediatelyPlay(playUrl, isLive);
        } else if (mediaType == 1) {
            isLive = true;
            mPlayerView.immediatelyPlay(mPlayPath, isLive);
        }
    }

    private void checkCurPlayingFragment() {
        // A program was chosen on a different page from before: the old page's fragment is told
        // changeLiveProgramState(-1), and the current page is recorded. The receiver calls this
        // before changePlayUrl.
        if (curPlayingFragmentIndex != mViewPager.getCurrentItem()) {
            fragments.get(curPlayingFragmentIndex).changeLiveProgramState(-1);
            curPlayingFragmentIndex = mViewPager.getCurrentItem();
        }
    }


    /**
     * Builds a form with at most one part, named "onefile0" with the file's name; an empty path
     * gives a form with no parts. startTofinish reads the response slots onefile0 to onefile5.
     */
    private MultipartBody filesToMultipartBody(String path) {
        MultipartBody.Builder builder = new MultipartBody.Builder();

        if (path != "") {

            File file = new File(path);
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
            builder.addFormDataPart("onefile" + 0, file.getName(), requestBody);
        }
        builder.setType(MultipartBody.FORM);
        return builder.build();
    }


    /**
     * Receives program changes from the schedule fragments. send_string is the URL and send_int is
     * the media type for changePlayUrl. registerBroadCast registers it and onDestroy unregisters
     * it.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if ("com.smart.longquan.bc.live_program_change".equals(action)) {
                checkCurPlayingFragment();
                changePlayUrl(intent.
                        getStringExtra("send_string"), intent
                        .getIntExtra("send_int", -1));
            }
        }
    };

    private void hideSoftKeybord() {
        // Uses the decor view's window token, so the keyboard is hidden for the whole window
        // whichever view has focus.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getWindow().peekDecorView().getWindowToken(), 0);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Only AUDIO_SERVICE lookups are redirected: an AudioManager fetched through this activity
        // comes from the application context rather than this activity's context. All other
        // services resolve normally.
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name))
                    return getApplicationContext().getSystemService(name);
                return super.getSystemService(name);
            }
        });
    }

    @Override
    public void finishLoadData() {
        // 初始化日程安排数据源
        if (pageTitleList != null) {
            // Clears the titles so that a repeated load does not stack another seven.
            pageTitleList.clear();
        }

        // Seven titles: indexes 0–2 are fixed labels for today, yesterday and the day before.
        // Indexes 3–6 are DateUtil.get_day_of_day(-i) with the first five characters dropped.
        for (int i = 0; i < 7; i++) {
            String fmtDate = "";
            if (i == 0) {
                fmtDate = "今天";
            } else if (i == 1) {
                fmtDate = "昨天";
            } else if (i == 2) {
                fmtDate = "前天";
            } else {
                fmtDate = DateUtil.get_day_of_day(0 - i).
                        substring(5);
            }
            pageTitleList.add(fmtDate);
        }

        // Runs after the titles are filled, because startToPlay builds the pager only when
        // pageTitleList is non-empty.
        if (mlist != null && mlist.size() > 0) {
            startToPlay(0);
        }
    }

    @Override
    public void finishLoadMoreData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live;
    }


    /**
     * If the keyboard is showing, this tap only hides it. Otherwise it starts the first half of
     * the flip: v true turns 0→90 towards the channel list, v false turns 0→-90 towards the
     * comments. RotateListener completes the turn.
     */
    public void hideOrShow(boolean v) {
        if (isSoftKeybordShow) {
            hideSoftKeybord();
        } else {
            // The pivot is cached from livelistLayout on first use; a 1080×1200 layout gives (540,
            // 600).
            if (centerX == 0) {
                centerX = livelistLayout.getWidth() / 2f;
                centerY = livelistLayout.getHeight() / 2f;
            }
            if (v) {
                AnimHelper.start3DRotate(contentLayout, centerX, centerY, 0, 90, new RotateListener(v), true);
            } else {
                AnimHelper.start3DRotate(contentLayout, centerX, centerY, 0, -90, new RotateListener(v), true);
            }

        }
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Sets up the channel list, the flip, the buttons, the player, the data load, the comment
        // fragment, the popup and the receiver. Order is safe because loadData's result is
        // delivered through observeOn(mainThread), so it is handled only after this method returns
        // and fragment and pop already exist.
        myshare = new ShareTools(this);
        //这里获取的parentView用来做拖动层，的上级目录
        parentView = getWindow().getDecorView();
        madapter = new LiveListAdapter(this, mlist);

        live_listview.setAdapter(madapter);
        live_listview.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position != curPlayPosition) {
                    startToPlay(position);

                }
            }
        });

        // One-shot pre-draw listener: it removes itself, so commentViewHeight is taken once, after
        // the first layout.
        commentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                commentView.getViewTreeObserver().removeOnPreDrawListener(this);
                commentViewHeight = commentView.getMeasuredHeight();
                return true;
            }
        });
        backtolist.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideOrShow(true);
            }
        });

        comment_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                comment_layout.setVisibility(View.VISIBLE);
                program_layout.setVisibility(View.GONE);
            }
        });
        live_change_to_program_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                comment_layout.setVisibility(View.GONE);
                program_layout.setVisibility(View.VISIBLE);
            }
        });


        live_share.setVisibility(View.VISIBLE);
        live_share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares the current channel (curid) with a page URL built from its id. The image
                // URL and cached bitmap are passed only when the channel has an image and the
                // cache task has a bitmap; otherwise it passes an empty image and null.
                if (mlist.size() > 0) {
                    if (mlist.get(curid).getImg() != null && mlist.get(curid).getImg().length() > 0
                            && mImageCacheTask.getBmp() != null) {
                        myshare.showShareDialog(mlist.get(curid).getTitle()
                                , MyApplication.getInstance().getWap_url()
                                        + "/Bencandy/showplay?id="
                                        + mlist.get(curid).getId(),
                                mlist.get(curid).getImg(), mlist.get(curid).getTitle(), mImageCacheTask.getBmp());
                    } else {
                        myshare.showShareDialog(mlist.get(curid).getTitle(),
                                MyApplication.getInstance().getWap_url()
                                        + "/Bencandy/showplay?id="
                                        + mlist.get(curid).getId(),
                                "", mlist.get(curid).getTitle(), null);
                    }

                }
            }
        });
        title.setText("看电视");

        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //==================播放器部分====================//
        initPlayer();
        //==================数据加载部分====================
        loadData();
        // startToPlay later passes lmid to this fragment through setmLmID.
        fragment = new LiveCommentFragment();
        getSupportFragmentManager().openTransaction().replace(R.id.live_commentlayout, fragment).commit();
        //点击评论的时候拉起来输入框
        live_comment_edittext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the slide-in animation on the panel, then shows the popup at the bottom of
                // the decor view.
                baoliao_popup.startAnimation(AnimationUtils.loadAnimation(LiveActivity.this, R.anim.activity_translate_in));
                pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
            }
        });

        //这里进行广播注册监听
        Initpop();
        registerBroadCast();
        // An initial task that is never executed gives the share listener a non-null task before
        // startToPlay replaces it.
        mImageCacheTask = new getImageCacheAsyncTask(this);
    }

    private void initPlayer() {
        // Height from width at 16:9; see playerHeight.
        playerHeight = DisplayUtil.getScreenWidth(this) * 9 / 16;
        mPlayerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , playerHeight));
        mPlayerView.setOnFullScreenCallBack(new NativePlayerView.OnFullScreenCallBack() {
            @Override
            public void OnFullScream(boolean isfullscreen) {
                try {
                    if (isfullscreen) {
                        // The dimensions are swapped because the requested orientation becomes
                        // landscape while the metrics are still portrait: a 1080×1920 screen gives
                        // params 1920 wide and 1080 high. The fullscreen flag replaces
                        // FORCE_NOT_FULLSCREEN, and exiting reverses every step. Exceptions are
                        // printed and swallowed.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                DisplayUtil.getScreenHeight(LiveActivity.this)
                                , DisplayUtil.getScreenWidth(LiveActivity.this));
                        live_top.setVisibility(View.GONE);
                        mPlayerView.setLayoutParams(params);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, playerHeight);
                        live_top.setVisibility(View.VISIBLE);
                        mPlayerView.setLayoutParams(params);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        mPlayerView.setShowThumbnailCallBack(new NativePlayerView.ShowThumbnailCallBack() {

            @Override
            public void ShowThumbnail(ImageView mThumbnail, String imgurl) {
                // Loads the player thumbnail with Glide, caching on disk with the ALL strategy and
                // showing a placeholder while loading.
                GlideApp.with(LiveActivity.this)
                        .load(imgurl)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.defaut640_360)
                        .dontAnimate()
                        .into(mThumbnail);

            }
        });

        mPlayerView.setOnLightSetCallBack(new NativePlayerView.OnLightSetCallBack() {
            @Override
            public float getWindowLight() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // BRIGHTNESS_OVERRIDE_NONE means the window follows the system setting; 0.5 is
                // reported in that case so the player has a starting value. The setter writes a
                // window override that affects only this window.
                return (lp.screenBrightness == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE) ? 0.5f : lp.screenBrightness;
            }

            @Override
            public void setWindowLight(float light) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.screenBrightness = light;
                getWindow().setAttributes(lp);
            }
        });
    }

    private void onSoftKeyBoardVisible(boolean visible) {
        // Dismissing first is needed because PopupWindow.showAtLocation does nothing while the
        // popup is already showing.
        isSoftKeybordShow = visible;
        if (!isSoftKeybordShow) {
            // 键盘收起后重新弹出输入层
            pop.dismiss();
            baoliao_popup.clearAnimation();
            baoliao_popup.startAnimation(AnimationUtils.loadAnimation(LiveActivity.this, R.anim.activity_translate_in));
            pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        }
    }


    private void registerBroadCast() {
        // Listens only for the program-change action handled by mBroadcastReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.smart.longquan.bc.live_program_change");
        registerReceiver(mBroadcastReceiver, filter);
    }

    @Override
    public void loadData() {
        // Signs the request with md5(time + apitoken + "getlivelist") and sends time plus the
        // arguments 1 and 12. Status 1 replaces mlist and continues in finishLoadData; any other
        // status shows a no-programs toast. Errors and completion are ignored.
        String time = DateUtil.getTempDate();
        RetrofitHelper.getLiveAPI()
                .getList(
                        StringUtil.md5(time
                                + MyApplication.getInstance().getApitoken()
                                + "getlivelist"), time, 1, 12)

                .compose(this.<LiveList>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object result) throws Exception {
                                   LiveList data = (LiveList) result;

                                   if (data.getStatus() == 1) {
                                       mlist.clear();
                                       mlist.addAll(data.getData());
                                       finishLoadData();
                                   } else {
                                       ToastHelper.showToastShort("暂无直播节目");
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {

                               }
                           }, new Action() { // 完成回调
                               @Override
                               public void run() throws Exception {

                               }
                           }

                );

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; a cancelled camera or picker leaves mUploadFile
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //拍照
                case PIC_CAMERA_RESULT:
                    // 处理结果
                    Uri uriPath = data.getData();
                    // A content URI from the camera is resolved to a file path. Without one, the
                    // bitmap in the "data" extra, which is ACTION_IMAGE_CAPTURE's thumbnail, is
                    // saved to a file and used instead.
                    if (uriPath != null) {
                        mUploadFile = StringUtil.getPath(LiveActivity.this, uriPath);
                        ShowPic();
                    } else {
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            Bitmap photo = (Bitmap) extras.get("data");
                            // Fixed name under the image cache path, so each capture overwrites
                            // the previous file.
                            String fileName = SmartContent.IMAGELOADER_CACHE_PATH + "/" + "data";
                            // 将图片保存到缓存文件
                            if (saveImage(photo, fileName)) {
                                // The path is taken only when the save succeeds; ShowPic still
                                // runs either way.
                                mUploadFile = fileName;
                            }
                            ShowPic();
                        }
                    }
                    break;
                //选择图片
                case PIC_SELECT_RESULT:
                    mUploadFile = StringUtil.getPath(LiveActivity.this, data.getData());
                    ShowPic();
                    break;
                default:
                    break;
            }

        }
    }

    // 保存拍照图片文件
    public static boolean saveImage(Bitmap bitmap, String fileName) {
        // Writes the bitmap as JPEG at quality 100, overwriting fileName. It returns true only if
        // compress, flush and close all finish without an exception; any exception is printed and
        // gives false.
        boolean flag = false;
        try {
            BufferedOutputStream bos = new BufferedOutputStream(
                    new FileOutputStream(fileName, false));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    private void showPicSelectDialog() {
        // Bottom dialog offering camera and gallery. The third button is "cancel" when no image is
        // attached; otherwise it becomes "delete image", which clears the path and resets the
        // picker icon the same way ResetLayout does.
        View dialogView = getLayoutInflater().inflate(R.layout.photo_choose_dialog,
                null);
        final Dialog dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(dialogView, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        Button simu_nev = (Button) dialogView.findViewById(R.id.simu_nev);
        simu_nev.setText("拍照");
        Button time_nev = (Button) dialogView.findViewById(R.id.time_nev);
        time_nev.setText("本地图片");
        Button cancel_nev = (Button) dialogView.findViewById(R.id.cancel_nev);
        if (mUploadFile == "" || mUploadFile == null) {
            cancel_nev.setText("取消");
            cancel_nev.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        } else {
            cancel_nev.setText("删除图片");
            cancel_nev.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mUploadFile = "";
                    baoliao_live_img.setBackgroundResource(R.drawable.icon_addpic_unfocused);
                    baoliao_live_img.setImageBitmap(null);
                    dialog.dismiss();
                }
            });
        }

        simu_nev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenCamera(MediaStore.ACTION_IMAGE_CAPTURE, PIC_CAMERA_RESULT);
                dialog.dismiss();
            }
        });
        time_nev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 选择图片
                Intent intent = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, PIC_SELECT_RESULT);
                dialog.dismiss();
            }
        });
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.main_menu_animstyle); // 添加动画
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        // y is set to the display height so the full-width dialog sits at the bottom of the
        // screen.
        lp.y = getWindowManager().getDefaultDisplay().getHeight(); // 新位置Y坐标
        lp.width = LayoutParams.MATCH_PARENT; // 宽度
        lp.height = LayoutParams.WRAP_CONTENT; // 高度
        dialog.onWindowAttributesChanged(lp);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    // 上传
    private void startTofinish(UploadImgs pic) {
        // Builds the comment form: user session sid, target lmid, trimmed text, fixed from=2,
        // type=0 and sendstatus=0, and an apitoken signed as md5(time + apitoken + "usercomment")
        // together with the same time. It assumes a logged-in user, which CompleteBaoliao checks
        // before calling.
        Map<String, String> map = new HashMap<>();
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        map.put("target", "" + lmid);
        map.put("content", commentEdit_pop.getText().toString().trim());
        map.put("from", "2");
        map.put("type", "0");
        String time = DateUtil.getTempDate();
        map.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "usercomment"));
        map.put("time", time);
        map.put("sendstatus", "0");
        //json传输
        if (pic != null) {


            // Each non-null response slot from onefile0 to onefile5 becomes an Onefile(showimg,
            // type), and the list is sent as JSON under "img". filesToMultipartBody sends only
            // onefile0.
            List<UploadFiles.Onefile> files = new ArrayList<>();
            if (pic.getData().getOnefile0() != null) {
                UploadFiles.Onefile file = new UploadFiles.Onefile(pic.getData().getOnefile0()
                        .getShowimg(), "" + pic.getData().getOnefile0().getType());
                files.add(file);
            }

            if (pic.getData().getOnefile1() != null) {
                UploadFiles.Onefile file = new UploadFiles.Onefile(pic.getData().getOnefile1()
                        .getShowimg(), "" + pic.getData().getOnefile1().getType());
                files.add(file);
            }

            if (pic.getData().getOnefile2() != null) {
                UploadFiles.Onefile file = new UploadFiles.Onefile(pic.getData().getOnefile2()
                        .getShowimg(), "" + pic.getData().getOnefile2().getType());
                files.add(file);
            }

            if (pic.getData().getOnefile3() != null) {
                UploadFiles.Onefile file = new UploadFiles.Onefile(pic.getData().getOnefile3()
                        .getShowimg(), "" + pic.getData().getOnefile3().getType());
                files.add(file);
            }

            if (pic.getData().getOnefile4() != null) {
                UploadFiles.Onefile file = new UploadFiles.Onefile(pic.getData().getOnefile4()
                        .getShowimg(), "" + pic.getData().getOnefile4().getType());
                files.add(file);
            }

            if (pic.getData().getOnefile5() != null) {
                UploadFiles.Onefile file = new UploadFiles.Onefile(pic.getData().getOnefile5()
                        .getShowimg(), "" + pic.getData().getOnefile5().getType());
                files.add(file);
            }

            map.put("img", JSONHelper.toJSON(files));
        }


        RetrofitHelper.getBaoliaoAPI()
                .upLoadcomment(map)
                .compose(this.<BaseInfo>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                               @Override
                               public void accept(Object result) throws Exception {
                                   BaseInfo data = (BaseInfo) result;

                                   // Success resets the popup; failure shows the server's message;
                                   // the progress bar is hidden in both cases.
                                   if (data.getStatus() == 1) {
                                       ToastHelper.showToastShort("上传成功");
                                       //这里进行界面恢复初始化
                                       ResetLayout();
                                   } else {
                                       ToastHelper.showToastShort("" + data.getMessage());
                                   }
                                   hideProgressBar();
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   hideProgressBar();
                                   ToastHelper.showToastShort("上传失败");
                               }
                           }

                );

    }


    @Override
    public void onBackPressed() {
        // In fullscreen, Back only leaves fullscreen; a second press closes the screen.
        if (mPlayerView.isFullScreen()) {
            mPlayerView.ExitFullScreen();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player, then unregisters the receiver; an exception from unregistering is
        // swallowed.
        mPlayerView.release();
        if (mBroadcastReceiver != null) {
            try {
                unregisterReceiver(mBroadcastReceiver);
            } catch (Exception ex) {

            }
        }

        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            finish(); // close this activity and return to preview activity (if there is any)
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void startToPlay(int position) {
        // position must be a valid index into mlist. The method records the channel's stream,
        // index, liveid and id, starts live playback and points the comment fragment at lmid.
        mPicUrl = mlist.get(position).getImg();
        mPlayPath = mlist.get(position).getLive();
        madapter.changeData(position);
        curid = position;
        isLive = true;
        currentid = mlist.get(position).getLiveid();
        mPlayerView.immediatelyPlay(mPlayPath, isLive);
        lmid = mlist.get(position).getId();
        fragment.setmLmID(lmid);

        // The share bitmap is fetched only for channels with an image; share checks the same
        // condition, so a bitmap kept from an earlier channel is not offered for a channel without
        // one.
        if (mlist.get(position).getImg() != null && mlist.get(position).getImg().length() > 0) {
            mImageCacheTask = new getImageCacheAsyncTask(this);
            mImageCacheTask.execute(mlist.get(position).getImg());
        }
        // Rebuilds the schedule pager for the new currentid.
        if (pageTitleList != null && pageTitleList.size() > 0) {
            RefreshViewPager();
        }
    }


    /**
     * Serves pages from the outer fragments list rather than creating them in getItem. The
     * constructor refills that list, so each new adapter replaces every page.
     */
    private class ProgramPagerAdapter extends FragmentStatePagerAdapter {
        private List<String> colList = null;

        public ProgramPagerAdapter(FragmentManager fm, List<String> colList) {
            super(fm);
            this.colList = colList;
            InitFragments();
        }

        private void InitFragments() {
            // 每次重建时丢弃上一频道的节目单页
            fragments.clear();
            if (colList != null) {
                for (int i = 0; i < colList.size(); i++) {
                    // Page i shows day 0 - i, matching the title order: today, yesterday, the day
                    // before and so on.
                    fragments.add(ListLiveProgramFragMent.newInstance(currentid, DateUtil.day_of_day(0 - i), true));
                }
            }

        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // A null title list gives zero pages and empty titles instead of an exception.
            return colList != null ? colList.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return colList != null ? colList.get(position) : "";
        }
    }

}
