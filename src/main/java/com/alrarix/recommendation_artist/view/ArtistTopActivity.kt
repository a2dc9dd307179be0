package com.alrarix.recommendation_artist.view

/**
 * The artist recommendation flow. Its screens hand the chosen artists and the user's favourite
 * artists on to the next screen in a Bundle, under these keys.
 */
class ArtistTopActivity {
    companion object {
        const val KEY_ARTIST_TOPS = "artist_tops"
        const val KEY_FAVOURITE_ARTIST = "favourite_artist"
    }
}
