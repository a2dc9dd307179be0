/*
 * Tracks a drag-to-reorder gesture over a LazyListState. onDragStart picks the visible item under
 * the touch. onDrag adds up vertical distance and calls onMove whenever the dragged bounds cross a
 * neighbour. onDragInterrupted resets the drag. The original item's layout info drives the
 * displacement and overscroll math, while the current index follows each move. The scroll and
 * reorder flags are plain booleans, not Compose state.
 */
package com.fenrofen.presentation.playlist.edit.reorder

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset

class ReorderPlaylistState(
    val lazyListState: LazyListState,
    private val onMove: (Int, Int) -> Unit
) {
    /**
     * Total vertical drag since the start; only onDragInterrupted resets it.
     */
    var draggedDistanceY by mutableStateOf(0f)
    private var initiallyDraggedElement by mutableStateOf<LazyListItemInfo?>(null)
    var currentIndexOfDraggedItem by mutableStateOf<Int?>(null)
    private var isScrollEnabled = true
    private var isReorderingBlocked = false

    private val initialOffsets: Pair<Int, Int>?
        get() = initiallyDraggedElement?.let {
            it.offset to it.offsetEnd
        }

    private val currentElement: LazyListItemInfo?
        get() = currentIndexOfDraggedItem?.let {
            lazyListState.getVisibleItemInfoFor(it)
        }

    /**
     * Draw offset relative to the current slot: original offset plus drag minus the slot's offset,
     * e.g. 100 + 60 - 150 = 10; null when that slot isn't visible.
     */
    fun getElementDisplacement(): Float? =
        currentIndexOfDraggedItem?.let {
            lazyListState.getVisibleItemInfoFor(it)
        }?.let { item ->
            (initiallyDraggedElement?.offset?.toFloat() ?: 0f) + draggedDistanceY - item.offset
        }

    /**
     * The bounds are inclusive, so a touch on a shared edge picks the upper item.
     */
    fun onDragStart(offset: Offset) {
        if (!isReorderingBlocked) {
            lazyListState.layoutInfo.visibleItemsInfo
                .firstOrNull { item -> offset.y.toInt() in item.offset..(item.offsetEnd) }
                ?.also {
                    currentIndexOfDraggedItem = it.index
                    initiallyDraggedElement = it
                }
        }
    }

    fun onDrag(offset: Offset) {
        draggedDistanceY += offset.y

        // With no started drag nothing moves, though the distance still builds up.
        initialOffsets?.let { (topOffset, bottomOffset) ->
            val startOffset = topOffset + draggedDistanceY
            val endOffset = bottomOffset + draggedDistanceY

            currentElement?.let { hovered ->
                lazyListState.layoutInfo.visibleItemsInfo
                    .filter { item ->
                        item.offsetEnd >= startOffset && item.offset <= endOffset && hovered.index != item.index
                    }
                    .firstOrNull { item ->
                        when {
                            // Moving down, a swap happens once the dragged bottom passes a
                            // candidate's bottom; moving up, once the dragged top rises above a
                            // candidate's top.
                            startOffset - hovered.offset > 0 -> endOffset > item.offsetEnd
                            else -> startOffset < item.offset
                        }
                    }
                    ?.also { item ->
                        currentIndexOfDraggedItem?.let { current ->
                            onMove(current, item.index)
                        }
                        // Later drags compare against this new slot, so one long drag can trigger
                        // several onMove calls.
                        currentIndexOfDraggedItem = item.index
                    }
            }
        }
    }

    fun onDragInterrupted() {
        draggedDistanceY = 0f
        currentIndexOfDraggedItem = null
        initiallyDraggedElement = null
        // Reordering stays blocked if it was blocked; only scroll is re-enabled.
        unblockScroll()
    }

    /**
     * Pairs the start index with the current one; both are null when no drag is active.
     */
    fun getDraggedData(): Pair<Int?, Int?> {
        return initiallyDraggedElement?.index to currentIndexOfDraggedItem
    }

    // Distance the dragged element extends past the viewport, 0 if it stays inside
    fun checkForOverScroll(): Float {
        // For example, a bottom at 950 past a viewport end of 900 gives 50 while dragging down;
        // dragging up gives a negative value.
        return initiallyDraggedElement?.let {
            val startOffset = it.offset + draggedDistanceY
            val endOffset = it.offsetEnd + draggedDistanceY

            when {
                draggedDistanceY > 0 -> (endOffset - lazyListState.layoutInfo.viewportEndOffset).takeIf { diff -> diff > 0 }
                draggedDistanceY < 0 -> (startOffset - lazyListState.layoutInfo.viewportStartOffset).takeIf { diff -> diff < 0 }
                else -> null
            }
        } ?: 0f
    }

    fun blockScroll() {
        isScrollEnabled = false
    }

    private fun unblockScroll() {
        isScrollEnabled = true
    }

    fun blockReordering() {
        isReorderingBlocked = true
    }

    fun unblockReordering() {
        isReorderingBlocked = false
    }

    fun isReorderingBlocked() = isReorderingBlocked

    fun isScrollEnabled() = isScrollEnabled
}
