/*
 * Decides where a plan deep link leads: a not-found dialog, the gateway plan info, the plans-info
 * screen with back navigation, or an upsell. handleDeepLink checks, in order, a blank id, the
 * gateway, provisioning, membership in a fixed plan list, and finally preview state and a
 * comparison of the requested plan with the current product id. Each branch emits one
 * StatusDeeplink and then ends the flow.
 */
package com.fenrofen.domain.usecase.home.deeplink

import android.os.Bundle

import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.home.deeplink.DeepLinkUpsellUseCase
import com.fenrofen.entity.home.deeplink.StatusDeeplink
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import com.draralor.imk.model.MySubscription

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DeepLinkUpsellUseCaseImpl
@Inject constructor(
    private val apaRepository: ApaMetaDataRepository,
    private val mySubscription: MySubscription,
) : DeepLinkUpsellUseCase {

    // Every plans-info branch uses this bundle, so USE_NAVIGATION_BACK is always true there.
    private fun getPlansInfoBundle(): Bundle {
        val bundle = Bundle()
        bundle.putBoolean("USE_NAVIGATION_BACK", true)
        return bundle
    }

    override suspend fun handleDeepLink(idPlan : String?): Flow<StatusDeeplink> = flow {
        if (idPlan.isNullOrBlank()) {
            emit(StatusDeeplink.ShowDialogNotFound("idPlan is null or blank"))
            return@flow
        }

        try {
            // A non-numeric id such as "abc" makes toInt throw NumberFormatException, which the
            // outer catch at the end handles.
            val idPlanInt = idPlan.toInt()

            // The gateway check comes before provisioning and the plan list, so gateway users get
            // plan info even for an unlisted id.
            if (apaRepository.usesGatewayBr()) {
                emit(StatusDeeplink.OpenPlanInfoGatewayBr(idPlanInt))
                return@flow
            }
            if (mySubscription.isProvision) {
                emit(
                    StatusDeeplink.NavigateTo(
                        rootNavigation = RootNavigation.PLANS_INFO,
                        bundle = getPlansInfoBundle()
                    )
                )
                return@flow
            }

            // Only these ids reach the per-plan upsell. For example, id 12 opens the generic
            // upsell for preview users and plans info for everyone else.
            val planesValidos = listOf(38, 39, 64)
            if (idPlanInt !in planesValidos) {
                if (mySubscription.isPreview) {
                    emit(StatusDeeplink.OpenUpsell())
                } else {
                    emit(
                        StatusDeeplink.NavigateTo(
                            rootNavigation = RootNavigation.PLANS_INFO,
                            bundle = getPlansInfoBundle()
                        )
                    )
                }
                return@flow
            }

            try {
                when {
                    mySubscription.isPreview -> {
                        emit(StatusDeeplink.OpenUpsell(idPlanInt))
                        return@flow
                    }
                    // Example: a request for 39 with product 64 gives 39 <= 64, so plans info is
                    // shown. A request for 64 with product 38 opens the upsell for 64.
                    !mySubscription.isPreview -> {
                        val productIdInt = mySubscription.productId.toInt()
                        if (idPlanInt <= productIdInt) {
                            emit(
                                StatusDeeplink.NavigateTo(
                                    rootNavigation = RootNavigation.PLANS_INFO,
                                    bundle = getPlansInfoBundle()
                                )
                            )
                            return@flow
                        }
                        emit(StatusDeeplink.OpenUpsell(idPlanInt))
                        return@flow
                    }
                }
            } catch (e: NumberFormatException) {
                // The current product id is not numeric: offer the upsell for the requested plan
                emit(StatusDeeplink.OpenUpsell(idPlanInt))
            }
        } catch (e: NumberFormatException) {
            // A non-numeric idPlan takes the same fallback as an unlisted plan: the generic upsell
            // for preview users, otherwise plans info.
            if (mySubscription.isPreview) {
                emit(StatusDeeplink.OpenUpsell())
            } else {
                emit(
                    StatusDeeplink.NavigateTo(
                        rootNavigation = RootNavigation.PLANS_INFO,
                        bundle = getPlansInfoBundle()
                    )
                )
            }
        }
    }
}
