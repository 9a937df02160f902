/*
 * Stand-in for the Baidu Cloud Push SDK: no push server is contacted. startWork records the API key
 * and answers the bind through the app's PushMessageReceiver (onBind, error code 0) with a channel id
 * kept for this install; setNotificationBuilder records the builder under its id.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.SparseArray;

import java.util.UUID;

public class PushManager {

    private static String sApiKey;
    private static final SparseArray<CustomPushNotificationBuilder> sBuilders = new SparseArray<>();

    /**
     * No server is contacted, unlike the SDK: the bind always succeeds with a locally kept id.
     */
    public static void startWork(Context context, int loginType, String apiKey) {
        sApiKey = apiKey;
        Context app = context.getApplicationContext();
        SharedPreferences sp = app.getSharedPreferences("pushservice", Context.MODE_PRIVATE);
        String channelId = sp.getString("channel_id", null);
        if (channelId == null) {
            channelId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("channel_id", channelId).apply();
        }
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE);
        intent.setPackage(app.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_METHOD, PushMessageReceiver.METHOD_BIND);
        intent.putExtra(PushMessageReceiver.EXTRA_ERROR_CODE, 0);
        intent.putExtra(PushMessageReceiver.EXTRA_APP_ID, sApiKey);
        intent.putExtra(PushMessageReceiver.EXTRA_USER_ID, channelId);
        intent.putExtra(PushMessageReceiver.EXTRA_CHANNEL_ID, channelId);
        intent.putExtra(PushMessageReceiver.EXTRA_REQUEST_ID, String.valueOf(System.currentTimeMillis()));
        app.sendBroadcast(intent);
    }

    public static void setNotificationBuilder(Context context, int builderId, CustomPushNotificationBuilder builder) {
        sBuilders.put(builderId, builder);
    }
}
