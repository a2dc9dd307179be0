/*
 * Closed set of two onboarding outcomes: go to artist selection or to home.
 */
package com.fenrofen.entity.common

sealed interface NavigateOnBoardingFlowEvent {
    object ArtistTopOnBoardingFlowEvent : NavigateOnBoardingFlowEvent

    object HomeOnBoardingFlowEvent : NavigateOnBoardingFlowEvent
}
