/*
 * Adapts a per-item content type function into a per-index one by looking up the item at that
 * position; an index outside the list throws.
 */
package com.fenrofen.presentation.home.new_home

internal class HomeSectionContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
