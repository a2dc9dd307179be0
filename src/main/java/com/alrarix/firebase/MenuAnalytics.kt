/*
 * Bundle keys and event names for the favorite and share events that FirebaseUtils builds, plus
 * plain value strings. content_type and content_id have the same text as the matching keys in
 * PlayerInteractionsAnalytics, so both event families log those fields under one name.
 */
package com.alrarix.firebase

object MenuAnalytics {
    const val CONTENT_TYPE_LABEL = "content_type"
    const val CONTENT_ID_LABEL = "content_id"
    const val CONTENT_NAME_LABEL = "content_name"
    const val SOURCE_LABEL = "source"
    const val EVENT_FAVORITES_LABEL = "favorites"
    const val EVENT_UN_FAVORITE_LABEL = "unfavorite"
    const val EVENT_SHARE_LABEL = "share"
    const val MEDIUM_NAME_LABEL = "medium_name"
    const val FACEBOOK_VALUE = "facebook"
    const val TWITTER_VALUE = "twitter"
    const val EMAIL_VALUE = "email"
    const val COPY_CODE_VALUE = "copiar codigo para embeber"
    const val ALBUM_VALUE = "album"
    const val ARTIST_VALUE = "artista"
    const val PLAYLIST_VALUE = "playlist"

    const val EVENT_CREATE_PLAYLIST = "create_playlist"

    const val EVENT_ADD_LIST_LABEL = "add_list"
}
