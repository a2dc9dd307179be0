/*
 * Names the two route strings of the artist selector graph, plus the saved-state key that its
 * NavHost uses to pass the response between them.
 */
package com.fenrofen.presentation.artists.navigation

sealed class ArtistSelectorScreens(val route: String) {
    companion object {
        const val ArtistSelectorScreen = "artists"
        const val RecommendationsScreen = "recommendations"
        const val ArtistTopResponseArg = "artistsTopResponse"
    }

    object ArtistsSelector : ArtistSelectorScreens(ArtistSelectorScreen)

    object Recommendations : ArtistSelectorScreens(RecommendationsScreen)
}
