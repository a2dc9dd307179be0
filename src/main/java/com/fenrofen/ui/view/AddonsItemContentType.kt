package com.fenrofen.ui.view

/**
 * Content-type lookup for the addon lazy list; every index gets the same null type.
 */
class AddonsItemContentType(
    private val items: List<Any>
): (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        // All items share the default (null) content type
        return null
    }
}
