/*
 * Shows the artist detail screen as Compose content inside a Hilt-injected fragment. onCreateView
 * first registers a fragment-result listener, then returns a ComposeView that renders
 * ArtistDetailView inside CmsTheme. It passes the view model, the artist id taken from the
 * arguments, and this fragment as both the BaseMVP.View and the ContextualMenuNav owner. Play
 * clicks from the track context menu come back as a fragment result and go to
 * viewModel.onPlayItem. Back navigation goes through uiCallback and does nothing when uiCallback
 * is null.
 */
package com.fenrofen.presentation.fragments.artist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.Surface
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import com.alrarix.interfaces.mvp.BaseMVP
import com.fenrofen.presentation.artists.detail.ArtistDetailView
import com.fenrofen.presentation.artists.detail.ArtistDetailViewModel
import com.fenrofen.presentation.dialog.ContextualMenuNav
import com.fenrofen.presentation.dialog.contextmenu.params.ContextMenuType
import com.fenrofen.presentation.fragments.ComposableFragment
import com.fenrofen.ui.theme.CmsTheme
import com.fenrofen.utils.getParcel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ArtistDetailFragment : ComposableFragment() {
    /**
     * Scoped to this fragment by viewModels(), so the composable and the result listener share one
     * instance.
     */
    val viewModel: ArtistDetailViewModel by viewModels()

    @JvmField
    val baseMVP: BaseMVP.View = this
    @JvmField
    val contextualMenuNav = ContextualMenuNav(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The listener is registered before the view is built, so a result sent under this key
        // reaches it once the fragment is started.
        initializeContextualMenusListeners()
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view detaches from its window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
            setContent {
                CmsTheme {
                    Surface {
                        // A missing argument gives an empty id rather than null.
                        val artistId = arguments?.getString("artistId") ?: ""
                        ArtistDetailView(
                            viewModel = viewModel,
                            fragmentManager = parentFragmentManager,
                            activity = shouldGetActivity(),
                            baseMVP = baseMVP,
                            artistId = artistId,
                            contextualMenuNav = contextualMenuNav,
                            backNavigation = {
                                uiCallback?.backNavigation()
                            },
                        )
                    }
                }
            }
        }
    }

    private fun initializeContextualMenusListeners() {
        // The request key and the bundle key are the same string, and a bundle with no
        // TrackOptions parcel is ignored.
        setFragmentResultListener("track_options_play_click") { _, bundle ->
            bundle.getParcel("track_options_play_click", ContextMenuType.TrackOptions::class.java)?.let { contextMenuTrackOption ->
                viewModel.onPlayItem(contextMenuTrackOption.track)
            }
        }
    }

    override fun needsToRequestAd(): Int = 0
}
