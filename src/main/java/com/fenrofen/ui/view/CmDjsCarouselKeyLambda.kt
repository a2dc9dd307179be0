package com.fenrofen.ui.view

/**
 * Key por índice para el carrusel de DJs.
 */
internal class CmDjsCarouselKeyLambda(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any>
) : Function1<Int, Any> {
    /**
     * i must be a valid index into items; key receives both index and element.
     */
    override fun invoke(i: Int): Any = key(i, items[i])
}
