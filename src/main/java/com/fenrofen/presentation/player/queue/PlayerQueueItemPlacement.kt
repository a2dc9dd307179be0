/*
 * Gives each queue row a graphicsLayer modifier whose vertical translation animates toward the
 * drag displacement. Only the dragged index follows the displacement; every other row animates
 * back to zero.
 */
package com.fenrofen.presentation.player.queue

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.updateTransition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer

import com.fenrofen.presentation.playlist.edit.reorder.ReorderPlaylistState
import com.fenrofen.utils.LazyColumnAnimatePosition

// Moves the dragged item vertically by the current drag displacement.
internal class PlayerQueueItemPlacement(
    private val reorderListState: ReorderPlaylistState,
    private val index: Int
) {
    /**
     * The receiver passed from composed is not read. A fresh Modifier is returned.
     */
    @Suppress("UNUSED_PARAMETER")
    @Composable
    operator fun invoke(
        composed: Modifier
    ): Modifier {
        val offset = reorderListState.getElementDisplacement()
        // The target is the displacement for the dragged row and null for the others. This makes a
        // dropped row animate back from its last offset, for example from 120f down to 0f.
        val transition =
            updateTransition(
                targetState =
                    if (index == reorderListState.currentIndexOfDraggedItem) {
                        offset
                    } else {
                        null
                    },
                label = "Item placement"
            )
        // A null target maps to 0f, so rows that are not dragged rest at no translation. The spec
        // comes from LazyColumnAnimatePosition.
        val position =
            transition
                .animateFloat(
                    transitionSpec = { LazyColumnAnimatePosition(this) },
                    label = "Item placement"
                ) {
                    (it ?: 0f)
                }
        // Keyed on the State object, not its value. The same translation block is kept while the
        // value changes, and the value is read inside the layer.
        val translation = remember(position) {
            PlayerQueueItemTranslation(position)
        }
        return Modifier.graphicsLayer(
            translation
        )
    }
}
