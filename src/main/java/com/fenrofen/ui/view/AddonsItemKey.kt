/*
 * Calls key with an index and the item at that index.
 */
package com.fenrofen.ui.view

class AddonsItemKey(
    private val key: (index: Int, item: Any) -> Any,
    private val items: List<Any>
): (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
