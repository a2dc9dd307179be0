/*
 * Decides whether to show the welcome alert after a PIN code subscription, and builds its texts,
 * including the subscription's final date. isValid reads a boolean flag from the memory cache.
 * initializeTexts formats the date and chooses the description by payment type. It then removes
 * the flag and the dialog-type entry, so it both builds the alert and consumes its cached state.
 */
package com.fenrofen.domain.usecase.home.new_home.alert

import android.content.Context

import androidx.annotation.VisibleForTesting

import com.alrarix.utils.MemCacheHelper
import com.alrarix.utils.SubscriptionUtils
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.entity.home.new_home.alert.AlertFields
import com.fenrofen.entity.home.new_home.alert.PinCodeDialogType
import com.draralor.imk.model.MySubscription

import javax.inject.Inject

class ShowPinCodeUseCase @Inject constructor(
    private val apaMetaDataRepository: ApaMetaDataRepository,
    private val mySubscription: MySubscription,
    private val memCacheHelper: MemCacheHelper
) : HomeAlertUseCase {

    override fun isValid(context: Context): Boolean = hasToShowPinCodeDialog()

    fun hasToShowPinCodeDialog(): Boolean =
            memCacheHelper.getMemCache(IS_PIN_CODE, false)

    override fun initializeTexts(context: Context): AlertFields {

        // When usesGatewayBr() is true, the stored date goes to dateFormat unchanged; otherwise
        // formatPinCodeDate converts it first.
        val pinCodeDate = SubscriptionUtils.dateFormat(
            if (apaMetaDataRepository.usesGatewayBr()) mySubscription.pincodeFinalDateSubscription
            else SubscriptionUtils.formatPinCodeDate(mySubscription.pincodeFinalDateSubscription),
            true,
            context
        )

        // A missing dialog-type entry defaults to OTHER_PAYMENT, so only an explicit
        // MOBILE_PAYMENT value picks the payment description. This read must come before the
        // deletion below, which removes that entry.
        val descriptionType: String =
            if (memCacheHelper.getMemCache(PIN_CODE_DIALOG_TAG,
                    PinCodeDialogType.OTHER_PAYMENT.value) == PinCodeDialogType.MOBILE_PAYMENT.value
            )
                PIN_CODE_DESCRIPTION
            else
                PIN_CODE_WITHOUT_PAYMENT_DESCRIPTION

        // Clears both entries only after they have been read, guarded by a single-argument cache
        // read of IS_PIN_CODE.
        if (memCacheHelper.getMemCache(IS_PIN_CODE) != "") {
            memCacheHelper.deleteFromCache(IS_PIN_CODE)
            memCacheHelper.deleteFromCache(PIN_CODE_DIALOG_TAG)
        }

        return AlertFields(
            apaMetaDataRepository.getApaText(WELCOME_TO),
            "",
            apaMetaDataRepository.getApaText(DIALOG_PINCODE_EXPIRATION),
            apaMetaDataRepository.getApaText(UNDERSTOOD),
            null,
            apaMetaDataRepository.getApaText(descriptionType),
            pinCodeDate
        )
    }

    companion object {
        @VisibleForTesting
        const val IS_PIN_CODE = "isPinCode"

        @VisibleForTesting
        const val WELCOME_TO = "welcome_to_unlimited"

        @VisibleForTesting
        const val DIALOG_PINCODE_EXPIRATION = "dialog_pincode_expiration"

        @VisibleForTesting
        const val PIN_CODE_DIALOG_TAG = "PinCodeDialog"

        @VisibleForTesting
        const val PIN_CODE_DESCRIPTION = "pincode_description"

        @VisibleForTesting
        const val PIN_CODE_WITHOUT_PAYMENT_DESCRIPTION = "pincode_without_payment_description"

        /**
         * The primary button label comes from the key btn_start.
         */
        @VisibleForTesting
        const val UNDERSTOOD = "btn_start"
    }

}
