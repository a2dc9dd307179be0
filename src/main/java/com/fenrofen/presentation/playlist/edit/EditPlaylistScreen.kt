/*
 * Renders a playlist editing screen with a header (cover collage, editable title, owner name,
 * track count) and a track list that can be reordered by dragging and trimmed with remove buttons.
 * EditPlaylistScreen starts the view model once, collects its state flows and passes view-model
 * callbacks down to the private header, the toolbar and ReorderTrackList. ReorderTrackList shares
 * one ReorderPlaylistState between the pointer handler from lazyColumnDraggableBlock and each row.
 * The row that state reports as dragged is lifted and offset, while the other rows animate into
 * their new slots. A Retry executor state adds a two-button dialog.
 */
package com.fenrofen.presentation.playlist.edit

import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import com.alrarix.models.PlaylistVO
import com.alrarix.models.R
import com.alrarix.models.TrackVO
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.entity.common.Status
import com.fenrofen.entity.playlist.edit.EditPlaylistExecutor
import com.fenrofen.presentation.playlist.edit.reorder.ReorderPlaylistState
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.cover_sm
import com.fenrofen.ui.designtokens.margin_xl
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.margin_xxs
import com.fenrofen.ui.designtokens.margin_xxxs
import com.fenrofen.ui.designtokens.size_icon_md
import com.fenrofen.ui.view.CmDialogTwoActions
import com.fenrofen.ui.view.CmEditPlaylistItemSongLG
import com.fenrofen.ui.view.CmImageCollage
import com.fenrofen.ui.view.CmLoader
import com.fenrofen.ui.view.HeadingXS
import com.fenrofen.ui.view.ParagraphXS
import com.fenrofen.utils.AreaLocation
import com.fenrofen.utils.isValidList
import com.fenrofen.utils.lazyColumnDraggableBlock
import com.fenrofen.utils.toPx
import com.draralor.imk.lib.R as LibR

@Composable
fun EditPlaylistScreen(
    viewModel: EditPlaylistViewModel,
    playlistId: String,
    playlistTitle: String,
    playlistType: Int,
    onBackPress: () -> Unit,
    onChangeName: (String) -> Unit,
) {
    // Keyed on Unit, so initialization runs once when the screen enters composition;
    // recompositions, and new playlistId or title arguments, do not run it again.
    LaunchedEffect(key1 = Unit) {
        viewModel.initializeViewModel(playlistId, playlistType, playlistTitle)
    }

    // These delegated reads make the composable recompose whenever the view model's fields or
    // title values change.
    val uiData by viewModel.fields
    val title by viewModel.playlistTitle

    Surface {
        Column(modifier = Modifier.fillMaxSize()) {
            // Collected inside the Column, so a new emission from any of these flows recomposes
            // the whole body.
            val trackList by viewModel.trackListState.collectAsState()
            val playlistInfo by viewModel.playlistInfo.collectAsState()
            val executorStatus by viewModel.executorStatus.collectAsState()


            (playlistInfo is Status.Loading || executorStatus is EditPlaylistExecutor.Loading).let {
                if (it) CmLoader()
            }

            // The toolbar, header and list appear only after a successful load. The explicit cast
            // is needed because a delegated property cannot be smart-cast.
            if (playlistInfo is Status.Success) {
                EditPlaylistToolbar(uiData.header, onBackPress)
                EditPlaylistHeader(
                    trackList = trackList,
                    playlistTitle = title,
                    tracksText = uiData.tracks,
                    playlist = (playlistInfo as Status.Success<PlaylistVO?>).data,
                    onTitleClick = { onChangeName(title) },
                    imageManager = viewModel.imageManagerRepository
                )
                // onMove forwards source and target indices as the drag crosses rows. The other
                // two callbacks go straight to the view model.
                ReorderTrackList(
                    items = trackList,
                    onMove = { from, to -> viewModel.changePosition(from, to) },
                    onRemoveItem = viewModel::onRemoveTrack,
                    onUpdateTracksPosition = viewModel::updateTracksPosition,
                    imageManager = viewModel.imageManagerRepository
                )
            }

            // The same cast is needed here for the delegated executorStatus before it is
            // destructured.
            if (executorStatus is EditPlaylistExecutor.Retry) {
                // The Retry state carries the dialog texts and the action to run again. The left
                // button runs it, and the right button dismisses through onCloseDialog.
                val (fields, retry) = executorStatus as EditPlaylistExecutor.Retry
                CmDialogTwoActions(
                    title = fields.titleText,
                    body = fields.contentText,
                    leftTxt = fields.leftButton,
                    rightTxt = fields.rightButton,
                    onClickLeft = retry,
                    onClickRight = viewModel::onCloseDialog

                )
            }
        }
    }
}

@Composable
private fun EditPlaylistToolbar(
    header: String,
    onBackPress: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(margin_xs),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // clickable is applied after padding and size, so only the icon-sized box reacts to taps.
        Icon(
            painter = painterResource(LibR.drawable.ic_btn_back),
            contentDescription = "Arrow Back",
            modifier = Modifier
                .wrapContentSize()
                .align(Alignment.CenterVertically)
                .padding(end = 15.dp, bottom = 5.dp)
                .size(size_icon_md)
                .clickable { onBackPress() },
            tint = StyleDictionaryColor.color_neutral_cero,
        )

        HeadingXS(
            text = header,
            textColor = StyleDictionaryColor.color_neutral_cero
        )
    }
}

@Composable
private fun EditPlaylistHeader(
    trackList: List<TrackVO?>,
    playlistTitle: String,
    tracksText: String,
    playlist: PlaylistVO?,
    onTitleClick: () -> Unit,
    imageManager: ImageManagerRepository
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(margin_xs),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Uses covers when isValidList accepts them. Otherwise it falls back to a one-item list
        // with pathCover (orEmpty when null), and the placeholders cover loading and error cases.
        CmImageCollage(
            modifier = Modifier.size(cover_sm),
            imageUrls = playlist?.covers?.takeIf { it.isValidList() } ?: listOf(playlist?.pathCover.orEmpty()),
            placeHolderError = R.drawable.cm_placeholder_playlist,
            imageManager = imageManager,
            placeHolder = R.drawable.cm_placeholder_playlist,
        )

        Column(
            modifier = Modifier.padding(start = margin_xs, bottom = margin_xxs),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            HeadingXS(
                modifier = Modifier.clickable { onTitleClick() },
                text = playlistTitle,
                textColor = StyleDictionaryColor.color_neutral_cero
            )

            Row(
                modifier = Modifier.padding(top = margin_xs),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Each missing name part becomes empty, so a null user still renders the single
                // separating space.
                ParagraphXS(
                    modifier = Modifier.padding(end = 6.dp),
                    text = "${playlist?.user?.firstName ?: ""} ${playlist?.user?.lastName ?: ""}",
                    textColor = StyleDictionaryColor.color_neutral_cuatrocientos
                )

                // A small rounded dot separates the owner name from the track count.
                Box(
                    modifier = Modifier
                        .size(margin_xxxs)
                        .background(
                            StyleDictionaryColor.color_neutral_seiscientoscincuenta,
                            RoundedCornerShape(12.dp)
                        )
                )

                // Counts the raw list including null entries, whereas ReorderTrackList drops
                // nulls. For example, [a, null, b] shows 3 here but lists 2 rows.
                ParagraphXS(
                    modifier = Modifier.padding(start = 6.dp),
                    text = "${trackList.count()} $tracksText",
                    textColor = StyleDictionaryColor.color_neutral_cuatrocientos
                )
            }
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ReorderTrackList(
    items: List<TrackVO?>,
    onMove: (Int, Int) -> Unit,
    onRemoveItem: (TrackVO) -> Unit,
    onUpdateTracksPosition: () -> Unit,
    imageManager: ImageManagerRepository
) {
    // Horizontal limit for the drag handler: screen width minus 50dp, in pixels. For example, a
    // 360dp-wide screen gives 310dp converted with the current density.
    val sizeOfListScreenInPx = LocalConfiguration.current.screenWidthDp.dp.toPx() - 50.dp.toPx()
    val lazyListState = rememberLazyListState()
    // Remembered without keys, so the state keeps the lazyListState and the first onMove lambda
    // for the life of this composable.
    val rState: ReorderPlaylistState = remember { ReorderPlaylistState(lazyListState, onMove) }
    val areaLocation = AreaLocation.End
    // Row indices below, and those reported through rState, are positions in this filtered list,
    // not in items.
    val mItems = items.filterNotNull()

    val coroutineScope = rememberCoroutineScope()
    // Starts null and is handed to the drag block, which reads and writes it during gestures.
    val dragOffset = remember { mutableStateOf<Float?>(null) }

    LazyColumn(
        modifier = Modifier.pointerInput(Unit) {
            lazyColumnDraggableBlock(
                coroutineScope = coroutineScope,
                rState = rState,
                updatePositionTracks = onUpdateTracksPosition,
                dragOffset = dragOffset,
                areaLocation = areaLocation,
                maxDistanceX = sizeOfListScreenInPx
            )
        },
        state = rState.lazyListState,
        contentPadding = PaddingValues(bottom = margin_xl),
        userScrollEnabled = false,

        ) {
        // Each row reads currentIndexOfDraggedItem, so starting or ending a drag recomposes the
        // rows that compare against it.
        itemsIndexed(mItems) { index, item ->
            val currentItem = rState.currentIndexOfDraggedItem

            // Animates toward margin_xxs while this row is dragged and back to 0dp when released,
            // feeding the shadow below.
            val currentElevation by animateDpAsState(
                targetValue = if (currentItem == index) margin_xxs else 0.dp,
                label = "Item elevation"
            )

            // The dragged row gets zIndex 1 so it draws over its neighbours with a shadow. Other
            // rows get animateItemPlacement so they slide when onMove changes the order, while the
            // dragged row's position comes only from translationY.
            val scaleModifier = if (currentItem == index) {
                Modifier
                    .zIndex(1f)
                    .shadow(
                        elevation = currentElevation,
                        spotColor = StyleDictionaryColor.color_neutral_cuatrocientos,
                        ambientColor = StyleDictionaryColor.color_neutral_cuatrocientos,
                    )
            } else {
                Modifier
                    .zIndex(0f)
                    .animateItemPlacement(animationSpec = tween(easing = FastOutLinearInEasing))
            }

            Column(
                modifier = Modifier
                    .padding(PaddingValues(0.dp))
                    .composed {
                        // Only the dragged item follows the drag displacement
                        val center = rState.getElementDisplacement()
                        // Re-read here inside composed so the displacement and index come from the
                        // same read of the shared state.
                        val currentIndex = rState.currentIndexOfDraggedItem
                        val displacement: Float? = when {
                            currentIndex == index -> center
                            else -> null
                        }
                        // Non-dragged rows target null, which animateFloat maps to 0f. A released
                        // row therefore springs from its last displacement, for example 120px,
                        // back to 0.
                        val transition =
                            updateTransition(displacement, label = "Item placement")
                        val scale by transition.animateFloat(
                            transitionSpec = { spring() },
                            label = "Item placement"
                        ) {
                            it ?: 0f
                        }
                        // translationY moves only the drawn layer, not the layout slot, so
                        // neighbours are not pushed while the row follows the finger.
                        Modifier.graphicsLayer {
                            translationY = scale
                        }
                    }
                    .fillMaxWidth()
                    .then(scaleModifier),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Null track fields are shown as empty strings, and removal passes the non-null
                // filtered item to the view model.
                CmEditPlaylistItemSongLG(
                    songName = item.name.orEmpty(),
                    albumName = item.albumName.orEmpty(),
                    image = item.albumCover.orEmpty(),
                    onRemoveClick = { onRemoveItem(item) },
                    imageManager = imageManager
                )
            }
        }
    }
}
