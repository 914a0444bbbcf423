/*
 * Glide transformation that returns a same-sized copy of the bitmap with its top corners cut
 * round; equals, hashCode and the disk cache key all depend only on the radius, so Glide reuses
 * cached results for equal radii.
 */
package com.telvara.document.gilde;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Rounds the top two corners of a bitmap by radius pixels; the bottom corners stay square.
 */
public class TopRoundedCorners extends BitmapTransformation {
    private static final String ID = "com.telvara.document.gilde.TopRoundedCorners";
    private final int radius;

    public TopRoundedCorners(int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The output keeps the source size; outWidth and outHeight are not used.
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Alpha lets the cut corners stay transparent instead of black.
        result.setHasAlpha(true);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader paints the source's own pixels inside the path.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float r = radius;
        Path path = new Path();
        // Radii run top-left, top-right, bottom-right, bottom-left as x and y pairs, so only the
        // first four are r.
        path.addRoundRect(new RectF(0, 0, width, height), new float[]{r, r, r, r, 0, 0, 0, 0}, Path.Direction.CW);
        new Canvas(result).drawPath(path, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TopRoundedCorners && ((TopRoundedCorners) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Radius 8 gives the ID followed by "8", so each radius caches apart.
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }
}
