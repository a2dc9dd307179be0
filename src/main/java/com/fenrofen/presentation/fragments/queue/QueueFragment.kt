/*
 * Shows the player queue as a full-height, fixed bottom sheet whose content is a Compose screen
 * fed by a fragment-scoped view model and an injected image repository. Fragment results
 * registered while the view is built send "clear queue" requests to closing the player and
 * dismissing the sheet, and incomplete-data errors to a confirmation dialog. Accepting that dialog
 * opens the data screen, collapses the player and closes this sheet.
 */
package com.fenrofen.presentation.fragments.queue

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.presentation.dialog.ContextualMenuNav
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import com.fenrofen.presentation.player.queue.PlayerQueueScreen
import com.fenrofen.presentation.player.queue.PlayerQueueViewModel
import com.draralor.imk.application.MyApplication
import com.draralor.imk.customviews.dialogs.NewIncompleteDataDialogFragment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The annotation's argument makes BottomSheetDialogFragment the base of Hilt_QueueFragment, which
 * is why onCreateDialog can return a BottomSheetDialog.
 */
@AndroidEntryPoint(com.google.android.material.bottomsheet.BottomSheetDialogFragment::class)
class QueueFragment : Hilt_QueueFragment() {

    @Inject
    lateinit var imageManagerRepository: ImageManagerRepository

    /**
     * Created with the fragment itself and handed to the Compose screen for its menu navigation.
     */
    private val nav = ContextualMenuNav(this)

    val viewModel: PlayerQueueViewModel by viewModels()

    private fun initializeListeners() {
        // A second registration under the same key replaces the first, so a rebuilt view does not
        // stack listeners.
        setFragmentResultListener("delete_all_queue") { _, _ ->
            deletePlaylistClick()
        }
        setFragmentResultListener("incomplete_data_error") { _, _ ->
            showIncompleteDialogError()
        }
        setFragmentResultListener("add_track_incomplete_data_error") { _, _ ->
            showIncompleteDialogError()
        }
    }

    private fun showIncompleteDialogError() {
        // Read when the error arrives, so the dialog shows the view model's latest message.
        val mensaje = viewModel.errorDialogMessage

        val dialog = NewIncompleteDataDialogFragment()
        dialog.setCustomMessage(mensaje)
        dialog.setButtonsClickListener(object : NewIncompleteDataDialogFragment.ButtonsClickListener {
            override fun onClickAccept() {
                dialog.dismiss()
                // Runs after the error dialog closes: the app goes to the data screen and
                // collapses the player, then this sheet is dismissed.
                MyApplication.getResponsiveUIActivityReference().run {
                    navigateTo(RootNavigation.MY_DATA)
                    collapsePlayer()
                }
                dismiss()
            }

            override fun onClickCancel() {
                dialog.dismiss()
            }
        })
        // Added to the parent's manager, so the dialog is not a child of this sheet.
        dialog.show(parentFragmentManager.beginTransaction(), "IncompleteDataDialog")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Must come before super.onCreateDialog, because the style is applied when the dialog is
        // built.
        setStyle(STYLE_NO_FRAME, com.draralor.imk.lib.R.style.BottomSheetDialog)
        val dialog = super.onCreateDialog(savedInstanceState)
        // The back key closes the sheet and is consumed; any other key returns false and gets
        // normal handling.
        dialog.setOnKeyListener(DialogInterface.OnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss()
                return@OnKeyListener true
            }
            false
        })
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        initializeListeners()
        return ComposeView(requireContext()).apply {
            // Frees the composition when the view leaves the window, not when the fragment is
            // destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
            setContent {
                PlayerQueueScreen(
                    nav = nav,
                    viewModel = viewModel,
                    context = requireContext(),
                    imageManager = imageManagerRepository,
                    onDeleteQueue = ::deletePlaylistClick,
                    onHideScreen = ::dismiss
                )
            }
        }
    }

    private fun deletePlaylistClick() {
        viewModel.closePlayer()
        // Posting defers the dismiss until the current callback has finished on the main thread,
        // after closePlayer has returned.
        Handler(Looper.getMainLooper()).post {
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.run {
            // Outside taps, dragging and hiding are all turned off, so only the back key,
            // onHideScreen or a result handler closes the sheet.
            setCanceledOnTouchOutside(false)
            (this as BottomSheetDialog).apply {
                behavior.run {
                    // Opens fully expanded, and skipCollapsed keeps it from stopping at a
                    // collapsed height.
                    this.state = BottomSheetBehavior.STATE_EXPANDED
                    this.skipCollapsed = true
                    this.isDraggable = false
                    this.isHideable = false
                    dismissWithAnimation = true
                }
            }
        }
    }
}
