/*
 * Renders a context-menu dialog for editing one playlist in Compose. It takes the playlist and two
 * flags from the dialog's menu type, passes them to the EditPlaylist content together with
 * callbacks back into this fragment, and asks the view model for the playlist's download state.
 * Download and delete actions return through those callbacks. Each one publishes a fragment result
 * under a companion key and then dismisses the dialog after a short delay. Cancelling the dialog
 * sends a close analytic for the same playlist.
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
import androidx.lifecycle.lifecycleScope
import com.alrarix.models.PlaylistVO
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.presentation.dialog.ContextMenuDialog
import com.fenrofen.presentation.dialog.ContextualSubMenuNav
import com.fenrofen.presentation.dialog.contextmenu.editplaylist.EditPlaylist
import com.fenrofen.presentation.dialog.contextmenu.editplaylist.EditPlaylistDialogViewModel
import com.fenrofen.presentation.dialog.contextmenu.params.ContextMenuType
import com.draralor.imk.controller.ControllerUpsellMapping
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Hilt generates Hilt_EditPlaylistDialog as a subclass of ContextMenuDialog, and that base class
 * performs field injection for this fragment.
 */
@AndroidEntryPoint(ContextMenuDialog::class)
class EditPlaylistDialog : Hilt_EditPlaylistDialog() {

    /**
     * Lateinit, so reading it before injection throws; it is only handed on to the EditPlaylist
     * content.
     */
    @Inject
    lateinit var imageManagerRepository: ImageManagerRepository

    val viewModel: EditPlaylistDialogViewModel by viewModels()
    private val contextualSubMenuNav = ContextualSubMenuNav(this)

    /**
     * CLICK_DOWNLOAD, DELETE_STATE and DELETE_DOWNLOAD_STATE serve as request keys for
     * setFragmentResult, while DOWNLOAD_STATE is the Bundle key that carries the download state
     * value.
     */
    companion object {
        const val DOWNLOAD_STATE = "edit_play_list_dialog_download_state"
        const val DELETE_STATE = "edit_play_list_dialog_delete_state"
        const val DELETE_DOWNLOAD_STATE = "edit_play_list_dialog_delete_download_state"
        const val CLICK_DOWNLOAD = "edit_play_list_dialog_download"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs before setContent so that type already has the arguments when the content
        // first composes.
        initArguments()
        return ComposeView(requireContext()).apply {
            // Disposes the composition when the view leaves the window, so the content does not
            // outlive the dialog's view.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
            setContent {
                // type must be a ContextMenuType.EditPlaylist; any other type throws
                // ClassCastException here and in onCancel.
                val playlistVO = (type as ContextMenuType.EditPlaylist).playlist
                val isFromLikeSongs = (type as ContextMenuType.EditPlaylist).isFromLikedSongs
                val isGoBack = (type as ContextMenuType.EditPlaylist).isGoBack
                EditPlaylist(
                    nav = contextualSubMenuNav,
                    playList = playlistVO,
                    isGoBack = isGoBack,
                    isFromLikedSongs = isFromLikeSongs,
                    onDismiss = this@EditPlaylistDialog::dismiss,
                    onDownloadPlaylist = this@EditPlaylistDialog::onDownloadPlaylist,
                    onAtDownloadPremiumAlert = this@EditPlaylistDialog::showAtDownloadPremiumAlert,
                    onPlaylistDeleted = this@EditPlaylistDialog::onPlaylistDeleted,
                    onPlaylistDownloadDeleted = this@EditPlaylistDialog::onPlaylistDownloadDeleted,
                    viewModel = viewModel,
                    fragmentManager = parentFragmentManager,
                    imageManagerRepository = imageManagerRepository
                )
                getPlaylistDownloadState(
                    playlistVO = playlistVO,
                    isFromLikeSongs = isFromLikeSongs
                )
            }
        }
    }

    /**
     * Runs in the fragment's lifecycleScope, so the request is cancelled if the fragment is
     * destroyed first.
     */
    private fun getPlaylistDownloadState(playlistVO: PlaylistVO, isFromLikeSongs: Boolean) {
        lifecycleScope.launch {
            viewModel.getPlaylistDownloadState(
                playlist = playlistVO,
                isLikedSongs = isFromLikeSongs
            )
        }
    }

    /**
     * Hands the hosting activity to the upsell controller singleton; activity is null once the
     * fragment is detached.
     */
    fun showAtDownloadPremiumAlert() {
        ControllerUpsellMapping.getInstance()
            .atDownloadPremium(activity, null)
    }

    /**
     * Sets the result before dismissing, so the listener registered for CLICK_DOWNLOAD receives
     * the state, for example 2 under DOWNLOAD_STATE, even though the dialog closes 300 ms later.
     */
    private fun onDownloadPlaylist(state: Int) {
        val result = Bundle()
        result.putInt(DOWNLOAD_STATE, state)
        setFragmentResult(CLICK_DOWNLOAD, result)
        // The delayed dismiss is cancelled along with lifecycleScope if the fragment is destroyed
        // before 300 ms have passed.
        lifecycleScope.launch {
            delay(300)
            dismiss()
        }
    }

    /**
     * When isGoBack is true, the parent back stack is popped before the empty DELETE_STATE result
     * is sent, which takes the user off the deleted playlist's screen.
     */
    private fun onPlaylistDeleted(isGoBack: Boolean) {
        val result = Bundle()
        if (isGoBack) {
            parentFragmentManager.popBackStack()
        }
        setFragmentResult(DELETE_STATE, result)
        lifecycleScope.launch {
            delay(300)
            dismiss()
        }
    }

    private fun onPlaylistDownloadDeleted(isGoBack: Boolean, id: Int) {
        val result = Bundle()
        // Listeners of DELETE_DOWNLOAD_STATE must read the id under the literal key "id", not
        // under a companion constant.
        result.putInt("id", id)
        if (isGoBack) {
            parentFragmentManager.popBackStack()
        }
        setFragmentResult(DELETE_DOWNLOAD_STATE, result)
        lifecycleScope.launch {
            delay(300)
            dismiss()
        }
    }

    override fun onCancel(dialog: DialogInterface) {
        // Uses the same cast as the content, so the analytic names the playlist this dialog was
        // opened for.
        super.onCancel(dialog)
        viewModel.analyticUseCaseImpl.sendCloseAnalytic((type as ContextMenuType.EditPlaylist).playlist)
    }
}
