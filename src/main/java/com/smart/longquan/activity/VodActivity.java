/*
 * Shows a video screen with a player sized to a 16:9 strip at the top, a grid of columns, a bottom
 * banner image and a link to a live list. initViews wires the views and click handlers, sets up
 * the player and then calls loadData, which fires three signed requests together. Their results
 * fill the live list, the column grid and the banner. The live and column callbacks both call
 * finishLoadData, which starts the first live stream once. The player's full-screen callback swaps
 * the layout, window flags and orientation, and the back, destroy and menu handlers leave or tear
 * down the screen.
 */
package com.smart.longquan.activity;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1.ColInfoList;
import com.smart.core.cmsdata.model.v1.LiveList;
import com.smart.core.cmsdata.model.v1.NewsInfoList;
import com.smart.core.cmsdata.model.v1.WapOpinion;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.DisplayUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.widget.SmartGridView;
import com.smart.longquan.R;
import com.smart.longquan.adapter.VodGirdAdapter;
import com.smart.longquan.app.MyApplication;
import com.smart.longquan.app.SmartContent;

import general.smart.uicompotent.player.NativePlayerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Fields marked with BindView stay package-visible because the binding class assigns them
 * directly, and they are null again after it unbinds.
 */
public class VodActivity extends RxBaseActivity {


    @BindView(R.id.back)
    View back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.vod_player)
    NativePlayerView mPlayerView;
    @BindView(R.id.vod_title)
    TextView vod_title;
    @BindView(R.id.vod_gridviwe)
    SmartGridView vod_gridviwe;
    @BindView(R.id.vodimg_bottom)
    ImageView vodimg_bottom;
    @BindView(R.id.vod_bottomlayout)
    View vod_bottomlayout;
    @BindView(R.id.vod_toplayout)
    View vod_toplayout;

    /**
     * Image and stream address of the first live item, filled in by finishLoadData.
     */
    private String mPicUrl = "";
    private String mPlayPath = "";
    /**
     * Set once playback starts and passed to the player as its live flag; it keeps finishLoadData
     * from restarting playback when the second callback arrives.
     */
    private boolean isLive = false;
    private VodGirdAdapter madapter;
    @BindView(R.id.vod_nextLive)
    TextView vod_nextLive;
    /**
     * Last live list received; it stays null until the live request answers, which the next-live
     * click checks.
     */
    private LiveList mlist = null;
    /**
     * Backing list shared with madapter; it is cleared and refilled in place so the adapter keeps
     * seeing the same reference.
     */
    private List<ColInfoList.ColInfo> colList = new ArrayList<>();
    /**
     * Banner items; only the first one is shown and opened.
     */
    private List<NewsInfoList.NewsInfo> bottomnews = new ArrayList<>();
    /**
     * Portrait player height, kept so that leaving full screen can restore it.
     */
    int playerHeight;

    private void initPlayer() {

        // 16:9 height from the screen width in integer math, so a width of 1080 gives 1080 * 9 /
        // 16 = 607.
        playerHeight = DisplayUtil.getScreenWidth(this) * 9 / 16;
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, playerHeight);
        mPlayerView.setLayoutParams(lp1);

        mPlayerView.setOnFullScreenCallBack(new NativePlayerView.OnFullScreenCallBack() {
            @Override
            public void OnFullScream(boolean isFullScream) {
                try {
                    if (isFullScream) {

                        // The screen height becomes the width and the screen width the height, so
                        // a screen reported as 1080 by 1920 gives a 1920 by 1080 player for
                        // landscape.
                        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(DisplayUtil.getScreenHeight(VodActivity.this), DisplayUtil.getScreenWidth(VodActivity.this));
                        mPlayerView.setLayoutParams(lp1);
                        //全屏并切换为横屏显示
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        // Hiding the header and lower parts leaves only the player on screen.
                        vod_bottomlayout.setVisibility(View.GONE);
                        vod_toplayout.setVisibility(View.GONE);
                    } else {
                        // Restores the portrait size saved in initPlayer instead of recomputing
                        // it.
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, playerHeight);
                        mPlayerView.setLayoutParams(lp);
                        //返回竖屏清除flag
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        vod_bottomlayout.setVisibility(View.VISIBLE);
                        vod_toplayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mPlayerView.setShowThumbnailCallBack(new NativePlayerView.ShowThumbnailCallBack() {
            @Override
            public void ShowThumbnail(ImageView ivThumbnail, String imgurl) {
                // Thumbnails are loaded with the activity as Glide's scope and show the
                // placeholder drawable until the image arrives.
                GlideApp.with(VodActivity.this).load(imgurl).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.defaut640_360).dontAnimate().into(ivThumbnail);
            }
        });

        mPlayerView.setOnLightSetCallBack(new NativePlayerView.OnLightSetCallBack() {
            @Override
            public float getWindowLight() {
                float value = 0.5f;
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                // BRIGHTNESS_OVERRIDE_NONE means the window follows the system brightness, so the
                // gesture control starts from a middle value of 0.5 instead.
                if (lp.screenBrightness == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE) {
                    value = 0.5f;
                } else {
                    // An explicit window value, in Android's 0 to 1 range, is returned as it is.
                    value = lp.screenBrightness;
                }
                return value;
            }

            @Override
            public void setWindowLight(float screenBrightness) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.screenBrightness = screenBrightness;
                // setAttributes applies the new brightness to this window only, not to the system
                // setting.
                getWindow().setAttributes(lp);
            }
        });
    }


    /**
     * Only the audio lookup is redirected and every other service still comes from newBase, so the
     * AudioManager this activity and its player get is tied to the application context rather than
     * to the activity.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // 音频服务从应用级Context获取
        ContextWrapper contextWrapper = new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (AUDIO_SERVICE.equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        };
        super.attachBaseContext(contextWrapper);
    }

    /**
     * Starts the first live item when a successful, non-empty live list has arrived and nothing is
     * playing yet. It can run before mlist is set, because the column callbacks call it too.
     */
    @Override
    public void finishLoadData() {
        if (mlist != null) {
            // An empty list has nothing to play; once playing, the other request's call leaves it.
            if (mlist.getStatus() == 1 && mlist.getData().size() > 0 && !isLive) {
                mPicUrl = mlist.getData().get(0).getImg();
                mPlayPath = mlist.getData().get(0).getLive();
                isLive = true;
                vod_title.setText(mlist.getData().get(0).getTitle());//设置标题
                // isLive is already true here, so the player is told the stream is live.
                mPlayerView.immediatelyPlay(mPlayPath, isLive);
            }
        }
    }

    /**
     * Nothing is loaded in pages on this screen.
     */
    @Override
    public void finishLoadMoreData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vod;
    }

    @Override
    public void initToolBar() {
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back view closes the screen without checking full-screen state, unlike the
                // system back key.
                finish();
            }
        });
        title.setText("视频");
        initPlayer();
        // The adapter gets colList itself, so the in-place refill in loadData shows up after
        // notifyDataSetChanged.
        madapter = new VodGirdAdapter(this, colList, SmartContent.TYPE_VOD);
        vod_gridviwe.setAdapter(madapter);
        vod_gridviwe.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(VodActivity.this, TypeinforActivity.class);
                intent.putExtra("send_title", colList.get(position).getName());//列表名称
                intent.putExtra("send_int", colList.get(position).getId());//列表id
                // The fragment type string is passed as it stands for TypeinforActivity to pick
                // its content.
                intent.putExtra("send_fragmenttype", "FragmentColNews");
                startActivity(intent);
            }
        });

        // The banner gets the same 16:9 height as the player.
        vodimg_bottom.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.getScreenWidth(VodActivity.this) * 9 / 16));
        vodimg_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before the banner data arrives, or after an empty answer, does nothing.
                if (bottomnews.size() > 0) {
                    String img = "";//默认缩略图
                    if (bottomnews.get(0).getImg() != null && bottomnews.get(0).getImg().size() > 0) {
                        img = bottomnews.get(0).getImg().get(0);
                    }
                    // The first item's turnurl fills both URL arguments, followed by the image or
                    // an empty string and the title.
                    WapOpinion sendobj = new WapOpinion(false, false, bottomnews.get(0).getTurnurl(),
                            bottomnews.get(0).getTurnurl(), img, bottomnews.get(0).getTitle());
                    Intent intent = new Intent();
                    intent.setClass(VodActivity.this, ShowWapActivity.class);
                    intent.putExtra("send_object", sendobj);
                    startActivity(intent);
                }
            }
        });

        vod_nextLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until the live request has answered.
                if (mlist == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(VodActivity.this, LiveActivity.class);
                // The cast needs the list returned by getData to be Serializable at run time, or
                // it throws.
                intent.putExtra("send_object", (Serializable) mlist.getData());
                startActivity(intent);
            }
        });
        // Requests start only after the views and the adapter exist, since their callbacks touch
        // them.
        loadData();
    }


    /**
     * Fires three independent requests that share one time stamp. Each is bound to the activity
     * lifecycle, runs on the io scheduler and delivers on the main thread, where its callback may
     * touch views and the shared lists.
     */
    @Override
    public void loadData() {
        // Every request is signed with the MD5 of the time stamp, the API token and the method
        // name, and the same time stamp is sent so the server can check the signature. getTempDate
        // is read once, so the signed and the sent value are the same.
        String time = DateUtil.getTempDate();
        // Asks for the live list with the fixed arguments 1 and 12; a null result leaves the
        // previous mlist in place.
        RetrofitHelper.getLiveAPI().getList(StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "getlivelist"), time, 1, 12)
                .compose(this.<LiveList>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object liveInfoList) throws Exception {
                        if (liveInfoList != null) {
                            mlist = (LiveList) liveInfoList;
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    // A failed live request leaves mlist as it was and does not call
                    // finishLoadData.
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });

        // This column request and the live request run in parallel; both end in finishLoadData,
        // which starts playback once the live list is present.
        RetrofitHelper.getColAPI().getColList(StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "getsublmlist"), time, 4)
                .compose(this.<ColInfoList>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object lmList) throws Exception {
                        if (lmList != null) {
                            ColInfoList infolist = (ColInfoList) lmList;
                            // A status other than 1 keeps the grid's old contents.
                            if (infolist.getStatus() == 1) {
                                colList.clear();
                                colList.addAll(infolist.getData());
                                madapter.notifyDataSetChanged();
                            }
                        }
                        finishLoadData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failure here still calls finishLoadData, which acts only if the live
                        // list is already present.
                        finishLoadData();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });

        // Banner request with argument 13; unlike the other two requests, it never calls
        // finishLoadData.
        RetrofitHelper.getLminfolistAPI().getNewsMoreList(StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "getlminfomore"), time, 13)
                .compose(this.<NewsInfoList>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object lmList) throws Exception {
                        if (lmList != null) {
                            NewsInfoList infolist = (NewsInfoList) lmList;
                            // A failed or empty answer keeps the previous banner.
                            if (infolist.getStatus() == 1 && infolist.getData().size() > 0) {
                                bottomnews.clear();
                                bottomnews.addAll(infolist.getData());
                                if (infolist.getData().get(0).getImg() != null && infolist.getData().get(0).getImg().size() > 0) {
                                    // Glide is scoped to the application context here, not to the
                                    // activity.
                                    GlideApp.with(getApplicationContext()).load(infolist.getData().get(0).getImg().get(0)).diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .placeholder(R.drawable.defaut640_360).dontAnimate().into(vodimg_bottom);
                                }
                            }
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

    @Override
    public void onBackPressed() {
        // In full screen, back leaves full screen instead of closing the screen.
        if (mPlayerView.isFullScreen()) {
            mPlayerView.ExitFullScreen();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The player is released before the base class tears down the activity.
        mPlayerView.release();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen, like the back view.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
