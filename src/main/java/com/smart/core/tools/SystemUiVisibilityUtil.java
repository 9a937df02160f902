/*
 * Hides or shows the status bar by setting or clearing the window's FLAG_FULLSCREEN.
 */
package com.smart.core.tools;

import android.view.Window;
import android.view.WindowManager;

public class SystemUiVisibilityUtil {

    /**
     * 隐藏(true)或显示(false)状态栏
     */
    public static void hideStatusBar(Window window, boolean hide) {
        if (hide) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
