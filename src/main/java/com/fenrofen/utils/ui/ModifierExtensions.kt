/*
 * Wraps clickable so a click runs onClick at once, then ignores further clicks for 500 ms until a
 * coroutine re-enables it.
 */
package com.fenrofen.utils.ui

import androidx.compose.foundation.clickable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun Modifier.debouncedClick(onClick: () -> Unit) = composed {
    // Remembered inside composed, so each element using this modifier gets its own gate.
    var isButtonEnabled by remember { mutableStateOf(true) }
    val coroutineScope = rememberCoroutineScope()

    this.then(
        Modifier.clickable {
            if (isButtonEnabled) {
                // Cleared before onClick runs, so a second click that arrives during onClick is
                // dropped.
                isButtonEnabled = false
                onClick()
                // Launched in the composition's scope, so it is cancelled if the element leaves
                // composition.
                coroutineScope.launch {
                    delay(500)
                    isButtonEnabled = true
                }
            }
        }
    )
}
