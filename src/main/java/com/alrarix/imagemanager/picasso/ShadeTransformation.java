/*
 * Picasso transformation that copies the image and paints translucent black over it, with the
 * opacity fixed once in the constructor from a fraction.
 */
package com.alrarix.imagemanager.picasso;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

/**
 * Darkens the image with a black overlay; percent is clamped between 0 and 1, more = darker.
 */
public class ShadeTransformation implements Transformation {

    /**
     * Overlay alpha from 0 to 255. For example, percent 0.5 gives (int) 127.5 = 127, and 2 clamps
     * to 255.
     */
    private int mAlpha = 0;

    public ShadeTransformation(float percent) {
        mAlpha = (int) (255 * (Math.max(0, Math.min(1, percent))));
    }


    @Override
    public String key() {
        // Includes the alpha so Picasso caches different shades separately.
        return "shade:" + mAlpha;
    }

    @Override
    public Bitmap transform(Bitmap source) {

        //make image darker
        Paint paint = new Paint();

        Bitmap output = Bitmap.createBitmap(source.getWidth(),
                source.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);

        canvas.drawBitmap(source, 0, 0, paint);
        paint.setColor(Color.BLACK);
        paint.setAlpha(mAlpha);

        canvas.drawPaint(paint);
        // Picasso requires a transformation that returns a new bitmap to recycle its input.
        source.recycle();

        return output;
    }
}
