package com.fenrofen.ui.view

/**
 * Content type por índice para el carrusel de DJs; siempre nulo.
 */
internal class CmDjsCarouselContentTypeLambda(
    private val items: List<Any>
) : Function1<Int, Any?> {
    override fun invoke(i: Int): Any? {
        // Solo accede al elemento; no hay tipo de contenido.
        items[i]
        // A null content type puts every item in the same reuse group.
        return null
    }
}
