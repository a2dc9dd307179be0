/*
 * Hosts the followed-playlists Compose screen in a fragment and keeps its download indicators
 * current. onCreateView builds a ComposeView that renders FollowingPlaylistsScreen with the
 * fragment's navigation callbacks, then sets up the view model and starts two listeners. One
 * collects download events from the app event bus while the view is resumed. The other takes a
 * playlist id from a fragment result sent by the edit dialog. Both pass the playlist id to the
 * view model.
 */
package com.fenrofen.presentation.fragments.followingplaylists

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.Surface
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.fenrofen.presentation.followingplaylists.FollowingPlaylistsScreen
import com.fenrofen.presentation.followingplaylists.FollowingPlaylistsViewModel
import com.fenrofen.presentation.fragments.ComposableFragment
import com.fenrofen.ui.theme.CmsTheme
import com.fenrofen.utils.AppEventBusController
import com.fenrofen.utils.AppEventType
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

class FollowingPlaylistsFragment : ComposableFragment() {

    private val viewModel: FollowingPlaylistsViewModel by viewModels()

    private fun initViewModels() {
        // The more-options callback opens the playlist menu with both flags false, and the offline
        // state is read once, when the view is created.
        viewModel.initializeViewModel(
            context = context,
            showMoreOptionsDialog = { showPlaylistMenuDialog(it, false, false) },
            isOffline = isOffline()
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // The composition is disposed when the view leaves the window, so a recreated view
            // starts a fresh composition.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
            setContent {
                CmsTheme {
                    Surface {
                        FollowingPlaylistsScreen(
                            navigateTo = ::navigateTo,
                            viewModel = viewModel,
                            onBack = ::goBackNavigation
                        )
                    }
                }
            }
        }.also {
            // These run each time the view is created, after the ComposeView exists and before it
            // is returned.
            initViewModels()
            observeDownloadsState()
            initializeContextualMenusListeners()
        }
    }

    private fun initializeContextualMenusListeners() {
        // This key must match the one the edit dialog sets, and Bundle.getInt returns 0 if the
        // result has no "id" entry.
        setFragmentResultListener("edit_play_list_dialog_delete_download_state") { _, bundle ->
            lifecycleScope.launch {
                viewModel.observePlaylistDownloadStateById(bundle.getInt("id"))
            }
        }
    }

    private fun observeDownloadsState() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below RESUMED and restarts on resume, so events
            // emitted while paused are not handled by this collector.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                AppEventBusController.eventBus
                    .filter { eventBus ->
                        eventBus.id == AppEventType.START_DOWNLOAD ||
                                eventBus.id == AppEventType.FINISH_DOWNLOAD ||
                                eventBus.id == AppEventType.TAKE_DOWN_DOWNLOAD ||
                                eventBus.id == AppEventType.QUEUE_DOWNLOAD ||
                                eventBus.id == AppEventType.FREE_DOWNLOAD ||
                                eventBus.id == AppEventType.DELETE_DOWNLOAD
                    }
                    .collectLatest { appEventBus ->
                        viewModel.observePlaylistDownloadState(appEventBus.data as Int)
                    }
            }
        }
    }
}
