/*
 * Shows a centered custom toast built from toast_layout, with its message taken from either a
 * string resource id or a literal string, for a long or short duration. Each public method
 * inflates a fresh view, fills its toast_msg text with setText, wraps it in a new Toast on the
 * application context and shows it, so the static fields only ever hold the most recent view and
 * toast.
 */
package com.smart.core.tools;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.smart.longquan.R;
import com.smart.longquan.app.MyApplication;

public class ToastHelper {
    /**
     * Replaced on every call; an earlier toast is not cancelled, so toasts shown in quick
     * succession queue up.
     */
    private static Toast mToast;
    private static LayoutInflater mInflater;


    /**
     * Both setText overloads read this view, so it must be inflated before setText is called.
     */
    private static View mView;

    /**
     * The int is passed to TextView.setText(int), which resolves it as a string resource id, not
     * as a number to print.
     */
    private static void setText(int text) {
        TextView textView = (TextView) mView.findViewById(R.id.toast_msg);
        textView.setText(text);
    }

    private static void setText(String text) {
        TextView textView = (TextView) mView.findViewById(R.id.toast_msg);
        textView.setText(text);
    }

    public static void showToastLong(int text) {
        mInflater = LayoutInflater.from(MyApplication.getInstance());
        // No parent is given because the Toast itself hosts the view once setView is called.
        mView = mInflater.inflate(R.layout.toast_layout, null);
        setText(text);
        // Built on the application context, so callers need no activity to show a toast.
        mToast = new Toast(MyApplication.getInstance());
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setView(mView);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.show();
    }


    public static void showToastLong(String text) {
        mInflater = LayoutInflater.from(MyApplication.getInstance());
        mView = mInflater.inflate(R.layout.toast_layout, null);
        setText(text);
        mToast = new Toast(MyApplication.getInstance());
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setView(mView);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.show();
    }

    public static void showToastShort(int text) {
        mInflater = LayoutInflater.from(MyApplication.getInstance());
        mView = mInflater.inflate(R.layout.toast_layout, null);
        setText(text);
        mToast = new Toast(MyApplication.getInstance());
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setView(mView);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();
    }


    public static void showToastShort(String text) {
        mInflater = LayoutInflater.from(MyApplication.getInstance());
        mView = mInflater.inflate(R.layout.toast_layout, null);
        setText(text);
        mToast = new Toast(MyApplication.getInstance());
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.setView(mView);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();
    }

}
