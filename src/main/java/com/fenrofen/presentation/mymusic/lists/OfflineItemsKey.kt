/*
 * Turns a per-item key lambda into an index-based one by looking up items[index]; the index must
 * lie within items.
 */
package com.fenrofen.presentation.mymusic.lists

class OfflineItemsKey(
    private val key: (Any) -> Any,
    private val items: List<Any>,
) : Function1<Int, Any> {
    override fun invoke(index: Int) = key(items[index])

}
