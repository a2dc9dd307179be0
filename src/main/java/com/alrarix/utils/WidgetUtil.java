package com.alrarix.utils;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.alrarix.receiver.MusicWidgetProvider;

/**
 * Helpers of the home-screen player widget: asking it to refresh part of itself, and shaping the
 * images it shows.
 */
public class WidgetUtil {

    /**
     * Sends the widget provider an update for all its widgets. The type says which part to
     * refresh (MusicWidgetProvider reads it as "EXTRA_UPDATE_TYPE"; -1 refreshes everything).
     */
    public static void updateWidget(Context context, int updateType) {
        int[] ids = AppWidgetManager.getInstance(context)
                .getAppWidgetIds(new ComponentName(context, MusicWidgetProvider.class));
        Intent intent = new Intent(context, MusicWidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        intent.putExtra("EXTRA_UPDATE_TYPE", updateType);
        context.sendBroadcast(intent);
    }

    /**
     * A copy of the bitmap with its corners rounded by the given radius in pixels.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int radius) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * A copy of the bitmap with the colour laid over its visible pixels (the widget dims its
     * images this way while an ad plays).
     */
    public static Bitmap tintImage(Bitmap bitmap, int color) {
        Bitmap output = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(output).drawColor(color, PorterDuff.Mode.SRC_ATOP);
        return output;
    }
}
