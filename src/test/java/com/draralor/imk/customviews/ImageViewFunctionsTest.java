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

/** The blur BlurImageTask puts behind covers: each pixel spread over its neighbours within the radius. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageViewFunctionsTest {

    @Test
    public void blurSpreadsAPixelOverItsRadiusAndLeavesTheSourceAlone() {
        Bitmap source = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLACK);
        source.setPixel(2, 2, Color.rgb(90, 180, 255));

        Bitmap blurred = ImageViewFunctions.fastblur(source, 1);

        // a [1 2 1] weighting along the rows, then along the columns
        assertEquals(Color.rgb(22, 45, 63), blurred.getPixel(2, 2));
        assertEquals(Color.rgb(11, 22, 31), blurred.getPixel(2, 1));
        assertEquals(Color.rgb(5, 11, 15), blurred.getPixel(1, 1));
        assertEquals(Color.BLACK, blurred.getPixel(0, 2));
        assertEquals(Color.BLACK, blurred.getPixel(4, 4));
        assertEquals(Color.rgb(90, 180, 255), source.getPixel(2, 2));

        // no radius, no blur: the view keeps its image
        assertNull(ImageViewFunctions.fastblur(source, 0));
    }
}
