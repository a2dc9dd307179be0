/*
 * Declares the delete-account steps. Builders return the fields for the deleted-account screen,
 * the confirmation dialog and the subscription variants. Two calls, one clearing data and one
 * deleting, return Flows of dialog interactions.
 */
package com.fenrofen.domain.deleteaccount

import android.app.Activity
import android.content.Context
import com.fenrofen.entity.deleteaccount.AccountWasDeletedFields
import com.fenrofen.entity.deleteaccount.DeleteAccountDialogFields
import com.fenrofen.entity.deleteaccount.DeleteAccountFields
import com.fenrofen.entity.deleteaccount.KindSubscription
import com.fenrofen.entity.home.new_home.deleteaccount.DeleteAccountDialogInteraction
import kotlinx.coroutines.flow.Flow

interface DeleteAccountUseCase {

    fun buildAccountWasDeleted(): AccountWasDeletedFields
    fun buildDialogFields(): DeleteAccountDialogFields
    fun buildWithItunes(): DeleteAccountFields
    fun buildWithSubscriptionTexts(): DeleteAccountFields
    fun buildWithTelmex(): DeleteAccountFields
    fun buildWithoutSubscriptionTexts(): DeleteAccountFields
    fun clearDataBeforeDeleteAccount(retryLogoutAction: () -> Unit): Flow<DeleteAccountDialogInteraction>
    /**
     * Takes the hosting Activity and a retry callback, and returns its dialog interactions as a
     * Flow.
     */
    fun doDeleteAccount(
        requireActivity: Activity,
        retryAction: () -> Unit,
    ): Flow<DeleteAccountDialogInteraction>
    /**
     * Returns DeleteAccountFields paired with a KindSubscription for the given Context.
     */
    fun getKindSubscription(context: Context): Pair<DeleteAccountFields, KindSubscription>
}
