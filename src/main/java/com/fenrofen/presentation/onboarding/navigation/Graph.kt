/*
 * Route names for the navigation graphs; RootNavigationGraph uses ROOT as its own route and starts
 * at ON_BOARDING by default.
 */
package com.fenrofen.presentation.onboarding.navigation

object Graph {
    const val ROOT = "root_graph"
    const val ON_BOARDING = "on_Boarding_graph"
    const val HOME = "main_graph"
    const val DEMOGRAPHICS = "demographics"
}
