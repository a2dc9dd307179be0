/*
 * Describes one tab of the my-music header by one of the TYPE ids. getName maps that id to a text
 * key and returns an empty string for any other id.
 */
package com.fenrofen.presentation.mymusic

@Deprecated(message = "Use custom object")
data class MyMusicData(
    var id: Int = 0,
    var filterName: String = "Más reciente"
) {
    fun getName(id: Int): String {
        return when (id) {
            PLAYLIST -> "tab_my_lists"
            RADIOS -> "tab_my_radios"
            ARTIST -> "tab_my_artists"
            ALBUM -> "tab_my_albums"
            PODCAST -> "my_podcasts"
            else -> {
                ""
            }
        }
    }

    companion object TYPE {
        const val PLAYLIST = 1
        const val RADIOS = 2
        const val ARTIST = 3
        const val ALBUM = 4
        const val PODCAST = 5
    }
}
