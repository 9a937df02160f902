/*
 * Stand-in for the Baidu Cloud Push SDK: holds the custom notification style (layout and view ids,
 * flags, defaults, icons, sound) that PushManager.setNotificationBuilder records.
 */
package com.baidu.android.pushservice;

/**
 * In this stub the setters only store values, unlike the SDK, which styles its notifications with
 * them.
 */
public class CustomPushNotificationBuilder {

    private final int mLayoutId;
    private final int mIconViewId;
    private final int mTitleViewId;
    private final int mTextViewId;
    private int mNotificationFlags;
    private int mNotificationDefaults;
    private int mStatusbarIcon;
    private int mLayoutDrawable;
    private String mNotificationSound;

    public CustomPushNotificationBuilder(int layoutId, int iconViewId, int titleViewId, int textViewId) {
        mLayoutId = layoutId;
        mIconViewId = iconViewId;
        mTitleViewId = titleViewId;
        mTextViewId = textViewId;
    }

    public void setNotificationFlags(int flags) {
        mNotificationFlags = flags;
    }

    public void setNotificationDefaults(int defaults) {
        mNotificationDefaults = defaults;
    }

    public void setStatusbarIcon(int icon) {
        mStatusbarIcon = icon;
    }

    public void setLayoutDrawable(int drawable) {
        mLayoutDrawable = drawable;
    }

    public void setNotificationSound(String soundUri) {
        mNotificationSound = soundUri;
    }
}
