package com.fenrofen.ui.view

/**
 * Key por índice para el carrusel de eventos.
 */
internal class CmEventsCarouselKeyLambda(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any>
) : Function1<Int, Any> {
    /**
     * An index outside items throws; key receives both index and element.
     */
    override fun invoke(i: Int): Any = key(i, items[i])
}
