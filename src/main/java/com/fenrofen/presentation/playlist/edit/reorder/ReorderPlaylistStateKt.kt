@file:JvmName("ReorderPlaylistStateKt")

package com.fenrofen.presentation.playlist.edit.reorder

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState

/**
 * Exclusive bottom edge in pixels; for example, offset 40 and size 60 give 100.
 */
val LazyListItemInfo.offsetEnd: Int
    get() = this.offset + this.size

// Maps an absolute list index to its entry among the currently visible items
fun LazyListState.getVisibleItemInfoFor(absoluteIndex: Int): LazyListItemInfo? =
    this.layoutInfo.visibleItemsInfo.getOrNull(absoluteIndex - this.layoutInfo.visibleItemsInfo.first().index)
