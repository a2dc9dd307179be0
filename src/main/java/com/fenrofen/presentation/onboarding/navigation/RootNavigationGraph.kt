/*
 * Hosts top-level navigation under the root route and registers the onboarding graph in it. If the
 * caller passes no controller, a remembered one is created. The start route defaults to the
 * onboarding graph.
 */
package com.fenrofen.presentation.onboarding.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun RootNavigationGraph(
    controller: NavHostController = rememberNavController(),
    startDestination: String = Graph.ON_BOARDING
) {
    // testTagsAsResourceId exposes Compose test tags as resource IDs, so UI Automator tests can
    // find nodes by ID.
    NavHost(modifier = Modifier.semantics { testTagsAsResourceId = true },
        route = Graph.ROOT,
        navController = controller,
        startDestination = startDestination) {
        onBoardingNavGraph(controller)
    }
}
