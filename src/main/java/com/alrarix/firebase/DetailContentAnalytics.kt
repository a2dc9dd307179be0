/*
 * String constants naming content kinds, all lowercase; album, artista and playlist have the same
 * text as ALBUM_VALUE, ARTIST_VALUE and PLAYLIST_VALUE in MenuAnalytics.
 */
package com.alrarix.firebase

object DetailContentAnalytics {

    const val SONG_VALUE = "song"
    const val ARTISTA_VALUE = "artista"
    const val PLAYLIST_VALUE = "playlist"
    const val RADIO_VALUE = "radio"
    const val DJ_VALUE = "dj"
    const val KARAOKE_VALUE = "karaoke"
    const val PODCAST_VALUE = "podcast"
    const val CONCIERTO_VALUE = "concierto"
    const val ALBUM_VALUE = "album"
    const val ADDON_VALUE = "addon"
    const val VALUE_PLAYLIST_CM = "claro musica"
    const val VALUE_PLAYLIST_USER = "user playlist"
}
