/*
 * Shows a Compose screen for adding the context-menu target to a playlist. onCreateView calls
 * initArguments, reads the player flag, then builds a ComposeView whose content gets a Hilt view
 * model, passes it the playlist-options argument and hands it to AddToPlaylist with the navigation
 * and dismiss callbacks.
 */
package com.fenrofen.presentation.dialog.contextmenu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.hilt.navigation.compose.hiltViewModel
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.presentation.dialog.ContextualSubMenuNav
import com.fenrofen.presentation.dialog.contextmenu.addtoplaylist.AddToPlaylist
import com.fenrofen.presentation.dialog.contextmenu.addtoplaylist.AddToPlaylistDialogViewModel
import com.fenrofen.presentation.dialog.contextmenu.params.ContextMenuType
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(com.fenrofen.presentation.dialog.ContextMenuDialog::class)
class AddToPlaylistDialog : Hilt_AddToPlaylistDialog() {

    @Inject
    lateinit var imageManagerRepository: ImageManagerRepository

    /**
     * Created at construction with this fragment, so the create-playlist callback can navigate
     * from it later.
     */
    private val nav = ContextualSubMenuNav(this)

    private var comesFromPlayer: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        initArguments()
        // Stays false when there are no arguments or the key is absent.
        comesFromPlayer = arguments?.getBoolean(COMES_FROM_PLAYER, false) ?: false
        return ComposeView(requireContext()).apply {
            // Keeps the composition until the view tree's lifecycle is destroyed, not merely
            // detached.
            this.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                val viewModel: AddToPlaylistDialogViewModel = hiltViewModel()
                // Runs on every composition of this content, and the cast throws if type is any
                // other ContextMenuType.
                viewModel.setArgument(type as ContextMenuType.PlaylistOptions)

                AddToPlaylist(
                    fragmentManager = parentFragmentManager,
                    viewModel = viewModel,
                    imageManager = imageManagerRepository,
                    navigateToNewPlaylist = nav::navigateToCreateNewPlaylist,
                    onDismiss = { dismiss() },
                    requireActivity(),
                    comesFromPlayer = comesFromPlayer
                )
            }
        }
    }

    companion object {
        /**
         * Argument key read in onCreateView to set comesFromPlayer.
         */
        const val COMES_FROM_PLAYER = "comes_from_player"
    }
}
