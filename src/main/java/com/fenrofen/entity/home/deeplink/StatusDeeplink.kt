/*
 * Lists each outcome a deep-link flow can report: loading, navigating to a root destination,
 * opening plan or upsell screens, closing, not-found or unauthorized results, playing a radio,
 * opening a profile, or subscription.
 */
package com.fenrofen.entity.home.deeplink

import android.os.Bundle
import com.alrarix.models.Radio
import com.fenrofen.presentation.fragments.navigation.RootNavigation

sealed class StatusDeeplink {
    object Loading : StatusDeeplink()
    /**
     * The bundle defaults to a new empty Bundle but can still be passed as null.
     */
    data class NavigateTo(
        val rootNavigation: RootNavigation,
        val bundle: Bundle? = Bundle()
    ) : StatusDeeplink()

    data class OpenPlanInfoGatewayBr(val planId: Int) : StatusDeeplink()
    data class OpenUpsell(val planId: Int? = null) : StatusDeeplink()

    data class CloseDeeplinkView(val reason: String? = "unknown reason") : StatusDeeplink()
    data class ShowDialogNotFound(val error: String? = "unknown error") : StatusDeeplink()
    data class UnauthorizedContent(val reason: String? = "unknown reason") : StatusDeeplink()
    data class PlayRadioAndGoHome(val radio: Radio) : StatusDeeplink()
    data class RedirectProfileFragment(val idProfile: String) : StatusDeeplink()
    object AtSubscription : StatusDeeplink()
}
