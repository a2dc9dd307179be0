/*
 * Gives the swipe threshold for queue dismissal. Every direction uses a fraction of 0.5, so a row
 * must move halfway before it dismisses.
 */
package com.fenrofen.presentation.player.queue

import androidx.compose.material.DismissDirection
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.ThresholdConfig

@OptIn(ExperimentalMaterialApi::class)
private object PlayerQueueSwipeThreshold : (DismissDirection) -> ThresholdConfig {
    override fun invoke(dismissDirection: DismissDirection): ThresholdConfig = FractionalThreshold(0.5f)
}
