/*
 * A Glide bitmap transformation that paints the source into an ARGB_8888 bitmap of the same size
 * with rounded corners. transform ignores the requested output size. The static draw is shared
 * with GlideRoundTransform, which passes a square and half its side as the radius.
 */
package com.brisatix.voicepacket.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Rounds the four corners of the picture with the given radius in dp.
 */
public class GlideCornerTransform extends BitmapTransformation {
    private float radius;

    public GlideCornerTransform(Context context, int radius) {
        super(context);
        // Converts dp to pixels once at construction: radius 8 at density 2.0 gives 16 px.
        this.radius = radius * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return draw(pool, toTransform, radius);
    }

    /**
     * Draws source through a shader into a bitmap of the same size with corners of the radius.
     */
    static Bitmap draw(BitmapPool pool, Bitmap source, float radius) {
        // Reusing a pool bitmap of the same size saves an allocation; a new bitmap is made only
        // when the pool has none.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader maps source pixels one to one onto the rect, which has exactly the source's
        // size.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // The id includes the pixel radius, so Glide's cache keeps results with different radii
        // apart.
        return getClass().getName() + radius;
    }
}
