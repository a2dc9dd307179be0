package com.fenrofen.utils

import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import com.fenrofen.presentation.playlist.edit.reorder.ReorderPlaylistState
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_xxs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * LazyColumn capable of draggable items
 *
 * @param areaAllowed when dragging, this is the width area that if areaLocation is Start, the drag will be allowed up until this area. If it exceeds
 * this area, dragging will be disabled and up/down scrolling will be enabled.
 *
 * If areaLocation is End, the drag will be allowed only from this coordinate onwards. Outside of it, dragging will be disabled and
 * up/down scrolling will be enabled.
 *
 * @param areaLocation either Start or End, indicating the location of the [areaAllowed]
 * */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun <T> LazyColumnDraggable(
    areaAllowed: Float,
    areaLocation: AreaLocation,
    listPadding: PaddingValues = PaddingValues(),
    contentPadding: PaddingValues = PaddingValues(),
    items: List<T>,
    key: ((index: Int, item: T) -> Any)? = null,
    scope: CoroutineScope = rememberCoroutineScope(),
    reorderListState: ReorderPlaylistState,
    onEndDragged: () -> Unit,
    content: @Composable (index: Int, item: T) -> Unit,
) {
    // This holds the running auto-scroll so later drag events can see it and drag end or cancel
    // can stop it.
    var overscrollJob by remember { mutableStateOf<Job?>(null) }
    // User scrolling is off, so every scroll goes through the drag handler by way of scrollBy.
    LazyColumn(
        modifier = Modifier.pointerInput(Unit) {
            var dragStartJob: Job? = null
            detectDragGestures(
                onDragStart = { offset ->
                    // Start the reorder shortly after the drag begins.
                    dragStartJob = scope.launch {
                        delay(150)
                        reorderListState.onDragStart(offset)
                    }
                },
                onDragEnd = {
                    dragStartJob?.cancel()
                    if (!reorderListState.isReorderingBlocked()) {
                        onEndDragged()
                    }
                    reorderListState.onDragInterrupted()
                    overscrollJob?.cancel()
                },
                onDragCancel = {
                    dragStartJob?.cancel()
                    reorderListState.onDragInterrupted()
                    overscrollJob?.cancel()
                },
                onDrag = onDrag@{ change, dragAmount ->
                    // Whether the pointer is inside the area where dragging is allowed; outside of it
                    // the list is scrolled instead
                    val currentCoordinate = change.position.x
                    // Both bounds are inclusive. With areaAllowed = 100f and Start, x = 100
                    // reorders and x = 101 scrolls. With End, x = 100 reorders and x = 99 scrolls.
                    val inAreaBounds = when (areaLocation) {
                        AreaLocation.Start -> currentCoordinate <= areaAllowed
                        AreaLocation.End -> currentCoordinate >= areaAllowed
                    }
                    // Once the else branch has called blockScroll, a pointer that leaves the area
                    // keeps reordering for as long as isScrollEnabled reports false.
                    if (!inAreaBounds && reorderListState.isScrollEnabled()) {
                        reorderListState.blockReordering()
                        scope.launch {
                            // This is checked again because the state can change before the
                            // launched coroutine runs.
                            if (reorderListState.isScrollEnabled()) {
                                // The value is negated so the content follows the finger. A 20 px
                                // drag down gives scrollBy(-20f).
                                reorderListState.lazyListState.scrollBy(-dragAmount.y)
                            }
                        }
                    } else {
                        reorderListState.blockScroll()
                        reorderListState.unblockReordering()
                        change.consume()
                        reorderListState.onDrag(offset = dragAmount)

                        // Only one overscroll scroll runs at a time. Drag events that arrive while
                        // it is active still move the item but start no new scroll.
                        if (overscrollJob?.isActive == true) {
                            return@onDrag
                        }

                        // A value of zero means no auto-scroll is needed. Any other value scrolls
                        // the list by that amount.
                        reorderListState
                            .checkForOverScroll()
                            .takeIf { it != 0f }
                            ?.let {
                                overscrollJob = scope.launch {
                                    reorderListState.lazyListState.scrollBy(it)
                                }
                            } ?: run { overscrollJob?.cancel() }
                    }
                },
            )
        },
        state = reorderListState.lazyListState,
        contentPadding = listPadding,
        userScrollEnabled = false,
    ) {
        // Without a key, animateItemPlacement has no effect on the other items.
        itemsIndexed(
            items = items,
            key = key,
        ) { index, item ->
            val isDragging = index == reorderListState.currentIndexOfDraggedItem
            // Elevation animates back to zero once the item is no longer dragged.
            val elevation by animateDpAsState(
                targetValue = if (isDragging) margin_xxs else 0.dp,
                label = "Item elevation",
            )

            // The dragged item is raised above the others; the rest animate into their placement.
            val draggingModifier = if (isDragging) {
                Modifier
                    .zIndex(1f)
                    .shadow(
                        elevation = elevation,
                        ambientColor = StyleDictionaryColor.color_neutral_cuatrocientos,
                        spotColor = StyleDictionaryColor.color_neutral_cuatrocientos,
                    )
            } else {
                // The dragged item is left out, so its position follows only the drag translation.
                Modifier
                    .zIndex(0f)
                    .animateItemPlacement(tween(easing = FastOutLinearInEasing))
            }

            val reorderingModifier = Modifier
                .padding(contentPadding)
                .composed {
                    // Only the dragged item gets a displacement. Every other item gets null, which
                    // animates to 0.
                    val displacement = reorderListState.getElementDisplacement().takeIf {
                        index == reorderListState.currentIndexOfDraggedItem
                    }

                    // When the item is dropped, the target becomes null and the item slides back
                    // to 0 over 45 ms.
                    val transition = updateTransition(targetState = displacement, label = "Item placement")
                    val offsetOnDrag by transition.animateFloat(
                        transitionSpec = { tween(durationMillis = 45, easing = FastOutLinearInEasing) },
                        label = "Item placement",
                    ) {
                        it ?: 0f
                    }
                    // The translation changes only where the item is drawn, not its layout, so a
                    // drag does not re-measure the list.
                    Modifier.graphicsLayer {
                        translationY = offsetOnDrag
                    }
                }
                .fillMaxWidth()
                .then(draggingModifier)

            Column(
                modifier = reorderingModifier,
            ) {
                content(index, item)
            }
        }
    }
}

/**
 * The drag handler of [LazyColumnDraggable], for lists that lay out their own items: called inside
 * Modifier.pointerInput, it reorders while the pointer is on the side of [maxDistanceX] that
 * [areaLocation] names (End: from it onwards; Start: up to it), and scrolls the list otherwise.
 * [dragOffset] holds the pointer's x while a drag runs and is null between drags;
 * [updatePositionTracks] runs when a drag that reordered ends.
 */
suspend fun PointerInputScope.lazyColumnDraggableBlock(
    coroutineScope: CoroutineScope,
    rState: ReorderPlaylistState,
    updatePositionTracks: () -> Unit,
    dragOffset: MutableState<Float?>,
    areaLocation: AreaLocation,
    maxDistanceX: Float,
) {
    // The running auto-scroll, so later drag events can see it and drag end or cancel can stop it.
    var overscrollJob: Job? = null
    var dragStartJob: Job? = null
    detectDragGestures(
        onDragStart = { offset ->
            dragOffset.value = offset.x
            // Start the reorder shortly after the drag begins.
            dragStartJob = coroutineScope.launch {
                delay(150)
                rState.onDragStart(offset)
            }
        },
        onDragEnd = {
            dragStartJob?.cancel()
            if (!rState.isReorderingBlocked()) {
                updatePositionTracks()
            }
            rState.onDragInterrupted()
            overscrollJob?.cancel()
            dragOffset.value = null
        },
        onDragCancel = {
            dragStartJob?.cancel()
            rState.onDragInterrupted()
            overscrollJob?.cancel()
            dragOffset.value = null
        },
        onDrag = onDrag@{ change, dragAmount ->
            dragOffset.value = change.position.x
            val inAreaBounds = when (areaLocation) {
                AreaLocation.Start -> change.position.x <= maxDistanceX
                AreaLocation.End -> change.position.x >= maxDistanceX
            }
            if (!inAreaBounds && rState.isScrollEnabled()) {
                rState.blockReordering()
                coroutineScope.launch {
                    if (rState.isScrollEnabled()) {
                        // Negated so the content follows the finger.
                        rState.lazyListState.scrollBy(-dragAmount.y)
                    }
                }
            } else {
                rState.blockScroll()
                rState.unblockReordering()
                change.consume()
                rState.onDrag(offset = dragAmount)

                // Only one overscroll scroll runs at a time.
                if (overscrollJob?.isActive == true) {
                    return@onDrag
                }

                rState
                    .checkForOverScroll()
                    .takeIf { it != 0f }
                    ?.let {
                        overscrollJob = coroutineScope.launch {
                            rState.lazyListState.scrollBy(it)
                        }
                    } ?: run { overscrollJob?.cancel() }
            }
        },
    )
}
