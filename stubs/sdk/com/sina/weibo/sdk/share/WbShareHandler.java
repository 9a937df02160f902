/*
 * Stand-in for the Sina Weibo SDK: shareMessage hands the message text to the Weibo app through
 * ACTION_SEND when it is installed; otherwise, unless clientOnly, to the system share chooser.
 * Nothing throws when Weibo is absent.
 */
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {

    private static final String WEIBO_PACKAGE = "com.sina.weibo";

    private final Activity mActivity;
    private int mProgressColor;

    public WbShareHandler(Activity activity) {
        mActivity = activity;
    }

    /**
     * There is no Weibo service to register with.
     */
    public boolean registerApp() {
        return true;
    }

    public void setProgressColor(int color) {
        mProgressColor = color;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, message.textObject != null ? message.textObject.text : "");
        send.setPackage(WEIBO_PACKAGE);
        if (send.resolveActivity(mActivity.getPackageManager()) != null) {
            mActivity.startActivity(send);
        } else if (!clientOnly) {
            send.setPackage(null);
            mActivity.startActivity(Intent.createChooser(send, null));
        }
    }
}
