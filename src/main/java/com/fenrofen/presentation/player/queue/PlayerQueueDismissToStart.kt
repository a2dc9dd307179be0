/*
 * Predicate that returns true only when a swipe-to-dismiss has settled in the DismissedToStart
 * state.
 */
package com.fenrofen.presentation.player.queue

import androidx.compose.material.DismissValue

private object PlayerQueueDismissToStart : (DismissValue) -> Boolean {
    override fun invoke(value: DismissValue): Boolean = value == DismissValue.DismissedToStart
}
