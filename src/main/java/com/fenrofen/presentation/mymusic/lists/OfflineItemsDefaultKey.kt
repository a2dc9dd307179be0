/*
 * Key function that ignores its argument and returns null for every item.
 */
package com.fenrofen.presentation.mymusic.lists

object OfflineItemsDefaultKey : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?) = null

}
