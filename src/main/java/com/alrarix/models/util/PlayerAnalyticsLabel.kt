/*
 * Holds string keys and values for player analytics events. Constants ending in LABEL, and those
 * starting with TAG_, are parameter names; EVENT_ constants name events; VALUE_ constants and most
 * others are parameter values. Several constants share a string: VALUE_SONG and
 * CONTENT_TYPE_CANCION_VALUE are both "song", so comparing strings cannot tell them apart.
 * VALUE_NOT_APPLIED begins with a space, which matters for exact matching.
 */
package com.alrarix.models.util

object PlayerAnalyticsLabel {
    const val VALUE_NOT_APPLIED = " not applied"
    const val TAG_ALBUM_ID = "album_id"
    const val TAG_ARTIST_ID = "artist_id"
    const val EVENT_FAVORITE = "add_to_favorites"
    const val EVENT_SHARE = "share_content"
    const val EVENT_STREAMING = "streaming_content"
    const val VALUE_SONG = "song"
    const val VALUE_PODCAST = "podcast"
    const val VALUE_RADIO = "radio"
    const val VALUE_DJ = "dj"
    const val CONTENT_NAME_LABEL = "content_name"
    const val CONTENT_SUBTYPE_LABEL = "content_subtype"
    const val CONTENT_SUBTYPE_AUDIO_VALUE = "audio"
    const val CONTENT_SUBTYPE_VIDEO_VALUE = "video"
    const val CONTENT_ACTION_PREVIOUS_VALUE = "previous"
    const val CONTENT_ACTION_RESTART_VALUE = "restart"
    const val CONTENT_ACTION_LABEL = "content_action"
    const val CONTENT_USER_TYPE = "user_type"
    const val VALUE_SONG_ORIGIN_ALBUM = "album"
    const val VALUE_SONG_ORIGIN_PLAYLIST = "playlist"
    const val VALUE_SONG_ORIGIN_ARTIST = "artist"
    const val VALUE_SONG_ORIGIN_DJ = "dj"
    const val VALUE_SONG_ORIGIN_OTHER = "other"
    const val CONTENT_TYPE_CANCION_VALUE = "song"
    const val CONTENT_TYPE_RADIO_VALUE = "radio"
    const val CONTENT_TYPE_DJ_VALUE = "dj"
    const val CONTENT_TYPE_EPISODIO_VALUE = "podcast"
    const val CONTENT_TYPE_CONCIERTO_VALUE = "concert"
    const val CONTENT_TYPE_KARAOKE_VALUE = "karaoke"
    const val VALUE_USER_FREE = "free"
    const val VALUE_USER_UNLIMITED = "unlimited"
}
