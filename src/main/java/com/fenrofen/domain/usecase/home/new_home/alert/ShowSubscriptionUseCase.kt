/*
 * Builds the subscription welcome alert from remote texts and reports whether the alert is due.
 * The wording depends on whether the current subscription is the family plan. initializeTexts
 * picks the heading key and plan label. It adds a "new" tag only for non-family plans, a promo
 * text only for provisioned subscriptions, and an invite button only when both family checks pass.
 * Fields that do not apply stay empty strings. isValid reads an in-memory flag that defaults to
 * false and, unlike the register alert, never clears it.
 */
package com.fenrofen.domain.usecase.home.new_home.alert

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.alrarix.utils.FamilyPlanUtils
import com.alrarix.utils.MemCacheHelper
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.entity.home.new_home.alert.AlertFields
import com.draralor.imk.model.MySubscription
import com.draralor.imk.model.Store
import javax.inject.Inject

class ShowSubscriptionUseCase @Inject constructor(
    private val apaMetaDataRepository: ApaMetaDataRepository,
    private val mySubscription: MySubscription,
    private val memCacheHelper: MemCacheHelper
) : HomeAlertUseCase {
    companion object {
        @VisibleForTesting
        const val BUTTON_INVITE_FAMILY = "button_invite_family"
        @VisibleForTesting
        const val FAMILY = "label_family"
        @VisibleForTesting
        const val NEW = "new"
        @VisibleForTesting
        const val PROMO_BUNDLE = "promo_bundle"
        @VisibleForTesting
        const val UNDERSTOOD = "understood"
        @VisibleForTesting
        const val UNLIMITED = "label_unlimited"
        @VisibleForTesting
        const val WELCOME_AT = "welcome_at"
        @VisibleForTesting
        const val WELCOME_TO = "welcome_to"
    }

    /**
     * This stays false until initializeTexts runs and is overwritten on each call, so isProvision
     * is meaningful only after texts are built.
     */
    private var isProvision:Boolean = false
    override fun initializeTexts(context: Context): AlertFields {
        // Product id "64" identifies the family plan
        val isFamilyPlan: Boolean = "64".equals(mySubscription.productId, ignoreCase = true)
        var type = WELCOME_AT
        var subscriptionType: String
        if (isFamilyPlan) {
            type = WELCOME_TO
            // When Store.isBrasil is true the family label is used; otherwise family plans get the
            // same unlimited label as other plans.
            subscriptionType =
                apaMetaDataRepository.getApaText(if (Store.isBrasil(context)) FAMILY else UNLIMITED)
        } else {
            subscriptionType = apaMetaDataRepository.getApaText(UNLIMITED)
        }
        var isNew = ""
        if (!isFamilyPlan) isNew = apaMetaDataRepository.getApaText(NEW)
        isProvision = mySubscription.isProvision
        var promoBundle = ""
        if (isProvision) promoBundle = apaMetaDataRepository.getApaText(PROMO_BUNDLE)
        var buttonInviteFamily = ""
        if (FamilyPlanUtils.hasFamilyPlan() and isFamilyPlan) {
            buttonInviteFamily =
                apaMetaDataRepository.getApaText(BUTTON_INVITE_FAMILY)
        }
        // The arguments are positional and all strings, so their order must match the AlertFields
        // constructor or texts land in the wrong fields.
        return AlertFields(
            apaMetaDataRepository.getApaText(type),
            subscriptionType,
            isNew,
            apaMetaDataRepository.getApaText(UNDERSTOOD),
            buttonInviteFamily,
            promoBundle
        )
    }

    override fun isValid(context: Context): Boolean = hasToShowSubscriptionDialog()

    fun hasToShowSubscriptionDialog(): Boolean =
        memCacheHelper.getMemCache("dialog_subscription", false)

    fun isProvision(): Boolean = isProvision
}
