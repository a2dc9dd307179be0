/*
 * Decides whether a VIP deep link can be followed by looking for a VIP-zone target in the home
 * configuration, then reports either navigation or a not-found dialog. hasVip reads the home
 * elements for the current store country and subscription state. handleDeepLink wraps that check
 * in a cold flow that emits exactly one status.
 */
package com.fenrofen.domain.usecase.home.deeplink

import android.content.Context

import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.home.deeplink.DeepLinkVipUseCase
import com.fenrofen.entity.home.deeplink.StatusDeeplink
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import com.draralor.imk.model.MySubscription
import com.draralor.imk.model.Store

import javax.inject.Inject

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DeepLinkVipUseCaseImpl @Inject constructor(
    private val apaRepository: ApaMetaDataRepository,
    private val mySubscription: MySubscription,
    private val context: Context
) : DeepLinkVipUseCase {

    /**
     * The block resumes synchronously before returning, so no callback is awaited and the check
     * runs on the collecting coroutine.
     */
    private suspend fun hasVip(): Boolean = suspendCoroutine { continuation ->
        val config = apaRepository.metadata.homeConfig
        // The second argument is true only when the subscription is not a preview.
        val elements = config.getHomeElements(
            Store.getCountryCode(context),
            !mySubscription.isPreview
        )

        // A button group option with goTo 11 opens the VIP zone
        val hasVipZone = elements.any { element ->
            if ("buttonGroup" == element.type)
                // Elements of any other type count as false, so an empty element list yields no
                // VIP zone.
                return@any element.options.any { option -> option.goTo == 11 }
            return@any false
        }

        continuation.resume(hasVipZone)
    }

    /**
     * The check runs again on every collection, not when handleDeepLink is called.
     */
    override suspend fun handleDeepLink(): Flow<StatusDeeplink> = flow {
        if (hasVip()) {
            emit(StatusDeeplink.NavigateTo(RootNavigation.VIP_ZONE))
        } else {
            emit(StatusDeeplink.ShowDialogNotFound("VIP_ZONE not enabled"))
        }
    }

}
