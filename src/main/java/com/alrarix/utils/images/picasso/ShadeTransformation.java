/*
 * Darkens an image for Picasso by drawing it onto a new ARGB_8888 bitmap and painting a black
 * layer of fixed alpha over it.
 */
package com.alrarix.utils.images.picasso;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

public class ShadeTransformation implements Transformation {

    private int mAlpha;

    public ShadeTransformation(int alpha) {
        mAlpha = Math.max(0, Math.min(255, alpha));
    }

    /**
     * Clamps to 0..1, then scales to 0..255 and truncates: 0.1f gives 25 and the key shade:25.
     */
    public ShadeTransformation(float alpha) {
        mAlpha = (int) (Math.max(0.0f, Math.min(1.0f, alpha)) * 255.0f);
    }

    @Override
    public Bitmap transform(Bitmap source) {

        Paint paint = new Paint();
        Bitmap transformedBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(transformedBitmap);

        mCanvas.drawBitmap(source, 0f, 0f, paint);
        paint.setColor(Color.BLACK);
        paint.setAlpha(mAlpha);

        mCanvas.drawPaint(paint);
        // Picasso requires a transformation that returns a new bitmap to recycle its source.
        source.recycle();

        return transformedBitmap;
    }

    @Override
    public String key() {
        return "shade:" + mAlpha;
    }
}
