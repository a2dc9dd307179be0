/*
 * Models the states a delete-account dialog can show as a sealed set, so an exhaustive when can
 * cover each case.
 */
package com.fenrofen.entity.home.new_home.deleteaccount

import android.os.Bundle
import com.fenrofen.entity.common.ErrorDialogFields

sealed interface DeleteAccountDialogInteraction {

    object None : DeleteAccountDialogInteraction

    object Loading : DeleteAccountDialogInteraction

    object Logout : DeleteAccountDialogInteraction

    data class DeletedAccount(val bundle: Bundle?) : DeleteAccountDialogInteraction

    /**
     * Pairs the error fields to display with the action to run again on retry.
     */
    data class RetryDialog(val fields: ErrorDialogFields, val retryAction: () -> Unit) :
        DeleteAccountDialogInteraction
}
