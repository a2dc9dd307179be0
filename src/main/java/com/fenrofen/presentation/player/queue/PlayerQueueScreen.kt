/*
 * Renders the player's queue screen: a header with back and options icons, a list of queued tracks
 * or podcast episodes, and an optional autoplay footer, all inside a scaffold whose snackbar
 * reports autoplay errors. PlayerQueueScreen reads the view config and playlist from
 * PlayerQueueViewModel, starts its initialization, and hands the list area to
 * PlayerQueueReorderList. That function shows tracks when the playlist is valid and episodes
 * otherwise. Premium accounts get a draggable list whose rows can be swiped toward the start to
 * remove them, while other accounts get a plain numbered list. On each removal, the draggable
 * lists call the view model's key removal for an index before removing the media at that same
 * index.
 */
package com.fenrofen.presentation.player.queue

import android.content.Context
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.DismissDirection
import androidx.compose.material.DismissState
import androidx.compose.material.DismissValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.SwipeToDismiss
import androidx.compose.material.rememberDismissState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.alrarix.models.Episode
import com.alrarix.models.TrackVO
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.entity.queue.Queue
import com.fenrofen.entity.queue.QueueAutoPlayingConf
import com.fenrofen.entity.queue.QueueSnackBarData
import com.fenrofen.entity.queue.QueueViewConfig
import com.fenrofen.entity.queue.isValidSnackBarData
import com.fenrofen.presentation.dialog.ContextualMenuNav
import com.fenrofen.presentation.dialog.contextmenu.params.SourceMenu
import com.fenrofen.presentation.playlist.edit.reorder.ReorderPlaylistState
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_md
import com.fenrofen.ui.designtokens.margin_ml
import com.fenrofen.ui.designtokens.margin_sm
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.margin_xxs
import com.fenrofen.ui.designtokens.margin_xxxs
import com.fenrofen.ui.designtokens.size_icon_md
import com.fenrofen.ui.designtokens.size_icon_sm
import com.fenrofen.ui.designtokens.size_icon_xl
import com.fenrofen.ui.view.CmImage
import com.fenrofen.ui.view.HeadingXS
import com.fenrofen.ui.view.TextMD
import com.fenrofen.ui.view.TextSM
import com.fenrofen.ui.view.animatedFadeInOut
import com.fenrofen.utils.AreaLocation
import com.fenrofen.utils.LazyColumnDraggable
import com.fenrofen.utils.isValidList
import com.fenrofen.utils.toPx
import com.fenrofen.utils.ui.debouncedClick
import com.draralor.imk.lib.R
import java.util.UUID

/**
 * Width of the drag area handed to both draggable lists, placed at the start edge through
 * AreaLocation.Start; it is computed once when the file's top-level values are initialized, not on
 * each composition.
 */
private val areaAllowed = 50.dp.toPx()

/**
 * Hosts a snackbar driven by the given error data and lays out the content inside a Scaffold; the
 * content receives the Scaffold's inner padding.
 */
@Composable
private fun PlayerQueue(
    data: QueueSnackBarData?,
    resetErrorStatus: () -> Unit,
    content: @Composable (PaddingValues) -> Unit,
) {
    // Remembered so the same host survives recompositions and a snackbar already on screen is not
    // lost.
    val snackBarHostState = remember { SnackbarHostState() }
    // Restarts whenever data changes to a different value. showSnackbar suspends until the
    // snackbar is dismissed or times out, so resetErrorStatus runs only after it has left the
    // screen. If data changes first, this coroutine is cancelled and the reset for the old value
    // is skipped.
    LaunchedEffect(data) {
        // The !! below relies on this check having rejected null data.
        if (data.isValidSnackBarData()) {
            snackBarHostState.showSnackbar(
                message = data!!.errorMessage,
                actionLabel = data.actionLabel,
            )
            resetErrorStatus()
        }
    }
    Scaffold(
        snackbarHost = {
            SnackbarHost(
                hostState = snackBarHostState,
                snackbar = { snackbarData -> Snackbar(snackbarData = snackbarData) },
            )
        },
        content = content,
    )
}

/**
 * Draws the autoplay title, a subtitle and a toggle image at the bottom of the screen, or nothing
 * when the config marks the footer as hidden.
 */
@Composable
private fun PlayerQueueFooter(
    modifier: Modifier,
    autoPlayingTitle: String,
    autoPlayingSubtitle: String,
    autoPlayingConf: QueueAutoPlayingConf,
    onAutoPlaySwitched: () -> Unit,
) {
    // When hidden, nothing is emitted, which matches the zero bottom padding the screen layout
    // reserves in that case.
    if (autoPlayingConf.isVisible) {
        Column(
            modifier = modifier.fillMaxWidth()
                .padding(horizontal = margin_xs)
                .background(Color.Black),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            TextMD(
                modifier = Modifier.padding(top = margin_sm),
                text = autoPlayingTitle,
                textColor = StyleDictionaryColor.color_neutral_cero,
            )
            Row(
                modifier = Modifier.padding(vertical = margin_xs),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // Weight 1 lets the subtitle take all the width left after the spacer and the
                // toggle image, so long text wraps instead of pushing the toggle off screen.
                TextSM(
                    modifier = Modifier.weight(1f).wrapContentHeight(),
                    text = autoPlayingSubtitle,
                    textColor = StyleDictionaryColor.color_neutral_cuatrocientos,
                )
                Spacer(modifier = Modifier.width(margin_xs))
                // The drawable follows isAutoPlayingEnabled, so the image reflects the current
                // state. A click only reports the switch; the new state must come back through
                // autoPlayingConf before the image changes.
                Image(
                    painter = painterResource(
                        id = if (autoPlayingConf.isAutoPlayingEnabled) {
                            R.drawable.ic_offine_on
                        } else {
                            R.drawable.ic_offine_off
                        },
                    ),
                    contentDescription = "Offline",
                    modifier = Modifier.clickable(
                        enabled = true,
                        onClick = onAutoPlaySwitched,
                    ),
                )
            }
        }
    }
}

/**
 * Row for non-premium lists: a fixed-width column holding either the 1-based position or, for the
 * playing item, an animated playing icon, followed by the shared item layout. The defaults of half
 * alpha and disabled clicks apply only when a caller omits them; both lists in this file pass 1f
 * and true.
 */
@Composable
internal fun PlayerQueueFreeItem(
    alpha: Float = 0.5f,
    enabled: Boolean = false,
    requiredWidth: Dp,
    position: Int,
    padding: PaddingValues = PaddingValues(),
    isMediaPlaying: Boolean,
    coverUrl: String,
    title: String,
    subtitle: String,
    onClick: () -> Unit,
    contextualMenu: (@Composable () -> Unit)? = null,
    imageManager: ImageManagerRepository,
) {
    Row(
        modifier = Modifier.padding(padding).background(Color.Black),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Spacer(modifier = Modifier.width(margin_xs))
        // requiredWidth comes from getRequiredWidth on the whole list, so every row's position
        // column has the same width and the numbers line up whatever their digit count.
        Column(
            modifier = Modifier.width(requiredWidth),
            verticalArrangement = Arrangement.Top,
        ) {
            // The playing row shows the icon in place of its number; every other row shows its
            // number at the given alpha.
            if (isMediaPlaying) {
                Icon(
                    painter = painterResource(R.drawable.icone_reproduzindo_on),
                    contentDescription = "Queue item playing icon",
                    modifier = Modifier.size(size_icon_sm)
                        .animatedFadeInOut(),
                    tint = StyleDictionaryColor.color_neutral_cero,
                )
            } else {
                TextSM(
                    modifier = Modifier.alpha(alpha),
                    text = position.toString(),
                    textColor = StyleDictionaryColor.color_neutral_cero,
                )
            }
        }

        PlayerQueueItem(
            alpha = alpha,
            enabled = enabled,
            coverUrl = coverUrl,
            title = title,
            subtitle = subtitle,
            onClick = onClick,
            imageManager = imageManager,
            contextualMenu = contextualMenu,
        )
    }
}

/**
 * Top bar with a back icon that hides the screen, the queue title taking the remaining width, and
 * an options icon that opens the queue menu.
 */
@Composable
private fun PlayerQueueHeader(
    queueLabel: String,
    onHideClick: () -> Unit,
    onContextQueueMenuClick: () -> Unit,
) {
    Row(
        modifier = Modifier.padding(margin_xs),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // The back arrow is drawn rotated 90 degrees. Its click uses plain clickable, while the
        // options icon goes through debouncedClick.
        Icon(
            painter = painterResource(R.drawable.direita_icon),
            contentDescription = "Queue back icon",
            modifier = Modifier.size(size_icon_sm)
                .clickable { onHideClick() }
                .rotate(90F),
            tint = StyleDictionaryColor.color_neutral_cero,
        )
        HeadingXS(
            modifier = Modifier.weight(1f)
                .padding(horizontal = margin_xs),
            text = queueLabel,
            textColor = StyleDictionaryColor.color_neutral_cero,
        )
        Icon(
            painter = painterResource(R.drawable.ic_options),
            contentDescription = "Queue contextual menu icon",
            modifier = Modifier.size(size_icon_md)
                .rotate(90F)
                .debouncedClick(onContextQueueMenuClick),
            tint = StyleDictionaryColor.color_neutral_cero,
        )
    }
}

/**
 * Shared body of a queue row: a 17dp gap, then a clickable row with the cover, a single-line title
 * and subtitle, and an optional trailing menu slot. It is not a RowScope extension, so the gap and
 * the inner row become siblings inside whatever Row the caller emits them into.
 */
@Composable
private fun PlayerQueueItem(
    alpha: Float,
    enabled: Boolean,
    coverUrl: String,
    title: String,
    subtitle: String,
    onClick: () -> Unit,
    imageManager: ImageManagerRepository,
    contextualMenu: (@Composable () -> Unit)? = null,
) {
    Spacer(modifier = Modifier.width(17.dp))
    Row(
        modifier = Modifier.clickable(
            enabled = enabled,
            onClick = onClick,
        ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The music placeholder serves both while loading and on error, so episode rows show it
        // too when their image is missing.
        CmImage(
            modifier = Modifier.size(size_icon_xl)
                .alpha(alpha),
            url = coverUrl,
            placeHolder = R.drawable.cm_placeholder_music,
            placeHolderError = R.drawable.cm_placeholder_music,
            contentDescription = "queue track item",
            imageManager = imageManager,
        )
        Spacer(modifier = Modifier.width(margin_xs).alpha(alpha))
        // Weight 1 gives the texts all the remaining width. maxLines 1 with ellipsis keeps the
        // title and the subtitle to one line each, so every row has the same height.
        Column(
            modifier = Modifier.weight(1f).alpha(alpha),
            verticalArrangement = Arrangement.Top,
        ) {
            Spacer(modifier = Modifier.height(margin_xxxs))
            TextMD(
                text = title,
                textColor = StyleDictionaryColor.color_neutral_cero,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Spacer(modifier = Modifier.height(margin_xxxs))
            TextSM(
                text = subtitle,
                textColor = StyleDictionaryColor.color_neutral_cuatrocientos,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        Spacer(modifier = Modifier.width(margin_xs).alpha(alpha))
        // When contextualMenu is null nothing is drawn here, but the spacers on both sides still
        // take their width; podcast rows pass no menu.
        contextualMenu?.invoke()
        Spacer(modifier = Modifier.width(margin_xs).alpha(alpha))
    }
}

/**
 * Lists the queued tracks: a draggable swipe-to-remove list for premium accounts, or a plain
 * numbered list otherwise. Both variants report clicks with the index and the track id, and both
 * open the track's context menu from the options icon.
 */
@Suppress("LongParameterList")
@Composable
private fun PlayerQueuePlaylist(
    itemKeys: List<String>,
    onLazyKeyAddition: (String) -> Unit,
    onRemoveKey: (Int) -> Unit,
    playlist: List<Map<String, TrackVO>>,
    queue: Queue,
    isPremiumAccount: Boolean,
    onDeleteQueue: () -> Unit,
    onMoveTrack: (Int, Int) -> Unit,
    onTrackMoved: (Int?, Int?) -> Unit,
    onTrackClick: (Int, String) -> Unit,
    onRemoveTrack: (Int) -> Unit,
    onContextMenuClick: (TrackVO) -> Unit,
    imageManager: ImageManagerRepository,
) {
    // Created before the branch so the free LazyColumn can use the same list state.
    val listState = rememberLazyListState()
    if (isPremiumAccount) {
        // Remembered without keys, so this state and the onMoveTrack it captured stay the ones
        // from the first composition of this branch.
        val reorderState = remember {
            ReorderPlaylistState(listState, onMoveTrack)
        }

        // Runs again for each new queue value. An invalid queue triggers onDeleteQueue, and a
        // non-null scrollTo is still scrolled to afterward, because nothing returns early.
        LaunchedEffect(queue) {
            if (queue.isInvalidQueue()) {
                onDeleteQueue()
            }
            // scrollTo is used as a list item index for animateScrollToItem.
            queue.scrollTo?.let { id ->
                reorderState.lazyListState.animateScrollToItem(id)
            }
        }
        // reorderState holds onMoveTrack. When a drag ends, the from and to pair from
        // getDraggedData, where either index may be null, goes to onTrackMoved.
        LazyColumnDraggable(
            items = playlist,
            contentPadding = PaddingValues(top = margin_xxs),
            areaLocation = AreaLocation.Start,
            areaAllowed = areaAllowed,
            // Reuses the stored key for a position, or creates and registers a new one
            key = { index, _ ->
                if (index < itemKeys.size) {
                    itemKeys[index]
                } else {
                    // Example: with three stored keys and five tracks, indices 3 and 4 each get a
                    // fresh UUID, which is reported through onLazyKeyAddition.
                    val newKey = UUID.randomUUID().toString()
                    onLazyKeyAddition(newKey)
                    newKey
                }
            },
            reorderListState = reorderState,
            onEndDragged = {
                val (from, to) = reorderState.getDraggedData()
                onTrackMoved(from, to)
            },
        ) { index, item ->
            val track = item.values.first()
            // The key at this index is removed before the track itself, so the key list and the
            // playlist both drop the same position.
            SwipeToDeleteQueueCell(
                onRemoveMedia = {
                    onRemoveKey(index)
                    onRemoveTrack(index)
                },
            ) {
                // The playing marker checks whether this entry's map holds the queue's played id.
                PlayerQueuePremiumItem(
                    isMediaPlaying = item.containsKey(queue.playedId),
                    coverUrl = track.getCoverPhoto() ?: "",
                    title = track.getName() ?: "",
                    subtitle = track.getAuthor() ?: "",
                    onClick = { onTrackClick(index, track.getId()) },
                    contextualMenu = {
                        Icon(
                            painter = painterResource(R.drawable.ic_options),
                            contentDescription = "Queue item contextual menu icon",
                            modifier = Modifier.size(size_icon_md)
                                .rotate(90F)
                                .debouncedClick { onContextMenuClick(track) },
                            tint = StyleDictionaryColor.color_neutral_cero,
                        )
                    },
                    imageManager = imageManager,
                )
            }
        }
    } else {
        // Example: a playlist of 150 tracks falls in 100..999, so the position column gets
        // margin_sm; 42 tracks would get margin_xs.
        val requiredWidth = playlist.getRequiredWidth()
        // Non-premium rows have no drag area and no swipe-to-remove; this list reuses listState
        // from above.
        LazyColumn(state = listState, content = {
            itemsIndexed(playlist) { index, item ->
                val track = item.values.first()
                // position is index + 1, so the first row shows 1. Missing cover, name or author
                // fall back to empty strings.
                PlayerQueueFreeItem(
                    imageManager = imageManager,
                    position = index + 1,
                    requiredWidth = requiredWidth,
                    coverUrl = track.getCoverPhoto() ?: "",
                    title = track.getName() ?: "",
                    subtitle = track.getAuthor() ?: "",
                    isMediaPlaying = item.containsKey(queue.playedId),
                    alpha = 1f,
                    enabled = true,
                    onClick = { onTrackClick(index, track.getId()) },
                    contextualMenu = {
                        Icon(
                            painter = painterResource(R.drawable.ic_options),
                            contentDescription = "Queue item contextual menu icon",
                            modifier = Modifier.size(size_icon_md)
                                .rotate(90F)
                                .debouncedClick { onContextMenuClick(track) },
                            tint = StyleDictionaryColor.color_neutral_cero,
                        )
                    },
                )
            }
        })
    }
}

/**
 * Episode version of the track list, with the same premium and free split and the same positional
 * key handling. Its rows have no context menu, clicks report only the index, and no invalid-queue
 * check runs before scrolling.
 */
@Composable
fun PlayerQueuePodcast(
    itemKeys: List<String>,
    onLazyKeyAddition: (String) -> Unit,
    onRemoveKey: (Int) -> Unit,
    episodes: List<Map<String, Episode>>,
    queue: Queue,
    isPremiumAccount: Boolean,
    onDeleteQueue: () -> Unit,
    onMoveEpisode: (Int, Int) -> Unit,
    onEpisodeMoved: (Int?, Int?) -> Unit,
    onEpisodeClick: (Int) -> Unit,
    onRemoveEpisode: (Int) -> Unit,
    imageManager: ImageManagerRepository,
) {
    val listState = rememberLazyListState()
    if (isPremiumAccount) {
        // As with tracks, the remembered state keeps the onMoveEpisode from its first composition.
        val reorderState = remember {
            ReorderPlaylistState(listState, onMoveEpisode)
        }
        // Reruns for each new queue value and scrolls only when queue.scrollTo is set.
        LaunchedEffect(queue) {
            queue.scrollTo?.let { id ->
                reorderState.lazyListState.animateScrollToItem(id)
            }
        }
        LazyColumnDraggable(
            items = episodes,
            contentPadding = PaddingValues(top = margin_xxs),
            areaAllowed = areaAllowed,
            areaLocation = AreaLocation.Start,
            // Reuses the stored key for a position, or creates and registers a new one
            key = { index, _ ->
                if (index < itemKeys.size) {
                    itemKeys[index]
                } else {
                    val newKey = UUID.randomUUID().toString()
                    onLazyKeyAddition(newKey)
                    newKey
                }
            },
            reorderListState = reorderState,
            onEndDragged = {
                val (from, to) = reorderState.getDraggedData()
                onEpisodeMoved(from, to)
            },
        ) { index, item ->
            val episode = item.values.first()
            // Removes the key at index before the episode at the same index, as the track list
            // does.
            SwipeToDeleteQueueCell(
                onRemoveMedia = {
                    onRemoveKey(index)
                    onRemoveEpisode(index)
                },
            ) {
                // Cover, title and author fall back to empty strings when the episode lacks them.
                // Without contextualMenu the row ends with its spacers only.
                PlayerQueuePremiumItem(
                    isMediaPlaying = item.containsKey(queue.playedId),
                    coverUrl = episode.image ?: "",
                    title = episode.title ?: "",
                    subtitle = episode.author ?: "",
                    onClick = { onEpisodeClick(index) },
                    imageManager = imageManager,
                )
            }
        }
    } else {
        val requiredWidth = episodes.getRequiredWidth()
        // Unlike the track list, this LazyColumn does not receive listState, so it keeps its own
        // default scroll state.
        LazyColumn(content = {
            itemsIndexed(episodes) { index, item ->
                val episode = item.values.first()
                PlayerQueueFreeItem(
                    imageManager = imageManager,
                    position = index + 1,
                    requiredWidth = requiredWidth,
                    coverUrl = episode.image ?: "",
                    title = episode.title ?: "",
                    subtitle = episode.author ?: "",
                    isMediaPlaying = item.containsKey(queue.playedId),
                    alpha = 1f,
                    enabled = true,
                    onClick = { onEpisodeClick(index) },
                )
            }
        })
    }
}

/**
 * Full-width black row for premium lists. It starts with a playing icon or a reorder handle, then
 * shows the shared item layout at full opacity with clicks always enabled.
 */
@Composable
internal fun PlayerQueuePremiumItem(
    isMediaPlaying: Boolean,
    coverUrl: String,
    title: String,
    subtitle: String,
    onClick: () -> Unit,
    contextualMenu: (@Composable () -> Unit)? = null,
    imageManager: ImageManagerRepository,
) {
    Row(
        modifier = Modifier.background(Color.Black).fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Spacer(modifier = Modifier.width(margin_xs))
        if (isMediaPlaying) {
            Icon(
                painter = painterResource(R.drawable.icone_reproduzindo_on),
                contentDescription = "Queue item playing icon",
                modifier = Modifier.size(size_icon_sm).animatedFadeInOut(),
                tint = StyleDictionaryColor.color_neutral_cero,
            )
        } else {
            // The reorder handle is constrained to margin_xs width, while the playing icon keeps
            // size_icon_sm.
            Icon(
                painter = painterResource(R.drawable.ic_reorder),
                contentDescription = "Reorder queue icon",
                modifier = Modifier.width(margin_xs),
                tint = StyleDictionaryColor.color_neutral_cuatrocientos,
            )
        }
        PlayerQueueItem(
            alpha = 1f,
            enabled = true,
            coverUrl = coverUrl,
            title = title,
            subtitle = subtitle,
            onClick = onClick,
            imageManager = imageManager,
            contextualMenu = contextualMenu,
        )
    }
}

/**
 * Chooses which list to show: tracks when the playlist passes isValidList, otherwise the view
 * model's episodes when they pass it, and nothing when neither does. Both branches share the view
 * model's item keys, its key callbacks and onMediaMoved.
 */
@Composable
internal fun PlayerQueueReorderList(
    nav: ContextualMenuNav,
    playlist: List<Map<String, TrackVO>>,
    model: PlayerQueueViewModel,
    imageManager: ImageManagerRepository,
    onDeleteQueue: () -> Unit,
) {
    val isPremiumAccount = model.isPremiumAccount()
    // Collected as Compose state, so a new queue value recomposes the list and restarts the
    // LaunchedEffect keyed on it in the chosen list.
    val queue by model.getQueueType().collectAsState()
    when {
        playlist.isValidList() -> {
            // Track options open with the player as their source menu.
            PlayerQueuePlaylist(
                itemKeys = model.getItemKeys(),
                onLazyKeyAddition = model::keyAddition,
                onRemoveKey = model::keyRemoval,
                playlist = playlist,
                queue = queue,
                isPremiumAccount = isPremiumAccount,
                onDeleteQueue = onDeleteQueue,
                onMoveTrack = model::onMoveTrack,
                onTrackMoved = model::onMediaMoved,
                onTrackClick = model::onTrackClick,
                onRemoveTrack = model::onRemoveTrack,
                onContextMenuClick = {
                    nav.navigateToTrackOptions(
                        it,
                        sourceMenu = SourceMenu.Player(),
                    )
                },
                imageManager = imageManager,
            )
        }
        else -> {
            // Episodes are read, through a delegated state, only when the playlist is not valid,
            // so they are observed only in that case.
            val episodes by model.getEpisodes()
            val hasEpisodes = episodes.isValidList()

            if (hasEpisodes) {
                PlayerQueuePodcast(
                    itemKeys = model.getItemKeys(),
                    onLazyKeyAddition = model::keyAddition,
                    onRemoveKey = model::keyRemoval,
                    episodes = episodes,
                    queue = queue,
                    isPremiumAccount = isPremiumAccount,
                    onDeleteQueue = onDeleteQueue,
                    onMoveEpisode = model::onMoveEpisode,
                    onEpisodeMoved = model::onMediaMoved,
                    onEpisodeClick = model::onEpisodeClick,
                    onRemoveEpisode = model::onRemoveEpisode,
                    imageManager = imageManager,
                )
            }
        }
    }
}

/**
 * Entry point of the queue screen. It reads the view config and playlist from the view model,
 * starts initialization, and builds the snackbar wrapper around the queue layout.
 */
@Suppress("LongParameterList")
@Composable
fun PlayerQueueScreen(
    nav: ContextualMenuNav,
    context: Context,
    viewModel: PlayerQueueViewModel,
    onDeleteQueue: () -> Unit,
    onHideScreen: () -> Unit,
    imageManager: ImageManagerRepository,
) {
    val queueViewConfig by viewModel.queueViewConfig
    val playlist by viewModel.getPlaylist()
    // Keyed on the current isFirstInitialization value, so initializeViewModel runs on first
    // composition and again whenever that value changes.
    LaunchedEffect(viewModel.isFirstInitialization.value) {
        viewModel.initializeViewModel(context)
    }
    // Wraps the view model call that takes context into the no-argument callback the footer
    // expects.
    val onAutoPlaySwitched: () -> Unit = { viewModel.onAutoPlaySwitched(context) }
    // Queue options receive every track from every map entry, flattened; for example, two entries
    // holding one track each give a list of two. An invalid playlist sends an empty list.
    val onContextQueueMenuClick: () -> Unit = {
        if (playlist.isValidList()) {
            nav.navigateToQueueOptions(playlist.flatMap { it.values })
        } else {
            nav.navigateToQueueOptions(emptyList())
        }
    }
    // The outer PlayerQueue overload shows the snackbar for autoplay errors. The inner one, chosen
    // by its config parameter, lays out the header, the list and the footer.
    PlayerQueue(
        data = queueViewConfig.autoPlayingConfig.snackBarData,
        resetErrorStatus = viewModel::resetErrorStatus,
    ) { paddingValues ->
        PlayerQueue(
            config = queueViewConfig,
            onHideClick = onHideScreen,
            onContextQueueMenuClick = onContextQueueMenuClick,
            onAutoPlaySwitched = onAutoPlaySwitched,
            reorderList = {
                PlayerQueueReorderList(nav, playlist, viewModel, imageManager, onDeleteQueue)
            },
        )
    }
}

/**
 * Red strip with a trash icon, shown behind a row while it is swiped toward the start.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun SwipeQueueBackground(dismissState: DismissState) {
    // The color follows the target value: almost opaque red while the row would snap back, solid
    // red once a release would dismiss it toward the start, and transparent for any other target.
    val color by animateColorAsState(
        when (dismissState.targetValue) {
            DismissValue.Default -> Color.Red.copy(alpha = 0.92f)
            DismissValue.DismissedToStart -> Color.Red
            else -> Color.Transparent
        },
        label = "",
    )
    // The icon grows from 0.9 to 1.1 as soon as the target leaves Default, and shrinks back if the
    // swipe returns below the threshold.
    val scale by animateFloatAsState(
        if (dismissState.targetValue == DismissValue.Default) {
            0.9f
        } else {
            1.1f
        },
        label = "",
    )
    // Start padding of margin_md keeps the red area off the leading edge. CenterEnd places the
    // icon on the side the row uncovers as it moves toward the start.
    Box(
        modifier = Modifier.fillMaxSize()
            .padding(
                start = margin_md,
                top = 4.dp,
                bottom = 4.dp,
            )
            .background(color),
        contentAlignment = Alignment.CenterEnd,
    ) {
        Icon(
            imageVector = Icons.Default.Delete,
            contentDescription = "Trash icon",
            modifier = Modifier.scale(scale)
                .padding(end = margin_xs),
            tint = StyleDictionaryColor.color_neutral_cero,
        )
    }
}

/**
 * Wraps a row in a swipe-to-dismiss container that calls onRemoveMedia once the row is swiped off
 * toward the start.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun SwipeToDeleteQueueCell(
    onRemoveMedia: () -> Unit,
    content: @Composable RowScope.() -> Unit,
) {
    // confirmStateChange always returns true, so every swipe that passes the threshold is
    // accepted.
    val swipeToDeleteState = rememberDismissState(
        confirmStateChange = { true },
    )
    // The check runs during composition, and removal is launched once when the row has been
    // swiped off toward the start. It does not wait for the swipe animation to finish.
    val active = swipeToDeleteState.isDismissed(DismissDirection.EndToStart)

    // Keyed on active, so onRemoveMedia runs once when active turns true and not again on later
    // recompositions while it stays true.
    LaunchedEffect(active) {
        if (active) {
            onRemoveMedia()
        }
    }

    // Only end-to-start swipes are allowed, and a release must pass half of the swipe distance to
    // count as dismissed.
    SwipeToDismiss(
        state = swipeToDeleteState,
        directions = setOf(DismissDirection.EndToStart),
        dismissThresholds = { FractionalThreshold(0.5f) },
        background = { SwipeQueueBackground(swipeToDeleteState) },
        dismissContent = content,
    )
}

// Width of the position column, wide enough for the number of digits in the list size
private fun List<Any>.getRequiredWidth(): Dp =
    when (this.size) {
        in 0..99 -> margin_xs
        in 100..999 -> margin_sm
        in 1000..9999 -> margin_md
        else -> margin_ml
    }

/**
 * Screen layout: the header and list stacked in a column over a black background, with the footer
 * drawn on top of the bottom edge of the same Box.
 */
@Composable
private fun PlayerQueue(
    config: QueueViewConfig,
    onHideClick: () -> Unit,
    onContextQueueMenuClick: () -> Unit,
    onAutoPlaySwitched: () -> Unit,
    reorderList: @Composable () -> Unit,
) {
    // When the footer is visible, the column leaves 104dp at the bottom so the footer, aligned
    // BottomCenter over it, does not hide the last rows. With the footer hidden, no space is
    // reserved.
    val bottomPadding = if (config.autoPlayingConfig.isVisible) {
        104.dp
    } else {
        0.dp
    }
    Box(
        modifier = Modifier.fillMaxSize().background(Color.Black),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier = Modifier.padding(bottom = bottomPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            PlayerQueueHeader(
                queueLabel = config.labels.header,
                onHideClick = onHideClick,
                onContextQueueMenuClick = onContextQueueMenuClick,
            )
            reorderList()
        }

        PlayerQueueFooter(
            modifier = Modifier.align(Alignment.BottomCenter),
            autoPlayingTitle = config.labels.autoPlayingTitle,
            autoPlayingSubtitle = config.labels.autoPlayingSubtitle,
            autoPlayingConf = config.autoPlayingConfig,
            onAutoPlaySwitched = onAutoPlaySwitched,
        )
    }
}
