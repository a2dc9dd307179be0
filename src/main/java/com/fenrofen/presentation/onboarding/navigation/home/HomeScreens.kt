/*
 * Lists home destinations by route; Home is its only screen.
 */
package com.fenrofen.presentation.onboarding.navigation.home

sealed class HomeScreens(val route: String) {
    object Home : HomeScreens("home_screen")
}
