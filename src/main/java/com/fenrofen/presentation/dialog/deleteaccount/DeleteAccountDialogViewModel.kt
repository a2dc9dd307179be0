/*
 * Backs the delete-account dialog, forwarding account-deletion progress to the UI as a stream of
 * DeleteAccountDialogInteraction values. init fills the dialog fields from DeleteAccountUseCase.
 * Confirming collects the use case's data-clearing flow and pushes each state into a channel. When
 * a Logout state arrives, it starts a second flow that performs the deletion and forwards those
 * states through the same channel.
 */
package com.fenrofen.presentation.dialog.deleteaccount

import android.app.Activity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.fenrofen.di.common.IODispatcher
import com.fenrofen.di.common.MainDispatcher
import com.fenrofen.domain.deleteaccount.DeleteAccountUseCase
import com.fenrofen.entity.deleteaccount.DeleteAccountDialogFields
import com.fenrofen.entity.home.new_home.deleteaccount.DeleteAccountDialogInteraction
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@HiltViewModel
class DeleteAccountDialogViewModel @Inject constructor(
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    @MainDispatcher private val mainDispatcher: CoroutineDispatcher,
    private val deleteAccountUseCase: DeleteAccountUseCase
) : ViewModel() {
    /**
     * Holds the default DeleteAccountDialogFields until init replaces it.
     */
    var fields = DeleteAccountDialogFields()
    /**
     * A default Channel has no buffer, so send suspends until the UI collector takes the value,
     * and each value reaches only one collector.
     */
    private val _deleteAccountInteraction = Channel<DeleteAccountDialogInteraction>()
    val deleteAccountInteraction: Flow<DeleteAccountDialogInteraction> =
        _deleteAccountInteraction.receiveAsFlow()

    fun onConfirmDeleteAccount(requireActivity: Activity) {
        viewModelScope.launch(mainDispatcher) {
            deleteAccountUseCase
                .clearDataBeforeDeleteAccount {
                    // The callback re-runs the whole confirm step with the same Activity.
                    onConfirmDeleteAccount(requireActivity)
                }
                .collectLatest { deleteAccountState ->
                    _deleteAccountInteraction.send(deleteAccountState)
                    // Only Logout starts deletion, and only after the state has been sent to the
                    // UI. Here, this is the launched coroutine's scope, so deletion runs as its
                    // child on mainDispatcher.
                    when (deleteAccountState) {
                        is DeleteAccountDialogInteraction.Logout -> doDeleteAccount(requireActivity, this)
                        else -> Unit
                    }
                }
        }
    }

    private fun doDeleteAccount(requireActivity: Activity, coroutineScope: CoroutineScope) {
        coroutineScope.launch {
            deleteAccountUseCase
                .doDeleteAccount(requireActivity) {
                    // The callback repeats the deletion in the same scope.
                    doDeleteAccount(requireActivity, coroutineScope)
                }.collectLatest {
                    _deleteAccountInteraction.send(it)
                }
        }
    }

    fun init() {
        fields = deleteAccountUseCase.buildDialogFields()
    }

    fun onHideAlertDialog() {
        viewModelScope.launch(dispatcher) {
            // None tells the UI that the dialog has been dismissed.
            _deleteAccountInteraction.send(DeleteAccountDialogInteraction.None)
        }
    }
}
