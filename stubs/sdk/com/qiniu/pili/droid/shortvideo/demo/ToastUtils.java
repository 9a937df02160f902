/*
 * Stand-in for the Qiniu short-video demo app's ToastUtils: a short toast.
 */
package com.qiniu.pili.droid.shortvideo.demo;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void s(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
