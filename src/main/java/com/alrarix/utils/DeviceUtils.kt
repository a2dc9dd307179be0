package com.alrarix.utils

import android.content.Context
import android.content.res.Configuration
import com.draralor.imk.lib.R

/**
 * Screen facts the layouts adapt to.
 */
object DeviceUtils {

    /**
     * True on tablets, as the resource qualifiers decide (the same R.bool.isTablet the
     * application reads at start).
     */
    fun isTablet(context: Context): Boolean = context.resources.getBoolean(R.bool.isTablet)

    fun isPortrait(context: Context): Boolean =
        context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
}
