/*
 * Suspends for 800 milliseconds, then runs the given retry action once.
 */
package com.fenrofen.presentation.home.new_home

import kotlinx.coroutines.delay

internal suspend fun homeInteractionRetry(onRetryAction: () -> Unit) {
    delay(800)
    onRetryAction()
}
