/*
 * Singleton storage helper bound to the fixed "downloads" preferences file, shared app-wide.
 */
package com.draralor.imk.disk

import android.content.Context

object DownloadsDiskUtility : AbstractsDisk() {
    private const val DOWNLOADS = "downloads"

    override fun getPreferencesName(context: Context): String {
        return DOWNLOADS
    }
}
