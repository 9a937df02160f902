/*
 * Runs the launch screen: initViews starts a chain that fetches an API token, asks for storage
 * permission, fetches a list of start images and, after a two-second pause, plays them in a banner
 * with a countdown skip button before opening MainActivity. Every failure along the way calls
 * StartMain, which opens MainActivity and finishes this screen. These failures are no network, a
 * bad token, a refused permission, a failed request or an empty image list. The token saved on
 * MyApplication by the first step is read back by loadData to sign its request, so that step must
 * succeed first. The skip button and the last-page listener share hasJumped and mHandler.
 */
package com.smart.longquan.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1.StartImgList;
import com.smart.core.cmsdata.model.v1.Token;
import com.smart.core.tools.CommonUtil;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.ServiceUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.SystemUiVisibilityUtil;
import com.smart.core.widget.CountDownProgressView;
import com.smart.core.widget.StartBanner;
import com.smart.longquan.R;
import com.smart.longquan.app.MyApplication;
import com.smart.longquan.app.SmartContent;
import com.smart.longquan.glide.GlideImageLoader;
import com.smart.longquan.glide.NGGuidePageTransformer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SplashActivity extends RxBaseActivity {

    @BindView(R.id.splash_img)
    StartBanner splash_img;
    @BindView(R.id.mask)
    View mask;
    @BindView(R.id.splash_countProgress)
    CountDownProgressView splash_countProgress;
    /**
     * Set once the screen starts leaving, either by the skip button or on the last banner page, so
     * onPageSelected schedules the delayed StartMain at most once.
     */
    Boolean hasJumped = false;

    /**
     * Null until the image-list response arrives in loadData; read by finishLoadData and by the
     * page listener.
     */
    private StartImgList mStartImgList = null;

    /**
     * Holds the two-second delay subscription started when the image list arrives.
     */
    private CompositeDisposable disposables = null;

    /**
     * Image URLs copied from mStartImgList in server order and handed to the banner.
     */
    private List<String> imgurls = new ArrayList<String>();

    /**
     * Runs the delayed StartMain after the last page; the skip button empties its queue so that
     * call does not also run after a skip.
     */
    private Handler mHandler = new Handler();


    /**
     * Cache directory, created just before loadData on each path that calls it.
     */
    private File dir = new File(SmartContent.IMAGELOADER_CACHE_PATH);

    /**
     * 检测是否有网络可用
     *
     */
    private void CheckNetWork() {
        if (CommonUtil.isNetworkAvailable(this.getApplicationContext())) {

            // The token reply is handled on the main thread; onComplete does nothing.
            RetrofitHelper.GetTokenAPI().getapitoken()
                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object result) throws Exception {
                            Token token = (Token) result;
                            // Only status 1 with a non-empty token counts as success; the token,
                            // upload URL and wap URL are then saved on MyApplication, where
                            // loadData reads the token back.
                            if (token.getStatus() == 1 && !"".equals(token.getApi_token())) {
                                MyApplication.getInstance().setApitoken(token.getApi_token());
                                MyApplication.getInstance().setUpload_url(token.getUpload_url());
                                MyApplication.getInstance().setWap_url(token.getWap_url());
                                //获取广告图
                                checkPermission();
                            } else {
                                StartMain();
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // A failed token request does not block start-up; the app goes on to
                            // MainActivity.
                            StartMain();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {

                        }
                    });

        } else {

            StartMain();   //没有网络也继续运行

        }
    }

    /**
     * Finishing here keeps Back from returning to the splash screen.
     */
    private void StartMain(){
        Log.i("RetrofitLog","retrofitBack1 = 15");
        startActivity(new Intent(SplashActivity.this, MainActivity.class));
        this.finish();
    }

    /**
     * Below Android 6.0 the permission is granted at install time, so only newer versions ask at
     * runtime; request code 123 is matched in onRequestPermissionsResult, which resumes the chain.
     */
    public void checkPermission() {
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {

            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
            } else {
                if( !dir.exists() ) dir.mkdirs();
                loadData();
            }

        }else{
            if( !dir.exists() ) dir.mkdirs();
            loadData();
        }
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        SystemUiVisibilityUtil.hideStatusBar(getWindow(), true);

        this.disposables = new CompositeDisposable();
        // The skip control stays disabled until finishLoadData has images to show.
        splash_countProgress.setEnabled(false);
        // Skipping stops the banner and countdown, drops any pending delayed StartMain and sets
        // hasJumped so the last-page listener will not schedule another.
        splash_countProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                splash_img.releaseBanner();
                splash_countProgress.stop();
                mHandler.removeCallbacksAndMessages(null);
                hasJumped = true;
                StartMain();
                splash_countProgress.setEnabled(false);
            }
        });
        CheckNetWork();// 无网络时跳转

        // An empty listener still makes the mask clickable, so it takes the taps that land on it.
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        NotificationManagerCompat.from(this).areNotificationsEnabled();
        ServiceUtil.isNotificationEnabled(this);

        // On Android 6.0 and above, if the app may not draw over other apps, the overlay settings
        // page for this package opens; code 100 is checked in onActivityResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(getApplicationContext())) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent,100);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void loadData() {
        // The request signature is md5 of the time string, the token and "getstartimgs". The same
        // getTempDate value is sent as the second argument, read once so both come from one moment.
        String time = DateUtil.getTempDate();
        String api_token = time + MyApplication.getInstance().getApitoken();
        RetrofitHelper.getImgAPI().getImgList(StringUtil.md5(api_token + "getstartimgs"),
                time)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object result) throws Exception {

                        mStartImgList = (StartImgList) result;

                        // The list is only stored here; a two-second timer then calls
                        // finishLoadData on the main thread, and the timer is added to
                        // disposables.
                        Disposable delay =Observable.timer(2, TimeUnit.SECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) throws Exception {
                                    finishLoadData();
                                }
                            });

                        disposables.add(delay);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed image-list request goes straight to MainActivity.
                        StartMain();
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });

    }

    @Override
    public void finishLoadData() {
        // The banner runs only for status 1 with at least one image; anything else opens
        // MainActivity at once.
        if( mStartImgList!=null && mStartImgList.getStatus()==1 && mStartImgList.getData().size()>0 ){
            if( splash_countProgress!=null && splash_img!=null ){
                splash_countProgress.setVisibility(View.VISIBLE);
                splash_countProgress.setEnabled(true);
                // 3000 ms for each page after the first, matching the banner's 3000 ms page delay:
                // three images give 6000 ms, the time autoplay takes to reach the last page; one
                // image gives 0.
                splash_countProgress.setTimeMillis((mStartImgList.getData().size()-1)*3000);
                splash_countProgress.start();

                for( int k=0; k<mStartImgList.getData().size(); k++ ){
                    imgurls.add(mStartImgList.getData().get(k).getImg());
                }

                splash_img.setImageLoader(new GlideImageLoader());
                splash_img.setImages(imgurls);
                splash_img.isAutoPlay(true);
                splash_img.setDelayTime(3000);
                splash_img.setBannerStyle(0);
                splash_img.setBannerAnimation(NGGuidePageTransformer.class);
                splash_img.setClickable(false);
                splash_img.setViewPagerIsScroll(false);

                splash_img.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Reaching index size - 1 (for example 2 of 3 images) for the first time
                        // stops autoplay and opens MainActivity 2000 ms later, so the last image
                        // stays up that long.
                        if( !hasJumped && position>=mStartImgList.getData().size()-1 ){
                            hasJumped = true;
                            splash_img.stopAutoPlay();
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    StartMain();

                                }
                            },2000);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                splash_img.start();
            }

        }else{
            StartMain();
        }

    }

    @Override
    public void finishLoadMoreData() {

    }

    //权限检测相关
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 123 is the code sent by checkPermission.
        if( requestCode==123 ){

            // An interrupted request brings empty arrays and goes on to MainActivity too.
            if( permissions.length>0 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) ){

                // Granted: create the cache directory and fetch the images; refused: go straight
                // to MainActivity.
                if( grantResults[0]==PackageManager.PERMISSION_GRANTED ){   //获取到了文件读写权限
                    if( !dir.exists() ) dir.mkdirs();
                    loadData();
                }else{

                    StartMain();

                }
            }else{

                StartMain();

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back from the overlay settings page; if drawing over other apps is still not allowed, a
        // long toast tells the user where to turn it on.
        if (requestCode == 100 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this))
                Toast.makeText(this, "请设置 通用 -- 应用管理 -- 更多 -- 配置应用 --- 在其他应用的上层显示 --- 驿直播 -- 运行在其他应用的上层显示", Toast.LENGTH_LONG).show();
        }
    }


}
