/*
 * Shows a centred dialog with a title and one text field, and hands the entered text to a listener
 * when OK is pressed. The texts array is read by index: texts[0] is the title, texts[1] is the
 * starting field text, texts[2] is the hint, and texts[3] is the toast shown when OK is pressed
 * with an empty field. The array therefore needs four entries. The constructor stores the
 * arguments and sizes the window. onCreate then builds the views and applies the input type, which
 * defaults to plain text.
 */
package com.smart.core.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.smart.longquan.R;

public class InputDialog extends Dialog implements View.OnClickListener {

    private TextView title, ok, cancel;
    private EditText mEditText;
    private OnInputDialogCallBackListener onCallBackListener;
    private String[] texts;
    private Activity mActivity;
    private int inputType;

    public InputDialog(Activity context, String[] strings, OnInputDialogCallBackListener onInputDialogCallBackListener) {
        super(context, R.style.dialog);
        init(context, strings, onInputDialogCallBackListener, InputType.TYPE_CLASS_TEXT);
    }

    public InputDialog(Activity context, String[] strings, OnInputDialogCallBackListener onInputDialogCallBackListener, int inputtype) {
        super(context, R.style.dialog);
        init(context, strings, onInputDialogCallBackListener, inputtype);
    }

    /**
     * Runs before onCreate, so only the arguments and window attributes are set here. The width is
     * 70% of the display, so a 720 px display gives 504 px.
     */
    private void init(Activity context, String[] strings, OnInputDialogCallBackListener onDialogCallBackListener, int inputtype) {
        onCallBackListener = onDialogCallBackListener;
        texts = strings;
        mActivity = context;
        inputType = inputtype;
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
        // Without a listener every click is ignored and the dialog stays open.
        if (onCallBackListener != null) {
            if (view.getId() == R.id.inputdialog_cancel) {
                onCallBackListener.onCancel();
                this.dismiss();
            } else {
                // An empty field keeps the dialog open and shows the texts[3] toast instead of
                // calling onOk. A field holding only spaces is not empty, so it passes.
                if (mEditText.getText().toString().equals("")) {
                    Toast.makeText(mActivity, texts[3], Toast.LENGTH_SHORT).show();
                } else {
                    // OK dismisses before calling onOk, whereas cancel reports to the listener
                    // before dismissing.
                    this.dismiss();
                    onCallBackListener.onOk(mEditText.getText().toString());
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inputdialog_layout);
        title = (TextView) findViewById(R.id.inputdialog_title);
        title.setText(texts[0]);
        ok = (TextView) findViewById(R.id.inputdialog_ok);
        ok.setOnClickListener(this);
        cancel = (TextView) findViewById(R.id.inputdialog_cancel);
        cancel.setOnClickListener(this);
        mEditText = (EditText) findViewById(R.id.inputdialog_edittext);
        mEditText.setHint(texts[2]);
        mEditText.setText(texts[1]);
        mEditText.setInputType(inputType);
    }

    public interface OnInputDialogCallBackListener {
        public void onOk(String string);

        public void onCancel();
    }

}
