/*
 * Hosts the app's five bottom tabs: each tab's fragment is built once and shown in one container,
 * either added on its first visit or shown again while the previous tab is hidden. At setup the
 * activity binds the tab bar, sizes its buttons and selects tab 0. It then logs in again from
 * stored credentials, checks for updates, starts push notifications and checks permissions. The
 * tab index curIndex and the playerIsFullScreen flag are shared state. The public hide/show
 * methods switch full-screen playback on and off, and the back key and activity results reach into
 * the tab fragments' public fields.
 */
package com.smart.longquan.activity;

import android.app.Notification;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.qiniu.pili.droid.shortvideo.demo.PermissionChecker;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1.Register;
import com.smart.core.cmsdata.model.v1.User;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.PreferencesHelper;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.tools.UpdateHelper;
import com.smart.longquan.R;
import com.smart.longquan.app.MyApplication;
import com.smart.longquan.fragment.BianMingFragment;
import com.smart.longquan.fragment.CircleColsFragmnet;
import com.smart.longquan.fragment.CircleLifeFragment;
import com.smart.longquan.fragment.FragmentHome;
import com.smart.longquan.fragment.LivingFragment;
import com.smart.longquan.fragment.MyFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens to its own bottom RadioGroup. Each button's id is set to its child index, so a checked
 * id doubles as an index into mFragments.
 */
public class MainActivity extends RxBaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Kept as typed fields beside mFragments because replaceFragment, onActivityResult, onKeyDown
     * and the full-screen methods reach into these fragments' inner views and child fragments.
     */
    public FragmentHome mFragmentHome;
    public LivingFragment mLivingFragment;
    public CircleColsFragmnet mCircleColsFragmnet;
    @BindView(R.id.main_bottom)
    RadioGroup mMainBottomRG;
    @BindView(R.id.main_title_mid)
    ImageView myseach;
    @BindView(R.id.main_title)
    View top_view;
    /**
     * True while a player fills the screen. The hide methods set it and the show methods clear it,
     * and while it is true onKeyDown swallows back presses without doing anything.
     */
    private boolean playerIsFullScreen = false;
    /**
     * Tab fragments in bottom-bar order: FragmentHome, LivingFragment, CircleColsFragmnet,
     * BianMingFragment, MyFragment. Indices 0 to 4 must match the radio button ids set in
     * setRadioButtonId.
     */
    private List<Fragment> mFragments = new ArrayList<>();

    /**
     * Time in ms of the last back press that showed the exit toast. Starting at 0 makes the first
     * press always show the toast, because the current time minus 0 is far above 2000.
     */
    private long exitTime = 0;

    /**
     * Index of the tab currently shown. It is -1 until the first tab is shown, which tells
     * replaceFragment there is nothing to hide yet.
     */
    private int curIndex = -1;

    /**
     * Returns false only on Android 6.0 (M) or later when PermissionChecker reports missing
     * permissions, and in that case shows a short toast. On older versions it always returns true.
     * initViews does not use the result.
     */
    private boolean CheckPermission() {
        PermissionChecker permissionChecker = new PermissionChecker(this);
        boolean ret = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !permissionChecker.checkPermission()) {
            ret = false;
        }
        if (!ret) {
            ToastHelper.showToastShort("部分权限被禁止");
        }
        return ret;
    }

    /**
     * Loads the user profile for a stored session id and, when the status is 1, makes it the
     * current user with the sid attached. Any other status shows the server message as a toast.
     * The request is signed with the MD5 of time, api token and "userinfo", runs on an io thread,
     * is handled on the main thread and is bound to this activity's lifecycle.
     */
    private void GetThirdUserInfo(final String sid) {
        String time = DateUtil.getTempDate();
        RetrofitHelper.GetuserAPI().getInfo(StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "userinfo"), time, sid).compose(this.<User>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object result) throws Exception {
                        User user = (User) result;
                        if (user.getStatus() == 1) {
                            // The sid used for the request is attached to the profile before it
                            // becomes the current user.
                            user.getData().setSid(sid);
                            MyApplication.getInstance().setCurrentUser(user.getData());

                        } else {
                            ToastHelper.showToastShort(user.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }


    /**
     * Does the same request as GetThirdUserInfo but also stores pwd on the saved profile.
     * initLogin calls it after a successful password login.
     */
    private void GetUserInfo(final String sid, final String pwd) {
        String time = DateUtil.getTempDate();
        RetrofitHelper.GetuserAPI().getInfo(StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "userinfo"), time, sid).compose(this.<User>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object result) throws Exception {
                        User user = (User) result;
                        if (user.getStatus() == 1) {
                            // pwd is the plain stored password, not the MD5 digest that initLogin
                            // sends to the login call.
                            user.getData().setPwd(pwd);
                            user.getData().setSid(sid);
                            MyApplication.getInstance().setCurrentUser(user.getData());

                        } else {
                            ToastHelper.showToastShort(user.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }


    /**
     * Centres each tab button in a fifth of the screen width, assuming buttons 34 dp wide: each
     * side margin is (width/5 - 34dp)/2. On a 1080 px screen at 3x density this gives (216 -
     * 102)/2 = 57 px. The top bar height becomes 3/25 of the width, which is 129 px on that
     * screen.
     */
    private void changeMargining() {
        int margin = (DisplayUtil.getScreenWidth(getApplicationContext()) / 5 - DisplayUtil.dp2px(getApplicationContext(), 34)) / 2;
        for (int i = 0; i < mMainBottomRG.getChildCount(); i++) {
            View rb = mMainBottomRG.getChildAt(i);
            RadioGroup.LayoutParams params = (RadioGroup.LayoutParams) rb.getLayoutParams();
            // The top and bottom margins of 6 are raw pixels, not dp.
            params.setMargins(margin, 6, margin, 6);
        }
        // A fresh params object replaces all of top_view's layout params, so any margins from the
        // layout file are dropped.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getScreenWidth(this) * 3 / 25);
        top_view.setLayoutParams(param);
    }


    /**
     * Builds the five tab fragments once, in bottom-bar order. Their positions in mFragments are
     * the indices replaceFragment uses, so reordering them here also needs the bar's buttons
     * reordered.
     */
    private void createFragment() {
        mFragmentHome = new FragmentHome();
        mFragments.add(mFragmentHome);
        mLivingFragment = LivingFragment.newInstance();
        mFragments.add(mLivingFragment);
        mCircleColsFragmnet = new CircleColsFragmnet();
        mFragments.add(mCircleColsFragmnet);
        mFragments.add(BianMingFragment.newInstance());
        mFragments.add(new MyFragment());
    }

    /**
     * Logs in again silently from the values PreferencesHelper stored. With a name (account[0])
     * and a password (account[1]) it posts a login and, on success, saves uid and sid and then
     * loads the profile. With a name but no password it loads the profile straight from the sid in
     * account[4]. With no name it does nothing.
     */
    private void initLogin() {
        final String[] account = PreferencesHelper.getInstance().getUser();
        if (!StringUtil.isEmpty(account[0])) {
            if (!StringUtil.isEmpty(account[1])) {
                Map<String, String> params = new HashMap<>();
                params.put("name", account[0]);
                // The password is sent as its MD5 digest. The apitoken field is the MD5 of time,
                // api token and "login", and the same time string goes in the time field, as in
                // the user-info calls.
                params.put("pwd", StringUtil.md5(account[1]));
                String time = DateUtil.getTempDate();
                params.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "login"));
                params.put("time", time);
                RetrofitHelper.LoginAPI().Login(params).compose(MainActivity.this.<Register>bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object result) throws Exception {
                                Register register = (Register) result;
                                if (register.getStatus() == 1) {
                                    // Uid and sid are saved first, then the fresh sid is used for
                                    // the profile request. account is final so that the callback
                                    // can pass the plain password on.
                                    PreferencesHelper.getInstance().saveuserid(register.getData().getUid(), register.getData().getSid());
                                    GetUserInfo(register.getData().getSid(), account[1]);

                                } else {
                                    ToastHelper.showToastShort(register.getMessage());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {

                            }
                        }, new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });
            } else {
                if (!StringUtil.isEmpty(account[4])) {
                    GetThirdUserInfo(account[4]);
                }
            }
        }
    }


    /**
     * Starts push work, then registers a custom notification layout under builder id 1. Its
     * notifications cancel when tapped, vibrate, use the app icon in the status bar and play a
     * sound from the internal audio media store.
     */
    private void initPush() {
        PushManager.startWork(
                this,
                0,
                "YOUR_BAIDU_PUSH_API_KEY");
        CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
                R.layout.notification_custom_builder,
                R.id.notification_icon, R.id.notification_title,
                R.id.notification_text);
        cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
        cBuilder.setNotificationDefaults(Notification.DEFAULT_VIBRATE);
        cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
        // The drawable is looked up by name at run time, and getIdentifier returns 0 when no such
        // drawable exists.
        cBuilder.setLayoutDrawable(getResources().getIdentifier(
                "simple_notification_icon", "drawable", getPackageName()));
        // The sound is passed as a string URI: the internal audio content URI with a path segment
        // appended.
        cBuilder.setNotificationSound(Uri.withAppendedPath(
                MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "6").toString());
        PushManager.setNotificationBuilder(this, 1, cBuilder);
    }


    /**
     * Wires the tab bar listener and the search button. It then gives the buttons their index ids,
     * which must happen before any check, because onCheckedChanged treats the checked id as a
     * fragment index.
     */
    private void initView() {
        mMainBottomRG.setOnCheckedChangeListener(this);
        myseach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, SeachActivity.class));
            }
        });
        setRadioButtonId();
        changeMargining();
    }

    /**
     * Switches the shown tab. First it marks the leaving tab's video or live-room child fragment
     * as not visible and the entering tab's child as visible, so only the current tab's player
     * counts as visible. Then, in one transaction, it either adds the new fragment on its first
     * visit, hiding the old one if there is one, or hides the old fragment and shows the one
     * already added. curIndex is updated last so the steps above still see the old tab.
     */
    private void replaceFragment(int index) {
        if (curIndex == 0) {
            if (mFragmentHome.mVodFragment != null && mFragmentHome.mVodFragment.isVisibleToUser()) {
                mFragmentHome.mVodFragment.setUserVisibleHint(false);
            }
        } else if (curIndex == 1) {
            if (mLivingFragment.vPager != null && mLivingFragment.mLivingRoomFragment != null && mLivingFragment.mLivingRoomFragment.isVisibleToUser()) {
                mLivingFragment.mLivingRoomFragment.setUserVisibleHint(false);
            }
        }
        if (index == 0) {
            // Each hint is only flipped when it differs from the current state, so switching tabs
            // repeatedly never sends the same hint twice.
            if (mFragmentHome.mViewPager != null && mFragmentHome.mVodFragment != null && !mFragmentHome.mVodFragment.isVisibleToUser()) {
                mFragmentHome.mVodFragment.setUserVisibleHint(true);
            }
        } else if (index == 1) {
            if (mLivingFragment.vPager != null && mLivingFragment.mLivingRoomFragment != null && !mLivingFragment.mLivingRoomFragment.isVisibleToUser()) {
                mLivingFragment.mLivingRoomFragment.setUserVisibleHint(true);
            }
        }
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        // On a tab's first visit it is added into main_fl. When curIndex is -1 (the first call,
        // from check(0)) there is no tab to hide. Fragments stay added after that, so later visits
        // only hide and show.
        if (!mFragments.get(index).isAdded()) {
            try {
                getSupportFragmentManager().beginTransaction();
                if (curIndex != -1) {
                    trans.hide(mFragments.get(curIndex)).add(R.id.main_fl, mFragments.get(index));
                } else {
                    trans.add(R.id.main_fl, mFragments.get(index));
                }
                // Each first add goes on the back stack. onKeyDown consumes the back key itself,
                // so the back key never pops these entries through this class.
                trans.addToBackStack(null);
            } catch (Exception e) {
                e.getMessage();
            }
        } else {
            // Hiding rather than replacing keeps each tab's views and state alive between
            // switches.
            trans.hide(mFragments.get(curIndex));
            trans.show(mFragments.get(index));
        }
        trans.commit();// must commit()
        curIndex = index;
    }

    /**
     * Replaces each button's id with its child index, so checked ids map straight to mFragments.
     * The buttons must be declared in the same order that createFragment adds fragments.
     */
    private void setRadioButtonId() {
        for (int i = 0; i < mMainBottomRG.getChildCount(); i++) {
            mMainBottomRG.getChildAt(i).setId(i);
        }
    }

    /**
     * Asks UpdateHelper to check for a new version. Of the callback types it reports, only -1
     * shows a toast.
     */
    private void startToUpdate() {
        new UpdateHelper(this, new UpdateHelper.ChooseListener() {
            @Override
            public void ChooseCallBack(int type) {
                switch (type) {
                    case -1:
                        ToastHelper.showToastShort("下载失败");
                        break;
                    default:
                        break;
                }
            }
        }).checkUpdateInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews makes the tabs' fragments anew, so the ones saved with a recreated screen are
        // not restored under them.
        if (savedInstanceState != null) {
            // This must happen before super.onCreate, which is where the support library restores
            // fragments saved under this key.
            savedInstanceState.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that AUDIO_SERVICE comes from the application context, while
        // every other service still comes from the activity's own context.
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

    }

    @Override
    public void finishLoadMoreData() {
    }

    /**
     * Layout holding main_fl, the container that replaceFragment fills, plus the views bound by
     * MainActivity_ViewBinding.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Enters full screen for a player on the home tab. It hides the title bar, the tab bar and the
     * home fragment's tab strip and header views, locks the home pager against swiping, and sets
     * playerIsFullScreen so back presses are ignored. The home fragment's views must already
     * exist, since they are used without null checks. showTopAndBottom undoes each step.
     */
    public void hideTopAndBottom() {
        top_view.setVisibility(View.GONE);
        mMainBottomRG.setVisibility(View.GONE);
        mFragmentHome.mSlidingTab.setVisibility(View.GONE);
        mFragmentHome.button_more_columns.setVisibility(View.GONE);
        mFragmentHome.colhome_line.setVisibility(View.GONE);
        mFragmentHome.ll_top.setVisibility(View.GONE);
        mFragmentHome.mViewPager.setNoScroll(true);
        playerIsFullScreen = true;
    }

    /**
     * Live-tab version of hideTopAndBottom: it hides the bars and the live scroller and locks the
     * live pager. showTopAndBottomLive undoes it.
     */
    public void hideTopAndBottomLive() {
        top_view.setVisibility(View.GONE);
        mMainBottomRG.setVisibility(View.GONE);
        mLivingFragment.mhsv.setVisibility(View.GONE);
        mLivingFragment.vPager.setNoScroll(true);
        playerIsFullScreen = true;
    }

    @Override
    public void initToolBar() {
    }

    /**
     * Order matters here: initView gives the buttons index ids and createFragment fills mFragments
     * before check(0), whose listener call shows tab 0 at once.
     */
    @Override
    public void initViews(Bundle savedInstanceState) {
        Log.d("time", "2");
        initView();
        createFragment();
        mMainBottomRG.check(0);
        initLogin();
        startToUpdate();
        initPush();
        CheckPermission();

        Log.d("time", "3");

    }

    @Override
    public void loadData() {

    }

    /**
     * Dispatches on resultCode, not requestCode. Code 118 passes item and page to the home radio
     * fragment, 119 reloads the live video list at the returned position, and
     * CircleLifeFragment.INTENTRESULT reloads the circle page the pager currently shows. For these
     * codes data is read without a null check, so the returning screen must supply an Intent.
     * super runs afterwards for every code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case 118:
                // item defaults to -1 and page to 0 when the extras are missing.
                int item = data.getIntExtra("current", -1);
                int page = data.getIntExtra("send_int", 0);
                if (mFragmentHome.mViewPager != null) {
                    if (mFragmentHome.mRadioFragment != null) {
                        mFragmentHome.mRadioFragment.SetLiveitem(item, page);
                    }
                }
                break;
            case 119:
                int videoPosition = data.getExtras().getInt("send_int", 0);
                if (mLivingFragment.mLivingVideoFragment != null) {
                    mLivingFragment.mLivingVideoFragment.reload(videoPosition);
                }
                break;
            case CircleLifeFragment.INTENTRESULT:
                int postPosition = data.getExtras().getInt("send_int", 0);
                if (mCircleColsFragmnet.mViewPager != null) {
                    // Treats the page under the circle pager's current item as a
                    // CircleLifeFragment.
                    CircleLifeFragment circleLifeFragment = (CircleLifeFragment) mCircleColsFragmnet.fragments.get(mCircleColsFragmnet.mViewPager.getCurrentItem());
                    circleLifeFragment.reload(postPosition);
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * id is the child index set by setRadioButtonId. Checking the tab that is already shown does
     * nothing.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        if (curIndex != id) {
            replaceFragment(id);// 选择要显示的Fragment
        }

    }


    /**
     * While a player is full screen, back is consumed and does nothing. Otherwise, if the home tab
     * shows pager page 1 and its web fragment's isCanBack returns true, the press goes no further.
     * Otherwise a first press shows a toast and a second press within 2000 ms exits. For example,
     * presses at 10000 and 11500 ms exit, while presses at 10000 and 12500 ms show the toast again
     * and restart the window. Other keys go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (!playerIsFullScreen) {
                if (curIndex == 0 && mFragmentHome != null
                        && mFragmentHome.mViewPager.getCurrentItem() == 1
                        && mFragmentHome.mShowWapFragment.isCanBack()) {
                    curIndex = 0;
                } else {
                    if ((System.currentTimeMillis() - exitTime) > 2000) {
                        ToastHelper.showToastShort("再按一次退出程序");
                        exitTime = System.currentTimeMillis();
                    } else {
                        // Before the process is killed, the radio fragment is unbound from the
                        // audio service, but only when the app holds that service and the home
                        // pager and radio fragment exist.
                        if (MyApplication.getAudioService() != null) {
                            if (mFragmentHome.mViewPager != null) {
                                if (mFragmentHome.mRadioFragment != null) {
                                    mFragmentHome.mRadioFragment.UnBindAudioService();
                                }
                            }
                        }
                        // Closes every activity first and then kills this process, so nothing runs
                        // after this line.
                        removeALLActivity();
                        Process.killProcess(Process.myPid());
                    }
                }
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Reverses hideTopAndBottom step by step and clears playerIsFullScreen so back presses work
     * again.
     */
    public void showTopAndBottom() {
        top_view.setVisibility(View.VISIBLE);
        mMainBottomRG.setVisibility(View.VISIBLE);
        mFragmentHome.mSlidingTab.setVisibility(View.VISIBLE);
        mFragmentHome.colhome_line.setVisibility(View.VISIBLE);
        mFragmentHome.button_more_columns.setVisibility(View.VISIBLE);
        mFragmentHome.ll_top.setVisibility(View.VISIBLE);
        mFragmentHome.mViewPager.setNoScroll(false);
        playerIsFullScreen = false;
    }

    /**
     * Reverses hideTopAndBottomLive and clears playerIsFullScreen.
     */
    public void showTopAndBottomLive() {
        top_view.setVisibility(View.VISIBLE);
        mMainBottomRG.setVisibility(View.VISIBLE);
        mLivingFragment.mhsv.setVisibility(View.VISIBLE);
        mLivingFragment.vPager.setNoScroll(false);
        playerIsFullScreen = false;
    }

}
