/*
 * Storage helper for any preferences file named at construction, with constants naming the
 * playlist and podcast files.
 */
package com.draralor.imk.disk

import android.content.Context

class GenericDisk(private val preferencesName: String) : AbstractsDisk() {
    override fun getPreferencesName(context: Context): String {
        return preferencesName
    }

    companion object {
        const val PLAYLIST_SHARED_PREFS = "playlistSharedPrefs"
        const val PODCAST_SHARED_PREFS = "podcastSharedPrefs"
    }
}
