/*
 * Kinds of app event carried on the event bus, covering downloads, favorites and playlist changes.
 */
package com.fenrofen.utils

enum class AppEventType {
    START_DOWNLOAD,
    FINISH_DOWNLOAD,
    TAKE_DOWN_DOWNLOAD,
    QUEUE_DOWNLOAD,
    DELETE_DOWNLOAD,
    FREE_DOWNLOAD,
    FAVORITE_RADIO,
    FAVORITE_TRACK,
    FAVORITE_DOWNLOAD_STATE,
    PLAYLIST_RELOAD,
    ADD_TO_PLAYLIST_RELOAD,
    CLICK_DOWNLOAD_ALBUM,
    ITEM_ADDED_TO_PLAYLIST
}
