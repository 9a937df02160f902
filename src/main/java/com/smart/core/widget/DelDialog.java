/*
 * Shows a centred confirmation dialog with a title, a message and two buttons, and tells a
 * listener given at construction which button was pressed. The title comes from texts[0] and the
 * message from texts[1], so the array needs at least two entries. A click on the cancel view calls
 * onCancel. A click on any other view wired here calls onOk. Both paths dismiss the dialog.
 */
package com.smart.core.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.smart.longquan.R;

public class DelDialog extends Dialog implements View.OnClickListener {

    private TextView title, content, ok, cancel;
    private EditText mEditText;
    private OnInputDialogCallBackListener onCallBackListener;
    private String[] texts;
    private Activity mActivity;
    private int inputType;

    public DelDialog(Activity context, String[] strings, OnInputDialogCallBackListener onInputDialogCallBackListener) {
        super(context, R.style.dialog);
        init(context, strings, onInputDialogCallBackListener);
    }

    /**
     * Runs from the constructor, before onCreate, so it can only store the arguments and adjust
     * window attributes, because the views do not exist yet. On a 1080 px wide display the dialog
     * becomes (int)(1080 * 0.7) = 756 px wide, and its height follows the content.
     */
    private void init(Activity context, String[] strings, OnInputDialogCallBackListener onDialogCallBackListener) {
        onCallBackListener = onDialogCallBackListener;
        texts = strings;
        mActivity = context;
        Display display = context.getWindowManager().getDefaultDisplay();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (display.getWidth() * 0.7);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.CENTER_VERTICAL);
        this.setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View view) {
        // With no listener set, clicks do nothing and the dialog stays open. Cancel reports to the
        // listener before dismissing, while OK dismisses first and then calls onOk.
        if (onCallBackListener != null) {
            if (view.getId() == R.id.inputdialog_cancel) {
                onCallBackListener.onCancel();
                this.dismiss();
            } else {
                this.dismiss();
                onCallBackListener.onOk();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deldialog_layout);
        title = (TextView) findViewById(R.id.inputdialog_title);
        title.setText(texts[0]);
        ok = (TextView) findViewById(R.id.inputdialog_ok);
        ok.setOnClickListener(this);
        cancel = (TextView) findViewById(R.id.inputdialog_cancel);
        cancel.setOnClickListener(this);
        content = (TextView) findViewById(R.id.deldialog_tv);
        content.setText(texts[1]);
    }

    public interface OnInputDialogCallBackListener {
        public void onOk();

        public void onCancel();
    }
}
