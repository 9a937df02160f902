/*
 * Shows a password-change dialog with an old-password field and a new-password field, sized to 70%
 * of the screen width and centred vertically. Pressing OK checks both entries and compares the old
 * one with the current user's stored password. Only if every check passes is the dialog dismissed
 * and both strings handed to the caller's listener. Cancel dismisses the dialog and notifies the
 * listener.
 */
package com.smart.core.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.longquan.R;
import com.smart.longquan.app.MyApplication;

public class UpdatePassword_dialog extends Dialog implements android.view.View.OnClickListener {
    private OnUpdatePasswordCallBackListener onUpdatePasswordCallBackListener;
    private TextView mCancel;
    private TextView mOk;
    private EditText oldPassword;

    private EditText newPassword;

    public UpdatePassword_dialog(Activity activity,
                                 OnUpdatePasswordCallBackListener onUpdatePasswordCallBackListener) {
        super(activity, R.style.dialog);
        this.onUpdatePasswordCallBackListener = onUpdatePasswordCallBackListener;
        Display display = activity.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The width is truncated to an int, so a 1080-pixel-wide display gives a 756-pixel dialog;
        // the height follows the content.
        lp.width = (int) (display.getWidth() * 0.7);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.CENTER_VERTICAL);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Runs three checks in order and skips the rest once one fails: the old password's format,
     * then its match with the stored password, then the new password's format. On success it also
     * dismisses the dialog.
     */
    private boolean checkPassword(String oldpaswword, String newPwd) {
        boolean ok = true;
        if (!StringUtil.isPaswordOk(oldpaswword)) {
            ok = false;
        }
        if (ok && passwordIsRight(oldpaswword)) {
        } else {
            ok = false;
        }
        if (ok && !StringUtil.isPaswordOk(newPwd)) {
            ok = false;
        }
        if (ok) {
            this.dismiss();
        }
        return ok;
    }

    private boolean passwordIsRight(String oldpaswword) {
        // Exact string equality with the stored password; a mismatch shows a short toast and
        // returns false.
        if (!MyApplication.getInstance().getCurrentUser().getPwd().equals(oldpaswword)) {
            ToastHelper.showToastShort("旧密码不正确");
            return false;
        }
        return true;
    }

    public void onClick(View v) {
        // With a null listener neither button reacts, not even Cancel's dismiss.
        if (onUpdatePasswordCallBackListener != null) {
            switch (v.getId()) {
                case R.id.updatepassword_dialog_cancel:
                    this.dismiss();
                    onUpdatePasswordCallBackListener.onCancel();
                    break;
                case R.id.updatepassword_dialog_ok: {
                    String oldpaswword = oldPassword.getText().toString();
                    String newPwd = newPassword.getText().toString();
                    // checkPassword already dismisses the dialog on success
                    if (checkPassword(oldpaswword, newPwd)) {
                        onUpdatePasswordCallBackListener.onOk(oldpaswword, newPwd);
                    }
                    break;
                }
            }
        }

    }

    /**
     * The EditText fields stay null until this runs, so onClick depends on onCreate having bound
     * them first.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updatapassword_layout);
        TextView title = (TextView) findViewById(R.id.updatepassword_dialog_title);
        title.setText("修改密码");
        oldPassword = (EditText) findViewById(R.id.updatepassword_dialog_edittext);
        oldPassword.setHint("请输入旧密码");
        newPassword = (EditText) findViewById(R.id.updatepassword_dialog_edittext2);
        newPassword.setHint("请输入新密码");
        mCancel = (TextView) findViewById(R.id.updatepassword_dialog_cancel);
        mCancel.setOnClickListener(this);
        mOk = (TextView) findViewById(R.id.updatepassword_dialog_ok);
        mOk.setOnClickListener(this);
    }

    /**
     * onOk receives the entered strings only after validation passes; onCancel is called after the
     * dialog is dismissed.
     */
    public static interface OnUpdatePasswordCallBackListener {
        public void onOk(String oldpaswword, String newPwd);

        public void onCancel();
    }
}
