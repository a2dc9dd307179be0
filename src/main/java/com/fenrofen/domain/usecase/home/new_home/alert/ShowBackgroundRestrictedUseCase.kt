/*
 * Decides whether the background-restriction alert should show, and builds its texts from metadata
 * keys. isValid asks hasToShowBackgroundRestrictedDialog, which compares the system restriction
 * state with a stored shown flag. When the answer is yes, isValid stores that flag so later checks
 * return false. The flag is removed once the restriction is no longer reported.
 */
package com.fenrofen.domain.usecase.home.new_home.alert

import android.content.Context

import androidx.annotation.VisibleForTesting

import com.alrarix.playermanager.utils.Utils
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.entity.home.new_home.alert.AlertFields
import com.draralor.imk.disk.DiskUtility

import javax.inject.Inject

class ShowBackgroundRestrictedUseCase @Inject constructor(
    private val apaMetaDataRepository: ApaMetaDataRepository,
    private val diskUtility: DiskUtility
) : HomeAlertUseCase {

    /**
     * This has a side effect: a true result marks the dialog as shown. While the restriction stays
     * on, two calls in a row give true, then false.
     */
    override fun isValid(context: Context): Boolean {
        val hasToShowBackgroundRestrictedDialog = hasToShowBackgroundRestrictedDialog(context)
        if (hasToShowBackgroundRestrictedDialog)
            setValueDataStorage("KEY_SHOW_BACKGROUND_RESTRICTED_DIALOG", true, context)
        return hasToShowBackgroundRestrictedDialog
    }

    /**
     * Restricted with no flag gives true, restricted with the flag set gives false, and not
     * restricted gives false. Even a direct call can remove the stored flag.
     */
    fun hasToShowBackgroundRestrictedDialog(context: Context): Boolean {
        val hasDialogBeenAlreadyShown =
            diskUtility.getBooleanValueDataStorage(context, "KEY_SHOW_BACKGROUND_RESTRICTED_DIALOG")
        val isBackgroundRestricted = Utils.isBackgroundRestricted(context)
        // Once the restriction is lifted, forget that the dialog was shown so it can appear again
        if (hasDialogBeenAlreadyShown && !isBackgroundRestricted)
            diskUtility.removeValueDataStorage(context, "KEY_SHOW_BACKGROUND_RESTRICTED_DIALOG")
        return isBackgroundRestricted && !hasDialogBeenAlreadyShown
    }

    /**
     * Each text is looked up in apaMetaDataRepository by a companion key. The title is passed by
     * position as the first parameter of AlertFields.
     */
    override fun initializeTexts(context: Context): AlertFields {
        val title = apaMetaDataRepository.getApaText(TITLE_BACKGROUND_RESTRICTION)
        val infoText = apaMetaDataRepository.getApaText(TEXT_BACKGROUND_RESTRICTION)
        val buttonText = apaMetaDataRepository.getApaText(TEXT_GO_TO_SETTINGS)
        val cancelText = apaMetaDataRepository.getApaText(TEXT_CANCEL)
        return AlertFields(title, btnPrimary = buttonText, btnSecondary = cancelText, informationText = infoText)
    }

    fun setValueDataStorage(key: String, value: Boolean, context: Context) {
        diskUtility.setValueDataStorage(context, key, value)
    }

    companion object {
        @VisibleForTesting
        const val TITLE_BACKGROUND_RESTRICTION = "alert_background_restricted_title"
        @VisibleForTesting
        const val TEXT_BACKGROUND_RESTRICTION = "alert_background_restricted_info_text"
        @VisibleForTesting
        const val TEXT_GO_TO_SETTINGS = "alert_background_restricted_primary_button"
        @VisibleForTesting
        const val TEXT_CANCEL = "text_cancel"
    }

}
