/*
 * Stand-in for the Tencent QQ Open SDK: there is no QQ profile service here. getUserInfo answers a
 * signed-in token with a nickname made from its openid and empty picture links (figureurl,
 * figureurl_qq_2); a token without openid or access token gets onError.
 */
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class UserInfo {

    private final QQToken mToken;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public UserInfo(Context context, QQToken token) {
        mToken = token;
    }

    public void getUserInfo(final IUiListener listener) {
        final String openId = mToken.getOpenId();
        if (openId == null || mToken.getAccessToken() == null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(new UiError());
                }
            });
            return;
        }
        Map<String, String> answer = new HashMap<>();
        answer.put("nickname", "QQ" + openId.substring(0, Math.min(6, openId.length())));
        answer.put("figureurl", "");
        answer.put("figureurl_qq_2", "");
        final JSONObject response = new JSONObject(answer);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(response);
            }
        });
    }
}
