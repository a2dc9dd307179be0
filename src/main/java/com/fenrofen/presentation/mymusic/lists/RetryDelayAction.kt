/*
 * Waits 800 ms then retries once; cancellation during the wait skips the retry.
 */
package com.fenrofen.presentation.mymusic.lists

import kotlinx.coroutines.delay

internal suspend fun retryAfterDelay(onRetryAction: () -> Unit) {
    delay(800L)
    onRetryAction()
}
