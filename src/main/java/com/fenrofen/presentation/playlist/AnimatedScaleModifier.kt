/*
 * Wraps a given Modifier so that whatever it decorates keeps shrinking and growing for as long as
 * it stays in composition. Because invoke is an operator, callers use the object like a function.
 */
package com.fenrofen.presentation.playlist

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer

internal object AnimatedScaleModifier {
    @Composable
    operator fun invoke(
        modifier: Modifier
    ): Modifier {

        // The transition is remembered, so recompositions keep the running animation instead of
        // restarting it from 1.0.
        val infiniteTransition = rememberInfiniteTransition()

        // Pulses the scale back and forth between 1.0 and 0.8
        val scale by infiniteTransition.animateFloat(
            initialValue = 1f,
            targetValue = 0.8f,
            animationSpec = infiniteRepeatable(
                animation = tween(
                    durationMillis = 100,
                    easing = LinearEasing
                ),
                repeatMode = RepeatMode.Reverse
            )
        )

        // Each half-cycle takes 100 ms, so one full shrink-and-grow takes 200 ms; graphicsLayer
        // scales only the drawing, so the measured size and neighbouring layout stay fixed.
        return modifier
            .graphicsLayer(
                scaleX = scale,
                scaleY = scale
            )
    }
}
