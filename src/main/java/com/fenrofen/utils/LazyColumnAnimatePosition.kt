package com.fenrofen.utils

import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.tween

/**
 * Spec of a dragged list row's placement: it follows the drag, and slides back to 0 over 45 ms
 * once dropped (as in LazyColumnDraggable).
 */
@Suppress("UNUSED_PARAMETER")
fun LazyColumnAnimatePosition(segment: Transition.Segment<Float?>): FiniteAnimationSpec<Float> =
    tween(durationMillis = 45, easing = FastOutLinearInEasing)
