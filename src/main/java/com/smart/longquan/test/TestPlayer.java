/*
 * Shows one video in a NativePlayerView inside a nested scroll view, with a toolbar and a text
 * view below it. initViews sizes the player to 16:9 of the screen width and registers its
 * callbacks. Those callbacks handle full screen, thumbnail loading through Glide, window
 * brightness, and touch hand-off with the scroll view. It then calls loadData, which builds the
 * picture and video URLs from the media_base_url string resource. finishLoadData passes them to
 * setVideoInfo. onDestroy releases the player before the normal activity teardown.
 */
package com.smart.longquan.test;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.tools.DisplayUtil;
import com.smart.longquan.R;

import general.smart.uicompotent.player.NativePlayerView;

public class TestPlayer extends RxBaseActivity {

    /**
     * mPicUrl and mPlayPath stay empty until loadData fills them; finishLoadData passes both to
     * the player.
     */
    private String  mPicUrl  = "";
    private String  mPlayPath = "";
    /**
     * loadData sets this to true, and it becomes the last argument of setVideoInfo.
     */
    private boolean isLive    = false;
    /**
     * Portrait player height is computed once in initViews and reused when leaving full screen, so
     * the player returns to the same size.
     */
    int                   mPlayerHeight;
    @BindView(R.id.toolbar) Toolbar       mToolbar;
    @BindView(R.id.test_player) NativePlayerView mPlayerView;
    @BindView(R.id.test_text) TextView          tv;
    @BindView(R.id.nested_scrollview) NestedScrollView mScrollView;

    @Override protected void attachBaseContext(Context context) {
        // 音频服务从应用上下文获取，避免持有Activity
        super.attachBaseContext(new ContextWrapper(context) {
            @Override public Object getSystemService(String name) {
                // Only the audio service goes to the application context; every other service
                // lookup still goes through the wrapped context.
                return Context.AUDIO_SERVICE.equals(name) ? getApplicationContext().getSystemService(name) : super.getSystemService(name);
            }
        });
    }

    /**
     * The player is released first, while its view is still attached; the base activity teardown
     * runs after that.
     */
    @Override protected void onDestroy() {
        mPlayerView.release();
        super.onDestroy();
    }

    /**
     * The up arrow enabled in initToolBar (android.R.id.home) closes the screen. Any other item
     * goes to the superclass, and its result is returned.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * The layout must contain the four views that TestPlayer_ViewBinding looks up as required; if
     * one is missing, binding fails.
     */
    @Override public int getLayoutId() {
        return R.layout.test_player;
    }

    @Override public void initToolBar() {
        mToolbar.setTitle("测试Player");
        setSupportActionBar(mToolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Toolbar, player size and all player callbacks are set up before loadData, so the video info
     * reaches a fully configured player.
     */
    @Override public void initViews(Bundle savedInstanceState) {
        initToolBar();
        // Integer math truncates: a screen 1080 px wide gives 1080 * 9 / 16 = 607 px, from 607.5.
        mPlayerHeight = DisplayUtil.getScreenWidth(this) * 9 / 16;
        mPlayerView.setLayoutParams(
            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mPlayerHeight));
        // Switching to full screen, the player's width is set to the screen height and its height
        // to the screen width, because the orientation is about to turn landscape. On a 1080 x
        // 1920 portrait screen, the player becomes 1920 x 1080. Any exception is printed and
        // swallowed, so a failure part way leaves the layout half changed.
        mPlayerView.setOnFullScreenCallBack(new NativePlayerView.OnFullScreenCallBack() {
            @Override public void OnFullScream(boolean full) {
                try {
                    if (full) {
                        tv.setVisibility(View.GONE);
                        mToolbar.setVisibility(View.GONE);
                        mToolbar.setPadding(0, 0, 0, 0);
                        LinearLayout.LayoutParams linearParams =
                            new LinearLayout.LayoutParams(DisplayUtil.getScreenHeight(TestPlayer.this),
                                DisplayUtil.getScreenWidth(TestPlayer.this));
                        mPlayerView.setLayoutParams(linearParams);
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        // The scroll view's padding is cleared in full screen; the portrait branch
                        // restores a 50 dp bottom padding.
                        mScrollView.setPadding(0, 0, 0, 0);
                    } else {

                        // Leaving full screen reverses each full-screen step, using the saved
                        // mPlayerHeight rather than measuring again.
                        LinearLayout.LayoutParams portraitParams =
                            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mPlayerHeight);
                        mPlayerView.setLayoutParams(portraitParams);
                        mScrollView.setPadding(0, 0, 0, DisplayUtil.dp2px(TestPlayer.this, 50));
                        // The full-screen flags are swapped the opposite way from the branch
                        // above: FLAG_FULLSCREEN is cleared, then FLAG_FORCE_NOT_FULLSCREEN is
                        // added.
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        mToolbar.setVisibility(View.VISIBLE);
                        tv.setVisibility(View.VISIBLE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        // The player supplies the ImageView and the URL. Glide scales the picture with fitCenter
        // and shows the placeholder until loading ends. It caches on disk under
        // DiskCacheStrategy.ALL and skips the load animation.
        mPlayerView.setShowThumbnailCallBack(new NativePlayerView.ShowThumbnailCallBack() {
            @Override public void ShowThumbnail(ImageView imageView, String url) {
                GlideApp.with(TestPlayer.this)
                    .load(url)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.defaut640_360)
                    .dontAnimate()
                    .into(imageView);
            }
        });
        mPlayerView.setOnLightSetCallBack(new NativePlayerView.OnLightSetCallBack() {
            @Override public float getWindowLight() {
                WindowManager.LayoutParams params = TestPlayer.this.getWindow().getAttributes();
                // BRIGHTNESS_OVERRIDE_NONE means the window follows the system brightness; 0.5 is
                // reported in its place so the brightness gesture has a starting value.
                if (params.screenBrightness == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE) {
                    return 0.5f;
                } else {
                    return params.screenBrightness;
                }
            }

            // getAttributes alone does not apply a change; writing the params back with
            // setAttributes makes the new brightness take effect.
            @Override public void setWindowLight(float light) {
                WindowManager.LayoutParams params = TestPlayer.this.getWindow().getAttributes();
                params.screenBrightness = light;
                TestPlayer.this.getWindow().setAttributes(params);
            }
        });
        // While a finger is on the player, the scroll view is told not to intercept touches, so
        // drags on the player are not taken as scrolls. On up or cancel, scrolling is given back.
        mPlayerView.setOnPlayerTouchCallBack(new NativePlayerView.OnTouchCallBack() {
            @Override public void onTouchDown() {
                mScrollView.requestDisallowInterceptTouchEvent(true);
            }

            @Override public void onTouchCancelOrUp() {
                mScrollView.requestDisallowInterceptTouchEvent(false);
            }
        });

        // The same hand-off applies to touches the player reports through its second touch
        // callback.
        mPlayerView.setmOnOtherTouchCallBack(new NativePlayerView.OnTouchCallBack() {
            @Override public void onTouchDown() {
                mScrollView.requestDisallowInterceptTouchEvent(true);
            }

            @Override public void onTouchCancelOrUp() {
                mScrollView.requestDisallowInterceptTouchEvent(false);
            }
        });
        loadData();
    }

    @Override public void loadData() {
        // Both URLs are fixed paths appended to the media_base_url resource.
        mPicUrl = getString(R.string.media_base_url) + "/upload_files/article/62/58_20171108161144_ha4yq.jpg";
        mPlayPath = getString(R.string.media_base_url) + "/vod/2017/11/v164444400837-HD.mp4";
        isLive = true;
        finishLoadData();
    }

    @Override public void finishLoadData() {
        mPlayerView.setVideoInfo(
            "中华人名共和国第19大胜利召开,测试显示是否完成的测试测试测试测绘", mPicUrl, mPlayPath, isLive);
    }

    /**
     * Empty: this screen has no paging.
     */
    @Override public void finishLoadMoreData() {

    }
}
