package com.draralor.imk.customviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The blur BlurImageTask puts behind covers: a box average over the radius, edges clamped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageViewFunctionsTest {

    @Test
    public void blurAveragesEachPixelOverItsSquareAndLeavesTheSourceAlone() {
        Bitmap source = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLACK);
        source.setPixel(2, 2, Color.rgb(90, 180, 255));

        Bitmap blurred = ImageViewFunctions.fastblur(source, 1);

        // the 3x3 square around the centre gets a ninth of it, the rest stays black
        assertEquals(Color.rgb(10, 20, 28), blurred.getPixel(1, 1));
        assertEquals(Color.rgb(10, 20, 28), blurred.getPixel(2, 2));
        assertEquals(Color.rgb(10, 20, 28), blurred.getPixel(3, 3));
        assertEquals(Color.BLACK, blurred.getPixel(0, 2));
        assertEquals(Color.BLACK, blurred.getPixel(4, 4));
        assertEquals(Color.rgb(90, 180, 255), source.getPixel(2, 2));

        // at an edge the border pixel stands in for those beyond it
        Bitmap row = Bitmap.createBitmap(3, 1, Bitmap.Config.ARGB_8888);
        row.eraseColor(Color.BLACK);
        row.setPixel(0, 0, Color.rgb(90, 90, 90));
        Bitmap blurredRow = ImageViewFunctions.fastblur(row, 1);
        assertEquals(Color.rgb(60, 60, 60), blurredRow.getPixel(0, 0));
        assertEquals(Color.rgb(30, 30, 30), blurredRow.getPixel(1, 0));
        assertEquals(Color.BLACK, blurredRow.getPixel(2, 0));

        // no radius, no blur: the view keeps its image
        assertNull(ImageViewFunctions.fastblur(source, 0));
    }
}
