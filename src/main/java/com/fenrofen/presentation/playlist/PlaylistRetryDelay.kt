/*
 * Waits 800 milliseconds in the calling coroutine, then runs the retry action.
 */
package com.fenrofen.presentation.playlist

import kotlinx.coroutines.delay

internal suspend fun playlistRetryDelay(onRetryAction: () -> Unit) {
    delay(800)
    onRetryAction()
}
