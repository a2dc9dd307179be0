/*
 * Shows a Compose options menu for one artist inside a dialog fragment injected by Hilt.
 * onCreateView calls initArguments before building a ComposeView, whose content takes the artist
 * from type, stores it on a Hilt view model and renders ArtistOptions with dismiss and share
 * callbacks. Sharing leaves the menu and then opens the share flow for the same artist.
 */
package com.fenrofen.presentation.dialog.contextmenu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.fragment.findNavController
import com.alrarix.common.view.ShareIntent
import com.alrarix.models.ArtistVO
import com.alrarix.models.util.SourceMenuEnum
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.presentation.dialog.contextmenu.artistoptions.ArtistOptions
import com.fenrofen.presentation.dialog.contextmenu.artistoptions.ArtistOptionsDialogViewModel
import com.fenrofen.presentation.dialog.contextmenu.params.ContextMenuType
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(com.fenrofen.presentation.dialog.ContextMenuDialog::class)
class ArtistOptionsDialog : Hilt_ArtistOptionsDialog() {

    @Inject
    lateinit var imageManagerRepository: ImageManagerRepository

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        initArguments()
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view leaves the window or its pool.
            this.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
            setContent {
                // Throws if type is not ArtistOptions, so this dialog must only receive artist
                // menus.
                val item = (type as ContextMenuType.ArtistOptions).artist

                val viewModel: ArtistOptionsDialogViewModel = hiltViewModel()
                // Reassigned on every composition so the view model always holds the shown artist.
                viewModel.artist = item

                ArtistOptions(
                    viewModel,
                    onDismiss = { dismiss() },
                    onShareClick = { onShareClick(item) },
                    imageManagerRepository = imageManagerRepository
                )
            }
        }
    }

    private fun onShareClick(item: ArtistVO) {
        // Pops the back stack before starting the share flow on the parent fragment manager,
        // tagged as coming from the contextual menu.
        findNavController().popBackStack()
        ShareIntent.getInstance().prepareShare(
            parentFragmentManager, item, SourceMenuEnum.CONTEXTUAL_MENU.value
        )
    }
}
