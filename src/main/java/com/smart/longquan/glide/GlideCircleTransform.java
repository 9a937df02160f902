/*
 * Crops each loaded bitmap to a circle for Glide, optionally ringed with a stroke border.
 * transform hands the bitmap to circleCrop, which cuts a centred square from it. The square is
 * painted through a shader as a filled circle onto a pooled bitmap. The border is drawn over the
 * edge only when the three-argument constructor has created the border paint.
 */
package com.smart.longquan.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class GlideCircleTransform extends BitmapTransformation {
    private Paint mBorderPaint;
    /**
     * Border width in pixels; the one-argument constructor leaves it 0 and the border paint null.
     */
    private float mBorderWidth;

    public GlideCircleTransform(Context context) {
        super();
    }

    public GlideCircleTransform(Context context, int borderWidth, int borderColor) {
        super();
        // borderWidth is taken as dp and scaled by the system density, so 2 dp at density 3 gives
        // 6 px.
        mBorderWidth = borderWidth * Resources.getSystem().getDisplayMetrics().density;
        mBorderPaint = new Paint();
        mBorderPaint.setDither(true);//设置防抖动
        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setColor(borderColor);
        mBorderPaint.setStyle(Paint.Style.STROKE);//设置空心
        mBorderPaint.setStrokeWidth(mBorderWidth);//边框宽度
    }

    private Bitmap circleCrop(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }

        // The square side is the shorter edge minus half the border width: a 200x300 source with a
        // 6 px border gives 197, and offsets x=1, y=51 centre the square.
        int size = (int) (Math.min(source.getWidth(), source.getHeight()) - (mBorderWidth / 2));
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;
        Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
        // A pooled bitmap of the same size and config is reused when one is available; otherwise a
        // new one is allocated.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The CLAMP shader fills the drawn circle with the square's pixels, so a circle of radius
        // size/2 at the centre yields the round image.
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        if (mBorderPaint != null) {
            // A stroke is centred on its path, so shrinking the radius by half the width keeps the
            // whole border inside the bitmap; r=98.5 with a 6 px border gives 95.5.
            float borderRadius = r - mBorderWidth / 2;
            canvas.drawCircle(r, r, borderRadius, mBorderPaint);
        }
        return result;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored; the result size depends only on the source bitmap
        // and the border width.
        return circleCrop(pool, toTransform);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }
}
