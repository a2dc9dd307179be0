/*
 * Shows the context-menu options for a single track as a Compose screen hosted in a dialog
 * fragment, and reports the user's choice back to the caller as a fragment result. The menu
 * content receives the fragment's view model, image repository, navigation helper and callbacks.
 * Those callbacks report a play request under PLAY_CLICK. They report missing data either as an
 * incomplete-data dialog (when opened from the player) or as an INCOMPLETE_DATA_ERROR result. The
 * track being shown is remembered so that cancelling the dialog can send a close analytic.
 */
package com.fenrofen.presentation.dialog.contextmenu

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import com.alrarix.firebase.playerinteractions.PlayerInteractionsEventAnalytics
import com.alrarix.models.TrackVO
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.presentation.dialog.ContextualSubMenuNav
import com.fenrofen.presentation.dialog.contextmenu.params.ContextMenuType
import com.fenrofen.presentation.dialog.contextmenu.params.SourceMenu
import com.fenrofen.presentation.dialog.contextmenu.trackoptions.TrackOptionsDialogViewModel
import com.fenrofen.presentation.dialog.contextmenu.trackoptions.TrackOptions
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import com.draralor.imk.application.MyApplication
import com.draralor.imk.customviews.dialogs.NewIncompleteDataDialogFragment
import com.draralor.imk.customviews.dialogs.NewIncompleteDataDialogFragment.ButtonsClickListener
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Hilt generates Hilt_TrackOptionsDialog, which extends ContextMenuDialog, so this class inherits
 * its type, source, initArguments and dismiss.
 */
@AndroidEntryPoint(com.fenrofen.presentation.dialog.ContextMenuDialog::class)
class TrackOptionsDialog : Hilt_TrackOptionsDialog() {

    @Inject
    lateinit var imageManagerRepository: ImageManagerRepository

    /**
     * The view model is scoped to this fragment, so it lives until the dialog itself is destroyed.
     */
    val viewModel: TrackOptionsDialogViewModel by viewModels()
    private val contextualSubMenuNav = ContextualSubMenuNav(this)

    // Set once the menu is composed; used for the close analytic on cancel
    private var track: TrackVO? = null

    companion object {
        /**
         * Result keys: callers listen on parentFragmentManager under these names; PLAY_CLICK is
         * also the bundle key holding the menu type.
         */
        const val PLAY_CLICK = "track_options_play_click"
        const val INCOMPLETE_DATA_ERROR = "add_track_incomplete_data_error"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Called before the ComposeView is built, since the composed content reads type and
        // source.
        initArguments()
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view leaves the window or is released from a
            // pooling container.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool,
            )
            setContent {
                // Any type other than ContextMenuType.TrackOptions makes this cast throw.
                val contextMenuType = (type as ContextMenuType.TrackOptions)
                // Records the track for onCancel; it stays null if the content was never composed.
                track = contextMenuType.track
                TrackOptions(
                    fragmentManager = parentFragmentManager,
                    trackOptions = contextMenuType,
                    context = requireContext(),
                    nav = contextualSubMenuNav,
                    sourceMenu = source,
                    viewModel = viewModel,
                    onPlayClick = { onPlayClick(contextMenuType) },
                    onDismiss = ::dismiss,
                    onDeliverErrorResult = {
                        if (source is SourceMenu.Player) {
                            // Opened from the player, the error is shown in a separate dialog
                            // rather than returned as a result.
                            showDialogIncomplete(viewModel)
                            dismiss()
                        } else {
                            setFragmentResult(INCOMPLETE_DATA_ERROR, Bundle())
                            dismiss()
                        }
                    },
                    imageManager = imageManagerRepository,
                    comesFromPlayer = source is SourceMenu.Player,
                )
            }
        }
    }

    private fun onPlayClick(contextMenuType: ContextMenuType.TrackOptions) {
        val bundle = Bundle().apply {
            putParcelable(PLAY_CLICK, contextMenuType)
        }
        // The analytic is sent before the result is delivered and the menu dismissed.
        PlayerInteractionsEventAnalytics(requireContext()).sendContentPlay(
            contentAuthor = contextMenuType.track.artistNameAsString,
            contentId = contextMenuType.track.id,
            contentTitle = contextMenuType.track.title,
            contentType = "song",
        )
        setFragmentResult(PLAY_CLICK, bundle)
        dismiss()
    }

    private fun showDialogIncomplete(viewModel: TrackOptionsDialogViewModel) {
        val dialogMessage = viewModel.errorMessageIncompleteData

        // Shown on parentFragmentManager, so it remains after this menu dismisses itself right
        // after calling this.
        val dialog = NewIncompleteDataDialogFragment()
        dialog.setCustomMessage(dialogMessage)
        dialog.setButtonsClickListener(object : ButtonsClickListener {
            override fun onClickAccept() {
                dialog.dismiss()
                // Accepting sends the user to the MY_DATA screen and collapses the player.
                MyApplication.getResponsiveUIActivityReference().apply {
                    navigateTo(RootNavigation.MY_DATA)
                    collapsePlayer()
                }
            }

            override fun onClickCancel() {
                dialog.dismiss()
            }
        })
        dialog.show(parentFragmentManager.beginTransaction(), "IncompleteDataDialog")
    }

    /**
     * Runs only on cancellation, such as back or an outside tap, not on a dismiss() call.
     */
    override fun onCancel(dialog: DialogInterface) {
        track?.let {
            viewModel.analyticUseCase.sendCloseAnalytic(it)
        }
    }
}
