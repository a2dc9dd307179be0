/*
 * Holds event, screen and value names for album detail analytics. It does not extend
 * BaseAnalytics.
 */
package com.alrarix.analytics

object AlbumAnalytics {

    //event
    const val EVENT_SELECTED_PLAY = "content_select_play"
    const val EVENT_MENU_CONTENT = "select_context_menu"
    const val EVENT_ADD_TO_FAVORITES = "add_to_favorites"
    const val EVENT_DOWNLOAD_CONTENT = "download_content"
    const val EVENT_SHARE_CONTENT = "share_content"

    //screen
    const val SCREEN_ALBUM = "album_detail"


    const val VALUE_CONTEXT_MENU = "open context menu"

}
