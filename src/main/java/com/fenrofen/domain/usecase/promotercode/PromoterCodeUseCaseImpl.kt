/*
 * Registers a promoter code for the current user and supplies the texts for the promoter screen
 * and its success alert. doPromoterCodeRegister emits Loading and builds a request from the stored
 * country code, the login method and the phone number or email. It sends that request to the
 * repository, then either logs an analytics event and emits RegisterDone, or emits a retry dialog
 * carrying the caller's retry action. The text methods look up each label by key in the metadata
 * repository. validateText checks a code's characters and length and emits a single Boolean.
 */
package com.fenrofen.domain.usecase.promotercode

import android.content.Context
import android.os.Bundle

import com.alrarix.common.utils.GeneralLog
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.promotercode.PromoterCodeRepository
import com.fenrofen.domain.promotercode.PromoterCodeUseCase
import com.fenrofen.domain.usecase.common.ErrorDialogLabelUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.entity.promotercode.AlertSuccessFields
import com.fenrofen.entity.promotercode.PromoterCodeFields
import com.fenrofen.entity.promotercode.PromoterCodeInteraction
import com.fenrofen.entity.promotercode.PromoterCodeRequest
import com.fenrofen.entity.promotercode.PromoterEvent
import com.draralor.imk.disk.DiskUtility
import com.draralor.imk.model.Store

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

import org.jetbrains.annotations.VisibleForTesting

class PromoterCodeUseCaseImpl @Inject constructor(
    private val apaMetaDataRepository: ApaMetaDataRepository,
    private val errorDialogUseCase: ErrorDialogLabelUseCase,
    private val diskUtility: DiskUtility,
    private val promoterCodeRepository: PromoterCodeRepository,
    private val firebaseEngagementUc: FirebaseEngagementUseCase
) : PromoterCodeUseCase {

    /**
     * The first three values are compared against the stored login method, and the rest are text
     * keys passed to getApaText.
     */
    companion object {
        const val MSISDN = "MSISDN"
        const val DEEP_LOGIN_BY_MSISDN = "DEEP_LOGIN_BY_MSISDN"
        const val SMART_LOGIN = "SMART_LOGIN"
        const val PROMOTER_TITLE_TOOLBAR = "promoter_title_toolbar"
        const val PROMOTER_TITLE_ONE = "promoter_title_one"
        const val PROMOTER_CODE_TITLE = "promoter_code_title"
        const val PROMOTER_INFO_TITLE = "promoter_info_title"
        const val PROMOTER_INFO_DESC_ONE = "promoter_info_desc_one"
        const val PROMOTER_INFO_DESC_TWO = "promoter_info_desc_two"
        const val PROMOTER_BTN_OK = "promoter_btn_ok"
        const val PROMOTER_BTN_CANCEL = "promoter_btn_cancel"
        const val ALERT_MESSAGE_SUCCESS = "promoter_alert_message"
        const val ALERT_RIGHT_SUCCESS = "promoter_alert_right"
        const val UNKNOWN_METHOD_SELECTED = "unknown"
    }

    override fun doPromoterCodeRegister(
        promoterCode: String,
        context: Context,
        retryAction: () -> Unit
    ): Flow<PromoterCodeInteraction> = flow {
        // Loading goes out before any storage or network work, and it is emitted again on every
        // collection because the flow is cold.
        emit(PromoterCodeInteraction.Loading)
        try {
            val codeCountry = Store.getCountryCode(context)

            val loginMethod = getUserMethodLogin(context)
            val numberOrEmail = getNumberOrEmailRegister(context)

            val event = PromoterEvent(
                loggedType = loginMethod,
                loggedValue = numberOrEmail
            )

            val requestModel = PromoterCodeRequest(
                code = promoterCode,
                country = codeCountry,
                event = event
            )

            val response = promoterCodeRepository.doPromoterCodeRegister(requestModel)
            // When success is false, no analytics event is sent and the collector gets the same
            // retry dialog as on an exception.
            if (response.success) {
                sendEventPromoterRegister(context, promoterCode)
                emit(PromoterCodeInteraction.RegisterDone)
            } else {
                emitErrorDeleteAccount(retryAction)
            }
        } catch (e: Throwable) {
            // Any throwable, whether from storage reads, building the request or the repository
            // call, is logged and then turned into a retry dialog.
            GeneralLog.e(e)
            emitErrorDeleteAccount(retryAction)
        }
    }

    /**
     * Sends the "advisor_code" event with the entered code and the login method, which is read
     * again from storage.
     */
    private fun sendEventPromoterRegister(context: Context, promoterCode: String) {
        val bundle = Bundle()
        bundle.putString("code", promoterCode)
        bundle.putString("loginMethod", getUserMethodLogin(context))
        firebaseEngagementUc.sendEventWithBundle(
            "advisor_code",
            bundle
        )
    }

    /**
     * The phone-based methods MSISDN, SMART_LOGIN and DEEP_LOGIN_BY_MSISDN read "phoneNumber". Any
     * other method, including "unknown", reads "profile_email", and a null stored value becomes an
     * empty string.
     */
    private fun getNumberOrEmailRegister(context: Context): String {
        val loginMethod = getUserMethodLogin(context)

        return when (loginMethod) {
            MSISDN, SMART_LOGIN, DEEP_LOGIN_BY_MSISDN -> diskUtility.getValueDataStorage(
                context,
                "phoneNumber",
                ""
            ) ?: ""
            else -> diskUtility.getValueDataStorage(context, "profile_email", "") ?: ""
        }
    }

    /**
     * Falls back to "unknown" both when the key is absent and when storage returns null, so
     * callers always get a non-null string.
     */
    private fun getUserMethodLogin(context: Context): String {
        return diskUtility.getValueDataStorage(
            context,
            "loginMethodSelectedString",
            UNKNOWN_METHOD_SELECTED
        ) ?: UNKNOWN_METHOD_SELECTED
    }

    /**
     * Each of the eight labels is a separate getApaText lookup by its companion key.
     */
    override fun initializeTextFields(): PromoterCodeFields {
        return PromoterCodeFields(
            titleToolbar = apaMetaDataRepository.getApaText(PROMOTER_TITLE_TOOLBAR),
            titleOne = apaMetaDataRepository.getApaText(PROMOTER_TITLE_ONE),
            codeTitle = apaMetaDataRepository.getApaText(PROMOTER_CODE_TITLE),
            btnOk = apaMetaDataRepository.getApaText(PROMOTER_BTN_OK),
            btnCancel = apaMetaDataRepository.getApaText(PROMOTER_BTN_CANCEL),
            infoTitle = apaMetaDataRepository.getApaText(PROMOTER_INFO_TITLE),
            infoDescOne = apaMetaDataRepository.getApaText(PROMOTER_INFO_DESC_ONE),
            infoDescTwo = apaMetaDataRepository.getApaText(PROMOTER_INFO_DESC_TWO)
        )
    }

    override fun initializeTextAlertFields(): AlertSuccessFields {
        return AlertSuccessFields(
            message = apaMetaDataRepository.getApaText(ALERT_MESSAGE_SUCCESS),
            titleRightText = apaMetaDataRepository.getApaText(ALERT_RIGHT_SUCCESS)
        )
    }

    /**
     * This is an extension on FlowCollector so it can emit into whichever flow builder calls it.
     * It pairs the error dialog texts with retryAction.
     */
    private suspend fun FlowCollector<PromoterCodeInteraction>.emitErrorDeleteAccount(
        retryAction: () -> Unit
    ) {
        val error = errorDialogUseCase.initializeTexts()
        emit(PromoterCodeInteraction.RetryDialog(error, retryAction))
    }

    @VisibleForTesting
    override fun validateText(str: String, maxLength: Int, minLength: Int): Flow<Boolean> = flow {
        // Any space fails the check, even though spaces are stripped before the length test. For
        // min 3 and max 8, "ab 12" fails while "ab12" passes.
        val spaces = str.contains(" ")
        val txt = str.replace(" ", "")
        // When minLength is greater than maxLength the range is empty, so the result is always
        // false.
        val isSizeCorrect = txt.length in minLength..maxLength
        var ok = true
        // Stops at the first character that is neither a letter nor a digit, so "ab-1" fails. An
        // empty string skips the loop and passes only if minLength is 0 or less.
        for (element in txt) {
            if (!element.isLetterOrDigit()) {
                ok = false
                break
            }
        }
        emit(!spaces && isSizeCorrect && ok)
    }
}
