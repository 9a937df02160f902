/*
 * Keeps one application object for the process, reached through the static instance that onCreate
 * sets. It holds shared state: the audio service, the radio play list, the current user and two
 * URLs, while the API token is read from and written to preferences. Static accessors dereference
 * that instance, so they only work after onCreate. Activities register through addActivity so
 * that, on a crash, the default uncaught-exception handler can finish them all, schedule
 * SplashActivity half a second ahead through the alarm service, and kill the process.
 */
package com.smart.longquan.app;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.SparseArray;

import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.smart.core.cmsdata.model.v1.ColInfoList;
import com.smart.core.cmsdata.model.v1.User;
import com.smart.core.tools.PreferencesHelper;
import com.smart.core.tools.ToastHelper;
import com.smart.longquan.R;
import com.smart.longquan.activity.MainActivity;
import com.smart.longquan.activity.SplashActivity;
import com.smart.longquan.audioservice.BaseNewsAudioService;
import com.smart.longquan.glide.BoxingGlideLoader;
import com.smart.photo.boxing.BoxingMediaLoader;

import general.smart.uicompotent.radioservice.Audio;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {

    // 音频服务
    private BaseNewsAudioService audioService = null;

    /**
     * Assigned only in onCreate and null before it, so getAudioService or setAudioService called
     * earlier throws a NullPointerException.
     */
    public static MyApplication mInstance;

    public static MyApplication getInstance() {
        return mInstance;
    }

    // 将要播放的集合
    private List<Audio> radioCache = new ArrayList<Audio>();

    private SparseArray<List<ColInfoList.ColInfo>> colMemCache = new SparseArray<List<ColInfoList.ColInfo>>();

    public static BaseNewsAudioService getAudioService() {
        return mInstance.audioService;
    }

    public static void setAudioService(BaseNewsAudioService audioService) {
        mInstance.audioService = audioService;
    }


    /**
     * 用于给整个工程一个保存，所有的activity,记录所有的活动acitivy每一个activity启动时就
     * 添加进来，推出时移除。
     */
    private List<Activity> activityList;

    /**
     * Installed as the default handler in onCreate. Both branches end in restartApp; when
     * handleException started a toast, the one-second sleep lets it appear before the process is
     * killed.
     */
    private Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler() {

        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            if (!handleException(ex)) {
                MyApplication.this.restartApp();
            } else {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
                MyApplication.this.restartApp();
            }

        }
    };

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * 提示应用出现异常，ex为空时返回false
     *
     * @param ex
     * @return
     */
    private boolean handleException(Throwable ex) {

        // A null throwable starts no toast, so the handler restarts at once without the one-second
        // wait.
        if (ex == null) {
            return false;
        }
        // Toasts need a thread with a Looper, so a fresh thread prepares one; loop keeps that
        // thread alive to show the message until the process is killed.
        new Thread() {

            @Override
            public void run() {
                Looper.prepare();
                ToastHelper.showToastShort("很抱歉应用出现异常,即将重启");
                Looper.loop();
            }

        }.start();

        return true;
    }

    /**
     * 重新启动应用
     */
    private void restartApp() {
        Intent intent = new Intent(this, SplashActivity.class);
        // The intent is built now and handed to the alarm service, which keeps it and fires it
        // after this process is gone.
        PendingIntent restartIntent = PendingIntent.getActivity(
                mInstance.getApplicationContext(), 0, intent,
                Intent.FLAG_ACTIVITY_NEW_TASK);

        // 退出程序
        AlarmManager mgr = (AlarmManager) mInstance
                .getSystemService(Context.ALARM_SERVICE);
        // RTC counts in wall-clock time, so the restart fires 500 ms from now; unlike RTC_WAKEUP
        // it does not wake a sleeping device.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 500,
                restartIntent); // 500毫秒后重启应用

        // 关闭所有activity
        removeALLActivity();

        // 杀死该应用进程
        int pid = android.os.Process.myPid();
        // Killing its own pid ends the process after the activities were told to finish; the alarm
        // already set then starts SplashActivity in a new process.
        android.os.Process.killProcess(pid);

    }

    public List<Audio> getRadioCache() {
        return radioCache;
    }

    public void setRadioCache(List<Audio> radioCache) {
        this.radioCache = radioCache;
    }

    /**
     * 添加 Activity
     *
     * @param activity
     */
    public void addActivity(Activity activity) {
        // The contains check keeps each activity in the list at most once.
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /**
     * 移除 Activiy
     *
     * @param activity
     */
    public void removeActivity(Activity activity) {
        // Unregisters the activity and also finishes it, so callers need not call finish
        // themselves.
        if (activityList.contains(activity)) {
            activityList.remove(activity);
            activity.finish();
        }
    }

    public void removeALLActivity() {
        // Finishes every registered activity but leaves them all in the list; only removeActivity
        // takes entries out.
        for (Activity act : activityList) {
            act.finish();
        }
    }

    public String getApitoken() {
        return PreferencesHelper.getInstance().getApitoken();
    }

    public void setApitoken(String apitoken) {
        PreferencesHelper.getInstance().saveApitoken(apitoken);
    }

    public User.UserInfo getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(User.UserInfo currentUser) {
        this.currentUser = currentUser;
    }

    public int getVersionCode() {
        return getPackageInfo().versionCode;
    }

    public String getVersionName() {
        return getPackageInfo().versionName;
    }

    public PackageInfo getPackageInfo() {
        PackageInfo pi = null;

        try {
            PackageManager pm = getPackageManager();
            pi = pm.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is only logged, and the empty PackageInfo below takes its place.
            e.printStackTrace(System.err);
        }

        // With the empty fallback, getVersionCode returns 0 and getVersionName returns null
        // instead of throwing.
        return pi == null ? new PackageInfo() : pi;
    }

    private void init() {
        BoxingGlideLoader boxingGlideLoader = new BoxingGlideLoader();
        // Registers a BoxingGlideLoader with the BoxingMediaLoader singleton; onCreate calls this
        // before any activity can start.
        BoxingMediaLoader.getInstance().init(boxingGlideLoader);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so the static accessors and every later step see this instance.
        mInstance = this;
        BaseNewsAudioService.setResultActivityClass(MainActivity.class);

        init();
        // Created before the crash handler is installed, because restartApp iterates this list
        // through removeALLActivity.
        activityList = new ArrayList<Activity>();
        Thread.setDefaultUncaughtExceptionHandler(handler);


    }

    private User.UserInfo currentUser = null;

    private String upload_url = "";

    private String wap_url = "";


    public String getUpload_url() {
        return upload_url;
    }

    public void setUpload_url(String upload_url) {
        this.upload_url = upload_url;
    }

    public String getWap_url() {
        return wap_url;
    }

    public void setWap_url(String wap_url) {
        this.wap_url = wap_url;
    }

    private void initPush() {
        int i = 0;
        while (i < 10) {
            PushManager.startWork(this,
                    0,
                    "YOUR_BAIDU_PUSH_API_KEY");
            i++;
        }
        // Push: 设置自定义的通知样式
        CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
                R.layout.notification_custom_builder, R.id.notification_icon,
                R.id.notification_title, R.id.notification_text);
        // Auto-cancel removes the notification when it is tapped; the default vibration plays on
        // arrival.
        cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
        cBuilder.setNotificationDefaults(Notification.DEFAULT_VIBRATE);
        cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
        // getIdentifier returns 0 when no drawable of that name exists in this package.
        cBuilder.setLayoutDrawable(getResources().getIdentifier(
                "simple_notification_icon", "drawable", this.getPackageName()));
        cBuilder.setNotificationSound(Uri.withAppendedPath(
                MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "6").toString());
        // 加载自定义的通知样式类
        PushManager.setNotificationBuilder(this, 1, cBuilder);
    }

}
