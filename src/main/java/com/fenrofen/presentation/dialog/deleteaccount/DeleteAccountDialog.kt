/*
 * A bottom-sheet fragment that prepares its fragment-scoped view model with init and then hosts
 * DeleteAccountDialogScreen in a ComposeView, whose composition is released when it leaves the
 * window. The screen drives the flow. The fragment only turns the screen's callbacks into a
 * fragment result and a dismiss.
 */
package com.fenrofen.presentation.dialog.deleteaccount

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import com.fenrofen.presentation.dialog.CmBottomSheetDialog
import dagger.hilt.android.AndroidEntryPoint

/**
 * Nav graph destination dlg_delete_account: asks to confirm the deletion of the account. Once the
 * account is deleted, the delete account screen hears of it under ACCOUNT_WAS_DELETED.
 */
@AndroidEntryPoint
class DeleteAccountDialog : CmBottomSheetDialog() {

    private val viewModel: DeleteAccountDialogViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs on each view creation, so a view model kept across a configuration change gets init
        // again.
        viewModel.init()
        return ComposeView(requireContext()).apply {
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindowOrReleasedFromPool)
            setContent {
                // A null bundle from onDeletedAccount becomes an empty Bundle, so the result is
                // set under ACCOUNT_WAS_DELETED either way, and only then is the dialog dismissed.
                DeleteAccountDialogScreen(
                    requireActivity = requireActivity(),
                    onDeletedAccount = { bundle ->
                        setFragmentResult(ACCOUNT_WAS_DELETED, bundle ?: Bundle())
                        dismiss()
                    },
                    viewModel = viewModel,
                    onDismiss = { dismiss() }
                )
            }
        }
    }

    companion object {
        const val ACCOUNT_WAS_DELETED = "account_was_deleted"
    }
}
