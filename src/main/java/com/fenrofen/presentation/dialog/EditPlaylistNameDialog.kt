/*
 * Shows a Compose editor for a playlist name in a dialog. It starts from the name passed under
 * CURRENT_NAME_ARG. On save, it posts the new name under NEW_NAME_ARG as a fragment result keyed
 * SAVE_CLICK, then closes. Cancelling only closes it, with no result, so the caller learns of a
 * change solely by listening for SAVE_CLICK.
 */
package com.fenrofen.presentation.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import com.fenrofen.presentation.dialog.contextmenu.editplaylist.EditPlaylistName
import com.fenrofen.presentation.dialog.contextmenu.editplaylist.EditPlaylistNameViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(androidx.fragment.app.DialogFragment::class)
class EditPlaylistNameDialog : Hilt_EditPlaylistNameDialog() {
    private val viewModel: EditPlaylistNameViewModel by viewModels()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // A tap outside the dialog does not close it. It ends through the composable's save or
        // dismiss callbacks, or the back key.
        dialog.setCanceledOnTouchOutside(false)
        // The window shrinks when the keyboard opens, which keeps the name field and its buttons
        // in view.
        dialog.window?.setSoftInputMode(SOFT_INPUT_ADJUST_RESIZE)

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = ComposeView(requireContext()).also {
        // The composition is disposed with the fragment's view tree lifecycle, not on detach, so
        // it lives exactly as long as the returned view.
        it.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        // If there is no argument bundle or no name in it, the editor starts empty.
        val currentName = arguments?.getString(CURRENT_NAME_ARG) ?: ""
        it.setContent {
            // The result is posted before dismiss() runs, so a listener already registered
            // receives the new name.
            EditPlaylistName(currentName, viewModel,
                onSaveChanges = { name ->
                    setFragmentResult(SAVE_CLICK, bundleOf(
                        NEW_NAME_ARG to name,
                    ))

                    dismiss()
                },
                onDismiss = { dismiss() }
            )
        }
    }

    companion object {
        const val SAVE_CLICK = "edit_pl_name_save_click"
        const val NEW_NAME_ARG = "edit_pl_name_new_name"
        const val CURRENT_NAME_ARG = "edit_pl_name_current_name"
    }
}
