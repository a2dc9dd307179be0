/*
 * Supplies a Facebook activity-result callback that ignores every ActivityResultParameters it
 * receives.
 */
package com.fenrofen.presentation.onboarding.mobile

import com.facebook.CallbackManager

internal object FacebookLauncherResultHandler : (CallbackManager.ActivityResultParameters) -> Unit {

    override fun invoke(activityResultParameters: CallbackManager.ActivityResultParameters) {
        // no-op
    }
}
