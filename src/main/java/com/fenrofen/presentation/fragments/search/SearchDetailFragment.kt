/*
 * Shows the search results for one query and result type, both read from the fragment arguments,
 * inside a ComposeView. On first composition it gives the view model the query, the offline and
 * new-experience flags, and callbacks that send item clicks and three-dot clicks to the fragment's
 * navigation and menu dialogs, then starts it with onViewCreated. Fragment result listeners make
 * the view model re-observe a playlist or album after its menu dialog reports a deletion or a
 * download-state change. The view model may call showRoamingAlert, whose dialog plays the radio
 * only after the user accepts.
 */
package com.fenrofen.presentation.fragments.search

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material.Surface
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.alrarix.dialogs.RoamingDialog
import com.alrarix.models.Podcast
import com.alrarix.models.Radio
import com.fenrofen.presentation.fragments.ComposableFragment
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import com.fenrofen.presentation.search.searchDetail.SearchDetailScreen
import com.fenrofen.presentation.search.searchDetail.SearchDetailViewModel
import com.fenrofen.ui.theme.CmsTheme
import com.draralor.imk.utils.Util
import kotlinx.coroutines.launch

class SearchDetailFragment : ComposableFragment() {

    private val searchDetailViewModel: SearchDetailViewModel by viewModels()

    private fun initResultViewModel() {
        // A missing arguments bundle gives an empty query and type 0. getInt also returns 0 when
        // the bundle lacks the key.
        val query = arguments?.getString(QUERY_ARG) ?: ""
        val type = arguments?.getInt(TYPE_ARG) ?: 0

        searchDetailViewModel.initializeViewModel(
            isOffline = isOffline(),
            isNewExperience = Util.isNewFreeExperienceUser(requireContext()),
            query = query,
            searchType = type,
            context = requireContext(),
            showRoamingAlert = ::showRoamingAlert,
            showToast = ::showToast,
            onTrackThreeDotClick = { track, position ->
                showTrackMenuDialog(track, position)
            },
            onArtistItemClick = ::showArtistDetail,
            onArtistThreeDotClick = { artist -> showArtistMenu(artist) },
            onAlbumItemClick = ::showAlbumDetail,
            onAlbumThreeDotClick = ::showAlbumMenuDialog,
            onPlayListItemClick = ::showPlaylistDetail,
            onPlayListThreeDotClick = { playlist ->
                showPlaylistMenuDialog(playlist, false, false)
            },
            onRadioThreeDotClick = ::showRadioMenuDialog,
            onUserItemClick = ::showUserDetail,
            onPodcastItemClick = { podcast ->
                val dataBundle = Bundle()
                dataBundle.putParcelable(Podcast.ID, podcast)
                dataBundle.putBoolean(CACHE_P_SORT_ARG, true)
                navigateTo(RootNavigation.PODCAST_DETAIL, dataBundle)
            }
        )
        // This runs after initializeViewModel, so the callbacks and query are already set when the
        // view model starts.
        searchDetailViewModel.onViewCreated()
    }

    /**
     * Each request key must match the key the playlist or album dialog uses when it sets its
     * result. Registering the same key again replaces the earlier listener. The coroutines use
     * lifecycleScope, so they are cancelled when the fragment is destroyed.
     */
    private fun initializeContextualMenusListeners() {
        setFragmentResultListener("edit_play_list_dialog_delete_download_state") { _, bundle ->
            lifecycleScope.launch {
                // The id comes from the dialog's result bundle. If the dialog put no "id" in the
                // bundle, getInt returns 0.
                searchDetailViewModel.observePlaylistDownloadStateById(bundle.getInt("id"))
            }
        }
        setFragmentResultListener("edit_play_list_dialog_delete_state") { _, _ ->
            lifecycleScope.launch {
                searchDetailViewModel.observeElementDeleted()
            }
        }
        setFragmentResultListener("album_option_dialog_download_delete") { _, bundle ->
            lifecycleScope.launch {
                searchDetailViewModel.observeAlbumDownloadStateById(bundle.getInt("id"))
            }
        }
        setFragmentResultListener("album_option_dialog_delete") { _, _ ->
            lifecycleScope.launch {
                searchDetailViewModel.observeElementDeleted()
            }
        }
    }

    private fun showRoamingAlert(radio: Radio) {
        // Skip if the roaming dialog is already on screen
        (parentFragmentManager.findFragmentByTag(RoamingDialog::class.java.simpleName)
                as? DialogFragment)?.let { alertFragment ->
            if (alertFragment.isAdded && alertFragment.isVisible) {
                return
            }
        }
        RoamingDialog.newInstance(
            "selectedRadioKey"
        ) { accepted ->
            if (accepted) {
                searchDetailViewModel.playOrRequestRadio(radio)
            }
        }.show(parentFragmentManager, RoamingDialog::class.java.simpleName)
    }

    @SuppressLint("UnusedMaterialScaffoldPaddingParameter")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).apply {
        // This disposes the composition when the view leaves the window, not when the fragment's
        // view lifecycle ends.
        setViewCompositionStrategy(
            ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool
        )
        setContent {
            CmsTheme {
                // Both init calls are remembered, so they run on first composition only and not
                // again when this Surface content recomposes.
                Surface(content = {
                    remember { initResultViewModel() }
                    SearchDetailScreen(
                        searchDetailViewModel = searchDetailViewModel,
                        onBackNavigation = {
                            uiCallback?.backNavigation()
                        }
                    )
                    remember { initializeContextualMenusListeners() }
                })
            }
        }
    }

    private fun showToast(message: String) {
        openToast(message)
    }

    companion object {
        private const val QUERY_ARG = "query"
        private const val TYPE_ARG = "type"
        /**
         * Set to true in the bundle when a podcast result opens the podcast detail screen.
         */
        private const val CACHE_P_SORT_ARG = "cachePSort"
    }
}
