/*
 * Suspends for 800 milliseconds, then runs the retry callback once.
 */
package com.fenrofen.presentation.album

import kotlinx.coroutines.delay

internal suspend fun retryAfterDelay(onRetryAction: () -> Unit) {
    delay(800)
    onRetryAction()
}
