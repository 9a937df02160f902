/*
 * Stand-in for the retrofit download-progress helper (com.ljd.retrofit.progress): receives the
 * progress of a download on the main thread through onProgress(bytesRead, contentLength, done).
 */
package com.ljd.retrofit.progress;

import android.os.Handler;
import android.os.Looper;

public abstract class DownloadProgressHandler {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    protected abstract void onProgress(long bytesRead, long contentLength, boolean done);

    void sendProgress(final long bytesRead, final long contentLength, final boolean done) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onProgress(bytesRead, contentLength, done);
            }
        });
    }
}
