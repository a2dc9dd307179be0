/*
 * Blurs a bitmap and shows the result in one ImageView, or in two when the second one is given.
 * The work step calls ImageViewFunctions.fastblur with the first bitmap and 5, and the timing from
 * onPreExecute to onPostExecute is logged in milliseconds.
 */
package com.draralor.imk.customviews;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alrarix.utils.GeneralLog;
import com.draralor.imk.services.AsyncTaskComp;

/**
 * Tarea asincrona para la realizacion de una imagen con efecto de borroso.
 */
public class BlurImageTask extends AsyncTaskComp<Bitmap, Void, Bitmap> {

    private ImageView bmImage;
    private ImageView secondView;
    /**
     * Start time in milliseconds, set in onPreExecute and read in onPostExecute to log the elapsed
     * time.
     */
    long execTime;

    public BlurImageTask(ImageView bmImage, ImageView secondView) {
        this.bmImage = bmImage;
        this.secondView = secondView;
    }

    public BlurImageTask(ImageView bmImage) {
        this.bmImage = bmImage;
    }

    @Override
    public void onPreExecute() {
        execTime = System.currentTimeMillis();
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        // A null blur result leaves both views unchanged, but the timing is still logged.
        if (result != null) {
            bmImage.setImageBitmap(result);
            // secondView stays null when the one-argument constructor was used.
            if (secondView != null) {
                secondView.setImageBitmap(result);
            }
        }
        GeneralLog.d("fenroFenImageBlur", "total:"
                + (System.currentTimeMillis() - execTime), new Object[0]);
    }

    @Override
    protected Bitmap doInBackground(Bitmap... urls) {
        // Only the first bitmap is used; any extra ones are ignored, and a call with none throws
        // ArrayIndexOutOfBoundsException.
        return ImageViewFunctions.fastblur(urls[0],5);
    }

}
