/*
 * Crops the centre square of the picture and hands it to GlideCornerTransform.draw with a radius
 * of half the side, which turns the rounded rect into a circle.
 */
package com.brisatix.voicepacket.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Crops the picture to a circle: the centred square with a radius of half its side.
 */
public class GlideRoundTransform extends BitmapTransformation {

    public GlideRoundTransform(Context context) {
        super(context);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        // The offsets centre the square: a 300x200 picture gives size 200, x offset 50 and y
        // offset 0.
        Bitmap square = Bitmap.createBitmap(toTransform, (toTransform.getWidth() - size) / 2, (toTransform.getHeight() - size) / 2, size, size);
        return GlideCornerTransform.draw(pool, square, size / 2f);
    }

    @Override
    public String getId() {
        // One id serves every instance, since the transform takes no parameters.
        return getClass().getName();
    }
}
