package com.fenrofen.ui.view

class BannerItemType(private val items: List<Any>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The lookup still checks that the index is in range
        items[index]
        // Every index yields null, so no banner gets a distinct type.
        return null
    }
}
