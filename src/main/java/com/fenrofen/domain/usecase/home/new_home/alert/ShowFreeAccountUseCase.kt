/*
 * Decides whether the free-account alert appears on the home screen and supplies its title and
 * button text. isValid needs both hasToShowTypeAccountDialog and a preview subscription.
 * hasToShowTypeAccountDialog reads two in-memory flags and a per-user disk setting.
 */
package com.fenrofen.domain.usecase.home.new_home.alert

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.alrarix.utils.MemCacheHelper
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.entity.common.KeysOnboarding
import com.fenrofen.entity.home.new_home.alert.AlertFields
import com.draralor.imk.disk.PersistentDataDiskUtility
import com.draralor.imk.model.MySubscription
import com.draralor.imk.model.User
import javax.inject.Inject

class ShowFreeAccountUseCase @Inject constructor(
    private val apaMetaDataRepository: ApaMetaDataRepository,
    private val memCacheHelper: MemCacheHelper,
    private val persistentDataDiskUtility: PersistentDataDiskUtility,
    private val mySubscription: MySubscription
) : HomeAlertUseCase {


    /**
     * Both texts come from the repository by key; every other AlertFields parameter keeps its
     * constructor default.
     */
    override fun initializeTexts(context: Context) = AlertFields(
        titleText = apaMetaDataRepository.getApaText(TITLE_DIALOG_FREE_ACCOUNT),
        btnPrimary = apaMetaDataRepository.getApaText(UNDERSTOOD)
    )

    override fun isValid(context: Context): Boolean {
        val hasToShowTypeAccountDialog = hasToShowTypeAccountDialog(context)
        val preview = mySubscription.isPreview
        // Both values are read before combining, so isPreview is read even when the first check
        // already failed.
        return hasToShowTypeAccountDialog && preview
    }


    /**
     * Shows the dialog after a login or register that was not a provisioning, according to the
     * PersistentDataDiskUtility setting for the current user.
     *
     * @return true if the type account dialog has to be shown, false otherwise.
     */
    fun hasToShowTypeAccountDialog(context: Context): Boolean {
        // All three must hold: the login/register flag set, the "provisionKey" flag not set, and
        // the disk setting true for the stored user id. && stops at the first false, so shared
        // preferences and disk are read only when both cache checks pass.
        return memCacheHelper.getMemCache(KeysOnboarding.LOGIN_REGISTER_CACHE_KEY, false) &&
                !memCacheHelper.getMemCache("provisionKey", false) &&
                persistentDataDiskUtility.hasShowTypeAccountDialog(
                    context,
                    User.loadSharedPreference(context).userId
                )
    }


    companion object {
        /**
         * Keys are visible to tests so they can match the repository lookups.
         */
        @VisibleForTesting
        const val TITLE_DIALOG_FREE_ACCOUNT = "title_dialog_free_account"
        @VisibleForTesting
        const val UNDERSTOOD = "understood"
    }
}
