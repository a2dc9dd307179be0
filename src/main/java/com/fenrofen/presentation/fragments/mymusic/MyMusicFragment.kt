/*
 * Hosts the "my music" Compose screen and connects it to six fragment-scoped view models, one per
 * content tab plus a general one. Creating the view registers the dialog result listeners, starts
 * two flow collectors tied to the view lifecycle, sets the Compose content and then initializes
 * every view model with the current offline flag. Filter and album-favorite results are registered
 * once in onCreate. Dialog results then reach the matching view model through these listeners
 * rather than through direct calls.
 */
package com.fenrofen.presentation.fragments.mymusic

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.alrarix.models.AlbumVO
import com.alrarix.models.config.Filter
import com.fenrofen.presentation.fragments.ComposableFragment
import com.fenrofen.presentation.mymusic.MyMusicViewModel
import com.fenrofen.presentation.mymusic.albums.MyMusicAlbumsViewModel
import com.fenrofen.presentation.mymusic.artists.MyMusicArtistsViewModel
import com.fenrofen.presentation.mymusic.lists.MyMusicListViewModel
import com.fenrofen.presentation.mymusic.podcasts.MyMusicPodcastsViewModel
import com.fenrofen.presentation.mymusic.radios.MyMusicRadiosViewModel
import com.fenrofen.ui.theme.CmsTheme
import com.fenrofen.utils.AppEventBus
import com.fenrofen.utils.AppEventBusController
import com.fenrofen.utils.AppEventType
import kotlinx.coroutines.launch
import com.fenrofen.presentation.fragments.mymusic.observeFavoriteInteraction as collectFavoriteInteraction
import com.fenrofen.presentation.fragments.mymusic.observeLikedSong as collectLikedSong

class MyMusicFragment : ComposableFragment() {

    /**
     * All six view models are scoped to this fragment and are internal so that the composable
     * content, which receives the fragment, can reach them.
     */
    internal val myMusicListViewModel: MyMusicListViewModel by viewModels()

    internal val myMusicViewModel: MyMusicViewModel by viewModels()

    internal val myMusicAlbumsViewModel: MyMusicAlbumsViewModel by viewModels()

    internal val myMusicArtistsViewModel: MyMusicArtistsViewModel by viewModels()

    internal val myMusicPodcastsViewModel: MyMusicPodcastsViewModel by viewModels()

    internal val myMusicRadiosViewModel: MyMusicRadiosViewModel by viewModels()

    /**
     * Runs on every view creation, so each view model is reinitialized with the offline state
     * current at that time. The list view model gets two callbacks: one opens the playlist menu
     * for a selected item with both flags false, the other opens the add-playlist dialog. Podcasts
     * receive no menu callback.
     */
    private fun init(isOffline: Boolean) {
        myMusicViewModel.init(requireContext())
        myMusicListViewModel.initializeViewModel(context, isOffline, { selectedItem ->
            showPlaylistMenuDialog(selectedItem, false, false)
        }) { showAddPlaylistDialog() }
        myMusicArtistsViewModel.initializeViewModel(isOffline)
        myMusicAlbumsViewModel.initializeViewModel(
            { album ->
                showAlbumMenuDialog(album)
            },
            isOffline
        )
        myMusicRadiosViewModel.initializeViewModel(
            { radio ->
                showRadioMenuDialog(radio)
            },
            isOffline
        )
        myMusicPodcastsViewModel.initializeViewModel(
            null,
            isOffline
        )
    }

    private fun initializeContextualMenusListeners() {
        // These listeners are registered from onCreateView. Registering again for the same key
        // replaces the earlier listener, so a recreated view does not stack duplicates.
        setFragmentResultListener("edit_play_list_dialog_delete_state") { _, _ ->
            myMusicListViewModel.onRestart()
        }

        setFragmentResultListener("edit_play_list_dialog_delete_download_state") { _, bundle ->
            lifecycleScope.launch {
                observePlaylistDownloadState(bundle)
            }
        }

        setFragmentResultListener("album_option_dialog_delete") { _, _ ->
            myMusicAlbumsViewModel.init(context)
            // The download-album event is published one second after the albums view model is
            // reinitialized, with no payload.
            Handler(Looper.getMainLooper()).postDelayed({
                AppEventBusController.publishEvent(AppEventBus(AppEventType.CLICK_DOWNLOAD_ALBUM, null))
            }, 1_000)
        }

        setFragmentResultListener("new_playlist_created") { _, bundle ->
            myMusicListViewModel.goToNewPlayList(bundle)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The filter listener below uses this context captured in onCreate, not the context at the
        // time the result arrives.
        val context: Context = getContext()
        parentFragmentManager.setFragmentResultListener("album_option_dialog_favorite", this) { key, result ->
            val clickedAlbum = result.getSerializable("album") as AlbumVO
            if (key == "album_option_dialog_favorite") {
                myMusicAlbumsViewModel.onFavorite(clickedAlbum)
            }
        }
        parentFragmentManager.setFragmentResultListener("filter", this) { _, bundle ->
            val source = bundle.getString("type_filter", "")
            // From Android 13 (API 33) the class-typed getParcelable is used, and older versions
            // fall back to the deprecated form. Either may yield null if no filter was sent.
            val appliedFilter = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                bundle.getParcelable("filter", Filter::class.java)
            else
                @Suppress("DEPRECATION")
                bundle.getParcelable<Filter>("filter")

            // A missing type becomes an empty string and matches no branch, so the filter is
            // ignored, as it is for any other type.
            when (source) {
                "artist" -> myMusicArtistsViewModel.updateFilter(context, appliedFilter)
                "album" -> myMusicAlbumsViewModel.updateFilter(context, appliedFilter)
                "radio" -> myMusicRadiosViewModel.updateFilter(context, appliedFilter)
                "playlist" -> myMusicListViewModel.updateFilter(context, appliedFilter)
            }
        }
    }

    @SuppressLint("UnusedMaterialScaffoldPaddingParameter")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        initializeContextualMenusListeners()

        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view detaches from the window, so it does not
            // outlive this view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
            observeLikedSong()
            observeFavoriteInteraction()
            setContent {
                CmsTheme {
                    MyMusicFragmentSurfaceContent(this@MyMusicFragment)()
                }
            }
            // This runs after the content is set, but still inside the block that builds the view,
            // before it is returned.
            init(isOffline())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This runs on fragment destruction, not view destruction, so it survives view recreation
        // such as back-stack transitions.
        myMusicListViewModel.onClear()
    }

    private fun observeFavoriteInteraction() {
        viewLifecycleOwner.lifecycleScope.launch {
            // This collector is cancelled when the fragment pauses and restarted on each resume.
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                collectFavoriteInteraction()
            }
        }
    }

    private fun observeLikedSong() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Liked-song updates keep flowing while the fragment's view exists, even when not
            // resumed, unlike the favorite collector.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                collectLikedSong()
            }
        }
    }
}
