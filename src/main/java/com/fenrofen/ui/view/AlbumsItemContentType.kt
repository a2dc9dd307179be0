package com.fenrofen.ui.view

/**
 * Content-type lookup for the album lazy list; every index gets the same null type.
 */
class AlbumsItemContentType(
    private val items: List<Any>
): (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        // All items share the default (null) content type
        return null
    }
}
