/*
 * A Glide bitmap transformation that rounds image corners: transform first lets Glide's
 * TransformationUtils round the corners at the output size, then roundCrop redraws that result
 * through a shader as a rounded rectangle with the same radius onto a pooled or newly created
 * ARGB_8888 bitmap. The radius is fixed for each instance when it is constructed.
 */
package com.dalvalix.edu.views;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class RoundedCornersTransformation extends BitmapTransformation {

    /**
     * In pixels; each instance keeps the one it was made with.
     */
    private float radius = 0f;

    public RoundedCornersTransformation(int radius) {
        // The argument is taken in dp and scaled by the system display density; for example 8 at
        // density 2.0 gives a 16 px radius.
        this.radius = Resources.getSystem().getDisplayMetrics().density * radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The cast drops any fraction, so a 10.5 px radius is passed as 10 here but drawn as 10.5
        // by roundCrop.
        Bitmap bitmap = TransformationUtils.roundedCorners(pool, toTransform, outWidth, outHeight, (int) radius);
        return roundCrop(pool, bitmap);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) return null;
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0, 0, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {

    }
}
