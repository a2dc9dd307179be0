/*
 * Read-only playlist summary with id, title and image, compared by value.
 */
package com.alrarix.models

data class PlaylistByArtist(
        val idPlaylist: Int,
        val title: String,
        val image: String
)
