/*
 * Controls the header-enrichment merge alert. isValid combines two LoginHEUtilUseCase checks.
 * initializeTexts fills the dialog with repository texts plus the stored phone number, cut to its
 * last digits. isValid calls deleteStatus whenever it returns true, so it is not a read-only
 * check.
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

class ShowHeaderEnrichmentMergeUseCase @Inject constructor(
    private val apaMetaDataRepository: ApaMetaDataRepository,
    private val loginHEUtilUseCase: LoginHEUtilUseCase,
    private val memCacheHelper: MemCacheHelper,
    private val diskUtility: DiskUtility,
) : HomeAlertUseCase {

    override fun initializeTexts(context: Context): AlertFields {

        val userFormattedNumber: String = getUserFormattedNumber(context)

        return AlertFields(
            titleText = apaMetaDataRepository.getApaText(TITLE_MERGE_DIALOG),
            btnPrimary = apaMetaDataRepository.getApaText(BTN_ENTER),
            informationText = apaMetaDataRepository.getApaText(MSG_MERGE_DIALOG),
            userDataText = userFormattedNumber
        )
    }

    override fun isValid(context: Context): Boolean {
        val hasToShowHeaderEnrichmentDialog = loginHEUtilUseCase.hasToShowHeaderEnrichmentDialog(
            1
        )
        val mergeAccountEnabled = loginHEUtilUseCase.isMergeAccountEnabled()
        val hasToShowDialog = hasToShowHeaderEnrichmentDialog && mergeAccountEnabled
        //Si se regresa true, limpia el status
        if (hasToShowDialog) {
            // Status is cleared only on the true path; a false result leaves it untouched.
            loginHEUtilUseCase.deleteStatus()
        }
        return hasToShowDialog
    }

    private fun getUserFormattedNumber(context: Context): String {
        // A missing stored value becomes an empty string, so the trimming below always has a
        // String to work on.
        val userFormattedNumber = diskUtility.getValueDataStorage(
            context,
            "phoneNumber"
        ) ?: ""
        val phoneMaxDigits = apaMetaDataRepository.getPhoneMaxDigit()
        //Se obtiene el telefono bonito
        return try {
            // With 13 stored characters and phoneMaxDigits 10, substring(3) keeps the last 10. A
            // shorter value gives a negative start index, substring throws, and the catch returns
            // the whole stored value.
            userFormattedNumber.substring(userFormattedNumber.length - phoneMaxDigits)
        } catch (e: Exception) {
            e.printStackTrace()
            userFormattedNumber
        }
    }

    companion object {
        /**
         * Keys are visible to tests so they can match the repository lookups.
         */
        @VisibleForTesting
        const val TITLE_MERGE_DIALOG = "title_merge_dialog"
        @VisibleForTesting
        const val MSG_MERGE_DIALOG = "msg_merge_dialog"
        @VisibleForTesting
        const val BTN_ENTER = "btn_enter_header_enrich_merge_dialog"
    }
}
