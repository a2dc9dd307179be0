/*
 * Shows an artist's song list as a Compose screen inside a fragment, passing the artist id from
 * the fragment arguments to the ArtistSongs composable. The fragment and the composable share one
 * view model. Play clicks from the track options menu come back as a fragment result and are
 * forwarded to that view model's onPlayItem.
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
import com.fenrofen.presentation.artists.songs.ArtistSongs
import com.fenrofen.presentation.artists.songs.ArtistSongsViewModel
import com.fenrofen.presentation.dialog.ContextualMenuNav
import com.fenrofen.presentation.dialog.contextmenu.params.ContextMenuType
import com.fenrofen.ui.theme.CmsTheme
import com.fenrofen.utils.getParcel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(com.fenrofen.presentation.fragments.ComposableFragment::class)
class ArtistSongsFragment : Hilt_ArtistSongsFragment() {

    val viewModel by viewModels<ArtistSongsViewModel>()
    /**
     * Built from this fragment and handed to the composable.
     */
    private val contextualMenuNav = ContextualMenuNav(this)

    override fun needsToRequestAd(): Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Registered before the view is returned, so a play click from the track options menu has
        // a listener to reach; registering again under the same key replaces the earlier listener.
        initializeContextualMenusListeners()

        return ComposeView(requireContext()).apply {
            // Keeps the composition until the view leaves the window or is released from a pool.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
            setContent {
                CmsTheme {
                    Surface {
                        // A missing argument falls back to an empty string instead of failing.
                        val artistId = arguments?.getString("artistId") ?: ""

                        ArtistSongs(
                            viewModel = viewModel,
                            artistId = artistId,
                            contextualMenuNav = contextualMenuNav,
                            backNavigation = {
                                uiCallback?.backNavigation()
                            }
                        )
                    }
                }
            }
        }
    }

    private fun initializeContextualMenusListeners() {
        // The same string serves as both the result key and the bundle key; if the bundle holds no
        // TrackOptions under it, the let block is skipped and nothing plays.
        setFragmentResultListener("track_options_play_click") { _, bundle ->
            bundle.getParcel(
                "track_options_play_click",
                ContextMenuType.TrackOptions::class.java
            )?.let { contextMenuType: ContextMenuType.TrackOptions ->
                viewModel.onPlayItem(contextMenuType.track)
            }
        }
    }
}
