/*
 * Click helpers for Compose. The bounce modifier shrinks the element on a tap and blocks further
 * clicks until it springs back. The two cooldown wrappers drop any click that arrives within a set
 * time of the last accepted one. Each helper keeps its state in remember, so the state lasts only
 * while its call site stays in composition.
 */
package com.fenrofen.utils

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer
import kotlinx.coroutines.delay

fun Modifier.bounceClickable(
    minScale: Float = 0.5f,
    onAnimationFinished: (() -> Unit)? = null,
    onClick: (() -> Unit)? = null
) = composed {
    var isPressed by remember { mutableStateOf(false) }

    // Reset scale after 100ms
    LaunchedEffect(isPressed) {
        // A click sets isPressed, which restarts this effect. After 100 ms the effect clears the
        // flag, which re-enables clicks and sends the scale back toward 1, and then it reports the
        // finish.
        if (isPressed) {
            delay(100)
            isPressed = false
            onAnimationFinished?.invoke()
        }
    }

    // While pressed, the scale animates toward minScale, so the default 0.5 halves the width and
    // height.
    val scale by animateFloatAsState(
        targetValue = if (isPressed) minScale else 1f,
        label = ""
    )

    this
        .graphicsLayer {
            scaleX = scale
            scaleY = scale
        }
        .clickable(enabled = !isPressed) {
            // Clicks stay disabled while pressed, so a second tap within the 100 ms window is
            // ignored.
            isPressed = true
            onClick?.invoke()
        }
}

@Composable
fun Modifier.singleClick(
    enabled: Boolean = true,
    cooldownTime: Long = 1000L,
    onClick: () -> Unit
): Modifier {
    val lastClickTime = remember { mutableStateOf(0L) }

    return this.clickable(enabled = enabled) {
        val currentTime = System.currentTimeMillis()
        // Each tap is measured against the last accepted click, not the last tap. With the 1000 ms
        // default, taps at 0, 600 and 1100 ms run onClick at 0 and 1100 only.
        if (currentTime - lastClickTime.value >= cooldownTime) {
            onClick()
            lastClickTime.value = currentTime
        }
    }
}

@Composable
fun (() -> Unit).withClickCooldown(
    isEnabled: Boolean = true,
    cooldownTime: Long = 1000L
) : () -> Unit {
    val lastClickTime = remember { mutableStateOf(0L) }

    // The lambda is rebuilt when the flag, the cooldown or the wrapped function changes, but
    // lastClickTime stays the same remembered state, so the cooldown carries over.
    return remember(isEnabled, lastClickTime, cooldownTime, this) {
        {
            if (isEnabled) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastClickTime.value >= cooldownTime) {
                    this()
                    lastClickTime.value = currentTime
                }
            }
        }
    }
}
