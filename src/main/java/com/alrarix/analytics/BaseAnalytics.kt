/*
 * Its companion holds the label and value keys shared across analytics events, plus helpers that
 * add a value to a Bundle only when one is present. @JvmStatic lets Java call them as static
 * methods on BaseAnalytics.
 */
package com.alrarix.analytics

import android.os.Bundle
import android.os.Parcelable

open class BaseAnalytics {

    companion object {
        // tags
        const val EVENT_LABEL = "event"
        const val CONTENT_TYPE_LABEL = "content_type"
        const val CONTENT_ID_LABEL = "content_id"
        const val CONTENT_TITLE_LABEL = "content_title"
        const val CONTENT_AUTHOR_LABEL = "content_author"
        const val CONTENT_USER_TYPE = "user_type"
        const val SOURCE_LABEL = "source"
        const val CONTENT_MENU_OPTION = "menu_option"
        const val CONTENT_MENU_POSITION = "menu_position"

        const val CONTENT_OPTION = "content_option"
        const val CONTENT_SECTION = "content_section"
        const val CONTENT_POSITION = "content_position"

        // values
        const val VALUE_PLAYER = "player"
        const val VALUE_PLAYLIST = "playlist"
        const val VALUE_PLAYLISTS = "playlists"
        const val VALUE_ARTIST = "artist"
        const val VALUE_ARTISTS = "artists"
        const val VALUE_ALBUM = "album"
        const val VALUE_ALBUMS = "albums"
        const val VALUE_PLAYLIST_USER = "user playlist"
        const val VALUE_PLAYLIST_CM = "claro musica"
        const val VALUE_SONG = "song"
        const val VALUE_USER_FREE = "free"
        const val VALUE_USER_UNLIMITED = "unlimited"

        const val VALUE_DJ = "dj"
        const val VALUE_RADIO = "radio"
        const val VALUE_PODCASTS = "podcasts"

        /**
         * Skips both null and empty strings, so the key stays absent. For example,
         * putString(bundle, "source", "") adds nothing and leaves any earlier value in place.
         */
        @JvmStatic
        fun putString(bundle: Bundle, label: String, value: String?){
            value?.let {
                if (it.isNotEmpty()) {
                    bundle.putString(label, it)
                }
            }
        }

        @JvmStatic
        fun putLong(bundle: Bundle, label: String, value: Long?){
            value?.let {
                bundle.putLong(label, it)
            }
        }

        @JvmStatic
        fun putDouble(bundle: Bundle, label: String, value: Double?){
            value?.let {
                bundle.putDouble(label, it)
            }
        }

        @JvmStatic
        fun putFloat(bundle: Bundle, label: String, value: Float?){
            value?.let {
                bundle.putFloat(label, it)
            }
        }

        /**
         * Skips null and zero-length arrays, matching putString's rule for empty strings.
         */
        @JvmStatic
        fun putParcelableArray(bundle: Bundle, label: String, value: Array<Parcelable>?){
            value?.let {
                if (it.isNotEmpty()) {
                    bundle.putParcelableArray(label, it)
                }
            }
        }
    }

}
