/*
 * Shows an alert built from a layout the caller supplies, and passes OK and cancel clicks to an
 * OnOkCancelListener. The layout must contain views with the ids looked up in onCreate. Clicks
 * never dismiss the dialog, so the listener has to do that.
 */
package com.smart.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.smart.core.listener.OnOkCancelListener;
import com.smart.longquan.R;

public class SmartAlertDialog extends Dialog implements View.OnClickListener {

    private TextView title, message, ok, cacel;
    private int layoutId;
    private OnOkCancelListener onCallBackListener;

    public SmartAlertDialog(Context context, int layoutID, OnOkCancelListener onOkCancelListener) {
        super(context, R.style.dialog);
        layoutId = layoutID;
        onCallBackListener = onOkCancelListener;

    }

    @Override
    public void onClick(View view) {
        // The listener must be non-null, because it is called without a check.
        switch (view.getId()) {
            case R.id.dialog_ok:
                onCallBackListener.onOk();
                break;
            case R.id.dialog_cancel:
                onCallBackListener.onCancel();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        title = (TextView) findViewById(R.id.dialog_alert);
        message = (TextView) findViewById(R.id.dialog_messge);
        ok = (TextView) findViewById(R.id.dialog_ok);
        ok.setOnClickListener(this);
        cacel = (TextView) findViewById(R.id.dialog_cancel);
        cacel.setOnClickListener(this);
    }

    /**
     * These text setters use views found in onCreate, so they work only after the dialog has been
     * created, for example after show(). Before that the view fields are still null.
     */
    public void setTitle(String s) {
        title.setText(s);
    }

    @Override
    public void setTitle(int id) {
        title.setText(id);
    }

    public void setMessage(String s) {
        message.setText(s);
    }

    public void setMessage(int id) {
        message.setText(id);
    }

    public void setOKText(String s) {
        ok.setText(s);
    }

    public void setCancelText(String string) {
        cacel.setText(string);
    }

}
