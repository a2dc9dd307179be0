/*
 * Hosts the predictive search screen in Compose and wires it to a predictive view model and a
 * search result view model, both scoped to this fragment. onCreateView builds a ComposeView whose
 * first composition draws SearchPredictiveScreen, then initializes the result view model and
 * registers dialog result listeners. The result view model gets callbacks that send clicks back
 * here for navigation, menus, toasts and the roaming alert. When menu dialogs report downloads or
 * deletions, the listeners tell the result view model to refresh that state.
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
import com.alrarix.models.AlbumVO
import com.alrarix.models.ArtistVO
import com.alrarix.models.PlaylistVO
import com.alrarix.models.Podcast
import com.alrarix.models.Radio
import com.alrarix.models.TrackVO
import com.fenrofen.presentation.fragments.ComposableFragment
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import com.fenrofen.presentation.search.SearchPredictiveScreen
import com.fenrofen.presentation.search.SearchPredictiveViewModel
import com.fenrofen.presentation.searchresult.SearchResultViewModel
import com.fenrofen.ui.theme.CmsTheme
import com.draralor.imk.utils.Util

import kotlinx.coroutines.launch

class SearchPredictiveFragment : ComposableFragment() {

    private val viewModel: SearchPredictiveViewModel by viewModels()
    private val searchResultViewModel: SearchResultViewModel by viewModels()

    companion object {
        private const val CACHE_P_SORT_ARG = "cachePSort"
    }

    // The deeplink query is removed from the arguments so it is consumed only once.
    private fun getDeeplinkQuery(): String {
        // A missing key yields the "" default, and the elvis covers a null arguments bundle, so
        // callers always get a non-null string.
        return arguments?.getString("searchTrack", "").also {
            arguments?.remove("searchTrack")
        } ?: ""
    }

    private fun initResultViewModel() {
        // The deeplink query is read when this call is made, so if it runs again for a new
        // composition, it receives an empty query.
        searchResultViewModel.initializeViewModel(
            isOffline = isOffline(),
            context = requireContext(),
            isNewExperience = Util.isNewFreeExperienceUser(requireContext()),
            onShowMore = { type: Int, filter: String ->
                val mBundle = Bundle()
                mBundle.putInt("type", type)
                mBundle.putString("query", filter)
                navigateTo(RootNavigation.SEARCH_DETAIL, mBundle)
            },
            showRoamingAlert = {
                showRoamingAlert(it)
            },
            showToast = {
                showToast(it)
            },
            onTrackThreeDotClick = { track: TrackVO, position: Int ->
                showTrackMenuDialog(track, position)
            },
            onArtistItemClick = { artist ->
                showArtistDetail(artist)
            },
            onArtistThreeDotClick = { artist: ArtistVO ->
                showArtistMenu(artist)
            },
            onAlbumItemClick = { album ->
                showAlbumDetail(album)
            },
            onAlbumThreeDotClick = { album: AlbumVO ->
                showAlbumMenuDialog(album)
            },
            onPlayListItemClick = { playList ->
                showPlaylistDetail(playList)
            },
            onPlayListThreeDotClick = { playList: PlaylistVO ->
                showPlaylistMenuDialog(playList, false, false)
            },
            onRadioThreeDotClick = { radio: Radio ->
                showRadioMenuDialog(radio)
            },
            onUserItemClick = { user ->
                showUserDetail(user)
            },
            onPodcastItemClick = {
                navigateTo(RootNavigation.PODCAST_DETAIL, Bundle().apply {
                    // The detail screen gets the clicked podcast under the Podcast.ID key, plus
                    // the cachePSort flag set to true.
                    putParcelable(Podcast.ID, it)
                    putBoolean(CACHE_P_SORT_ARG, true)
                })
            },
            queryFromDeeplink = getDeeplinkQuery()
        )
    }

    private fun initializeContextualMenusListeners() {
        // Each listener is keyed by a request key that a menu dialog sets; a result without "id"
        // gives getInt's default of 0.
        setFragmentResultListener("edit_play_list_dialog_delete_download_state") { _, result ->
            lifecycleScope.launch {
                val id = result.getInt("id")
                searchResultViewModel.observePlaylistDownloadStateById(id)
            }
        }
        // Playlist and album deletions send no payload, so both go to the same
        // observeElementDeleted refresh.
        setFragmentResultListener("edit_play_list_dialog_delete_state") { _, _ ->
            lifecycleScope.launch {
                searchResultViewModel.observeElementDeleted()
            }
        }
        setFragmentResultListener("album_option_dialog_download_delete") { _, result ->
            lifecycleScope.launch {
                searchResultViewModel.observeAlbumDownloadStateById(result.getInt("id"))
            }
        }
        setFragmentResultListener("album_option_dialog_delete") { _, _ ->
            lifecycleScope.launch {
                searchResultViewModel.observeElementDeleted()
            }
        }
    }

    private fun showRoamingAlert(radio: Radio) {
        // The dialog is looked up by its class simple name, the same tag used in show below, so a
        // roaming alert that is already added and visible is not stacked a second time.
        val dialog: DialogFragment? = parentFragmentManager.findFragmentByTag(RoamingDialog::class.java.simpleName) as DialogFragment?
        if (dialog == null || !dialog.isAdded || !dialog.isVisible) {
            // The radio starts only when the dialog returns true; a false result leaves playback
            // unchanged.
            RoamingDialog.newInstance("selectedRadioKey") { result ->
                if (result) {
                    searchResultViewModel.playOrRequestRadio(radio)
                }
            }.show(parentFragmentManager, RoamingDialog::class.java.simpleName)
        }
    }

    @SuppressLint("UnusedMaterialScaffoldPaddingParameter")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            // With this strategy the composition is disposed when the view detaches from the
            // window, and a new composition starts its remember blocks from scratch.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)

            setContent {
                CmsTheme {
                    Surface {
                        // The non-null assertion throws during composition if uiCallback has not
                        // been set by then.
                        SearchPredictiveScreen(viewModel, searchResultViewModel, uiCallback!!)
                        // A key-less remember runs the initializer only on the first composition
                        // and skips it on recompositions, so the callbacks and the deeplink query
                        // are not re-applied each time the screen redraws.
                        remember { initResultViewModel() }
                        remember { initializeContextualMenusListeners() }
                    }
                }
            }
        }
    }

    /**
     * Passed to the result view model as its showToast callback.
     */
    private fun showToast(message: String) {
        openToast(message)
    }
}
