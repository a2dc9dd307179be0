/*
 * Waits 750 ms, then sets the shared overlay-visibility state to false.
 */
package com.fenrofen.ui.view

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun hideCmCoverOverlayAfterLongPress(
    overlayVisible: MutableState<Boolean>,
) {
    delay(750)
    overlayVisible.value = false
}
