/*
 * Adapts a per-item content-type lambda to an index-based lambda by looking up items[index], so
 * the index must lie within items.
 */
package com.fenrofen.presentation.mymusic.lists

class OfflineItemsContentType(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int) = contentType(items[index])
}
