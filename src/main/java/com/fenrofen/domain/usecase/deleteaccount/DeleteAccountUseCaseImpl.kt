/*
 * Builds the label texts for the account-deletion screens and dialogs, and runs the data-clearing
 * and deletion requests as flows. Every label is read from apaMetaDataRepository using a fixed key
 * from the companion object. getKindSubscription sorts the user into a KindSubscription from
 * mySubscription and returns that kind together with its matching texts.
 * clearDataBeforeDeleteAccount and doDeleteAccount each return a cold Flow that emits Loading
 * first, then either a success interaction or a RetryDialog built from errorDialogUseCase labels.
 * Nothing runs until a flow is collected, and each new collection repeats its repository calls.
 */
package com.fenrofen.domain.usecase.deleteaccount

import android.app.Activity
import android.content.Context
import android.os.Bundle

import androidx.annotation.VisibleForTesting

import com.alrarix.common.utils.GeneralLog
import com.alrarix.interfaces.LogoutCallback
import com.alrarix.models.AlertGenericException
import com.alrarix.repository.LogoutRepository
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.deleteaccount.DeleteAccountRepository
import com.fenrofen.domain.deleteaccount.DeleteAccountUseCase
import com.fenrofen.domain.usecase.common.ErrorDialogLabelUseCase
import com.fenrofen.entity.deleteaccount.AccountWasDeletedFields
import com.fenrofen.entity.deleteaccount.DeleteAccountDialogFields
import com.fenrofen.entity.deleteaccount.DeleteAccountFields
import com.fenrofen.entity.deleteaccount.KindSubscription
import com.fenrofen.entity.home.new_home.deleteaccount.DeleteAccountDialogInteraction
import com.draralor.imk.model.MyDownloadsSubscription
import com.draralor.imk.model.MyQelloSubscription
import com.draralor.imk.model.MyStingraySubscription
import com.draralor.imk.model.MySubscription
import com.draralor.imk.model.PaymentType

import javax.inject.Inject

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

/**
 * Use case whose builders only read texts, while the two flow methods call logoutRepository and
 * deleteAccountRepository.
 */
class DeleteAccountUseCaseImpl @Inject constructor(
    private val apaMetaDataRepository: ApaMetaDataRepository,
    private val deleteAccountRepository: DeleteAccountRepository,
    private val logoutRepository: LogoutRepository,
    private val errorDialogUseCase: ErrorDialogLabelUseCase,
    private val mySubscription: MySubscription,
) : DeleteAccountUseCase {

    /**
     * Texts for the screen shown once the account has been deleted.
     */
    override fun buildAccountWasDeleted() = AccountWasDeletedFields(
        title = apaMetaDataRepository.getApaText(ACCOUNT_DELETED_TITLE_KEY),
        subtitle = apaMetaDataRepository.getApaText(ACCOUNT_DELETED_SUBTITLE_KEY),
        buttonTitle = apaMetaDataRepository.getApaText(ACCOUNT_DELETED_BUTTON_TITLE_KEY),
    )

    /**
     * Texts for the confirmation dialog, which has one paragraph and one button.
     */
    override fun buildDialogFields() = DeleteAccountDialogFields(
        title = apaMetaDataRepository.getApaText(DIALOG_TITLE_KEY),
        paragraphOne = apaMetaDataRepository.getApaText(DIALOG_PARAGRAPH_KEY),
        buttonTitle = apaMetaDataRepository.getApaText(DIALOG_BUTTON_TITLE_KEY),
    )

    /**
     * Texts for a user whose payment type selects WithItunes; unlike the plain With and Without
     * variants, it fills both checkbox fields from real keys.
     */
    override fun buildWithItunes() = DeleteAccountFields(
        title = apaMetaDataRepository.getApaText(DELETE_ACC_TITLE_KEY),
        subtitle = apaMetaDataRepository.getApaText(WITH_SUBS_ITUNES_SUBTITLE_KEY),
        paragraphOne = apaMetaDataRepository.getApaText(WITH_SUBS_ITUNES_PARAGRAPH_ONE_KEY),
        buttonTitle = apaMetaDataRepository.getApaText(DELETE_ACC_BUTTON_TITLE_KEY),
        subtitleCheckbox = apaMetaDataRepository.getApaText(WITH_SUBS_ITUNES_DESC_KEY),
        titleCheckBox = apaMetaDataRepository.getApaText(WITH_SUBS_ITUNES_CHECKBOX_KEY),
    )

    /**
     * Plain With texts: the two checkbox fields are looked up with an empty key rather than one
     * from the companion object.
     */
    override fun buildWithSubscriptionTexts() = DeleteAccountFields(
        title = apaMetaDataRepository.getApaText(DELETE_ACC_TITLE_KEY),
        subtitle = apaMetaDataRepository.getApaText(WITH_SUBS_SUBTITLE_KEY),
        paragraphOne = apaMetaDataRepository.getApaText(WITH_SUBS_PARAGRAPH_ONE_KEY),
        buttonTitle = apaMetaDataRepository.getApaText(DELETE_ACC_BUTTON_TITLE_KEY),
        subtitleCheckbox = apaMetaDataRepository.getApaText(""),
        titleCheckBox = apaMetaDataRepository.getApaText(""),
    )

    /**
     * paragraphOne uses the same key as the no-subscription texts, while subtitle and the checkbox
     * fields use Telmex keys.
     */
    override fun buildWithTelmex() = DeleteAccountFields(
        title = apaMetaDataRepository.getApaText(DELETE_ACC_TITLE_KEY),
        paragraphOne = apaMetaDataRepository.getApaText(WITHOUT_SUBS_PARAGRAPH_ONE_KEY),
        subtitle = apaMetaDataRepository.getApaText(WITH_SUBS_TELMEX_SUBTITLE_KEY),
        buttonTitle = apaMetaDataRepository.getApaText(DELETE_ACC_BUTTON_TITLE_KEY),
        subtitleCheckbox = apaMetaDataRepository.getApaText(WITH_SUBS_TELMEX_DESC_KEY),
        titleCheckBox = apaMetaDataRepository.getApaText(WITH_SUBS_TELMEX_CHECKBOX_KEY),
    )

    /**
     * Texts for a preview user with none of the three checked plans; the checkbox fields use an
     * empty key, as in the plain With variant.
     */
    override fun buildWithoutSubscriptionTexts() = DeleteAccountFields(
        title = apaMetaDataRepository.getApaText(DELETE_ACC_TITLE_KEY),
        subtitle = apaMetaDataRepository.getApaText(WITHOUT_SUBS_SUBTITLE_KEY),
        paragraphOne = apaMetaDataRepository.getApaText(WITHOUT_SUBS_PARAGRAPH_ONE_KEY),
        buttonTitle = apaMetaDataRepository.getApaText(DELETE_ACC_BUTTON_TITLE_KEY),
        subtitleCheckbox = apaMetaDataRepository.getApaText(""),
        titleCheckBox = apaMetaDataRepository.getApaText(""),
    )

    /**
     * Turns the callback-based clearDataBeforeDelete into a suspend call that returns true. The
     * coroutine resumes only through onSuccess, so the caller stays suspended until that callback
     * fires.
     */
    private suspend fun clearDataBefore() =
        suspendCoroutine { continuation ->
            logoutRepository.clearDataBeforeDelete(object : LogoutCallback {
                override fun onSuccess() {
                    continuation.resume(true)
                }
            })
        }

    /**
     * Shared failure path for both flows: logs the error, then emits a RetryDialog that carries
     * the error labels and the caller's retry lambda.
     */
    private suspend fun emitErrorDeleteAccount(
        flowCollector: FlowCollector<DeleteAccountDialogInteraction>,
        tryAgainAction: () -> Unit,
        throwable: Throwable?,
    ) {
        // throwable may be null here; doDeleteAccount passes null when the repository returns
        // false without throwing.
        GeneralLog.logException(AlertGenericException("ALERT_CUSTOM", throwable))
        errorDialogUseCase.initializeTexts().also { labels ->
            flowCollector.emit(DeleteAccountDialogInteraction.RetryDialog(labels, tryAgainAction))
        }
    }

    /**
     * Emits Loading, clears local data, then emits Logout; if clearing throws, it emits a
     * RetryDialog that runs retryLogoutAction instead.
     */
    override fun clearDataBeforeDeleteAccount(retryLogoutAction: () -> Unit): Flow<DeleteAccountDialogInteraction> =
        flow {

            emit(DeleteAccountDialogInteraction.Loading)

            // Starts as false and stays false when clearDataBefore throws, so a failed attempt
            // emits only the RetryDialog and never Logout.
            var deletedData = false
            try {
                deletedData = clearDataBefore()
            } catch (throwable: Throwable) {
                GeneralLog.e(throwable)
                emitErrorDeleteAccount(this, retryLogoutAction, throwable)
            }
            if (deletedData) {
                // Logout is emitted 100 ms after clearing succeeds, not right away.
                delay(100L)
                emit(DeleteAccountDialogInteraction.Logout)
            }
        }

    /**
     * Emits Loading, asks the repository to delete the account, and on success clears local data
     * with the activity before emitting DeletedAccount.
     */
    override fun doDeleteAccount(
        requireActivity: Activity,
        retryAction: () -> Unit,
    ): Flow<DeleteAccountDialogInteraction> = flow {

        emit(DeleteAccountDialogInteraction.Loading)
        // Set only after both the delete request and clearDataAfterDelete finish without throwing.
        var accountDeleted = false
        try {
            val deletedResult = deleteAccountRepository.deleteAccount()

            if (deletedResult) {
                // Runs only when the repository reports success; if it throws, the catch block
                // handles it and accountDeleted stays false.
                logoutRepository.clearDataAfterDelete(requireActivity)
                accountDeleted = true
            }

        } catch (throwable: Throwable) {
            GeneralLog.e(throwable)
            emitErrorDeleteAccount(this, retryAction, throwable)
            // Ends the flow after the error dialog, so the false branch below cannot emit a second
            // RetryDialog for the same attempt.
            return@flow
        }
        // A false result without an exception still counts as a failure and leads to a RetryDialog
        // with a null throwable.
        if (accountDeleted) {
            // The result carries a new, empty Bundle.
            emit(DeleteAccountDialogInteraction.DeletedAccount(bundle = Bundle()))
        } else {
            emitErrorDeleteAccount(this, retryAction, null)
        }
    }

    /**
     * Returns the subscription kind together with its texts, so callers get both from one lookup.
     */
    override fun getKindSubscription(context: Context): Pair<DeleteAccountFields, KindSubscription> {
        val subscription = getSubscription(context)
        // Each of the four kinds that getSubscription can return has its own builder; any other
        // KindSubscription value gets default DeleteAccountFields.
        val fields = when (subscription) {
            is KindSubscription.With -> {
                buildWithSubscriptionTexts()
            }
            is KindSubscription.Without -> {
                buildWithoutSubscriptionTexts()
            }
            is KindSubscription.WithItunes -> {
                buildWithItunes()
            }
            is KindSubscription.WithTelmex -> {
                buildWithTelmex()
            }
            else -> DeleteAccountFields()
        }
        return Pair(first = fields, second = subscription)
    }

    /**
     * In preview mode, the result is With when any of the three plan checks is true, and Without
     * otherwise. Outside preview mode, Without is never returned: code 10 gives WithItunes, code
     * 21 gives WithTelmex, and anything else gives With.
     */
    fun getSubscription(context: Context): KindSubscription =
        if (mySubscription.isPreview) {
            when {
                MyQelloSubscription.hasPlan(context) ||
                        MyStingraySubscription.hasPlan(context) ||
                        MyDownloadsSubscription.hasPlan(context) -> {
                    KindSubscription.With
                }
                else -> {
                    KindSubscription.Without
                }
            }
        } else {
            // Both the mapped id and the raw paymentType string are checked. For example,
            // paymentType "21" selects WithTelmex even if getPaymentId maps it to another number.
            val paymentId = PaymentType.getPaymentId(mySubscription.paymentType)
            when {
                paymentId == 10 || mySubscription.paymentType == "10" -> {
                    KindSubscription.WithItunes
                }
                paymentId == 21 || mySubscription.paymentType == "21" -> {
                    KindSubscription.WithTelmex
                }
                else -> {
                    KindSubscription.With
                }
            }
        }

    companion object {

        @VisibleForTesting
        const val DELETE_ACC_TITLE_KEY = "delete_account_title"
        @VisibleForTesting
        const val DELETE_ACC_BUTTON_TITLE_KEY = "delete_account_button_title"
        @VisibleForTesting
        const val WITHOUT_SUBS_SUBTITLE_KEY = "without_subs_subtitle"
        @VisibleForTesting
        const val WITHOUT_SUBS_PARAGRAPH_ONE_KEY = "without_subs_paragraphOne"
        @VisibleForTesting
        const val WITH_SUBS_SUBTITLE_KEY = "with_subs_subtitle"
        @VisibleForTesting
        const val WITH_SUBS_PARAGRAPH_ONE_KEY = "with_subs_paragraphOne"
        @VisibleForTesting
        const val WITH_SUBS_ITUNES_SUBTITLE_KEY = "with_subs_itunes_subtitle"
        @VisibleForTesting
        const val WITH_SUBS_ITUNES_PARAGRAPH_ONE_KEY = "with_subs_itunes_paragraphOne"
        @VisibleForTesting
        const val WITH_SUBS_ITUNES_DESC_KEY = "with_subs_itunes_desc"
        @VisibleForTesting
        const val WITH_SUBS_ITUNES_CHECKBOX_KEY = "with_subs_itunes_checkbox"
        @VisibleForTesting
        const val WITH_SUBS_TELMEX_SUBTITLE_KEY = "with_subs_telmex_subtitle"
        @VisibleForTesting
        const val WITH_SUBS_TELMEX_DESC_KEY = "with_subs_telmex_desc"
        @VisibleForTesting
        const val WITH_SUBS_TELMEX_CHECKBOX_KEY = "with_subs_telmex_checkbox"
        @VisibleForTesting
        const val DIALOG_TITLE_KEY = "delete_account_dialog_title"
        @VisibleForTesting
        const val DIALOG_PARAGRAPH_KEY = "delete_account_dialog_paragraph"
        @VisibleForTesting
        const val DIALOG_BUTTON_TITLE_KEY = "delete_account_dialog_button_title"
        @VisibleForTesting
        const val ACCOUNT_DELETED_TITLE_KEY = "account_deleted_title"
        @VisibleForTesting
        const val ACCOUNT_DELETED_SUBTITLE_KEY = "account_deleted_subtitle"
        @VisibleForTesting
        const val ACCOUNT_DELETED_BUTTON_TITLE_KEY = "account_deleted_button_title"
    }
}
