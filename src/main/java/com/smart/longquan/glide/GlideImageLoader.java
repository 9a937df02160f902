/*
 * Loads banner images through Glide. Paths ending in .gif get an animated GIF request, and all
 * other paths get a plain centred image request; both cache all data on disk.
 */
package com.smart.longquan.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner的图片加载工具类
 */

public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // path is cast to String, so a non-String path throws ClassCastException. The suffix check
        // is case-sensitive, so ".GIF" takes the plain branch.
        String url = (String) path;
        if (url.endsWith(".gif")) {
            //Glide加载gif图片动画
            GlideApp.with(context).asGif().load(path).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
        } else {
            GlideApp.with(context).load(path).centerInside().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(imageView);
        }
    }
}
