package com.alrarix.analytics

/**
 * PlaylistAnalytics is the place to find all the labels, values and screen names used in the
 * playlist detail.
 */
object PlaylistAnalytics {

    const val TAG_PLAYLIST = "playlist_id"

    //Event
    const val EVENT_SELECTED_PLAY = "content_select_play"
    /**
     * Same name as MenuContextualAnalytics.EVENT_CONTEXT_MENU. EVENT_SELECTED_PLAY above equals
     * MyMusicAnalytics.EVENT_SELECT_PLAY.
     */
    const val EVENT_MENU_CONTENT = "select_context_menu"

    //Value
    const val VALUE_CONTEXT_MENU = "open context menu"


    const val SCREEN_PLAYLIST = "playlist_detail"

    const val EVENT_DOWNLOAD_CONTENT = "download_content"
    const val EVENT_SHARE_CONTENT = "share_content"
    const val EVENT_REMOVE = "remove_from_playlist"
    const val EVENT_ADD_TO_FAVORITES = "add_to_favorites"
}
