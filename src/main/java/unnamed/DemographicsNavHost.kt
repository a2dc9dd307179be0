/*
 * Runs a two-screen demographics flow inside a Scaffold: a NavHost starts on the birthday route
 * and can move on to the name route. Both screens receive the same showErrorMsg callback, which
 * shows its text as a short snackbar drawn by CmSnackbar. The remembered nav controller, scaffold
 * state and coroutine scope are shared by the screens and the snackbar host.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarData
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Surface
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.fenrofen.presentation.demographics.name.Birthdate
import com.fenrofen.presentation.demographics.name.NameScreen
import com.fenrofen.presentation.demographics.navigation.DemographicsRoutes
import com.fenrofen.ui.view.CmSnackbar
import com.fenrofen.utils.SnackbarState
import kotlinx.coroutines.launch

@Composable
fun DemographicsNavHost() {
    // Remembered so the back stack survives recomposition; both route lambdas navigate through
    // this one controller.
    val navController = rememberNavController()
    val scaffoldState = rememberScaffoldState()
    // The same host state is handed to SnackbarHost below, so messages sent through showErrorMsg
    // appear in this Scaffold.
    val snackbarHostState = scaffoldState.snackbarHostState
    val coroutineScope = rememberCoroutineScope()

    // Fixed to ERROR, so the when below always picks the error icon, whichever screen sends the
    // message.
    val snackbarState = SnackbarState.ERROR

    // Dismissing the visible snackbar first makes a new message replace the current one instead of
    // waiting behind it in the host's queue.
    val showErrorMsg: (String) -> Unit = { errorMessage ->
        snackbarHostState.currentSnackbarData?.dismiss()
        coroutineScope.launch {
            // showSnackbar suspends until the snackbar times out or is dismissed, so it runs in
            // the composition-bound scope, which is cancelled when this composable leaves
            // composition.
            snackbarHostState.showSnackbar(
                message = errorMessage,
                actionLabel = "",
                duration = SnackbarDuration.Short
            )
        }
    }

    Scaffold(
        modifier = Modifier,
        scaffoldState = scaffoldState,
        snackbarHost = {
            SnackbarHost(
                hostState = snackbarHostState,
                snackbar = { snackbarData: SnackbarData ->
                    val message: String = snackbarData.message ?: ""
                    when (snackbarState) {
                        SnackbarState.SUCCESS -> {
                            CmSnackbar(
                                text = message,
                                iconId = com.draralor.imk.lib.R.drawable.ic_check
                            )
                        }

                        SnackbarState.ERROR -> {
                            CmSnackbar(
                                text = message,
                                iconId = com.draralor.imk.lib.R.drawable.ic_error
                            )
                        }

                        else -> {}
                    }
                }
            )
        },
        content = { paddingValues ->
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .statusBarsPadding()
                    .padding(paddingValues),
                content = {
                    NavHost(
                        navController = navController,
                        startDestination = DemographicsRoutes.Birthday.route
                    ) {
                        // navigateNextScreen pushes the name route on top of this one, so the
                        // birthday screen stays on the back stack.
                        composable(route = DemographicsRoutes.Birthday.route) {
                            Birthdate(onBackClick = {}, showErrorMsg = showErrorMsg, navigateNextScreen = {
                                navController.navigate(route = DemographicsRoutes.Name.route)
                            })
                        }
                        // popBackStack removes this entry and returns to the birthday screen
                        // beneath it.
                        composable(route = DemographicsRoutes.Name.route) {
                            NameScreen(showErrorMsg = showErrorMsg, onBackClick = {
                                navController.popBackStack()
                            })
                        }
                    }
                }
            )
        }
    )
}
