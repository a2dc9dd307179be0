/*
 * Turns an index into a lazy-list key by calling the supplied key function with that index and its
 * radio item.
 */
package com.fenrofen.ui.view

import com.alrarix.models.TopRadios

class RadioCarouselKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<TopRadios>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(index, items[index])
}
