package com.fenrofen.presentation.player.queue

import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import com.alrarix.models.Episode
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.entity.queue.Queue
import com.fenrofen.presentation.playlist.edit.reorder.ReorderPlaylistState
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_xxs
import com.fenrofen.utils.isValidList

class PlayerQueueItemContent(
    private val items: List<Map<String, Episode>>,
    private val reorderListState: ReorderPlaylistState,
    private val contentPadding: PaddingValues,
    private val itemKeys: List<String>,
    private val onRemoveKey: (key: Int) -> Unit,
    private val onRemoveEpisode: (index: Int) -> Unit,
    private val onDeleteQueue: () -> Unit,
    private val queue: Queue,
    private val onEpisodeClick: (Int) -> Unit,
    private val imageManager: ImageManagerRepository,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        val isElevated = reorderListState.currentIndexOfDraggedItem == index

        // Animar la elevación (sombra) del ítem arrastrado
        val elevation by animateDpAsState(
            targetValue = if (isElevated) margin_xxs else 0.dp,
            label = "Item elevation",
        )


        // zIndex 1 draws the dragged item above its neighbours so its shadow isn't covered.
        val shadowModifier = if (isElevated) {
            Modifier
                .zIndex(1f)
                .shadow(
                    elevation = elevation,
                    ambientColor = StyleDictionaryColor.color_neutral_cuatrocientos,
                    spotColor = StyleDictionaryColor.color_neutral_cuatrocientos
                )
        } else {
            // Only items not being dragged get the placement animation; the dragged item is moved
            // by translationY instead, so the two animations never drive it at once.
            with(scope) {
                Modifier
                    .zIndex(0f)
                    .animateItemPlacement(tween(easing = FastOutLinearInEasing))
            }
        }


        val modifier = Modifier
            .padding(contentPadding)
            .composed {
                // The target is null for every item except the dragged one, so released items
                // spring back to zero offset.
                val transition = updateTransition(
                    targetState = if (reorderListState.currentIndexOfDraggedItem == index) reorderListState.elementDisplacement else null,
                    label = "Item placement",
                )
                val draggingModifier = transition.animateFloat(
                    transitionSpec = { spring() },
                    label = "Item placement",
                ) { originalElement ->
                        originalElement ?: 0f
                    }.let {
                        Modifier.graphicsLayer {
                            translationY = it.value
                        }
                    }
                draggingModifier
            }
            .fillMaxWidth()
            .then(shadowModifier)

        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // elementAt(0) throws if the map is empty, so each entry of items must hold at least
            // one episode.
            val episodeData = item.values.elementAt(0)

            SwipeToDeleteQueueCell(
                onSwiped = {
                    if (isValidList(itemKeys)) {
                        // Both callbacks get the same position index, with the key removed before
                        // the episode.
                        onRemoveKey(index)
                        onRemoveEpisode(index)
                    } else {
                        // When isValidList rejects itemKeys, a swipe deletes the whole queue
                        // instead of one item.
                        onDeleteQueue()
                    }
                },
                content = {
                    PlayerQueuePremiumItem(
                        isPlaying = item.containsKey(queue.playedId),
                        cover = episodeData.coverPhoto,
                        title = episodeData.title,
                        subtitle = episodeData.titleEpisode,
                        onClick = { onEpisodeClick(index) },
                        imageManager = imageManager
                    )
                }
            )
        }
    }
}
