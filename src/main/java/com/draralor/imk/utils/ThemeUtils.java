/*
 * Converts a color resource into a "#rrggbb" string.
 */
package com.draralor.imk.utils;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

public class ThemeUtils {

    public static String getColorTextById(Context context, @ColorRes int color) {
        // Masking with 0xffffff drops alpha, so opaque red 0xFFFF0000 gives "#ff0000".
        String hexColor = String.format("#%06x", ContextCompat.getColor(context, color) & 0xffffff);
        return hexColor;
    }

}
