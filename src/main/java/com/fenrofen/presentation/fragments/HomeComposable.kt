/*
 * Hosts the home screen in a fragment by building a ComposeView that wraps HomeScreen in a
 * Scaffold, the app theme and a composition local carrying a snackbar callback. onCreateView
 * registers fragment result listeners, builds the view, then calls init, which reads the genre and
 * country arguments and initializes the view model. Dialogs opened through the nav controller send
 * their clicks back under result keys, and each listener forwards them to the view model. The
 * snackbar style is Compose state shared by the delegate's callback and the snackbar host.
 */
package com.fenrofen.presentation.fragments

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
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import com.alrarix.models.StoreUrl
import com.fenrofen.entity.genre.GenreItem
import com.fenrofen.presentation.artists.ArtistSelectorActivity
import com.fenrofen.presentation.dialog.contextmenu.params.ContextMenuType
import com.fenrofen.presentation.home.new_home.HomeScreen
import com.fenrofen.presentation.home.new_home.HomeViewModel
import com.fenrofen.presentation.onboarding.LocalComponentsDelegate
import com.fenrofen.ui.theme.CmsTheme
import com.fenrofen.ui.view.CmSnackBarHost
import com.fenrofen.utils.ComponentsDelegate
import com.fenrofen.utils.SnackbarState
import com.fenrofen.utils.getParcel
import com.draralor.imk.lib.R
import kotlinx.coroutines.launch

class HomeComposable : ComposableFragment() {
    val viewModel: HomeViewModel by viewModels()
    /**
     * Held as Compose state so that setting it in the snackbar callback recomposes CmSnackBarHost
     * with the new style; it stays ERROR until a snackbar is first requested.
     */
    private var snackBarState by mutableStateOf(SnackbarState.ERROR)

    @OptIn(ExperimentalComposeUiApi::class)
    @SuppressLint("UnusedMaterialScaffoldPaddingParameter")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Registering again under the same key replaces the earlier listener, so rebuilding the
        // view does not stack duplicate handlers.
        initializeListeners()
        val view = ComposeView(requireContext()).apply {
            // The composition is disposed when the view leaves its window or is released from a
            // pool, not when the fragment is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
            setContent {
                val scaffoldState = rememberScaffoldState()
                // The delegate uses the same scaffoldState given to Scaffold below, so snackbars
                // it requests appear in this scaffold's host.
                val componentsDelegate = rememberComponentsDelegate(scaffoldState = scaffoldState)
                CompositionLocalProvider(LocalComponentsDelegate provides componentsDelegate) {
                    Scaffold(
                        modifier = Modifier.semantics {
                            // expose test tags as resource ids for UI automation
                            testTagsAsResourceId = true
                        },
                        scaffoldState = scaffoldState,
                        snackbarHost = {
                            CmSnackBarHost(it, snackBarState = snackBarState)
                        }
                    ) {
                        CmsTheme {
                            Surface {
                                // The track options and alert lambdas open dialogs with the bundle
                                // they receive; those dialogs answer through the keys handled in
                                // initializeListeners. uiCallback must be set before composition,
                                // or the !! throws.
                                HomeScreen(
                                    viewModel,
                                    ::navigateTo,
                                    ::onLaunchTopArtists,
                                    {
                                        findNavController().navigate(R.id.dlg_track_options, it)
                                    },
                                    uiCallback!!,
                                    this@HomeComposable.activity,
                                ) {
                                    findNavController().navigate(R.id.dlg_home_alert, it)
                                }
                            }
                        }
                    }
                }
            }
        }
        // Runs on every onCreateView, so the view model is initialized again each time the view is
        // recreated.
        init()
        return view
    }

    /**
     * The snackbar callback stores the style, dismisses any snackbar already showing so the new
     * one is not queued behind it, then shows the title with an empty action label. The trailing
     * empty lambda is the delegate's second argument.
     */
    @Composable
    fun rememberComponentsDelegate(scaffoldState: ScaffoldState): ComponentsDelegate {
        val coroutineScope = rememberCoroutineScope()
        return ComponentsDelegate(snackbarCallback = { snackbarState: SnackbarState, title: String, duration: SnackbarDuration ->
            snackBarState = snackbarState
            // remove current snackBar
            scaffoldState.snackbarHostState.currentSnackbarData?.dismiss()
            coroutineScope.launch {
                // showSnackbar suspends until the snackbar is dismissed or times out, so it runs
                // in a coroutine scoped to this composition.
                scaffoldState.snackbarHostState.showSnackbar(
                    title,
                    "",
                    duration,
                )
            }
        }) {
        }
    }

    private fun onLaunchTopArtists() {
        ArtistSelectorActivity.startArtistSelectorActivity(
            this@HomeComposable.activity,
            "HOME"
        )
    }

    private fun initializeListeners() {
        // The result bundle holds a TrackOptions parcel under the same key; if it is missing,
        // nothing plays, otherwise the track is played as a one-item list at its stored position.
        setFragmentResultListener("track_options_play_click") { _, bundle ->
            bundle.getParcel(
                "track_options_play_click",
                ContextMenuType.TrackOptions::class.java
            )
                ?.let {
                    viewModel.onTrackClick(it.track, listOf(it.track), it.pos)
                }
        }
        // The three alert keys map to the primary, secondary and dismiss handlers; context is null
        // if the fragment is detached when the result arrives.
        setFragmentResultListener("home_primary_button") { _, _ ->
            viewModel.onHomeAlertBtnPrimaryClick(context)
        }
        setFragmentResultListener("home_second_button") { _, _ ->
            viewModel.onHomeAlertBtnSecondaryClick(context)
        }
        setFragmentResultListener("home_dismiss_dialog") { _, _ ->
            viewModel.onHomeAlertDismiss(context)
        }
    }

    /**
     * A missing bundle, missing key or value of another type leaves genre or country null, which
     * is passed on together with the offline flag.
     */
    fun init() {
        val bundle = arguments
        var genre: GenreItem? = null
        var country: StoreUrl? = null
        if (bundle != null) {
            genre = bundle[BUNDLE_GENRE_ARG] as? GenreItem
            country = bundle[BUNDLE_COUNTRY_ARG] as? StoreUrl
        }
        viewModel.initializeViewModel(
            context,
            isOffline(),
            genre,
            country
        )
    }



    /**
     * BUNDLE_GENRE_ARG and BUNDLE_COUNTRY_ARG are the argument keys read by init.
     */
    companion object {
        const val PLAY_RECOMMENDATIONS = 1
        const val PLAY_TOP_PLAYLIST = 2
        const val NEW_ONBOARDING_DIALOG = "NEW_ONBOARDING"

        const val SETUP_ACCOUNT_DIALOG = "SETUP_ACCOUNT_DIALOG"
        const val BUNDLE_GENRE_ARG = "home_genre"
        const val BUNDLE_COUNTRY_ARG = "home_country"
        const val BUNDLE_PLAYLIST = "home_playlist"
    }
}
