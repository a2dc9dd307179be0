/*
 * Holds the event name and the option values sent when an item is picked from the contextual menu
 * for songs and playlists.
 */
package com.alrarix.analytics

object MenuContextualAnalytics {

    /**
     * This is the same string as PlaylistAnalytics.EVENT_MENU_CONTENT, so both constants log one
     * event.
     */
    const val EVENT_CONTEXT_MENU = "select_context_menu"


    //Values
    const val VALUE_INFORMATION = "information"
    const val VALUE_NEXT = "next song"
    const val VALUE_LAST = "last song"
    const val VALUE_CLOSE_MENU = "close menu"
    const val VALUE_ALBUM = "see album"
    const val VALUE_ARTIST = "see artist info"
    const val VALUE_ADD = "add to playlist"
    const val VALUE_FAVORITE = "add to favorites"
    const val VALUE_DOWNLOAD = "download content"
    const val VALUE_RADIO = "activate radio"

    //Values for playlists
    const val VALUE_EDIT_PLAYLIST = "edit playlist"
    const val VALUE_DELETE_PLAYLIST = "delete playlist"
}
