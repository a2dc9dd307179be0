/*
 * Maps each demographics screen to its navigation route string.
 */
package com.fenrofen.presentation.demographics.navigation

sealed class DemographicsRoutes (val route: String) {
    object Name : DemographicsRoutes("name_route")
    object Birthday : DemographicsRoutes("birthday_route")
}
