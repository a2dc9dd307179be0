package com.fenrofen.ui.view

/**
 * Content type por índice para el carrusel de eventos; siempre nulo.
 */
internal class CmEventsCarouselContentTypeLambda(
    private val items: List<Any>
) : Function1<Int, Any?> {
    override fun invoke(i: Int): Any? {
        // Solo accede al elemento; no hay tipo de contenido.
        items[i]
        // The content type is always null, but items[i] still throws for an out-of-range index.
        return null
    }
}
