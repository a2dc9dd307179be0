/*
 * Decides whether to show the alert about an existing unlimited subscription reached by PIN code,
 * and builds its texts from metadata keys. isValid depends only on a positive integer cached under
 * PinCodeDialog.TAG. initializeTexts reads an integer under the key "PinCodeDialog" to pick the
 * subscription description. Nothing is removed from the cache here, so those entries stay until
 * other code changes them.
 */
package com.fenrofen.domain.usecase.home.new_home.alert

import android.content.Context

import androidx.annotation.VisibleForTesting

import com.alrarix.fragments.PinCodeDialog
import com.alrarix.utils.MemCacheHelper
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.entity.home.new_home.alert.AlertFields
import com.fenrofen.entity.home.new_home.alert.PinCodeDialogType

import javax.inject.Inject

class ShowPinCodeSubscriptionUseCase @Inject constructor(
    private val apaMetaDataRepository: ApaMetaDataRepository,
    private val memCacheHelper: MemCacheHelper
) : HomeAlertUseCase {

    override fun isValid(context: Context): Boolean {
        return hasToShowPinCodeSubscriptionDialog()
    }

    override fun initializeTexts(context: Context): AlertFields {

        // A cached value equal to PinCodeDialogType.PROVISION.value selects the provision text,
        // and any other value selects the unlimited one; a missing entry reads as 0.
        val subscriptionType: String =
            if (memCacheHelper.getMemCache(PIN_CODE_DIALOG_TAG, 0) == PinCodeDialogType.PROVISION.value) DIALOG_PINCODE_PROVISION
            else DIALOG_PINCODE_UNLIMITED

        return AlertFields(
            apaMetaDataRepository.getApaText(ALREADY_HAVE_UNLIMITED),
            apaMetaDataRepository.getApaText(UNLIMITED),
            "",
            apaMetaDataRepository.getApaText(UNDERSTOOD),
            null,
            apaMetaDataRepository.getApaText(subscriptionType)
        )
    }

    fun hasToShowPinCodeSubscriptionDialog(): Boolean {
        // A missing entry reads as 0, so the dialog is due only for values of 1 or more.
        return memCacheHelper.getMemCache(PinCodeDialog.TAG, 0) > 0
    }

    companion object {
        @VisibleForTesting
        const val PIN_CODE_DIALOG_TAG = "PinCodeDialog"

        @VisibleForTesting
        const val ALREADY_HAVE_UNLIMITED = "already_have_unlimited"

        @VisibleForTesting
        const val UNLIMITED = "label_unlimited"

        @VisibleForTesting
        const val DIALOG_PINCODE_UNLIMITED = "dialog_pincode_unlimited"

        @VisibleForTesting
        const val DIALOG_PINCODE_PROVISION = "dialog_pincode_provision"

        @VisibleForTesting
        const val UNDERSTOOD = "understood"
    }
}
