/*
 * Shows an artist picker built in Compose inside a context-menu dialog fragment. onCreateView
 * first calls initArguments, then returns a ComposeView. Its content reads the artist list from
 * type, asks the Hilt view model for a header label, and passes both, plus the injected image
 * repository, to ArtistSelect. Picking an artist navigates through ContextualSubMenuNav and, when
 * the menu came from the player, also collapses the player.
 */
package com.fenrofen.presentation.dialog.contextmenu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.presentation.dialog.ContextualSubMenuNav
import com.fenrofen.presentation.dialog.contextmenu.artistselect.ArtistSelect
import com.fenrofen.presentation.dialog.contextmenu.artistselect.ArtistSelectDialogViewModel
import com.fenrofen.presentation.dialog.contextmenu.params.ContextMenuType
import com.fenrofen.presentation.dialog.contextmenu.params.SourceMenu
import com.draralor.imk.application.MyApplication
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Hilt generates Hilt_ArtistSelectDialog with ContextMenuDialog as its base, and that generated
 * class performs the field injection below.
 */
@AndroidEntryPoint(com.fenrofen.presentation.dialog.ContextMenuDialog::class)
class ArtistSelectDialog : Hilt_ArtistSelectDialog() {

    @Inject
    lateinit var imageManagerRepository: ImageManagerRepository

    /**
     * Created once with the fragment itself, and reused for every artist click.
     */
    private val contextualSubMenuNav = ContextualSubMenuNav(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Must run before setContent's lambda reads type and source, so it comes before the
        // ComposeView is built.
        initArguments()

        return ComposeView(requireContext()).apply {
            // The composition is disposed when the view detaches from its window or is released
            // from a pool.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)

            setContent {
                val viewModelStoreOwner = LocalViewModelStoreOwner.current
                // Fails with IllegalStateException and this message when no owner is present,
                // instead of passing null to hiltViewModel.
                checkNotNull(viewModelStoreOwner) {
                    "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
                }
                val viewModel = hiltViewModel<ArtistSelectDialogViewModel>(viewModelStoreOwner)

                // Only ContextMenuType.ArtistSelect is accepted here; any other type throws
                // ClassCastException while composing.
                val artists = (type as ContextMenuType.ArtistSelect).artists
                val header = viewModel.getHeader(artists)
                val imageManagerRepository = imageManagerRepository

                ArtistSelect(
                    headerLabel = header,
                    artists = artists,
                    onDismiss = {
                        dismiss()
                    },
                    navigateToArtist = {
                        contextualSubMenuNav.navigateToArtistScreen(it, requireContext())
                        if (source is SourceMenu.Player) {
                            // Runs only for SourceMenu.Player and only after the navigation call
                            // has been made.
                            MyApplication.getResponsiveUIActivityReference().collapsePlayer()
                        }
                    },
                    imageManagerRepository = imageManagerRepository
                )
            }
        }
    }
}
