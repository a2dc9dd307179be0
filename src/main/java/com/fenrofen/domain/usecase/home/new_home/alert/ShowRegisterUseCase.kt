/*
 * Builds the register alert for the home screen and decides whether it should appear.
 * initializeTexts fills the title, button and message from text keys and adds the stored user's
 * email. isValid reads a persisted flag and clears it when it is set, so it returns true only on
 * the first check after the flag is stored.
 */
package com.fenrofen.domain.usecase.home.new_home.alert

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.entity.home.new_home.alert.AlertFields
import com.draralor.imk.disk.PersistentDataDiskUtility
import com.draralor.imk.model.User
import javax.inject.Inject

class ShowRegisterUseCase @Inject constructor(
    private val apaMetaDataRepository: ApaMetaDataRepository,
    private val persistentDataDiskUtility: PersistentDataDiskUtility
) : HomeAlertUseCase {

    companion object {
        @VisibleForTesting
        const val MSG_DIALOG_REGISTER: String = "msg_dialog_register"
        @VisibleForTesting
        const val TITLE_DIALOG_REGISTER: String = "title_dialog_register"
        @VisibleForTesting
        const val UNDERSTOOD: String = "understood"
    }

    override fun initializeTexts(context: Context): AlertFields {
        val user = User.loadSharedPreference(context)
        return AlertFields(
            titleText = apaMetaDataRepository.getApaText(TITLE_DIALOG_REGISTER),
            btnPrimary = apaMetaDataRepository.getApaText(UNDERSTOOD),
            informationText = apaMetaDataRepository.getApaText(MSG_DIALOG_REGISTER),
            userDataText = user.email
        )
    }

    override fun isValid(context: Context): Boolean {
        val hasToShowRegisterDialog: Boolean = hasToShowRegisterDialog(context)
        if (hasToShowRegisterDialog) {
            // Clearing here means a second isValid call returns false, so call it only when the
            // dialog will really be shown.
            persistentDataDiskUtility.removeShowRegisterDialog(context)
        }
        return hasToShowRegisterDialog
    }

    private fun hasToShowRegisterDialog(context: Context): Boolean =
        persistentDataDiskUtility.hasShowRegisterDialog(context)
}
