/*
 * Glide bitmap transformation that first center-crops to the requested size and then rounds the
 * corners of the crop with a fixed radius. equals, hashCode and the disk cache key all depend on
 * the class ID plus the radius, so Glide treats two instances with the same radius as the same
 * transformation and can reuse cached results.
 */
package com.smart.longquan.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Center-crops a bitmap to the target size and rounds its corners.
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.smart.longquan.glide.GlideRoundTransform";
    private int radius;

    /**
     * The radius is 4 dp in pixels by system density, truncated toward zero, e.g. density 2.625
     * gives 10.5 and so 10 px.
     */
    public GlideRoundTransform(Context context) {
        // 4 dp corner radius in pixels
        radius = (int) (4 * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping comes first so the rounded corners sit on the edges of the final output.
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return TransformationUtils.roundedCorners(pool, cropped, radius);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Adding the radius to the key keeps bitmaps cached for one radius from being served for
        // another.
        messageDigest.update((ID + radius).getBytes(CHARSET));
    }
}
