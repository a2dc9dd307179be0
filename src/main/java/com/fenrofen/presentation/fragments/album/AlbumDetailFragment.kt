/*
 * Hosts the album detail screen. It reads the album id and an optional track list from the
 * fragment arguments, then initializes the view model with them and with the deeplink flags. It
 * registers listeners for results posted by the album and track option dialogs, then returns a
 * ComposeView whose callbacks open those dialogs or navigate back. Both setup steps run in
 * onCreateView before the ComposeView is built, so the view model is initialized before the screen
 * first reads it.
 */
package com.fenrofen.presentation.fragments.album

import android.annotation.SuppressLint
import android.os.Build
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
import androidx.navigation.findNavController
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.presentation.album.AlbumDetailScreen
import com.fenrofen.presentation.album.AlbumDetailViewModel
import com.fenrofen.presentation.dialog.contextmenu.params.ContextMenuType
import com.fenrofen.presentation.fragments.album.args.TrackListArg
import com.fenrofen.ui.theme.CmsTheme
import com.fenrofen.utils.getParcel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(DetailScreenIntegration::class)
class AlbumDetailFragment : Hilt_AlbumDetailFragment() {

    /**
     * The album id is mandatory and the track list is optional. The deeplink flags are read from
     * the same arguments bundle during the view model call.
     */
    private fun init() {
        var albumId: String? = null
        var trackList: TrackListArg? = null
        arguments?.let {
            albumId = it.getString(ALBUM_ID_ARG)
            // From API 33 the typed getParcelable overload is used. Older versions use the untyped
            // overload and cast the result, which yields null when the key is absent.
            trackList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(ALBUM_TRACKS_ARG, TrackListArg::class.java)
            } else {
                it.getParcelable(ALBUM_TRACKS_ARG) as TrackListArg?
            }
        }
        // Fails fast when the arguments are null or lack the album id, so the non-null assertion
        // below cannot throw.
        if (albumId == null) {
            throw IllegalArgumentException("albumId not found in arguments")
        }


        // A present track list must be the TrackList subtype to pass the cast. comesFromDeeplink
        // removes its key, so if onCreateView runs again for a recreated view, this call receives
        // false.
        viewModel.initializeViewModel(
            albumId = albumId!!,
            albumTracks = if (trackList != null) (trackList as TrackListArg.TrackList).arg else null,
            isOffline = isOffline(),
            comesFromDeeplink = arguments.comesFromDeeplink(),
            isSongFromDeeplink = arguments.isSongFromDeeplink(),
            deepLinkPhonogramId = arguments.getDeeplinkPhonogramId()
        )
    }

    /**
     * Scoped to this fragment, so the listeners and the Compose screen share one instance.
     */
    val viewModel by viewModels<AlbumDetailViewModel>()

    @Inject
    lateinit var imageManagerRepository : ImageManagerRepository
    /**
     * Each listener matches the request key the corresponding dialog posts under. The results
     * arrive after navigating to the dialogs from onDisplayAlbumMenu or onDisplayTrackMenu.
     */
    private fun initializeContextualMenusListeners() {

        setFragmentResultListener("album_option_dialog_download") { _, bundle ->
            val id = bundle.getInt("album_option_dialog_download_state")
            viewModel.onDownloadAlbumClick(id, context)
        }

        setFragmentResultListener("album_option_dialog_favorite") { _, _ ->
            viewModel.getStatusFavorite()
        }

        // The same string serves as the request key and as the key of the parcel inside the result
        // bundle.
        setFragmentResultListener("track_options_play_click") { _, bundle ->
            val data = bundle.getParcel(
                "track_options_play_click",
                ContextMenuType.TrackOptions::class.java
            )
            // A result without a TrackOptions parcel is ignored instead of starting playback.
            if (data != null) {
                viewModel.onItemClick( data.track, data.pos )
            }
        }

    }


    @OptIn(ExperimentalComposeUiApi::class)
    @SuppressLint("UnusedMaterialScaffoldPaddingParameter")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        init()
        initializeContextualMenusListeners()
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool
            )
            setContent {
                // Exposes Compose test tags as resource ids so UI tests driving the view hierarchy
                // can find them.
                Scaffold(modifier = Modifier.semantics { testTagsAsResourceId = true }) {
                    CmsTheme {
                        Surface {
                            AlbumDetailScreen(
                                viewModel = viewModel,
                                onBackClick = {
                                    uiCallback?.backNavigation()
                                },
                                onShuffleAlert = { showPlayOnlyShuffleAlert() },
                                onAtDownloadPremiumAlert = ::showAtDownloadPremiumAlert,
                                uiCallback = uiCallback!!,
                                imageManager = imageManagerRepository,
                                onDisplayAlbumMenu = {
                                    findNavController().navigate(
                                        com.draralor.imk.lib.R.id.dlg_album_options,
                                        it
                                    )
                                },
                                onDisplayTrackMenu = {
                                    findNavController().navigate(
                                        com.draralor.imk.lib.R.id.dlg_track_options,
                                        it
                                    )
                                }
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Reading the flag also consumes it, so every later call on the same bundle returns false.
     */
    private fun Bundle?.comesFromDeeplink(): Boolean {
        var deeplinkArg = false
        if (this != null) {
            deeplinkArg = getBoolean("isPlaylistDeepLink", false)
            //Remove this instance of the deeplink arg
            remove("isPlaylistDeepLink")
        }

        return deeplinkArg

    }

    private fun Bundle?.isSongFromDeeplink(): Boolean {
        return this != null && getBoolean(IS_DEEP_LINK_SONG, false)

    }

    private fun Bundle?.getDeeplinkPhonogramId(): String? {
        // The null check is on the fragment's arguments while the read uses the receiver. Because
        // the receiver passed in init is that same bundle, both refer to one object.
        return if (arguments != null) this?.getString("phonogramId") else null

    }

    companion object {
        /**
         * Public so callers building this fragment's arguments can use the same keys that init
         * reads.
         */
        const val ALBUM_ID_ARG = "albumId"
        private const val ALBUM_TRACKS_ARG = "albumTracks"
        const val IS_DEEP_LINK_SONG = "isDeeplinkSong"

    }

}
