package com.draralor.imk.customviews;

import android.graphics.Bitmap;

/**
 * Funciones de imagen usadas por las vistas.
 */
public class ImageViewFunctions {

    /**
     * A blurred copy of the bitmap: each channel is averaged over a (2 * radius + 1) square around
     * every pixel, one box pass along the rows and one along the columns, edges clamped. The
     * source is left as it is. A radius below 1 gives null.
     */
    public static Bitmap fastblur(Bitmap sentBitmap, int radius) {
        if (radius < 1) {
            return null;
        }

        Bitmap bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);

        int[] tmp = new int[w * h];
        boxPass(pix, tmp, w, h, 1, w, radius);
        boxPass(tmp, pix, h, w, w, 1, radius);

        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages every line of src into dst: a line holds length pixels step apart, and the lines
     * start lineStep apart.
     */
    private static void boxPass(int[] src, int[] dst, int length, int lines, int step, int lineStep, int radius) {
        int div = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = src[start + clamp(i, length) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                dst[start + i * step] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
                int out = src[start + clamp(i - radius, length) * step];
                int in = src[start + clamp(i + radius + 1, length) * step];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }
}
