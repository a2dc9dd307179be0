package com.commit451.coiltransformations

import android.graphics.Bitmap

internal object Util {

    /**
     * The bitmap's config, or ARGB_8888 when it has none, so a new bitmap can be created from it.
     */
    val Bitmap.safeConfig: Bitmap.Config
        get() = config ?: Bitmap.Config.ARGB_8888
}
