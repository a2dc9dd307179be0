/*
 * Singleton storage helper bound to the fixed "stringray" preferences file.
 */
package com.draralor.imk.disk

import android.content.Context

object StingrayDiskUtility : AbstractsDisk() {
    private const val STINGRAY = "stringray"

    override fun getPreferencesName(context: Context): String {
        return STINGRAY
    }
}
