/*
 * Builds the album detail screen. It asks the view model to load the album, shows a loader while
 * loading, and once the album arrives shows a lazy list with a fading banner header, an action row
 * and the tracks, split into volumes when there are several. Scroll changes are fed from the list
 * into the view model's scrollPosition through AlbumListOffset. The toolbar overlay, the header
 * fade and the floating play button all read that value back. One-shot interactions from the view
 * model are routed to the caller's menu and alert callbacks and then reset, except retry dialogs,
 * which stay until acted on.
 */
package com.fenrofen.presentation.album

import android.content.Context
import android.os.Bundle
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.alrarix.interfaces.ResponsiveUICallback
import com.alrarix.models.AlbumVO
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.entity.album.detail.AlbumInteraction
import com.fenrofen.entity.common.Status
import com.fenrofen.entity.playlists.ButtonProperties
import com.fenrofen.presentation.home.new_home.RetryDialogAlert
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.cover_xl
import com.fenrofen.ui.designtokens.margin_sm
import com.fenrofen.ui.designtokens.margin_xl
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.margin_xxs
import com.fenrofen.ui.designtokens.nav_sm
import com.fenrofen.ui.designtokens.size_icon_md
import com.fenrofen.ui.designtokens.size_playlist_box_lg
import com.fenrofen.ui.view.CmCircularButtonLG
import com.fenrofen.ui.view.CmCircularOutlinedButtonMD
import com.fenrofen.ui.view.CmDialogTwoActions
import com.fenrofen.ui.view.CmImageBlurredCollage
import com.fenrofen.ui.view.CmImageCollage
import com.fenrofen.ui.view.CmLoader
import com.fenrofen.ui.view.CmPrimaryIconTextButtonLG
import com.fenrofen.ui.view.HeadingXS
import com.fenrofen.ui.view.ParagraphMD
import com.fenrofen.ui.view.SmallRedDownloadIconComposable
import com.fenrofen.ui.view.TextLG
import com.fenrofen.ui.view.TextMD
import com.fenrofen.utils.toPx
import com.fenrofen.utils.ui.CmWindow
import com.fenrofen.utils.ui.debouncedClick
import com.fenrofen.utils.ui.rememberCmWindow
import com.draralor.imk.lib.R as LibR
import com.alrarix.models.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Banner height drives four things: the header box size, the header fade rate, the scroll point
 * where the toolbar overlay appears, and the threshold for the floating play button.
 */
private val bannerHeight = 280.dp
/**
 * Used as the list's bottom content padding, and converted to pixels for the list-offset
 * calculation.
 */
private val listItemHeight = margin_xl
/**
 * Height of the toolbar row, and also the top padding that pushes the header cover below the
 * toolbar.
 */
private val toolbarHeight = 56.dp
@Composable
fun AlbumDetailScreen(
    viewModel: AlbumDetailViewModel = hiltViewModel(),
    scrollState: LazyListState = rememberLazyListState(),
    onBackClick: () -> Unit,
    window: CmWindow = rememberCmWindow(),
    onShuffleAlert: () -> Unit,
    onAtDownloadPremiumAlert: () -> Unit,
    uiCallback: ResponsiveUICallback,
    imageManager: ImageManagerRepository,
    onDisplayAlbumMenu: (Bundle) -> Unit,
    onDisplayTrackMenu: (Bundle) -> Unit
) {
    val context = LocalContext.current
    // Keyed on Unit, so it runs each time the screen enters composition, not on recomposition. It
    // starts the album request before any status is known.
    LaunchedEffect(Unit) {
        viewModel.requestAlbumInfo(context)
        viewModel.getCurrentPhonogramPlaying()
    }

    // albumInfo is a Status that decides the branch below: Loading shows the loader, Success
    // builds the content, and any other status shows neither.
    val albumInfo by viewModel.getAlbumInfo().collectAsState()
    val scrollPosition by viewModel.scrollPosition.collectAsState()
    // Read directly on each composition rather than collected as state. It only refreshes when
    // something else triggers a recomposition.
    val propertyButton = viewModel.getPropertiesButton()
    val isAlbumFavorite by viewModel.isFavorite.collectAsState()
    val deleteDialogState by viewModel.deleteDialogConfirmation.collectAsState()
    // The dialog stays while the view model holds a non-null confirmation. The right button
    // removes the download before dismissing; the left button only dismisses.
    if (deleteDialogState != null) {
        deleteDialogState?.let {
            CmDialogTwoActions(
                title = "", body = it.contentText,
                leftTxt = it.leftButton,
                rightTxt = it.rightButton,
                onClickLeft = { viewModel.dismissDeleteDialogConfirmation() },
                onClickRight = {
                    viewModel.removeDownloadedAlbum()
                    viewModel.dismissDeleteDialogConfirmation()
                },
            )
        }
    }

    Column(
        modifier = Modifier.fillMaxSize().background(StyleDictionaryColor.color_neutral_mil),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The loader is the first child of the column, so it sits above everything else while
        // loading.
        if(albumInfo is Status.Loading) CmLoader()

        // Composed for every status, not only Success, so interactions such as a retry dialog can
        // still appear when loading fails.
        AlbumDetailInteractionHandler(onShuffleAlert, onAtDownloadPremiumAlert, viewModel, uiCallback,onDisplayAlbumMenu,onDisplayTrackMenu)

        if (albumInfo is Status.Success<*>) {
            // The Success payload is cast to a nullable AlbumVO. Children receive a null album and
            // fall back to empty strings and lists.
            val album: AlbumVO? = (albumInfo as Status.Success<*>).data as AlbumVO?
            val headerheightPx: Float = with(LocalDensity.current) { bannerHeight.toPx() }
            val listItemHeightPx: Float = with(LocalDensity.current) { listItemHeight.toPx() }
            // Runs once each time the Success branch enters composition. If the status goes back
            // to Loading and then to Success, these three requests run again.
            LaunchedEffect(Unit) {
                viewModel.validateDeepLink()
                viewModel.getStatusFavorite()
                viewModel.getAlbumDownloadState()
            }
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                // False unless the favorite status is Success and holds a Boolean true. Loading,
                // errors and other payloads all show the album as not followed.
                val isFollowing = (isAlbumFavorite as? Status.Success<*>)?.data as? Boolean ?: false
                // Box children draw in order: list first, toolbar over it, play button on top.
                // Scroll state and position are passed as lambdas, so each child reads them where
                // it needs them.
                TrackList(album, viewModel, { scrollState }, { scrollPosition }, headerheightPx, window,propertyButton, imageManager, context, isFollowing)
                AlbumDetailToolbar(album?.albumName, { scrollPosition }, headerheightPx, onBackClick)
                PlayButton({ scrollPosition }, viewModel,propertyButton)
            }
            // Offset tracking starts only after the list exists, because it reads the same
            // LazyListState the list uses.
            AlbumListOffset(scrollState, headerheightPx, listItemHeightPx,viewModel)
        }
    }
}

@Composable
private fun AlbumDetailInteractionHandler(
    onShuffleAlert: () -> Unit,
    onAtDownloadPremiumAlert: () -> Unit,
    model: AlbumDetailViewModel,
    callback: ResponsiveUICallback,
    onDisplayAlbumMenu: (Bundle) -> Unit,
    onDisplayTrackMenu: (Bundle) -> Unit
) {
    val coroutineScope = rememberCoroutineScope()
    // Starts as None until the view model's flow emits.
    val albumInteraction by model.getAlbumInteraction().collectAsState(initial = AlbumInteraction.None)

    LaunchedEffect(albumInteraction) {
        // Runs after the composition that handled the interaction, so each callback in the when
        // below fires before the reset. RetryDialog is left in place so the dialog stays visible
        // until a button is used.
        if (albumInteraction != AlbumInteraction.None && albumInteraction !is AlbumInteraction.RetryDialog) model.resetInteractions()
    }

    // Callbacks are called directly during composition, so they can run again on any recomposition
    // that happens before the reset effect.
    when (val interaction = albumInteraction) {
        is AlbumInteraction.DisplayContextualMenuTrack -> onDisplayTrackMenu(interaction.bundle)
        is AlbumInteraction.DisplayContextualMenuAlbum -> onDisplayAlbumMenu(interaction.bundle)
        is AlbumInteraction.ShuffleAlert -> onShuffleAlert()
        is AlbumInteraction.ShowAtDownloadPremiumAlert -> onAtDownloadPremiumAlert()
        is AlbumInteraction.RetryDialog -> {
            val fields = interaction.fields
            // The right button navigates back without resetting. The left button clears the
            // interaction first, then runs the retry in this composable's scope; that scope is
            // cancelled if the handler leaves composition.
            RetryDialogAlert(
                onClickRight = callback::backNavigation,
                onClickLeft = {
                    model.resetInteractions()
                    coroutineScope.launch { interaction.retryAction() }
                },
                errorMessage = fields.contentText,
                title = fields.titleText,
                rightTxt = fields.rightButton,
                leftTxt = fields.leftButton
            )
        }
        else -> Unit
    }
}

@Composable
private fun AlbumListOffset(
    state: LazyListState,
    headerheightPx: Float,
    listItemHeightPx: Float,
    model: AlbumDetailViewModel,
) {
    // A single collector for the screen's lifetime. Each distinct value of the first visible
    // item's scroll offset calls updateListOffset with the list state and both pixel heights,
    // which is how scrollPosition in the view model is kept current.
    LaunchedEffect(Unit) {
        snapshotFlow { state.firstVisibleItemScrollOffset }
            .onEach {
                updateListOffset(
                    state,
                    model,
                    headerheightPx,
                    listItemHeightPx
                )
            }
            .launchIn(this)
    }
}

@Composable
fun AlbumDetailToolbar(
    title: String?,
    scrollOffset: () -> Int,
    headerHeightPx: Float,
    onBack: () -> Unit
) {
    // Fixed-height row placed over the top of the list, because it is the second child of the
    // content Box.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(toolbarHeight),
    ) {
        // Two stacked layers: a plain back button that is always visible, and an opaque bar drawn
        // over it once the header has scrolled past.
        Box(modifier = Modifier.fillMaxSize()) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(margin_xs)
            ) {
                ButtonBack(modifier = Modifier.align(Alignment.CenterStart)) {
                    onBack.invoke()
                }
            }
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Transparent)
            ) {
                // Visible only while scrollPosition is greater than the banner height in pixels.
                // For example, with a 840px header, 841 shows the bar and 840 hides it. The fade
                // takes 1000ms in both directions.
                AnimatedVisibility(
                    scrollOffset() > headerHeightPx,
                    enter = fadeIn(
                        animationSpec = tween(1000)
                    ),
                    exit = fadeOut(
                        animationSpec = tween(1000)
                    )
                ) {

                    // The solid background hides the plain back button underneath, so only this
                    // bar's own back button and title are visible.
                    Row(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(StyleDictionaryColor.color_neutral_mil)
                            .padding(margin_xs),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        ButtonBack(modifier = Modifier.align(Alignment.CenterVertically)) {
                            onBack()
                        }

                        // A null title becomes empty text. Long titles stay on one line and are
                        // cut with an ellipsis.
                        TextLG(text = title ?: "",
                            modifier = Modifier
                                .padding(start = margin_xs)
                                .align(Alignment.CenterVertically),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            textColor = StyleDictionaryColor.color_neutral_cero
                        )
                    }
                }

            }

        }
    }

}

@Composable
fun TrackList(
    album: AlbumVO?,
    viewModel: AlbumDetailViewModel,
    scrollState: () -> LazyListState,
    scrollOffset: () -> Int,
    headerHeightPx: Float,
    window: CmWindow,
    properties: ButtonProperties,
    imageManager: ImageManagerRepository,
    context: Context,
    isFollowing: Boolean
) {
    // The bottom padding of listItemHeight leaves room after the last track.
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("album_vertical_list"),
        state = scrollState(),
        contentPadding = PaddingValues(0.dp, 0.dp, 0.dp, listItemHeight),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The header is the list's first item, so it scrolls away with the content.
        item { AlbumHeader(album?.albumName, album?.albumCover, viewModel, scrollOffset, headerHeightPx, window, properties, album, imageManager, context, isFollowing) }

        // On large landscape windows, titles and rows are limited to the playlist box width;
        // otherwise they fill the width.
        val adaptiveTitleModifier = if (window.isLarge() && window.isLandscape()) {
            Modifier.width(size_playlist_box_lg)
        } else {
            Modifier.fillMaxWidth()
        }

        // With exactly one group, tracks come from album.trackList directly and get no volume
        // headings. With zero groups or more than one, the else branch runs; an empty result
        // leaves only the header.
        val volumes = viewModel.getGroupedTracks(album?.trackList)
        if (volumes.size == 1) {
            // A null album or track list adds no items.
            album?.trackList?.let { singleVolumeTrackList ->
                items(count = singleVolumeTrackList.size) { index ->
                    TrackItemContent(
                        singleVolumeTrackList,
                        adaptiveTitleModifier,
                        viewModel
                    )(this, index)
                }
            }
        } else {
            // Each volume adds a heading item built from its zero-based index, followed by that
            // volume's tracks, indexed from zero within the volume.
            volumes.forEachIndexed { index, volumeTrackList ->
                item { TrackListVolumeItem(adaptiveTitleModifier, index)(this) }
                items(count = volumeTrackList.size) { subIndex ->
                    GroupedTrackItemContent(
                        volumeTrackList,
                        adaptiveTitleModifier,
                        viewModel
                    )(this, subIndex)
                }
            }
        }
    }
}

@Composable
fun AlbumHeader(
    title: String?,
    cover: String?,
    viewModel: AlbumDetailViewModel,
    scrollOffset: () -> Int,
    headerHeightPx: Float,
    window: CmWindow,
    properties: ButtonProperties,
    album: AlbumVO?,
    imageManager: ImageManagerRepository,
    context: Context,
    isFollowing: Boolean
) {

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .graphicsLayer {
                // Alpha falls linearly by 1 for each full header height scrolled, starting at 1.2.
                // With a 840px header: offset 0 gives 1.2, 168 gives 1.0, 840 gives 0.2, and 1008
                // gives 0. The lambda is read in the layer block, so scrolling updates the layer
                // instead of recomposing the header.
                alpha = -1f / headerHeightPx * scrollOffset() + 1.2f
            },// make the header fade when scrolling
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A fixed-height banner that stacks four children in order: blurred cover, gradient, cover
        // with title, and artist name on top.
        Box(
            Modifier
                .fillMaxWidth()
                .height(bannerHeight), contentAlignment = Alignment.Center
        ) {
            // A null cover is turned into a one-element list so the collage always gets one URL.
            // The blurred image is sized in pixels to the header height by the window width.
            CmImageBlurredCollage(
                modifier = Modifier.fillMaxSize(),
                urls = listOf(cover ?: ""),
                placeHolder = R.drawable.cm_placeholder_playlist,
                placeHolderError = R.drawable.cm_placeholder_playlist,
                contentScale = ContentScale.FillWidth,
                alpha = 0.35f,
                imageManager = imageManager,
                collageBitmap = null,
                height = headerHeightPx.toInt(),
                width = with(LocalDensity.current) { window.widthDp.toPx() }.toInt()
            )

            // Fades from transparent at the top to the page background colour at the bottom, so
            // the banner's lower edge blends into the action row.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                Color.Transparent,
                                StyleDictionaryColor.color_neutral_mil
                            )
                        )
                    )

            )

            // The top padding of toolbarHeight keeps the cover and title clear of the toolbar
            // overlay.
            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(top = toolbarHeight),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                AlbumCoverView(
                    Modifier.align(Alignment.CenterHorizontally),
                    listOf(cover ?: ""),
                    title ?: "",
                    imageManager
                )
            }
            //Headline Artistname
            ParagraphMD(
                Modifier
                    .align(Alignment.TopCenter)
                    .padding(nav_sm, 20.dp, nav_sm, 0.dp),
                album?.artistNameAsString ?: "",
                StyleDictionaryColor.color_neutral_cero,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        // The action row sits under the banner, inside the fading column, so it fades with the
        // header.
        HeaderMenu(window, viewModel, context,isFollowing,properties)

    }
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun HeaderMenu(
    window: CmWindow,
    model: AlbumDetailViewModel,
    context: Context,
    isAlbumFavorite: Boolean,
    propertiesButton: ButtonProperties) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(StyleDictionaryColor.color_neutral_mil),
        contentAlignment = Alignment.Center
    ) {
        // Uses the same width rule as the track titles, so the buttons line up with the list on
        // large landscape windows.
        Row(
            modifier = if (window.isLarge() && window.isLandscape())
                Modifier
                    .width(size_playlist_box_lg)
                    .padding(margin_xs)
            else Modifier
                .fillMaxWidth()
                .padding(margin_xs),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Starts at 0, so the plain download button shows until the real state arrives.
                val downloadState by model.getAlbumDownloadState().collectAsState(initial = 0)
                // The favorite and download buttons are hidden when the view model reports
                // offline. The options button below is always shown.
                if (!model.isOffline)
                    CmCircularOutlinedButtonMD(
                        modifier = Modifier.padding(0.dp, 0.dp, margin_xs, 0.dp),
                        isEnabled = true,
                        onClick = { model.onFavoriteClick(context) },
                        resource = if (isAlbumFavorite) LibR.drawable.ic_dialog_favorite_filled else LibR.drawable.ic_dialog_favorite,
                        tintColor = if (isAlbumFavorite) Color.Red else Color.White,
                        backgroundColor = StyleDictionaryColor.color_neutral_ochocientos
                    )
                if (!model.isOffline)
                    DownloadMenuButton(downloadState, model)

                // The click is attached through debouncedClick on the modifier instead of onClick.
                CmCircularOutlinedButtonMD(
                    modifier = Modifier.debouncedClick { model.displayAlbumDetailMenu() },
                    resource = LibR.drawable.ic_options,
                    tintColor = StyleDictionaryColor.color_neutral_cero,
                    backgroundColor = StyleDictionaryColor.color_neutral_ochocientos
                )
            }
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {

                // Preview albums get the labelled animated button only. Others get the shuffle and
                // play pair.
                if (model.isPreview())
                    AnimatedButtonComponent(model,propertiesButton)
                else {
                    // Both are remembered so the pressed tint and the measured size survive
                    // recompositions between touch events.
                    val shuffleButtonIconColor = remember { mutableStateOf(StyleDictionaryColor.color_neutral_cero) }
                    // Filled in by onSizeChanged, in pixels. It is used to test whether a release
                    // happened inside the button.
                    val shuffleButtonSize = remember { mutableStateOf(IntSize.Zero) }
                    CmCircularOutlinedButtonMD(
                        modifier = Modifier
                            .padding(0.dp, 0.dp, margin_xs, 0.dp)
                            .onSizeChanged { shuffleButtonSize.value = it }
                            .pointerInteropFilter {
                                // Returning true consumes every event, so the button's own empty
                                // onClick is never used. ACTION_DOWN switches to the pressed tint;
                                // ACTION_UP inside the button triggers shuffle, and ACTION_UP or
                                // ACTION_CANCEL restores the normal tint.
                                when (it.action) {
                                    android.view.MotionEvent.ACTION_UP -> {
                                        // Event coordinates are local to the button. For example,
                                        // with a 120x120 size, a release at (130, 40) is outside,
                                        // so shuffle is skipped but the tint is still restored.
                                        if (it.x >= 0f && it.y >= 0f &&
                                            it.x <= shuffleButtonSize.value.width && it.y <= shuffleButtonSize.value.height
                                        ) {
                                            model.onClickShuffleButton()
                                        }
                                        shuffleButtonIconColor.value =
                                            StyleDictionaryColor.color_neutral_cero
                                    }

                                    android.view.MotionEvent.ACTION_CANCEL -> shuffleButtonIconColor.value =
                                        StyleDictionaryColor.color_neutral_cero

                                    android.view.MotionEvent.ACTION_DOWN -> shuffleButtonIconColor.value =
                                        StyleDictionaryColor.color_brand_primary_medium
                                }
                                true
                            },
                        isEnabled = true,
                        onClick = {},
                        resource = LibR.drawable.ic_random,
                        tintColor = shuffleButtonIconColor.value,
                        backgroundColor = StyleDictionaryColor.color_neutral_ochocientos
                    )
                    // Plays the album; it has no pressed-tint handling of its own.
                    CmCircularButtonLG(
                        onClick = { model.onClickPlayButton() }, resource = LibR.drawable.ic_btn_play
                    )
                }
            }

        }
    }

}

@Composable
fun AlbumVolumeItem(
    index: Int
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(margin_xs, margin_sm, 0.dp, margin_xxs),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The label is one-based: index 0 shows "Disco 1".
        TextMD(
            text = "Disco ${index + 1}",
            textColor = StyleDictionaryColor.color_neutral_quinientos
        )
    }
}

@Composable
private fun DownloadMenuButton(
    downloadState: Int?,
    model: AlbumDetailViewModel
) {
    val context = LocalContext.current
    // 0 shows the plain download button, null shows nothing, and any other value shows the small
    // red download icon.
    when (downloadState) {
        0 -> {
            if(!model.isOffline)
                CmCircularOutlinedButtonMD(
                    modifier = Modifier.padding(0.dp, 0.dp, margin_xs, 0.dp),
                    isEnabled = true,
                    onClick = { model.onDownloadAlbumClick(context = context) },
                    resource = LibR.drawable.ic_download,
                    tintColor = StyleDictionaryColor.color_neutral_cero,
                    backgroundColor = StyleDictionaryColor.color_neutral_ochocientos
                )
        }

        null -> {}
        else -> {
            // The current state is passed back with the click, so the view model gets the value
            // this icon was drawn for. For example, with state 2 the click sends 2.
            SmallRedDownloadIconComposable(
                downloadState = downloadState,
                modifier = Modifier
                    .size(56.dp)
                    .padding(0.dp, 0.dp, margin_xs, 0.dp),
                onDownloadClick = { model.onDownloadAlbumClick(downloadState, context) }
            )
        }
    }

}

@Composable
fun ButtonBack(modifier: Modifier = Modifier, onBack: () -> Unit) {
    // The caller's modifier is appended after the fixed icon size and the click handler.
    Icon(
        painter = painterResource(id = LibR.drawable.ic_btn_back),
        contentDescription = "Arrow Back",
        modifier = Modifier
            .size(size_icon_md)
            .clickable { onBack() }
            .then(modifier),
        tint = StyleDictionaryColor.color_neutral_cero
    )
}

@Composable
fun AnimatedButtonComponent(viewModel: AlbumDetailViewModel, properties: ButtonProperties) {
    // Starts false until the view model's flow emits.
    val isAnimatedButton = viewModel.isAnimatedButton.collectAsState(false)

    // Re-keyed on the flag. Each time it turns true, the view model is told to reset after 200ms;
    // a false value does nothing.
    LaunchedEffect(isAnimatedButton.value) {
        if (isAnimatedButton.value) {
            delay(200)
            viewModel.resetShuffleAlert()
        }
    }

    val buttonModifier = Modifier
        .padding(0.dp, 0.dp, margin_xs, 0.dp)
    CmPrimaryIconTextButtonLG(
        modifier = if (isAnimatedButton.value) {
            buttonModifier.then(Modifier.animatedScale())
        } else {
            buttonModifier
        },
        onClick = { viewModel.onClickPlayButton() },
        buttonLabel = properties.buttonLabel,
        iconRes = properties.iconRes
    )
}

@Composable
fun PlayButton(scrollOffset: () -> Int, viewModel: AlbumDetailViewModel, properties: ButtonProperties) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.BottomEnd) {

        // The threshold and the lift distance both use margin_xs in pixels.
        val initialPlaylistBannerHeightPx = margin_xs.toPx()
        // How far the scroll position has gone past the banner height minus 5dp, in pixels. For
        // example, at density 2 that is 550px, so the button appears once the position reaches
        // 550px plus margin_xs in pixels.
        val playlistBannerHeightPxOffset = scrollOffset().minus(bannerHeight.minus(5.dp).toPx())

        // shown once the banner has scrolled out of view
        if (playlistBannerHeightPxOffset >= initialPlaylistBannerHeightPx) {
            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .graphicsLayer {
                        // Lifts the button from the bottom-end corner by the same margin_xs
                        // distance used as the threshold.
                        translationY = -initialPlaylistBannerHeightPx
                    },
                contentAlignment = Alignment.TopStart
            ) {
                // This can be composed at the same time as the header's copy on preview albums.
                // Both read the same animation flag.
                AnimatedButtonComponent(viewModel,properties)
            }
        }
    }
}

@Composable
private fun AlbumCoverView(
    modifier: Modifier,
    images: List<String>,
    playlistName: String,
    imageManager: ImageManagerRepository
) {

    // The cover, a gap and the centred title are stacked vertically under the toolbar padding set
    // by the caller.
    Column {
        // Cover Collage
        CmImageCollage(
            modifier = modifier.size(cover_xl),
            urls = images,
            placeHolder = R.drawable.cm_placeholder_playlist,
            placeHolderError = R.drawable.cm_placeholder_playlist,
            imageManager = imageManager
        )

        Spacer(modifier = Modifier.height(margin_xs))
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title is centred and padded on both sides, and overflow is cut with an ellipsis.
            HeadingXS(
                text = playlistName,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(margin_xs, 0.dp),
                textColor = StyleDictionaryColor.color_neutral_cero,
                overflow = TextOverflow.Ellipsis,
            )
        }
        Spacer(modifier = Modifier.width(margin_xxs))
    }
}

/**
 * composed gives each place this modifier is used its own Animatable and effect.
 */
fun Modifier.animatedScale(): Modifier = composed {
    // Starts at normal size. The remembered value keeps the animation progress across
    // recompositions.
    val scale = remember { Animatable(1f) }
    // Runs once per entry into composition. It grows to 1.1 and back to 1 using the default
    // animation spec, one step after the other.
    LaunchedEffect(Unit) {
        scale.animateTo(1.1f)
        scale.animateTo(1f)
    }
    // The scale is read inside the layer block, so each animation frame updates the layer without
    // recomposing the button.
    graphicsLayer {
        scaleX = scale.value
        scaleY = scale.value
    }
}
