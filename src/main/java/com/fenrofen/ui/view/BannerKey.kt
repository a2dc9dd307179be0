/*
 * Builds the key for an index by passing that index and its item to key.
 */
package com.fenrofen.ui.view

import kotlin.jvm.functions.Function1

class BannerKey(private val key: (Int, Any) -> Any, private val items: List<Any>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any = key(index, items[index])
}
