/*
 * Shows a dialog that plays one video path in an embedded player view and frees the player when
 * the dialog closes. The constructor only stores the path and the activity. onCreate inflates the
 * layout, sizes the window, starts playback and installs a dismiss listener that releases the
 * player.
 */
package com.smart.core.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.smart.longquan.R;

import general.smart.uicompotent.player.NativePlayerView;

public class PlayVideoDialog extends Dialog {
    private NativePlayerView mPlayerView;
    private String mPath;
    private Activity mContext;

    public PlayVideoDialog(Activity context, String path) {
        super(context, R.style.dialog);
        mPath = path;
        mContext = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.player_dialog, null);
        setContentView(contentView);
        Display display = mContext.getWindowManager().getDefaultDisplay();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (display.getWidth() * 0.9);
        // The height is three quarters of the width, giving a 4:3 frame. A 1080 px display gives
        // 972 x 729 px.
        lp.height = lp.width * 3 / 4;
        getWindow().setAttributes(lp);
        mPlayerView = (NativePlayerView) contentView.findViewById(R.id.test_player);
        mPlayerView.immediatelyPlay(mPath, false);
        mPlayerView.setOnFullScream(false);
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // The null check and the reset to null keep release from running a second time if
                // the dismiss listener fires again.
                if (mPlayerView != null) {
                    mPlayerView.release();
                    mPlayerView = null;
                }
            }
        });
    }
}
