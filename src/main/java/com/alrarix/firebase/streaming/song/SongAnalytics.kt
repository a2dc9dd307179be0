/*
 * Keys, values and event names for song analytics. The TAG_ keys label the fields
 * SongEventAnalytics sends, and TAG_SONG_COMPLETED carries VALUE_COMPLETED when a song is marked
 * complete. TAG_SONG_COMPLETED and EVENT_SONG_COMPLETED hold the same string.
 */
package com.alrarix.firebase.streaming.song

object SongAnalytics {
    const val TAG_PLAYLIST_AUTHOR = "playlist_author"
    const val TAG_PLAYLIST_ID = "playlist_id"
    const val TAG_PLAYLIST_NAME = "playlist_name"
    const val TAG_SONG_ALBUM = "song_album"
    const val TAG_SONG_ARTIST = "song_artist"
    const val TAG_SONG_DURATION = "song_duration"
    const val TAG_SONG_ID = "song_id"
    const val TAG_SONG_ORIGIN = "song_play_origin"
    const val TAG_SONG_TITLE = "song_title"
    const val TAG_SONG_COMPLETED = "song_completed"
    const val VALUE_PLAYLIST_USER = "user playlist"
    const val VALUE_PLAYLIST_CM = "claro musica"
    const val EVENT_SONG_START = "song_start"
    const val EVENT_SONG_PROGRESS = "song_progress"
    const val EVENT_SONG_COMPLETED = "song_completed"
    const val VALUE_COMPLETED = "completed"

}
