package com.fenrofen.utils.ui

import androidx.compose.foundation.gestures.detectDragGesturesAfterLongPress
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput

// Swallows drag gestures that start with a long press by handling them with a no-op.
fun Modifier.longPressDragDisabled(
    disabled: Boolean = true
) = pointerInput(disabled) {
    // Keyed on disabled, so this detector restarts only when the flag changes.
    if (disabled) detectDragGesturesAfterLongPress(onDrag = { _, _ -> })
}
