/*
 * Lets the user choose between recording a video and picking a local one, passes a numeric code to
 * a listener, and closes when any wired button is pressed. onCreate wires five buttons to this
 * dialog. Only the take-video and local-video buttons produce a callback, with codes 3 and 4; the
 * other three just dismiss it.
 */
package com.smart.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.smart.longquan.R;

/**
 * 拍摄视频还是调用本地视频选择的对话框
 */

public class ShootOffChooseDialog extends Dialog implements
        View.OnClickListener {

    private OnDialogOnClickListenr onDialogOnClickListenr;

    public ShootOffChooseDialog(Context context, int theme) {
        super(context, theme);
    }

    public ShootOffChooseDialog(Context context) {
        super(context);
    }

    /**
     * The call is skipped when no listener has been set. The choice is then dropped, but the
     * dialog still closes.
     */
    private void dialogClick(int position) {
        if (onDialogOnClickListenr != null) {
            onDialogOnClickListenr.onDialogOnClick(position);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_takevideo:
                dialogClick(3);
                break;
            case R.id.btn_localvideo:
                dialogClick(4);
                break;
        }
        // Runs for every click, including buttons with no case in the switch, so each wired button
        // closes the dialog.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shootoff_choose_dialog);

        findViewById(R.id.btn_takephoto).setOnClickListener(this);
        findViewById(R.id.btn_album).setOnClickListener(this);
        findViewById(R.id.btn_localvideo).setOnClickListener(this);
        findViewById(R.id.btn_canecl).setOnClickListener(this);
        findViewById(R.id.btn_takevideo).setOnClickListener(this);
    }

    public void setOnDialogOnClickListener(
            OnDialogOnClickListenr onDialogOnClickListenr) {
        this.onDialogOnClickListenr = onDialogOnClickListenr;
    }

    public interface OnDialogOnClickListenr {
        public abstract void onDialogOnClick(int position);
    }

}
