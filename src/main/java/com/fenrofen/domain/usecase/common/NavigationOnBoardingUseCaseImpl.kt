/*
 * Returns true only for a user without onboarding, and only when the auto-playlist setting is
 * enabled and no deeplink is pending. Every other case returns false.
 */
package com.fenrofen.domain.usecase.common

import com.fenrofen.data.ApaMetaDataRepository
import com.draralor.imk.application.MyApplication
import com.draralor.imk.helpers.DeeplinkHelper
import com.draralor.imk.model.User
import javax.inject.Inject

class NavigationOnBoardingUseCaseImpl @Inject constructor(private val apaMetaData: ApaMetaDataRepository): NavigationOnBoardingUseCase  {
    override fun navigateToArtistTop(user: User): Boolean {
        if(!user.hasOnBoarding() && apaMetaData.autoPlaylistConfig.isEnabled) {
            // The deeplink check uses the application context, not one supplied by the caller.
            if(!DeeplinkHelper.hasDeeplink(MyApplication.getAppContext())) {
                return true
            }
        }
        return false
    }
}
