/*
 * Decides whether to show the welcome alert naming the unlimited account type, and supplies its
 * three texts. isValid requires the type-account check to pass and the subscription not to be a
 * preview. initializeTexts sets only the title, subscription type and primary button by name,
 * leaving the other AlertFields at their defaults.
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

class ShowPremiumAccountUseCase @Inject constructor(
    private val apaMetaDataRepository: ApaMetaDataRepository,
    private val memCacheHelper: MemCacheHelper,
    private val mySubscription: MySubscription,
    private val persistentDataDiskUtility: PersistentDataDiskUtility
) : HomeAlertUseCase {

    override fun isValid(context: Context): Boolean {
        return hasToShowTypeAccountDialog(context) && mySubscription.isPreview.not()
    }

    override fun initializeTexts(context: Context): AlertFields {
        return AlertFields(
            titleText = apaMetaDataRepository.getApaText(WELCOME_TO),
            typeSubscription = apaMetaDataRepository.getApaText(UNLIMITED),
            btnPrimary = apaMetaDataRepository.getApaText(UNDERSTOOD)
        )
    }

    fun hasToShowTypeAccountDialog(context: Context): Boolean {
        // Needs the login/register cache flag set, no true provisionKey flag, and the per-user
        // disk check to pass. && stops at the first false, so the shared preferences and disk are
        // read only when both cache checks pass.
        return memCacheHelper.getMemCache(KeysOnboarding.LOGIN_REGISTER_CACHE_KEY,
            false
        ) && !memCacheHelper.getMemCache(
            "provisionKey",
            false
        ) && persistentDataDiskUtility.hasShowTypeAccountDialog(context,
            User.loadSharedPreference(context).userId
        )
    }

    companion object {
        @VisibleForTesting
        const val WELCOME_TO = "welcome_to"

        @VisibleForTesting
        const val UNLIMITED = "label_unlimited"

        @VisibleForTesting
        const val UNDERSTOOD = "understood"
    }
}
