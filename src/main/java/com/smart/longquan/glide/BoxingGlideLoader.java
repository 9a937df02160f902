package com.smart.longquan.glide;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.smart.GlideApp;
import com.smart.GlideRequest;
import com.smart.longquan.R;
import com.smart.photo.boxing.loader.IBoxingCallback;
import com.smart.photo.boxing.loader.IBoxingMediaLoader;

/**
 *使用Glide加载图片
 */
public class BoxingGlideLoader implements IBoxingMediaLoader {

    @Override
    public void displayRaw(@NonNull ImageView imageView, @NonNull String absPath, int width, int height, final IBoxingCallback callback) {
        final String url = new StringBuilder("file://").append(absPath).toString();
        final GlideRequest<Bitmap> glideRequest = GlideApp.with(imageView.getContext()).asBitmap().load(url);
        // The size is overridden only when both values are positive, so a zero or negative width
        // or height leaves the sizing to Glide.
        if (width > 0 && height > 0) {
            glideRequest.override(width, height);
        }
        glideRequest.listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // Returning true tells Glide the failure has been handled; with no callback, false
                // lets Glide apply its own error handling to the target.
                if (callback != null) {
                    callback.onFail(e);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                           DataSource dataSource, boolean isFirstResource) {
                // With a callback, the bitmap is set on the view here and true keeps Glide from
                // setting it again; without one, false lets Glide set it on the target.
                if (resource != null && callback != null) {
                    imageView.setImageBitmap(resource);
                    callback.onSuccess();
                    return true;
                }
                return false;
            }
        }).into(imageView);
    }

    @Override
    public void displayThumbnail(@NonNull ImageView imageView, @NonNull String absPath, int width, int height) {
        String url = new StringBuilder("file://").append(absPath).toString();
        // An IllegalArgumentException thrown while building the request is swallowed, so the view
        // is left as it was.
        try {
            // override is given width and height unchecked; for an invalid size Glide takes the
            // view's size instead.
            GlideApp.with(imageView.getContext()).load(url).centerCrop().override(width, height)
                    .placeholder(R.drawable.ic_boxing_default_image)
                    .dontAnimate().into(imageView);
        } catch (IllegalArgumentException ignored) {

        }
    }
}
