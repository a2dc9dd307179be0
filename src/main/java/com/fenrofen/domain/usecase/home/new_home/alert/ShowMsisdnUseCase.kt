/*
 * Decides whether the home alert showing the user's phone number appears, and builds its texts.
 * isValid combines two checks from loginHEUtilUseCase and clears that use case's status when it
 * passes. initializeTexts takes the heading and button labels from apaMetaDataRepository, and the
 * number stored on disk shortened to the metadata's digit limit.
 */
package com.fenrofen.domain.usecase.home.new_home.alert

import android.content.Context

import androidx.annotation.VisibleForTesting

import com.alrarix.utils.MemCacheHelper
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.usecase.common.LoginHEUtilUseCase
import com.fenrofen.entity.home.new_home.alert.AlertFields
import com.draralor.imk.disk.DiskUtility

import javax.inject.Inject

class ShowMsisdnUseCase @Inject constructor(
    private val apaMetaDataRepository: ApaMetaDataRepository,
    private val loginHEUtilUseCase: LoginHEUtilUseCase,
    private val memCacheHelper: MemCacheHelper,
    private val diskUtility: DiskUtility
) : HomeAlertUseCase {

    companion object {
        @VisibleForTesting
        const val YOU_ENTER_WITH_THIS_NUMBER = "you_enter_with_this_number"
        @VisibleForTesting
        const val UNDERSTOOD = "understood"
    }

    override fun isValid(context: Context): Boolean {
        val hasToShowHeaderEnrichmentDialog: Boolean = loginHEUtilUseCase.hasToShowHeaderEnrichmentDialog(
            1
        )
        val isMergeAccountEnabled = loginHEUtilUseCase.isMergeAccountEnabled()
        // Shows only when the header enrichment dialog is due and merged accounts are turned off.
        val isValid: Boolean = hasToShowHeaderEnrichmentDialog && !isMergeAccountEnabled
        // isValid is not read-only: a true result also deletes the stored status, so callers
        // should ask once per decision.
        if (isValid) {
            loginHEUtilUseCase.deleteStatus()
        }

        return isValid
    }

    override fun initializeTexts(context: Context): AlertFields {
        val userFormattedNumber = getUserFormattedNumber(context)
        return AlertFields(
            apaMetaDataRepository.getApaText(YOU_ENTER_WITH_THIS_NUMBER),
            "",
            "",
            apaMetaDataRepository.getApaText(UNDERSTOOD),
            null,
            null,
            userFormattedNumber
        )
    }

    // Keeps only the last digits allowed by the metadata; on failure the stored number is used as is.
    private fun getUserFormattedNumber(context: Context): String {
        var number: String =
            diskUtility.getValueDataStorage(context, "phoneNumber") ?: ""
        val digitsNumber: Int = apaMetaDataRepository.getPhoneMaxDigit()
        try {
            // For example, 13 stored digits with a limit of 10 give substring(3), which is the
            // last 10 digits; a limit of 0 gives an empty string.
            number = number.substring(number.length - digitsNumber)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return number
    }
}
