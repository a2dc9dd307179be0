/*
 * Builds the key for an index by passing both the index and its group to key.
 */
package com.fenrofen.ui.view

import com.alrarix.models.AbstractAddonContentGroup

class CmExclusiveContentKey(
    private val key: (Int, Any) -> Any,
    private val items: List<AbstractAddonContentGroup>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
