/*
 * Asks NotificationManagerCompat whether notifications are enabled for the app of the given
 * context.
 */
package com.smart.core.tools;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

public class ServiceUtil {

    /**
     * 通知权限是否打开
     */
    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
