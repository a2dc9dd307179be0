/*
 * Notifies the stages of an image load: a placeholder before it, then the loaded bitmap or an
 * error drawable.
 */
package com.alrarix.imagemanager.interfaces;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface ImageListener {
    void onLoadFailed(Drawable errorDrawable);

    void onLoadPrepare(Drawable placeHolderDrawable);

    void onLoadSuccess(Bitmap imageBitmap);

}
