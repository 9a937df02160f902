/*
 * Writes a downloaded body to a fixed target file in onNext, copying 4 KB chunks and reporting the
 * running byte count after each one. It calls onSuccess once the stream is drained and flushed.
 * Read or write failures and upstream errors both end in onFail with the exception message, and
 * onComplete does nothing. The three hooks are empty, so a subclass overrides only the ones it
 * needs.
 */
package com.smart.core.tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.subscribers.ResourceSubscriber;
import okhttp3.ResponseBody;

/**
 * 把下载的ResponseBody写入目标文件,回调进度、成功或失败
 */
public class FileDownLoadSubscriber extends ResourceSubscriber<ResponseBody> {
    private File mFile;

    public FileDownLoadSubscriber(File target) {
        mFile = target;
    }

    @Override
    public void onNext(ResponseBody responseBody) {
        InputStream in = null;
        OutputStream out = null;
        try {
            // OkHttp reports -1 when the length is unknown, and that value is passed through
            // unchanged as maxSize.
            long maxSize = responseBody.contentLength();
            long progress = 0;
            in = responseBody.byteStream();
            // Opening a FileOutputStream replaces any existing content of the target file.
            out = new FileOutputStream(mFile);
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                progress += len;
                onProgress(progress, maxSize);
            }
            out.flush();
            onSuccess(mFile);
        } catch (IOException e) {
            onFail(e.getMessage());
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(Throwable t) {
        onFail(t.getMessage());
    }

    @Override
    public void onComplete() {
    }

    public void onProgress(long progress, long maxSize) {
    }

    public void onSuccess(File file) {
    }

    public void onFail(String errorInfo) {
    }
}
