/*
 * String tags naming what a home section's items are; being const, they are inlined where used.
 */
package com.fenrofen.entity.common

object HomeSubTypes {
    const val TRACKS = "track"
    const val PLAYLIST = "playlist"
    const val ALBUM = "album"
    const val BANNER = "banner"
    const val EVENT = "event"
    const val RADIO = "radio"
    const val DJ = "dj"
    const val BUTTON = "button"
    /**
     * These two values differ from their constant names, so comparisons should use the constants,
     * not guessed strings.
     */
    const val TRANSLATABLE = "apa"
    const val FORMATTER = "format_one_value"
    const val MIX = "mix"
    const val ARTIST = "artist"
    const val PODCAST = "podcast"
    const val ADDON = "addon"
}
