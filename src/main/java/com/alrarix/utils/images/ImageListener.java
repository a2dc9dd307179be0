/*
 * Callback receiving a load's placeholder, its loaded bitmap, or an error drawable.
 */
package com.alrarix.utils.images;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface ImageListener {
    void onLoadPrepare(Drawable placeHolder);

    void onLoadSuccess(Bitmap bitmap);

    void onLoadFailed(Drawable errorDrawable);
}
