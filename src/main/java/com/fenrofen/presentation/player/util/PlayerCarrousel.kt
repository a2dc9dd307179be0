/*
 * Shows the view model's media items as a swipeable horizontal carousel of cover images and keeps
 * the pager and the playback position in step in both directions. The item list and position are
 * collected as Compose state. A user drag is reported to the view model, and a settled-page
 * collector then calls playByPosition. A position change coming from the view model animates the
 * pager to that page, and a reset flag snaps it back to lastPageUpdate. Each page is scaled by its
 * distance from the centre.
 */
package com.fenrofen.presentation.player.util

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.stopScroll
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp
import com.fenrofen.entity.player.PlayerConfigSize
import com.fenrofen.presentation.player.PlayerViewModel
import com.fenrofen.ui.view.customPagerSize
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import unnamed.CmPlayerImage
import kotlin.math.absoluteValue

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PlayerCarrousel(
    viewModel: PlayerViewModel,
    playerConfigSize: PlayerConfigSize
) {
    // Until the flows emit, the list is empty and the position is 0, so the pager has zero pages
    // and none of the effects below are launched.
    val listMediaItem by viewModel.listMediaItem.collectAsState(emptyList())
    val positionItemList by viewModel.positionItemList.collectAsState(0)
    val resetPagerFreeUser = viewModel.resetPagerFreeUser

    // initialPage is used only when the state is first remembered; later position changes reach
    // the pager through the positionItemList effect. pageCount is a lambda, so the count follows
    // the current list size.
    val pagerState = androidx.compose.foundation.pager.rememberPagerState(
        initialPage = positionItemList,
        initialPageOffsetFraction = 0f,
        pageCount = { listMediaItem.size },
    )

    val isDragged by pagerState.interactionSource.collectIsDraggedAsState()
    // Only true is sent from composition; the flag is set back to false only inside the
    // positionItemList effect.
    if (isDragged) {
        viewModel.changeDragPosition(isDragged)
    }

    // The effects sit inside this branch, so they leave composition and are cancelled whenever the
    // list becomes empty.
    if (listMediaItem.isNotEmpty()) {
        // Keyed on isDragged, the collector restarts at the start and end of each drag, and the
        // fresh snapshotFlow emits the current settled page first.
        LaunchedEffect(key1 = isDragged) {
            snapshotFlow { pagerState.settledPage }
                .distinctUntilChanged()
                .collectLatest { page ->
                    if (viewModel.pendingDraggedPosition && page != viewModel.lastPageUpdate && listMediaItem.isNotEmpty()) {
                        // For example, if lastPageUpdate is 3 and a pending drag settles on page
                        // 4, playback switches to 4. Settling back on 3 plays nothing.
                        viewModel.playByPosition(page)
                    }
                }
        }

        LaunchedEffect(key1 = resetPagerFreeUser.value) {
            if (resetPagerFreeUser.value) {
                // Stops an ongoing user fling first so it cannot carry the pager away again after
                // the jump.
                pagerState.stopScroll(MutatePriority.UserInput)
                pagerState.scrollToPage(viewModel.lastPageUpdate)
            }
        }

        LaunchedEffect(key1 = positionItemList) {
            // If the pager already shows the new position, for instance because the user dragged
            // there, nothing is animated or saved.
            if (pagerState.currentPage != positionItemList) {
                // These view model calls run before the animation starts, so they complete before
                // any page settled by the animation is observed.
                viewModel.changeDragPosition(false)
                viewModel.saveLastPosition(positionItemList)
                if (listMediaItem.isNotEmpty()) {
                    // once the pager has laid out pages: its last layout may have had none, and the scroll needs them
                    snapshotFlow { pagerState.layoutInfo.visiblePagesInfo.isNotEmpty() }.first { it }
                    pagerState.animateScrollToPage(page = positionItemList)
                }
            }
        }
    }

    Box(
        modifier = playerConfigSize.iconBoxCarrousel,
        contentAlignment = Alignment.Center
    )
    {
        // Two pages beyond each side of the viewport stay composed, so neighbouring covers are
        // already loaded while swiping.
        HorizontalPager(
            state = pagerState,
            contentPadding = playerConfigSize.paddingCarrousel,
            pageSize = customPagerSize,
            beyondViewportPageCount = 2,
            pageSpacing = 0.dp,
            userScrollEnabled = true,
            reverseLayout = false,
            pageNestedScrollConnection = PagerDefaults.pageNestedScrollConnection(
                state = pagerState,
                orientation = Orientation.Horizontal
            ),
        ) { page ->
            CmPlayerImage(
                modifier = Modifier
                    .size(playerConfigSize.iconSizeCarrousel)
                    .graphicsLayer {
                        // Calculate the absolute offset for the current page from the
                        // scroll position. We use the absolute value which allows us to mirror
                        // any effects for both directions
                        val pageOffset =
                            (pagerState.currentPage - page + pagerState
                                .currentPageOffsetFraction)
                                .absoluteValue

                        // We animate the scaleX + scaleY, between 80% and 100%
                        lerp(
                            start = 0.8f,
                            stop = 1f,
                            fraction = 1f - pageOffset.coerceIn(0f, 1f),
                        ).also { scale ->
                            scaleX = scale
                            // At an offset of 0.5 the fraction is 0.5 and the scale is 0.9.
                            // Offsets of 1 or more clamp to the minimum scale of 0.8.
                            scaleY = scale
                        }
                    }
                    .clip(RoundedCornerShape(10.dp)),
                url = listMediaItem[page].coverPhoto,
                placeHolder = listMediaItem[page].placeholder,
                isFromApa = false,
                contentDescription = "Player image",
                imageManager = viewModel.imageManagerRepo,
                placeHolderError = listMediaItem[page].placeholder,
                contentScale = ContentScale.Crop
            )
        }
    }
}
