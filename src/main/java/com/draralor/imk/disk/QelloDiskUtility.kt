/*
 * Singleton storage helper bound to the fixed "quello" preferences file.
 */
package com.draralor.imk.disk

import android.content.Context

object QelloDiskUtility : AbstractsDisk() {
    private const val QELLO = "quello"

    override fun getPreferencesName(context: Context): String {
        return QELLO
    }
}
