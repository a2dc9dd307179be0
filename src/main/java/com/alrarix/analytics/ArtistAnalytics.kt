/*
 * Holds event, screen, tag and value names for artist detail and favorite-artist selection
 * analytics.
 */
package com.alrarix.analytics

object ArtistAnalytics {

    //event
    const val EVENT_SELECT_ARTIST = "select_artists"
    /**
     * Uses the same string as SCREEN_SELECT, so the event and the screen share one name.
     */
    const val EVENT_SELECT_LABEL = "select_favorite_artists"
    /**
     * Same string as AlbumAnalytics.EVENT_SELECTED_PLAY, so plays from either screen share one
     * event name.
     */
    const val EVENT_SELECTED_PLAY = "content_select_play"
    const val EVENT_SELECTED_CONTENT = "select_content"
    const val EVENT_ADD_TO_FAVORITES = "add_to_favorites"
    const val EVENT_SHARE_CONTENT = "share_content"

    //screen
    const val SCREEN_ARTiST = "artist_detail"
    const val SCREEN_SELECT = "select_favorite_artists"
    const val SCREEN_CHOOSE = "choose_artists_first_playlist"

    //tags
    const val CONTENT_TITLE = "content_title"
    const val CONTENT_TYPE = "content_type"

    const val TAG_3_ARTISTS = "select_artist"
    /**
     * VALUE_SKIP and VALUE_CONTINUE are the choices recorded under this tag.
     */
    const val TAG_CHOICE = "selection_choice"


    const val VALUE_SKIP = "skip"
    const val VALUE_CONTINUE = "continue"
    const val VALUE_RELATED_ARTISTS = "related artists"
    const val VALUE_APPEARS_IN = "appears in"
    const val VALUE_LISTEN_LATER = "listen later"
    const val VALUE_PLAY_NOW = "play now"

}
