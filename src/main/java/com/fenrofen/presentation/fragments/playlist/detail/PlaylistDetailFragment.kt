/*
 * Shows a playlist's details as a Compose screen inside a fragment and connects PlaylistViewModel
 * to fragment arguments, fragment results and app-wide events. onCreateView first registers result
 * listeners and event observers. It then builds the ComposeView and calls init, which passes the
 * playlist id, type, offline flag and deeplink flag to the view model and starts loading. Reloads
 * come from the activity's userAddedItemToPlaylist LiveData and from reload events on
 * AppEventBusController.eventBus. Favorite events add a track to liked songs. Every observer is
 * bound to viewLifecycleOwner, so it stops when the fragment view is destroyed.
 */
package com.fenrofen.presentation.fragments.playlist.detail

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.alrarix.activities.PlayerActivity
import com.alrarix.utils.player.DMCAUtils
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.presentation.dialog.ContextualMenuNav
import com.fenrofen.presentation.dialog.contextmenu.params.ContextMenuType
import com.fenrofen.presentation.playlist.PlaylistScreen
import com.fenrofen.presentation.playlist.PlaylistViewModel
import com.fenrofen.ui.theme.CmsTheme
import com.fenrofen.utils.AppEventBusController
import com.fenrofen.utils.AppEventType
import com.fenrofen.utils.getParcel
import com.draralor.imk.events.FavoriteTrackEvent
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

/**
 * Hilt injects fields such as imageManagerRepository through the Hilt_PlaylistDetailFragment
 * superclass, which extends the ComposableFragment class named in the annotation.
 */
@AndroidEntryPoint(com.fenrofen.presentation.fragments.ComposableFragment::class)
class PlaylistDetailFragment : Hilt_PlaylistDetailFragment() {

    /**
     * viewModels() scopes the view model to this fragment, so it outlives configuration changes
     * but not the fragment itself.
     */
    val viewModel: PlaylistViewModel by viewModels()

    internal val contextualMenuNav = ContextualMenuNav(this)

    @Inject
    lateinit var imageManagerRepository: ImageManagerRepository

    /**
     * Callers must make sure arguments is non-null, because comesFromDeeplink applies !! to it;
     * this method also runs again on every reload event.
     */
    internal fun init() {
        val playlistId = arguments?.getString(PlaylistDetailFragment.PLAY_LIST_ID_ARG)
        // getInt returns 0 for a missing key, so the -1 fallback below applies only when arguments
        // itself is null.
        val type = arguments?.getInt(PlaylistDetailFragment.TYPE_ARG)

        viewModel.initializeViewModel(
            playlistId,
            type ?: -1,
            isOffline(),
            comesFromDeeplink(arguments)
        )
        viewModel.onStartPlaylistDetail(requireContext())
    }

    private fun initializeContextualMenusListeners() {
        // If the state key is absent, getInt yields 0, and that 0 is passed to the view model.
        setFragmentResultListener("edit_play_list_dialog_download") { _, bundle ->
            val state = bundle.getInt("edit_play_list_dialog_download_state")
            viewModel.onDownloadPlaylistClick(state, context)
        }
        // The result key and the bundle key are the same; a missing or null parcel is ignored.
        setFragmentResultListener("track_options_play_click") { _, bundle ->
            bundle.getParcel(
                "track_options_play_click",
                ContextMenuType.TrackOptions::class.java
            )?.let {
                viewModel.onItemClick(it.track, it.pos)
            }
        }
    }

    private fun observeItemsAddedToPlaylist() {
        // The host activity must be a PlayerActivity, or this cast throws.
        val addedItemListener = (activity as PlayerActivity).userAddedItemToPlaylist

        addedItemListener.observe(viewLifecycleOwner) { addedItem ->
            if (!addedItem) return@observe
            // Resetting the flag to false makes each true value cause one reload; the false it
            // emits returns early above.
            addedItemListener.value = false

            // Reload the playlist shortly after an item was added.
            viewLifecycleOwner.lifecycleScope.launch {
                // The job runs in the view's lifecycle scope, so destroying the view during the
                // 800 ms wait cancels the reload.
                delay(800L)
                viewModel.onStartPlaylistDetail(requireContext())
            }
        }
    }

    /**
     * After removal, comesFromDeeplink returns false on later init calls, such as those triggered
     * by reload events.
     */
    internal fun removeDeepLinkFlags() {
        arguments?.remove(PLAYING_DEEPLINK_KEY)
        arguments?.remove(PLAYLIST_DEEPLINK_KEY)
    }

    /**
     * Returns true if either flag is true; absent keys count as false.
     */
    fun comesFromDeeplink(arguments: Bundle?): Boolean {
        return arguments!!.getBoolean(PLAYING_DEEPLINK_KEY, false) ||
                arguments.getBoolean(PLAYLIST_DEEPLINK_KEY, false)
    }

    @OptIn(ExperimentalComposeUiApi::class)
    @SuppressLint("UnusedMaterialScaffoldPaddingParameter")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        initializeContextualMenusListeners()
        observeItemsAddedToPlaylist()
        observeEditPlaylist()
        observeLikedSong()
        return ComposeView(requireContext()).apply {
            // The composition is disposed when the view detaches from its window or is released
            // from a pooling container.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
            setContent {
                // testTagsAsResourceId exposes Compose test tags as view resource ids for UI
                // testing tools.
                Scaffold(Modifier.semantics { testTagsAsResourceId = true }) {
                    CmsTheme {
                        Surface {
                            PlaylistScreen(
                                fragmentManager = parentFragmentManager,
                                nav = contextualMenuNav,
                                imageManager = imageManagerRepository,
                                onShuffleAlert = { showPlayOnlyShuffleAlert() },
                                onAtDownloadPremiumAlert = ::showAtDownloadPremiumAlert,
                                onDeletePlaylistAlert = ::showDeletePlaylistAlert,
                                uiCallback = uiCallback!!,
                                showShareIntent = ::showShareIntent,
                                navigateTo = this@PlaylistDetailFragment::navigateTo,
                                removeDeepLinkFlags = ::removeDeepLinkFlags
                            )
                        }
                    }
                }
            }
        }.also {
            // The view model starts loading only after the ComposeView exists; the screen event
            // uses that view's context.
            init()
            viewModel.playlistAnalyticsUseCase.sendScreen(it.context)
        }
    }

    private fun observeEditPlaylist() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection continues while the fragment view is at least CREATED. collectLatest cancels
            // an unfinished reload when a newer reload event arrives.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                // Both reload event types go through clearPlaylist before init, so the screen
                // reloads from an empty playlist.
                AppEventBusController.eventBus.filter { appEvent ->
                    appEvent.id == AppEventType.PLAYLIST_RELOAD
                            || appEvent.id == AppEventType.ADD_TO_PLAYLIST_RELOAD
                }.collectLatest {
                    viewModel.clearPlaylist()
                    init()
                }
            }
        }
    }

    private fun observeLikedSong() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Favorite events are collected only while the fragment view is RESUMED.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                AppEventBusController.eventBus.filter { appEvent ->
                    appEvent.id == AppEventType.FAVORITE_TRACK
                }.collectLatest { appEvent ->
                    val track = (appEvent.data as FavoriteTrackEvent).track
                    viewModel.insertTrackLikedSongs(track, requireContext())
                }
            }
        }
    }

    companion object {
        const val PLAY_LIST_ID_ARG = "plId"

        const val PLAY_LIST_TITLE_ARG = "plTitle"

        const val PLAY_LIST_FAVORITE_ARG = "EntityInfo"

        const val TYPE_ARG = "type"

        /**
         * Only this class reads this key; removeDeepLinkFlags removes it together with
         * PLAYLIST_DEEPLINK_KEY.
         */
        private const val PLAYING_DEEPLINK_KEY = "isPlayingDeepLink"

        const val PLAYLIST_DEEPLINK_KEY = "isPlaylistDeepLink"
    }

    /**
     * The Compose screen calls this through onShuffleAlert and passes the current activity to the
     * dialog helper.
     */
    override fun showPlayOnlyShuffleAlert() {
        DMCAUtils.showOnlyShufflePlayingNEDialog(activity)
    }
}
