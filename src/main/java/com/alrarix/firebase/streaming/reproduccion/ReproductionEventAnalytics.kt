/*
 * Sends the playback event. sendEventReproduction turns a null track or artist id into an empty
 * string, getBundleContent stores both under the song and artist keys, and FirebaseUtils.sendEvent
 * reports the Bundle with the stored Context and background flag.
 */
package com.alrarix.firebase.streaming.reproduccion

import android.content.Context
import android.os.Bundle

import com.alrarix.firebase.FirebaseUtils

class ReproductionEventAnalytics(private val context: Context) {

    private fun getBundleContent(trackId: String, artistId: String): Bundle {
        val bundle = Bundle()
        bundle.putString(ReproductionAnalytics.ID_SONG_LABEL, trackId)
        bundle.putString(ReproductionAnalytics.ID_ARTIST_LABEL, artistId)
        return bundle
    }

    fun sendEventReproduction(
        trackId: String?,
        artistId: String?,
        isAppInBackground: Boolean
    ) {
        val bundle = getBundleContent(
            trackId ?: "",
            artistId ?: "",
        )
        FirebaseUtils.sendEvent(
            context,
            ReproductionAnalytics.EVENT_PLAYBACK,
            bundle,
            isAppInBackground
        )
    }
}
