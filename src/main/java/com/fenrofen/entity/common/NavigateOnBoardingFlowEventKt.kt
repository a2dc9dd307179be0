/*
 * Turns an onboarding event into navigation: the current screen is finished first, then the artist
 * selector or the home screen is started.
 */
@file:JvmName("NavigateOnBoardingFlowEventKt")

package com.fenrofen.entity.common

import android.content.Context
import com.fenrofen.presentation.artists.ArtistSelectorActivity
import com.fenrofen.utils.finishActivity
import com.fenrofen.utils.startResponsiveClass

fun NavigateOnBoardingFlowEvent.handleResultNavigation(context: Context) {
    context.finishActivity()
    // The interface has only these two objects, so exactly one branch runs for any event.
    if (this == NavigateOnBoardingFlowEvent.ArtistTopOnBoardingFlowEvent) {
        ArtistSelectorActivity.startArtistSelectorActivity(context, "LAUNCH")
    } else if (this == NavigateOnBoardingFlowEvent.HomeOnBoardingFlowEvent) {
        context.startResponsiveClass()
    }
}
