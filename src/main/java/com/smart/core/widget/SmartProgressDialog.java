/*
 * Shows download progress as a megabyte count, a percentage bar and a flashing icon, and reports
 * the cancel button to an OnOkCancelListener. The caller shows the dialog first. Once the total is
 * known, it calls setMaxSize, which starts the flashing. It then feeds setProgress with the bytes
 * received so far. At 100% the title changes and the flashing stops. The back key and outside
 * touches cannot cancel the dialog.
 */
package com.smart.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.smart.core.listener.OnOkCancelListener;
import com.smart.core.tools.AnimHelper;
import com.smart.longquan.R;

/**
 * 下载进度条
 */
public class SmartProgressDialog extends Dialog implements
        View.OnClickListener {

    private TextView title, size, cacel;
    private int layoutId;
    private OnOkCancelListener onCallBackListener;
    private NumberProgressBar mProgressBar;
    private ImageView dialog_download;
    private long mMaxSize = 0;
    private String mNumberFormat;

    public SmartProgressDialog(Context context, int layoutID,
                               OnOkCancelListener onOkCancelListener) {
        super(context, R.style.dialog);
        layoutId = layoutID;
        onCallBackListener = onOkCancelListener;
        // Formats two values in megabytes with two decimals, current then total, for example
        // "1.50M/3.00M".
        mNumberFormat = "%1.2fM/%2.2fM";
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_ok:
                onCallBackListener.onOk();
                break;
            case R.id.dialog_cancel:
                onCallBackListener.onCancel();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        title = (TextView) findViewById(R.id.dialog_alert);
        size = (TextView) findViewById(R.id.size);
        cacel = (TextView) findViewById(R.id.dialog_cancel);
        cacel.setOnClickListener(this);
        dialog_download = (ImageView) findViewById(R.id.dialog_download);
        mProgressBar = (NumberProgressBar) findViewById(R.id.numberbar);
        this.setCancelable(false);
    }

    public void setProgress(long currentBytes) {
        // Bytes become megabytes by dividing by 1024 * 1024, so 1572864 bytes shows as 1.50M.
        double currentSize = currentBytes / (1024.0 * 1024);
        double maxSize = mMaxSize / (1024.0 * 1024);
        size.setText(String.format(mNumberFormat, currentSize, maxSize));
        // The percentage is truncated, not rounded. For example, 3000000 of 3145728 bytes gives
        // 95.367, shown as 95.
        int percent = (int) (currentBytes / ((float) mMaxSize) * 100);
        if (mProgressBar != null) {
            mProgressBar.setProgress(percent);
        }
        // Exactly 100 marks completion.
        if (percent == 100) {
            setTitle("下载完成");
            dialog_download.clearAnimation();
        }
    }

    /**
     * Needs onCreate to have run, because it animates the icon view found there. Call it before
     * setProgress so the percentage is computed against a non-zero total.
     */
    public void setMaxSize(long maxSize) {
        this.mMaxSize = maxSize;
        AnimHelper.startFlashing(dialog_download, true,
                0);
    }

    public void setTitle(String s) {
        title.setText(s);
    }

    @Override
    public void setTitle(int id) {
        title.setText(id);
    }

}
