package com.fenrofen.ui.view

import com.alrarix.models.AbstractAddonContentGroup

class CmExclusiveContentContentType(
    private val items: List<AbstractAddonContentGroup>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The item is looked up, but no content type is assigned
        @Suppress("UNUSED_EXPRESSION")
        items[index]
        // Every index yields null, so all entries share one content type.
        return null
    }
}
