/*
 * Receives callbacks from the Baidu push service, and each callback first logs a one-line summary.
 * Every callback except onNotificationClicked passes that summary to the String overload of
 * updateContent, which appends it with a timestamp to the shared StringUtil.logStringCache. A
 * clicked notification instead builds a NewsInfo from the description and the optional JSON custom
 * content. It then opens NewsInforActivity when an id was found, or SplashActivity otherwise.
 * Which updateContent overload runs is picked by argument type: a String goes to the log cache and
 * a NewsInfo goes to navigation.
 */
package com.smart.longquan.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.smart.core.cmsdata.model.v1.NewsInfoList;
import com.smart.core.tools.StringUtil;
import com.smart.longquan.activity.NewsInforActivity;
import com.smart.longquan.activity.SplashActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Push消息处理receiver。
 * onBind处理startWork返回值； onMessage用来接收透传消息；
 * onSetTags、onDelTags、onListTags是tag相关操作的回调；
 * onNotificationClicked在通知被点击时回调； onUnbind是stopWork接口的返回值回调
 */
public class MyPushMessageReceiver extends PushMessageReceiver {
    /**
     * TAG to Log
     */
    public static final String TAG = MyPushMessageReceiver.class
            .getSimpleName();

    private static int msgcount = 0;

    /**
     * 调用PushManager.startWork后绑定请求的结果通过onBind返回。
     *
     * @param context   Context
     * @param errorCode 错误码。0表示绑定成功
     * @param appid     应用id
     * @param userId    应用user id
     * @param channelId 应用channel id
     * @param requestId 请求id
     */
    @Override
    public void onBind(Context context, int errorCode, String appid,
                       String userId, String channelId, String requestId) {
        // The summary reaches the log cache whether or not binding succeeded; the errorCode check
        // below only adds an extra log line.
        String responseString = "onBind errorCode=" + errorCode + " appid="
                + appid + " userId=" + userId + " channelId=" + channelId
                + " requestId=" + requestId;
        Log.d(TAG, responseString);

        if (errorCode == 0) {
            Log.d(TAG, "绑定成功");
            // 绑定成功
        }
        updateContent(context, responseString);
    }

    /**
     * 接收透传消息的函数。
     *
     * @param context             上下文
     * @param message             推送的消息
     * @param customContentString 自定义内容,为空或者json字符串
     */
    @Override
    public void onMessage(Context context, String message,
                          String customContentString) {
        String messageString = "透传消息 onMessage=\"" + message
                + "\" customContentString=" + customContentString;
        Log.d(TAG, messageString);

        // 自定义内容获取方式，mykey对应透传消息推送时自定义内容中设置的键
        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customJson = null;
            try {
                customJson = new JSONObject(customContentString);
                if (!customJson.isNull("mykey")) {
                    customJson.getString("mykey");
                }
            } catch (JSONException e) {
                // Malformed custom content is printed and ignored; the message summary still
                // reaches the log cache below.
                e.printStackTrace();
            }
        }
        updateContent(context, messageString);
    }

    /**
     * 接收通知点击的函数。
     *
     * @param context             上下文
     * @param title               推送的通知的标题
     * @param description         推送的通知的描述
     * @param customContentString 自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationClicked(Context context, String title,
                                      String description, String customContentString) {
        String notifyString = "通知点击 onNotificationClicked title=\"" + title
                + "\" description=\"" + description + "\" customContent="
                + customContentString;
        Log.d(TAG, notifyString);

        // 自定义内容中的id对应要打开的新闻
        NewsInfoList.NewsInfo newsInfo = new NewsInfoList.NewsInfo();
        newsInfo.setTitle(description);
        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customJson = null;
            try {
                customJson = new JSONObject(customContentString);
                // isNull is true both for a missing key and for an explicit null, so {"id":null}
                // leaves the id unset.
                if (!customJson.isNull("id")) {
                    // getInt also accepts numeric strings, e.g. {"id":"42"} gives 42; a
                    // non-numeric value such as "abc" throws JSONException, which is caught below,
                    // and the id stays unset.
                    int id = customJson.getInt("id");
                    newsInfo.setId(id);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The NewsInfo overload is the only path that starts an activity.
        updateContent(context, newsInfo);
    }

    /**
     * 接收通知到达的函数。
     *
     * @param context             上下文
     * @param title               推送的通知的标题
     * @param description         推送的通知的描述
     * @param customContentString 自定义内容，为空或者json字符串
     */
    @Override
    public void onNotificationArrived(Context context, String title,
                                      String description, String customContentString) {
        String notifyString = "通知到达 onNotificationArrived  title=\"" + title
                + "\" description=\"" + description + "\" customContent="
                + customContentString;
        Log.d(TAG, notifyString);

        // 自定义内容中的id对应推送的新闻
        NewsInfoList.NewsInfo newsInfo = new NewsInfoList.NewsInfo();
        newsInfo.setTitle(description);
        if (!TextUtils.isEmpty(customContentString)) {
            JSONObject customJson = null;
            try {
                customJson = new JSONObject(customContentString);
                if (!customJson.isNull("id")) {
                    int id = customJson.getInt("id");
                    newsInfo.setId(id);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Only the summary string is passed on, so an arriving notification is logged to the cache
        // and opens no screen; the NewsInfo built above goes no further.
        updateContent(context, notifyString);
    }

    /**
     * setTags() 的回调函数。
     *
     * @param context     上下文
     * @param errorCode   错误码
     * @param successTags 设置成功的tag
     * @param failTags    设置失败的tag
     * @param requestId   请求id
     */
    @Override
    public void onSetTags(Context context, int errorCode,
                          List<String> successTags, List<String> failTags, String requestId) {
        // String concatenation renders the tag lists through toString, and a null list appears as
        // "null".
        String responseString = "onSetTags errorCode=" + errorCode
                + " successTags=" + successTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(TAG, responseString);

        updateContent(context, responseString);
    }

    /**
     * delTags() 的回调函数。
     *
     * @param context     上下文
     * @param errorCode   错误码
     * @param successTags 成功删除的tag
     * @param failTags    删除失败的tag
     * @param requestId   请求id
     */
    @Override
    public void onDelTags(Context context, int errorCode,
                          List<String> successTags, List<String> failTags, String requestId) {
        String responseString = "onDelTags errorCode=" + errorCode
                + " successTags=" + successTags + " failTags=" + failTags
                + " requestId=" + requestId;
        Log.d(TAG, responseString);

        updateContent(context, responseString);
    }

    /**
     * listTags() 的回调函数。
     *
     * @param context    上下文
     * @param errorCode  错误码
     * @param tags       当前应用设置的所有tag。
     * @param requestId  请求id
     */
    @Override
    public void onListTags(Context context, int errorCode, List<String> tags,
                           String requestId) {
        // This summary omits requestId, unlike the other tag callbacks.
        String responseString = "onListTags errorCode=" + errorCode + " tags="
                + tags;
        Log.d(TAG, responseString);

        updateContent(context, responseString);
    }

    /**
     * PushManager.stopWork() 的回调函数。
     *
     * @param context   上下文
     * @param errorCode 错误码。0表示从云推送解绑定成功；非0表示失败。
     * @param requestId 请求id
     */
    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        String responseString = "onUnbind errorCode=" + errorCode
                + " requestId = " + requestId;
        Log.d(TAG, responseString);

        if (errorCode == 0) {
            Log.d(TAG, "解绑成功");
            // 解绑定成功
        }
        updateContent(context, responseString);
    }

    /**
     * 打开推送的新闻，id为0时打开启动页
     *
     * @param context  Context
     * @param newsInfo newsInfo
     */
    private void updateContent(Context context, NewsInfoList.NewsInfo newsInfo) {
        // An id of 0 means no news item was named, so the app opens through SplashActivity.
        // FLAG_ACTIVITY_NEW_TASK is needed because the application context is not an activity.
        if (newsInfo.getId() == 0) {

            Intent intent = new Intent();
            intent.setClass(context.getApplicationContext(), SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.getApplicationContext().startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setClass(context.getApplicationContext(), NewsInforActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle extras = new Bundle();
            // These fields are set before putSerializable, so the copy carried in the intent
            // includes them.
            newsInfo.setCtype(1);
            newsInfo.setMtype("0");
            // Stored under SmartContent.SEND_OBJECT, the shared key for passing an object between
            // screens.
            extras.putSerializable(SmartContent.SEND_OBJECT, newsInfo);

            intent.putExtras(extras);
            context.getApplicationContext().startActivity(intent);
        }
    }

    /**
     * 把内容加上时间追加到日志缓存
     *
     * @param context Context
     * @param content content
     */
    private void updateContent(Context context, String content) {
        Log.d(TAG, "updateContent");
        String s = "";
        s = "" + StringUtil.logStringCache;
        // A newline is added only when the cache already holds text, so the first entry has no
        // leading blank line.
        if (!s.equals("")) {
            s += "\n";
        }
        // Formats 24-hour time with dashes in the device's default time zone, e.g. a quarter past
        // three in the afternoon becomes "15-15-00".
        SimpleDateFormat df = new SimpleDateFormat("HH-mm-ss");//设置日期格式
        s += df.format(new Date()) + ": ";// new Date()为获取当前系统时间
        s += content;
        // Example: a cache holding "10-15-02: a", with content "b" arriving at 10:15:07, becomes
        // "10-15-02: a\n10-15-07: b".
        StringUtil.logStringCache = s;


    }
}
