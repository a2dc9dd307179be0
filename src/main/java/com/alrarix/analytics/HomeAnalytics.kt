/*
 * Holds the fixed strings that home screen code reports to analytics: event names, parameter keys
 * (the TAG_ and _LABEL entries), the values sent under those keys, and the home screen name. Every
 * entry is a compile-time constant in the companion object, so callers read them as
 * HomeAnalytics.NAME without an instance. Several strings repeat across groups here and in other
 * analytics objects, so an event is identified only by the string it carries, not by the constant
 * used to send it.
 */
package com.alrarix.analytics

/**
 * HomeAnalytics is the place to find all the labels, values and screen names used in the home.
 *
 * you can find labels used with a TAG_ as a prefix and labels used with a VALUE_ as a prefix.
 */
class HomeAnalytics: BaseAnalytics() {

    /**
     * Constants live in the companion so they are inlined at each use site; changing a value means
     * rebuilding every module that references it.
     */
    companion object {

        // Values general used in the home
        const val VALUE_SONG = "song"
        const val VALUE_ALBUM = "album"
        const val VALUE_PLAYLIST = "playlist"
        const val VALUE_PLAYLIST_CM = "claro musica"
        const val VALUE_USER_PROFILE = "user profile"
        const val VALUE_USER_FREE = "free"
        const val VALUE_USER_UNLIMITED = "unlimited"
        const val VALUE_PODCAST = "podcast"
        const val VALUE_RADIO = "radio"
        const val VALUE_USER = "user"
        const val VALUE_ARTIST = "artist"
        const val VALUE_PLAYLIST_USER = "user playlist"
        const val VALUE_EVENTS = "events"
        const val VALUE_ADDONS = "addons"

        // Values general for content type
        const val CONTENT_TYPE_SONG = "cancion"
        /**
         * Content-type values mix Spanish and English, so they differ from the VALUE_ entries
         * above: a song is "song" as VALUE_SONG but "cancion" here. Pick the group that matches
         * the key being logged.
         */
        const val CONTENT_TYPE_ALBUM = "album"
        const val CONTENT_TYPE_PLAYLIST = "playlist"
        const val CONTENT_TYPE_PODCASTS = "podcast"
        const val CONTENT_TYPE_ARTIST = "artista"
        const val CONTENT_TYPE_RADIO = "radio"
        const val CONTENT_TYPE_DJ = "dj"
        const val CONTENT_TYPE_LINK = "link"

        /**
         * CONTENT_TYPE_LABEL and TAG_CONTENT_TYPE are both "content_type", and CONTENT_ID_LABEL
         * and TAG_CONTENT_ID are both "content_id", so either constant fills the same parameter.
         */
        const val CONTENT_TYPE_LABEL = "content_type"
        const val SOURCE_LABEL = "source"
        const val SOURCE_NAME_LABEL = "source_name"
        const val CONTENT_ID_LABEL = "content_id"
        const val CONTENT_NAME_LABEL = "content_name"
        const val EVENT_LABEL = "event"

        // Values for home sections
        const val VALUE_SECTION_BANNER = "banner"
        /**
         * Section values are English names for home carousels, while the SOURCE_ values further
         * down name the same kinds of sections in Spanish. The two sets are separate vocabularies
         * and are not mapped onto each other.
         */
        const val VALUE_SECTION_MOODS = "moods and moments"
        const val VALUE_SECTION_ARTIST = "favorite artists"
        const val VALUE_SECTION_RECENT_PLAYED = "recently played"
        const val VALUE_SECTION_EPS = "release eps"
        const val VALUE_SECTION_PLAYLIST_FOR_YOU = "playlists for you"
        const val VALUE_SECTION_RECOMMENDED_ARTISTS = "recommended artists"
        const val VALUE_SECTION_EVENTS_AND_CONCERTS = "events and concerts"
        const val VALUE_SECTION_TOP_SONGS = "top songs"
        const val VALUE_SECTION_PLAYLIST = "playlists"
        const val VALUE_SECTION_TOP_PLAYLIST = "top playlists"
        const val VALUE_SECTION_TOP_PODCAST = "top podcasts"
        const val VALUE_SECTION_TOP_RADIO = "top radios"
        const val VALUE_SECTION_DJ = "dj"
        const val VALUE_SECTION_ADDONS = "addons"

        // Values for event names
        const val EVENT_NAME_START = "content_start"
        const val EVENT_NAME_SELECT = "select_content"
        /**
         * EVENT_CONTENT and EVENT_NAME_SELECT carry the same string, so events logged under either
         * name arrive as one event.
         */
        const val EVENT_CONTENT = "select_content"

        // Labels for home sections detail
        const val TAG_MENU_USER = "user_type"
        /**
         * TAG_MENU_USER above is "user_type", the same key as LoginAnalytics.USER_TYPE_LABEL.
         */
        const val TAG_MENU_OPTION = "menu_option"
        const val TAG_MENU_POSITION = "menu_position"
        const val TAG_CONTENT_TYPE = "content_type"
        const val TAG_CONTENT_POSITION = "content_position"
        const val TAG_CONTENT_ID = "content_id"
        const val TAG_CONTENT_TITLE = "content_title"
        const val TAG_CONTENT_AUTHOR = "content_author"
        const val TAG_CONTENT_SECTION = "content_section"

        // Screen name for home
        const val SCREEN_NAME = "home"

        // EVENT NAME FOR MENU
        const val EVENT_MENU = "select_menu_header"
        /**
         * The EVENT_MENU string "select_menu_header" is also MyMusicAnalytics.EVENT_MENU_HEADER,
         * so menu-header selections from home and from the library share one event name.
         */
        const val EVENT_SECTION_ARTIST = "select_menu_artists"

        // Values for content detail
        const val SOURCE_BANNER = "banner"
        /**
         * These Spanish values go under SOURCE_LABEL to say which section a piece of content was
         * opened from. Some, such as SOURCE_TOP_PODCASTS and SOURCE_TOP_RADIOS, match the English
         * VALUE_SECTION strings exactly.
         */
        const val SOURCE_TOP_SONGS = "top canciones"
        const val SOURCE_MOODS = "moods y momentos"
        const val SOURCE_CUSTOM_CARRUSEL = "carrusel tematico"
        const val SOURCE_RECENTLY_LISTENED = "recien escuchados"
        const val SOURCE_RECOMMENDATIONS = "claro musica te recomienda"
        const val SOURCE_RELEASES = "lanzamientos"
        const val SOURCE_ALBUMS = "lanzamientos / albumes"
        const val SOURCE_TOP_ALBUMS = "top albumes"
        const val SOURCE_FOR_YOU = "listas para ti"
        const val SOURCE_LISTS_FEATURED = "listas destacadas"
        const val SOURCE_TOP_PODCASTS = "top podcasts"
        const val SOURCE_DJS = "top djs"
        const val SOURCE_TOP_RADIOS = "top radios"
        const val SOURCE_TOP_LISTS = "top listas"

    }
}
