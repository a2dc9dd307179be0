/*
 * Applies an endless pulse to a modifier's opacity, animating alpha from 0 to 1 and back for as
 * long as the caller stays in composition.
 */
package com.fenrofen.ui.view

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha

internal object AnimatedFadeInOutModifier {

    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        val infiniteTransition = rememberInfiniteTransition(label = "")
        // Each leg takes 500 ms at constant speed, and Reverse mode makes one full fade-in and
        // fade-out cycle last 1000 ms.
        val animationSpec = infiniteRepeatable<Float>(
            animation = tween(500, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        )
        val alpha by infiniteTransition.animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = animationSpec,
            label = "",
        )
        // Reading alpha here recomposes the caller on each animation frame.
        return modifier.alpha(alpha)
    }
}
