/*
 * Pulses an element by shrinking it to 80% of its size and back, without changing the space it
 * takes in layout.
 */
package com.fenrofen.presentation.album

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

/**
 * Reading the animated value during composition recomposes this modifier on every frame;
 * RepeatMode.Reverse turns each 100 ms linear tween into a 1 to 0.8 to 1 cycle lasting 200 ms, and
 * graphicsLayer scales the drawing around the element's centre.
 */
private val AnimatedScale: @Composable Modifier.() -> Modifier = {
    val infiniteTransition = rememberInfiniteTransition()

    val imageScale by infiniteTransition.animateFloat(
        initialValue = 1f,
        targetValue = 0.8f,
        animationSpec = infiniteRepeatable(
            animation = tween(100, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse,
        )
    )
    this.graphicsLayer(
        scaleX = imageScale,
        scaleY = imageScale
    )
}
