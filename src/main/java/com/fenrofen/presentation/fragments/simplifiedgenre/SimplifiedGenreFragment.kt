/*
 * Shows the simplified genre screen inside a fragment by returning a ComposeView. The screen sits
 * in a Scaffold whose snackbar host is styled by snackBarState. A ComponentsDelegate is provided
 * through LocalComponentsDelegate so code lower in the tree can ask for snackbars. After the view
 * is built, init hands the "home_genre" argument and the context to the view model.
 */
package com.fenrofen.presentation.fragments.simplifiedgenre

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.Surface
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import com.fenrofen.presentation.fragments.ComposableFragment
import com.fenrofen.presentation.onboarding.LocalComponentsDelegate
import com.fenrofen.presentation.simplifiedgenre.SimplifiedGenreScreen
import com.fenrofen.presentation.simplifiedgenre.SimplifiedGenreViewModel
import com.fenrofen.entity.genre.GenreItem
import com.fenrofen.ui.theme.CmsTheme
import com.fenrofen.ui.view.CmSnackBarHost
import com.fenrofen.utils.ComponentsDelegate
import com.fenrofen.utils.SnackbarState
import kotlinx.coroutines.launch

class SimplifiedGenreFragment : ComposableFragment() {

    private val simplifiedGenreViewModel: SimplifiedGenreViewModel by viewModels()
    /**
     * Compose state, so assigning it recomposes the snackbar host with the new style. It starts as
     * ERROR.
     */
    private var snackBarState by mutableStateOf(SnackbarState.ERROR)

    private fun init() {

        // The safe cast gives null when the argument is absent or is not a GenreItem, and that
        // null is passed on to the view model.
        val bundle = arguments?.get("home_genre") as? GenreItem
        val context = requireContext()
        simplifiedGenreViewModel.initializeViewModel(bundle, context)
    }

    @SuppressLint("UnusedMaterialScaffoldPaddingParameter")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {

            // The composition is released when the view leaves the window, or is released from a
            // pooling container.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool
            )

            setContent {
                val scaffoldState = rememberScaffoldState()
                val componentsDelegate = rememberComponentsDelegate(scaffoldState)
                CompositionLocalProvider(
                    LocalComponentsDelegate provides componentsDelegate
                ) {
                    Scaffold(
                        scaffoldState = scaffoldState,
                        snackbarHost = {
                            CmSnackBarHost(it, snackBarState)
                        }
                    ) {
                        CmsTheme {
                            Surface {
                                // Back navigation does nothing while uiCallback is null. Forward
                                // navigation is routed to this fragment's navigateTo.
                                SimplifiedGenreScreen(
                                    simplifiedGenreViewModel,
                                    { uiCallback?.backNavigation() },
                                    ::navigateTo
                                )
                            }
                        }
                    }
                }
            }
        }.also {
            // Runs on every onCreateView, so a recreated view also initializes the view model
            // again.
            init()
        }
    }

    @Composable
    fun rememberComponentsDelegate(
        scaffoldState: ScaffoldState
    ): ComponentsDelegate {
        val scope = rememberCoroutineScope()
        // The first lambda shows snackbars. The second is empty.
        return ComponentsDelegate(
            { snackbarState: SnackbarState, message: String, duration: SnackbarDuration ->
                snackBarState = snackbarState
                // showSnackbar waits for any snackbar already on screen, so dismissing it first
                // lets the new message appear at once.
                scaffoldState.snackbarHostState.currentSnackbarData?.dismiss()
                // The launch is tied to the composition scope, so a pending snackbar is cancelled
                // when the composition is disposed.
                scope.launch {
                    // The action label is passed as an empty string.
                    scaffoldState.snackbarHostState.showSnackbar(
                        message,
                        "",
                        duration
                    )
                }
            },
            {}
        )
    }

}
