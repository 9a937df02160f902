/*
 * Downloads an image URL into Glide's cache and decodes it. doInBackground blocks on Glide's
 * download of the file at original size. onPostExecute then decodes that file on the main thread
 * into bmp, which callers read through getBmp. bmp is only filled after the task completes, and a
 * failed download leaves it unchanged.
 */
package com.smart.longquan.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.Target;
import com.smart.GlideApp;

import java.io.File;

public class getImageCacheAsyncTask extends AsyncTask {

    private final Context context;
    private Bitmap bmp;

    public getImageCacheAsyncTask(Context context) {
        this.context = context;
    }
    protected File downloadFile(String... url) {
        // Only the first URL is used; a call with no arguments throws
        // ArrayIndexOutOfBoundsException.
        String imgUrl = url[0];

        File cacheFile = null;
        try {
            FutureTarget<File> future = GlideApp.with(context)
                    .load(imgUrl)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            // future.get() blocks until Glide finishes, so this has to run off the main thread.
            // Any exception leaves cacheFile null.
            cacheFile = future.get();
        } catch (Exception ex) {
        }
        return cacheFile;
    }
    protected void decodeBitmap(File f) {
        if (f != null) {
            bmp = BitmapFactory.decodeFile(f.getPath());
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // params[0] must be a String URL, or the cast throws.
        return downloadFile((String) params[0]);
    }

    public Bitmap getBmp() {
        return bmp;
    }

    @Override
    protected void onPostExecute(Object o) {
        decodeBitmap((File) o);
    }

    public void setBmp(Bitmap bmp) {
        this.bmp = bmp;
    }
}
