/*
 * Draws one row of the player queue from an item that is a map whose first value holds the media.
 * The row at the dragged index is raised with zIndex and an animated shadow, while the other rows
 * animate their slot changes. PlayerQueueItemPlacement adds the drag translation to every row. A
 * swipe-to-delete cell then wraps either an episode row or a track row, chosen by the runtime type
 * of that first value, and the callbacks receive this row's index.
 */
package com.fenrofen.presentation.player.queue

import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import com.alrarix.models.Episode
import com.alrarix.models.TrackVO
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.entity.queue.Queue
import com.fenrofen.presentation.playlist.edit.reorder.ReorderPlaylistState
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_xxs
import com.fenrofen.utils.isValidList

/**
 * Renders one queue row with reorder visuals, swipe-to-delete and the track or episode cell.
 */
@OptIn(ExperimentalFoundationApi::class)
internal class PlayerQueueItemContent(
    private val items: List<Any?>,
    private val reorderListState: ReorderPlaylistState,
    private val contentPadding: PaddingValues,
    private val changedFlags: Int,
    private val itemKeys: List<String>,
    private val onRemoveKey: (Int) -> Unit,
    private val onRemoveTrack: (Int) -> Unit,
    private val queue: Queue,
    private val imageManager: ImageManagerRepository,
    private val dirty1: Int,
    private val onTrackClick: (Int, String) -> Unit,
    private val onContextMenuClick: (TrackVO) -> Unit,
    private val onDeleteQueue: () -> Unit,
    private val onEpisodeClick: (Int) -> Unit,
) {
    /**
     * Called once per lazy list index. The scope is passed in explicitly so animateItemPlacement
     * can be called from outside a LazyItemScope receiver.
     */
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // Each item must be a Map whose first value is a TrackVO or an Episode, or the casts below throw.
        val item = items[index]
        // An empty map makes elementAt(0) throw. With several entries, only the first one in the
        // map's iteration order is used as the media.
        val media = (item as Map<String, *>).values.elementAt(0)

        // True only for the row whose index equals the state's current dragged index, so at most
        // one row is treated as dragged at a time.
        val isItemSwiped = when (index) {
            reorderListState.currentIndexOfDraggedItem -> true
            else -> false
        }
        // Animates toward margin_xxs while dragged and toward 0.dp otherwise. Only the dragged
        // branch below reads this value.
        val elevation by animateDpAsState(
            targetValue =
            if (isItemSwiped) {
                margin_xxs
            } else {
                0.dp
            },
            label = "Item elevation",
        )
        // The dragged row draws above its neighbours at zIndex 1 with a shadow and gets no
        // placement animation, so only its drag translation moves it. Every other row stays at
        // zIndex 0 and animates moves into new slots.
        val animatedModifier =
            if (isItemSwiped) {
                Modifier
                    .zIndex(1f)
                    .shadow(
                        elevation,
                        spotColor = StyleDictionaryColor.color_neutral_cuatrocientos,
                        ambientColor = StyleDictionaryColor.color_neutral_cuatrocientos
                    )
            } else {
                with(scope) {
                    Modifier
                        .zIndex(0f)
                        .animateItemPlacement(
                            tween(easing = FastOutLinearInEasing)
                        )
                }
            }
        // Modifier order matters: padding is applied first, then the drag translation, the full
        // width and the zIndex, shadow or placement animation.
        Column(
            Modifier
                .padding(contentPadding)
                .composed {
                    // A new placement object is built on each composition of the composed block.
                    // Its invoke ignores the receiver and returns a graphicsLayer modifier.
                    PlayerQueueItemPlacement(
                        reorderListState,
                        index
                    ).invoke(this)
                }
                .fillMaxWidth()
                .then(animatedModifier)
        ) {
            // The remove and click actions use the index from this composition. When isValidList
            // rejects itemKeys, a swipe deletes the whole queue instead of one item.
            SwipeToDeleteQueueCell(
                if (itemKeys.isValidList()) {
                    PlayerQueueRemoveAction(itemKeys, onRemoveKey, index, onRemoveTrack)
                } else {
                    onDeleteQueue
                },
                {
                    // Episodes are recognised by type. Anything else reaches the track branch and
                    // must be a TrackVO.
                    if (media is Episode) {
                        PlayerQueuePremiumItem(
                            isMediaPlaying = item.containsKey(queue.playedId),
                            coverUrl = media.coverPhoto,
                            title = media.title,
                            subtitle = media.titleEpisode,
                            onClick = { onEpisodeClick(index) },
                            imageManager = imageManager
                        )
                    } else {
                        // The unchecked cast is not checked at runtime. A map holding a
                        // non-TrackVO value fails later, when a value is read as a TrackVO.
                        PlayerQueuePlaylistRowContent(
                            mapTrack = item as Map<String, TrackVO>,
                            queue = queue,
                            track = media as TrackVO,
                            imageManager = imageManager,
                            onTrackClick = onTrackClick,
                            index = index,
                            onContextMenuClick = onContextMenuClick
                        ).invoke(this)
                    }
                }
            )
        }
    }
}
