package com.fenrofen.ui.view

class ReleaseItemType(private val items: List<Any>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The lookup still checks that the index is in range
        items[index]
        // Every index yields null, so no release gets a distinct type.
        return null
    }
}
