/*
 * Hosts a two-screen navigation graph that starts on the artist selector. When the selector hands
 * back a response, it is written into the selector's own back-stack saved state and the host
 * navigates to recommendations. The recommendations screen then reads the response back from its
 * previous entry.
 */
package com.fenrofen.presentation.artists.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

import com.fenrofen.entity.artists.ArtistSelectorResponse
import com.fenrofen.presentation.artists.presentation.ArtistSelectorScreen
import com.fenrofen.presentation.artists.presentation.ArtistSelectorViewModel
import com.fenrofen.presentation.artists.recommendations.RecommendationsScreen

@Composable
fun ArtistSelectorNavHost(viewModel: ArtistSelectorViewModel) {
    // The controller is remembered, so it and its back stack survive recomposition.
    val navController = rememberNavController()
    NavHost(
        navController = navController, startDestination = ArtistSelectorScreens.ArtistsSelector.route
    ) {
        composable(route = ArtistSelectorScreens.ArtistsSelector.route) {
            // This lambda runs when the selector reports a result. Writing before navigate puts
            // the value on the entry that ends up directly below Recommendations.
            ArtistSelectorScreen(viewModel, { artists ->
                // Pasar los datos a la siguiente pantalla utilizando savedStateHandle
                navController.currentBackStackEntry?.savedStateHandle?.set(
                    ArtistSelectorScreens.ArtistTopResponseArg, artists
                )
                navController.navigate(ArtistSelectorScreens.Recommendations.route)
            })

        }

        composable(route = ArtistSelectorScreens.Recommendations.route) {
            // The value is read from previousBackStackEntry, which is the selector entry that
            // stored it. If there is no such entry or key, the response is null.
            val artistsResponse =
                navController.previousBackStackEntry?.savedStateHandle?.get<ArtistSelectorResponse?>(
                    ArtistSelectorScreens.ArtistTopResponseArg
                )
            // RecommendationsScreen receives the response even when it is null.
            RecommendationsScreen(response = artistsResponse)
        }
    }
}
