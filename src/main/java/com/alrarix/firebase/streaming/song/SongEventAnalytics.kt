/*
 * Sends song events whose name the caller picks, such as EVENT_SONG_START or EVENT_SONG_PROGRESS.
 * sendEventByTag maps each null text field to an empty string. getBundleContent writes the nine
 * text fields under the SongAnalytics keys plus an optional completion marker.
 * FirebaseUtils.sendEvent then reports the Bundle with the stored Context and background flag.
 */
package com.alrarix.firebase.streaming.song

import android.content.Context
import android.os.Bundle

import com.alrarix.firebase.FirebaseUtils

class SongEventAnalytics(private val context: Context) {

    private fun getBundleContent(
        playListAuthor: String,
        playlistId: String,
        playlistName: String,
        trackAlbumName: String,
        artistName: String,
        duration: String,
        trackId: String,
        songOrigin: String,
        trackTitle: String,
        isSongCompleted: Boolean
    ): Bundle {
        val bundle = Bundle()
        bundle.putString(SongAnalytics.TAG_PLAYLIST_AUTHOR, playListAuthor)
        bundle.putString(SongAnalytics.TAG_PLAYLIST_ID, playlistId)
        bundle.putString(SongAnalytics.TAG_PLAYLIST_NAME, playlistName)
        bundle.putString(SongAnalytics.TAG_SONG_ALBUM, trackAlbumName)
        bundle.putString(SongAnalytics.TAG_SONG_ARTIST, artistName)
        bundle.putString(SongAnalytics.TAG_SONG_DURATION, duration)
        bundle.putString(SongAnalytics.TAG_SONG_ID, trackId)
        bundle.putString(SongAnalytics.TAG_SONG_ORIGIN, songOrigin)
        bundle.putString(SongAnalytics.TAG_SONG_TITLE, trackTitle)
        // The completion key is added only when the flag is true and is otherwise absent rather
        // than sent empty. A call with isSongCompleted false yields nine keys, and true yields
        // ten.
        if (isSongCompleted) {
            bundle.putString(SongAnalytics.TAG_SONG_COMPLETED, SongAnalytics.VALUE_COMPLETED)
        }
        return bundle
    }

    /**
     * isSongCompleted has a default value but comes before isAppInBackground. Callers that leave
     * it out must therefore pass isAppInBackground by name.
     */
    fun sendEventByTag(
        eventName: String,
        playListAuthor: String?,
        playlistId: String?,
        playlistName: String?,
        trackAlbumName: String?,
        artistName: String?,
        duration: String?,
        trackId: String?,
        songOrigin: String?,
        trackTitle: String?,
        isSongCompleted: Boolean = false,
        isAppInBackground: Boolean
    ) {
        val bundle = getBundleContent(
            playListAuthor ?: "",
            playlistId ?: "",
            playlistName ?: "",
            trackAlbumName ?: "",
            artistName ?: "",
            duration ?: "",
            trackId ?: "",
            songOrigin ?: "",
            trackTitle ?: "",
            isSongCompleted
        )
        FirebaseUtils.sendEvent(context, eventName, bundle, isAppInBackground)
    }
}
