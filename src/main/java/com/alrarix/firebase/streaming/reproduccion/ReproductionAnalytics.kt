/*
 * Event name and song and artist id keys for the playback event.
 */
package com.alrarix.firebase.streaming.reproduccion

object ReproductionAnalytics {

    const val ID_SONG_LABEL = "id_cancion"
    const val ID_ARTIST_LABEL = "id_artista"
    const val EVENT_PLAYBACK = "reproduccion"

}
