/*
 * Shows the player queue options in a Compose bottom sheet. onCreateView reads the arguments and
 * passes the view model, nav helper and callbacks to PlayerQueueOptions. onViewCreated then
 * expands the sheet and dims the screen behind it. Delete and error events reach the caller only
 * as empty fragment results under the companion keys.
 */
package com.fenrofen.presentation.dialog.contextmenu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResult
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fenrofen.presentation.dialog.ContextualSubMenuNav
import com.fenrofen.presentation.dialog.contextmenu.params.ContextMenuType
import com.fenrofen.presentation.dialog.contextmenu.queue.PlayerQueueOptions
import com.fenrofen.presentation.dialog.contextmenu.queue.PlayerQueueOptionsViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(com.fenrofen.presentation.dialog.ContextMenuDialog::class)
class PlayerQueueDialog: Hilt_PlayerQueueDialog() {
    /**
     * Fragment result keys. A listener registered on the same fragment manager receives an empty
     * Bundle under each of them.
     */
    companion object {
        const val DELETE_PLAYLIST_CLICK = "delete_all_queue"
        const val INCOMPLETE_DATA_ERROR = "incomplete_data_error"
    }

    private val nav = ContextualSubMenuNav(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        initArguments()
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
            // The cast runs once, when the view is built. Any menu type other than PlaylistOptions
            // throws ClassCastException here.
            val phonogramsOptions = type as ContextMenuType.PlaylistOptions
            setContent {
                val viewModel: PlayerQueueOptionsViewModel = hiltViewModel()
                PlayerQueueOptions(
                    viewModel,
                    phonogramsOptions,
                    nav,
                    onDelete = { setFragmentResult(DELETE_PLAYLIST_CLICK, Bundle()) },
                    onDismiss = ::onDismiss,
                    onDeliverErrorResult = {
                        setFragmentResult(INCOMPLETE_DATA_ERROR, Bundle())
                        onDismiss()
                    },
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Does nothing when there is no dialog. A dialog that is not a BottomSheetDialog makes the
        // cast throw.
        dialog?.let {
            val bottomSheetDialog = it as BottomSheetDialog
            bottomSheetDialog.behavior.apply {
                state = BottomSheetBehavior.STATE_EXPANDED
                isDraggable = true
                // The sheet opens fully at once and, when dragged down, hides without stopping at
                // the collapsed height.
                skipCollapsed = true
            }
        }
        // Set the desired dim amount
        dialog?.window?.setDimAmount(0.8f)
    }

    fun onDismiss() {
        dismiss()
    }
}
