/*
 * Integer codes that tell home section kinds apart, kept in a companion object as plain vals
 * rather than const.
 */
package com.fenrofen.entity.common

class HomeCodes {
    companion object {
        val BANNERS_TYPE = 1
        val PLAYLISTS_TYPE = 2
        val RELEASES_TYPE = 3
        val SINGLES_TYPE = 4
        val TRACKS_TYPE = 5
        val HINTS_TYPE = 6
        val ALBUMS_TYPE = 7
        val MOODS_TYPE = 8
        val HIGHLIGHTS_TYPE = 9
        val RADIOS_TYPE = 10
        val EVENTS_TYPE = 11
        val DJS_TYPE = 12
        val BANNER1_TYPE = 13
        val BANNER2_TYPE = 14
        /**
         * No code takes the value 15; the numbering jumps from 14 to 16.
         */
        val RECENTLY_LISTENED_TYPE = 16
        val TOP_PLAYLISTS_TYPE = 17
        val TOP_PODCASTS_TYPE = 18
        val ADDONS_TYPE = 19
        val ADDONS_RECOMMENDATIONS_TYPE = 20
        val RECOMMENDED_PLAYLISTS_TYPE = 21
        val GENRES_TYPE = 22
        val RECOMMENDED_ARTISTS_TYPE = 23
    }
}
