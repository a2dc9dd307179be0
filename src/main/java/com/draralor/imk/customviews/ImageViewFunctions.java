package com.draralor.imk.customviews;

import android.graphics.Bitmap;

import jp.wasabeef.picasso.transformations.internal.FastBlur;

/**
 * Image helpers of the older screens.
 */
public class ImageViewFunctions {

    /**
     * A blurred copy of bitmap, radius pixels wide; the bitmap itself is left as it is.
     */
    public static Bitmap fastblur(Bitmap bitmap, int radius) {
        return FastBlur.blur(bitmap, radius, false);
    }
}
