/*
 * Stand-in for the Tencent QQ Open SDK: there is no QQ sign-in service here. login answers the
 * listener with an openid kept for this install and app id, a fresh access_token and its expires_in;
 * shares hand the title and link to the QQ app through ACTION_SEND when it is installed (onComplete),
 * and answer onCancel when it is not. Nothing throws when QQ is absent.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Tencent {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final int REQUEST_LOGIN = 11101;
    private static final int REQUEST_API = 10102;
    private static final String EXPIRES_IN = "7776000";

    private final Context mContext;
    private final QQToken mToken;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private Tencent(String appId, Context context) {
        mContext = context.getApplicationContext();
        mToken = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        SharedPreferences sp = mContext.getSharedPreferences("tauth", Context.MODE_PRIVATE);
        String key = "openid_" + mToken.getAppId();
        String openId = sp.getString(key, null);
        if (openId == null) {
            openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            sp.edit().putString(key, openId).apply();
        }
        Map<String, String> answer = new HashMap<>();
        answer.put("openid", openId);
        answer.put("access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase());
        answer.put("expires_in", EXPIRES_IN);
        final JSONObject response = new JSONObject(answer);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        // Only the title and targetUrl entries of params are read. The QQ SDK also uses the
        // bundle's summary and image entries.
        share(activity, params.getString("title"), params.getString("targetUrl"), listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params.getString("title"), params.getString("targetUrl"), listener);
    }

    private void share(Activity activity, String title, String url, IUiListener listener) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, title + " " + url);
        send.setPackage(QQ_PACKAGE);
        if (send.resolveActivity(activity.getPackageManager()) == null) {
            listener.onCancel();
            return;
        }
        activity.startActivity(send);
        listener.onComplete(new JSONObject());
    }

    public void setAccessToken(String token, String expiresIn) {
        mToken.setAccessToken(token, expiresIn);
    }

    public void setOpenId(String openId) {
        mToken.setOpenId(openId);
    }

    public String getOpenId() {
        return mToken.getOpenId();
    }

    public QQToken getQQToken() {
        return mToken;
    }

    /**
     * Results of the QQ request codes are ours: a cancelled one is answered with onCancel.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN && requestCode != REQUEST_API) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED && listener != null) {
            listener.onCancel();
        }
        return true;
    }
}
