package com.alrarix.analytics

/**
 * MyMusicAnalytics is the place to find all the labels, values and screen names used in the
 * fragments within the 'My Library' section.
 */
object MyMusicAnalytics {

    //ScreenName
    const val SCREEN_PLAYLIST = "my_music_playlists"
    /**
     * Every My Library screen shares the "my_music_" prefix, followed by its tab.
     */
    const val SCREEN_FOLLOWED_PLAYLIST = "my_music_followed_playlists"
    const val SCREEN_ALBUM = "my_music_albums"
    const val SCREEN_ARTISTS = "my_music_artists"
    const val SCREEN_PODCAST = "my_music_podcasts"
    const val SCREEN_RADIO = "my_music_radios"

    //Tags
    const val EVENT_CREATE_PLAYLIST = "create_playlist"
    const val EVENT_MYMUSIC = "select_mymusic_menu"
    /**
     * Same string as HomeAnalytics.EVENT_MENU, so header menu taps here and on home share one
     * event name.
     */
    const val EVENT_MENU_HEADER = "select_menu_header"

    //Values
    const val VAL_NEW_PLAYLIST = "create new playlist"
    const val VAL_OFFLINE = "offline mode"

    //Event for content
    const val EVENT_SELECT_PLAY = "content_select_play"

    //Labels favorite PlaylistInfo
    const val VAL_FAVORITE_SONGS = "favorited songs"
    const val VAL_FAVORITE_PLAYLISTS = "favorited playlists"
}
