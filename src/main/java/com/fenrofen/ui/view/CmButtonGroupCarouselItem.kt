/*
 * Renders one entry of a lazy row of labels: the label at the given index becomes a small dark
 * button, and a tap reports only that index back.
 */
package com.fenrofen.ui.view

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Item por índice del carrusel de botones.
 */
internal class CmButtonGroupCarouselItem(
    private val buttonNames: List<String>,
    private val onClick: (Int) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val label = buttonNames[index]
        CmDarkButtonSM(
            buttonLabel = label,
            onClick = { onClick(index) }
        )
        // This gap follows every button, including the last, so the row ends with 8 dp of trailing
        // space.
        Spacer(modifier = Modifier.width(8.dp))
    }
}
