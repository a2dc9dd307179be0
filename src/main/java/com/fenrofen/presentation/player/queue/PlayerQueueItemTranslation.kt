/*
 * Graphics-layer block that sets the vertical translation from an animated float state, which is
 * read each time the layer block runs.
 */
package com.fenrofen.presentation.player.queue

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

internal class PlayerQueueItemTranslation(
    private val animatePosition: State<Float>
) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.translationY = animatePosition.value
    }
}
