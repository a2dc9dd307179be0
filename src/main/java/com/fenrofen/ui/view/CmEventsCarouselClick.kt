package com.fenrofen.ui.view

import com.draralor.imk.model.Event

/**
 * Click de un evento del carrusel con su posición.
 */
internal class CmEventsCarouselClick(
    private val onClick: (Event, Int) -> Unit,
    private val event: Event,
    private val position: Int
) : () -> Unit {
    override fun invoke() {
        // The position is fixed when this object is built and is not looked up again on click.
        onClick(event, position)
    }
}
