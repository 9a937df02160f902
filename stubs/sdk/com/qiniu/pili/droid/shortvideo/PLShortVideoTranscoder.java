/*
 * Stand-in for the Qiniu short-video SDK: no re-encoding. transcode copies the source file to the
 * destination on a worker thread, reporting the copied fraction through onProgressUpdate, then
 * onSaveVideoSuccess(destination); an I/O error gives onSaveVideoFailed, cancelTranscode stops the
 * copy with onSaveVideoCanceled. A stopped or failed copy is deleted. Size, bitrate, rotation and
 * reverse are not applied.
 */
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PLShortVideoTranscoder {

    private static final int ERROR_IO = -1;

    private final String mSrcFilePath;
    private final String mDstFilePath;
    private volatile boolean mCanceled;

    public PLShortVideoTranscoder(Context context, String srcFilePath, String dstFilePath) {
        mSrcFilePath = srcFilePath;
        mDstFilePath = dstFilePath;
    }

    public boolean transcode(int width, int height, int bitrate, int rotation, boolean reverse, final PLVideoSaveListener listener) {
        mCanceled = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                copy(listener);
            }
        }).start();
        return true;
    }

    public void cancelTranscode() {
        mCanceled = true;
    }

    private void copy(PLVideoSaveListener listener) {
        File src = new File(mSrcFilePath);
        File dst = new File(mDstFilePath);
        dst.getParentFile().mkdirs();
        long total = src.length();
        long copied = 0;
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[64 * 1024];
            int len;
            while (!mCanceled && (len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                copied += len;
                listener.onProgressUpdate(total > 0 ? (float) copied / total : 1f);
            }
        } catch (IOException e) {
            e.printStackTrace();
            dst.delete();
            listener.onSaveVideoFailed(ERROR_IO);
            return;
        }
        if (mCanceled) {
            dst.delete();
            listener.onSaveVideoCanceled();
        } else {
            listener.onSaveVideoSuccess(mDstFilePath);
        }
    }
}
