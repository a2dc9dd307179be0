/*
 * Draws a playlist screen in Compose from the StateFlows and methods of a PlaylistViewModel.
 * PlaylistScreen collects the view model's state, shows a loader while loading, and on Success
 * stacks three layers in a Box: TrackList (a LazyColumn whose first item is the header and whose
 * remaining items are tracks), PlaylistToolbar and a floating PlayButton. The view model's
 * scrollPosition drives the header alpha, the toolbar title fade and the floating button, and
 * PlaylistOffset feeds list scroll changes back through updatePlaylistOffset while the header item
 * is at index 0. One-shot events arrive through playListInteraction and are handed by
 * PlaylistInteractionHandler to host callbacks, then reset, and button taps call back into the
 * view model.
 */
package com.fenrofen.presentation.playlist

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.alrarix.models.PlaylistVO
import com.fenrofen.entity.playlists.ButtonProperties
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_xl
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.view.CmCircularOutlinedButtonMD
import com.fenrofen.ui.view.CmPrimaryIconTextButtonLG
import com.fenrofen.utils.ui.debouncedClick
import com.draralor.imk.lib.R
import kotlinx.coroutines.delay
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import com.alrarix.models.TrackVO
import com.fenrofen.ui.designtokens.size_icon_md
import com.fenrofen.ui.designtokens.size_playlist_box_lg
import com.fenrofen.ui.view.SmallRedDownloadIconComposable
import com.fenrofen.utils.isValidList
import com.fenrofen.utils.ui.CmWindow
import android.view.MotionEvent
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import com.fenrofen.ui.view.CmCircularButtonLG
import com.fenrofen.utils.toPx
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.ui.text.style.TextOverflow
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.ui.designtokens.cover_xl
import com.fenrofen.ui.designtokens.margin_xxs
import com.fenrofen.ui.view.CmImageCollage
import com.fenrofen.ui.view.HeadingXS
import android.graphics.Bitmap
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import com.fenrofen.ui.designtokens.cover_sm
import com.fenrofen.ui.view.CmEmptyView
import com.fenrofen.ui.view.CmImageBlurredCollage
import com.fenrofen.ui.view.ParagraphMD
import android.os.Bundle
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.fragment.app.FragmentManager
import com.alrarix.interfaces.ResponsiveUICallback
import com.alrarix.models.interfaces.ShareInfo
import com.alrarix.models.util.SourceMenuEnum
import com.fenrofen.entity.home.new_home.alert.PlayListInteraction
import com.fenrofen.presentation.dialog.contextmenu.params.ContextMenuType
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import com.fenrofen.presentation.home.new_home.RetryDialogAlert
import com.fenrofen.ui.view.CompleteDataErrorDialogHandler
import com.draralor.imk.customviews.dialogs.DialogCustom
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.hilt.navigation.compose.hiltViewModel
import com.fenrofen.entity.common.Status
import com.fenrofen.presentation.dialog.ContextualMenuNav
import com.fenrofen.ui.view.CmDialogTwoActions
import com.fenrofen.ui.view.CmLoader
import com.fenrofen.utils.ui.rememberCmWindow
import com.fenrofen.ui.view.TextLG
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.ui.composed
import androidx.compose.ui.text.style.TextAlign
import com.fenrofen.ui.designtokens.margin_lg
import com.fenrofen.ui.designtokens.margin_sm
import com.fenrofen.ui.view.TextMD

/**
 * Fixed toolbar height. It sizes PlaylistToolbar and is the top padding that keeps the cover
 * column below the toolbar overlaid on the banner.
 */
private val toolbarHeight = 56.dp
/**
 * Row height in px for PlaylistOffset, and also the bottom content padding of the track list.
 */
private val listItemHeight = margin_xl
/**
 * Height of the blurred banner. Converted to px, it becomes headerHeightPx, which sets the header
 * fade rate and the scroll thresholds of the toolbar title and floating play button.
 */
private val bannerHeight = 280.dp

/**
 * Picks buttons by ownership and connectivity. An owner gets download, plus share unless the
 * playlist is liked songs. A non-owner gets follow (not on liked songs) and then download. While
 * offline, both branches show only the menu button, which is always added last.
 */
@Composable
private fun ActionButtonsRow(
    model: PlaylistViewModel,
    context: Context,
    playList: PlaylistVO?,
    isFollowing: Boolean,
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // download playlist button
        val playlistDownloadState by model.playlistDownloadState.collectAsState(0)
        // Before the flow emits, the initial value 0 makes DownloadMenuButton draw its plain
        // download button, not the state badge.
        if (model.isOwnerPlaylist(playList, context)) {
            if (!model.isOffline) {
                DownloadMenuButton(
                    playList?.trackList ?: emptyList(),
                    playlistDownloadState,
                    model
                )
                if (!model.isLikedSongs()) {
                    // share playlist button
                    CmCircularOutlinedButtonMD(
                        modifier = Modifier
                            .padding(end = margin_xs),
                        true,
                        tintColor = StyleDictionaryColor.color_neutral_cero,
                        borderColor = StyleDictionaryColor.color_neutral_ochocientos,
                        onClick = { model.onClickShare() },
                        resource = R.drawable.ic_playlist_share,
                    )
                }
            }
        } else {
            // The follow heart turns red and filled while isFollowing is true. Otherwise it is
            // white and outlined. The tap passes context to onFollowClick.
            if (!model.isOffline && !model.isLikedSongs()) {
                // follow playlist button
                CmCircularOutlinedButtonMD(
                    modifier = Modifier
                        .padding(end = margin_xs),
                    true,
                    tintColor = if (isFollowing) Color.Red else Color.White,
                    borderColor = StyleDictionaryColor.color_neutral_ochocientos,
                    onClick = { model.onFollowClick(context) },
                    resource = if (isFollowing) R.drawable.ic_dialog_favorite_filled else R.drawable.ic_dialog_favorite,
                )
            }
            if (!model.isOffline) {
                // download playlist button
                DownloadMenuButton(
                    playList?.trackList ?: emptyList(),
                    playlistDownloadState,
                    model
                )
            }
        }

        //menu button
        CmCircularOutlinedButtonMD(
            modifier = Modifier
                .debouncedClick {
                    // Wired through the debouncedClick modifier, not an onClick argument, so no
                    // click lambda is passed to the button itself.
                    model.displayPlaylistMenu()
                },
            tintColor = StyleDictionaryColor.color_neutral_cero,
            borderColor = StyleDictionaryColor.color_neutral_ochocientos,
            resource = R.drawable.ic_options,
        )
    }
}

/**
 * Play button whose scale animation is driven by the view model's isAnimatedButton flag. The
 * effect is keyed on the flag, so it restarts on every change. Only a true value waits 200 ms and
 * then calls resetShuffleAlert. The `== true` comparison treats a null value like false, both for
 * the delay and for applying animatedScale.
 */
@Composable
fun AnimatedButtonComponent(
    viewModel: PlaylistViewModel,
    properties: ButtonProperties,
) {
    val isAnimatedButton by viewModel.isAnimatedButton.collectAsState(false)
    LaunchedEffect(isAnimatedButton) {
        if (isAnimatedButton == true) {
            delay(200)
            viewModel.resetShuffleAlert()
        }
    }
    // The test tag lets UI tests find this button, both in the header row and in the floating
    // overlay.
    CmPrimaryIconTextButtonLG(
        modifier = Modifier
            .padding(end = margin_xs)
            .then(
                if (isAnimatedButton == true)
                    Modifier.animatedScale()
                else Modifier
            )
            .testTag("playlist_play_button"),
        buttonLabel = properties.buttonLabel,
        iconRes = properties.iconRes,
        onClick = { viewModel.onClickPlayButton() }
    )
}

/**
 * The caller's modifier is chained after the fixed icon size and click handler. Alignment passed
 * by a parent is added on top of them and does not replace them.
 */
@Composable
fun ButtonBack( modifier: Modifier = Modifier,onBack: () -> Unit) {
    Icon(
        painter = painterResource(id = R.drawable.ic_btn_back),
        contentDescription = "Arrow Back",
        modifier = Modifier
            .size(size_icon_md)
            .clickable { onBack() }
            .then(modifier),
        tint = StyleDictionaryColor.color_neutral_cero
    )
}

/**
 * Two looks, chosen by playlistDownloadState. Any non-null, non-zero value shows the
 * SmallRedDownloadIconComposable badge, and its tap forwards that value as status. Null or 0 shows
 * the plain download button, but only when online. Every tap is ignored unless trackList passes
 * isValidList.
 */
@Composable
private fun DownloadMenuButton(
    trackList: List<TrackVO>?,
    playlistDownloadState: Int?,
    model: PlaylistViewModel
) {
    val context = LocalContext.current

    // For example, a state of 0 or null falls to the else branch, and any other number takes this
    // badge branch.
    if (playlistDownloadState != null && playlistDownloadState != 0) {
        val modifierBadge = Modifier
            .size(56.dp)
            .padding(start = 0.dp, top = 0.dp, end = margin_xs, bottom = 0.dp)

        SmallRedDownloadIconComposable(
            downloadState = playlistDownloadState,
            modifier = modifierBadge,
            onDownloadClick = {
                if (trackList.isValidList()) {
                    // The current state is passed as status so the view model can react to the
                    // download's present stage rather than start a new download.
                    model.onDownloadPlaylistClick(status = playlistDownloadState, context)
                }
            }
        )
    } else {
        // Both callers already check isOffline before calling this. The check here also guards any
        // other caller.
        if (!model.isOffline) {

            val modifierRegular = Modifier.padding(
                start = 0.dp,
                top = 0.dp,
                end = margin_xs,
                bottom = 0.dp
            )

            // Only 0 reaches this point as a non-null value. So with state 0 the tap calls
            // onDownloadPlaylistClick, and with null the button is drawn but its tap does nothing.
            val isClickable = playlistDownloadState != null
            CmCircularOutlinedButtonMD(
                modifier = modifierRegular,
                isEnabled = true,
                onClick = {
                    if (isClickable && trackList.isValidList()) {
                        model.onDownloadPlaylistClick(context = context)
                    }
                },
                resource = R.drawable.ic_download,
                tintColor = StyleDictionaryColor.color_neutral_cero,
                borderColor = StyleDictionaryColor.color_neutral_ochocientos
            )
        }
    }
}

/**
 * Full-width strip under the banner that holds the action buttons on the left and the playback
 * buttons on the right. On large landscape windows the row is limited to size_playlist_box_lg and
 * centered by the Box, to match the track rows.
 */
@Composable
private fun HeaderMenu(
    window: CmWindow,
    model: PlaylistViewModel,
    vo: PlaylistVO?,
    context: Context,
    isFollowing: Boolean,
    properties: ButtonProperties
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = StyleDictionaryColor.color_neutral_mil),
        contentAlignment = Alignment.Center
    ) {

        val modifier = if (window.isLarge() && window.isLandscape()) {
            Modifier.width(size_playlist_box_lg)
        } else {
            Modifier.fillMaxWidth()
        }

        Row(
            modifier = modifier.padding(margin_xs),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Liked songs with an empty track list show no buttons
            if (model.isLikedSongs() && vo?.trackList?.isEmpty() == true) return@Row
            // With SpaceBetween, this group sits at the start and PlaybackButtonsRow at the end.
            ActionButtonsRow(model, context, vo, isFollowing)
            PlaybackButtonsRow(model, properties)
        }
    }
}

/**
 * Floating copy of the play button at the bottom end of the screen, shown only after the header's
 * own button has scrolled away. scrollOffset is read during composition, so this block recomposes
 * as the scroll position changes.
 */
@Composable
fun PlayButton(scrollOffset: () -> Int, viewModel: PlaylistViewModel, properties: ButtonProperties) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomEnd
    ){
        // Converted once and used twice: as the extra scroll distance needed before the button
        // appears, and as the upward shift applied to it.
        val marginDP = margin_xs.toPx();
        // The button only shows once the list has scrolled past the banner
        val y = (scrollOffset().toFloat() - (bannerHeight - 5.dp).toPx())
        // Passes once the scroll offset exceeds the px value of (bannerHeight − 5 dp), which is
        // 275 dp, by at least margin_xs in px. Below that, nothing is drawn.
        if (y >= marginDP ) {
            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .graphicsLayer { translationY = -marginDP },
                contentAlignment = Alignment.TopStart
            ) {
                AnimatedButtonComponent(viewModel, properties)
            }
        }
    }
}

/**
 * Preview playlists show only the animated play button. Otherwise a shuffle button and a large
 * play button are shown. The shuffle button handles raw MotionEvents itself, so its onClick
 * argument is an empty lambda and the tap logic lives in pointerInteropFilter.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun PlaybackButtonsRow(model: PlaylistViewModel, properties: ButtonProperties) {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // isPreview is read during composition, so this branch changes only when the row
        // recomposes.
        if(model.isPreview()){
            AnimatedButtonComponent(model, properties)
        }else{
            // blackMode is true while a finger is down. It switches the shuffle tint from
            // color_neutral_cero to color_brand_primary_medium.
            var blackMode by remember { mutableStateOf(false) }
            // The last measured size of the shuffle button, from onSizeChanged. ACTION_UP uses it
            // to check that the finger was lifted inside the button.
            var shuffleSize by remember { mutableStateOf(IntSize.Zero) }

            val iconBackground = if (blackMode) StyleDictionaryColor.color_brand_primary_medium else StyleDictionaryColor.color_neutral_cero

            CmCircularOutlinedButtonMD(
                modifier = Modifier
                    .padding(end = margin_xs)
                    .onSizeChanged { shuffleSize = it }
                    .pointerInteropFilter { event ->
                        when (event.action) {
                            MotionEvent.ACTION_DOWN -> blackMode = true
                            MotionEvent.ACTION_UP -> {
                                // A release counts as a tap only inside the measured bounds. For a
                                // 48×48 button, lifting at (50, 10) fails the width check, so no
                                // shuffle runs, but the tint still resets.
                                if (event.x >= 0f && event.y >= 0f &&
                                    event.x <= shuffleSize.width && event.y <= shuffleSize.height
                                ) {
                                    model.onClickShuffleButton()
                                }
                                blackMode = false
                            }
                            MotionEvent.ACTION_CANCEL -> blackMode = false
                        }

                        // Returning true consumes every event, including moves, so this handler
                        // receives the whole gesture and the button's own click handling never
                        // fires.
                        return@pointerInteropFilter true
                    },
                true,
                {},
                resource = R.drawable.ic_random,
                tintColor = iconBackground,
                borderColor = StyleDictionaryColor.color_neutral_ochocientos
            )

            // The play button here calls the same onClickPlayButton as AnimatedButtonComponent.
            CmCircularButtonLG(
                resource = R.drawable.ic_btn_play,
                onClick = model::onClickPlayButton
            )
        }
    }
}

/**
 * Cover collage above the playlist name. Visibility is seeded once from the first images list.
 * With 0 or 1 image the cover is visible from the start. With 2 or more it starts hidden and fades
 * in over 300 ms once the delayed effect below sets isVisible. Later changes to images do not
 * reset the flag, because remember has no key.
 */
@Composable
private fun PlaylistCoverView(
    modifier: Modifier,
    images: List<String?>,
    playlistName: String,
    imageManager: ImageManagerRepository,
    viewModel: PlaylistViewModel
) {
    // For example, a two-URL list starts with false and appears after the 300 ms delay, while a
    // single-URL list is visible at once.
    var isVisible by remember { mutableStateOf(images.size <= 1) }

    AnimatedVisibility(
        visible = isVisible,
        enter = fadeIn(animationSpec = tween(300)),
        exit = fadeOut(animationSpec = tween(300))
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The placeholder and the error image are chosen in opposite order but give the same
            // result. Liked songs uses the favorites cover for both, and every other playlist uses
            // cm_placeholder_playlist for both.
            CmImageCollage(
                modifier = modifier.size(cover_xl),
                imageUrls = images,
                placeHolder = if (viewModel.isLikedSongs()) {
                    com.draralor.imk.lib.R.mipmap.ic_playlist_favorites_cover
                } else {
                    com.alrarix.models.R.drawable.cm_placeholder_playlist
                },
                placeHolderError = if (!viewModel.isLikedSongs()) {
                    com.alrarix.models.R.drawable.cm_placeholder_playlist
                } else {
                    com.draralor.imk.lib.R.mipmap.ic_playlist_favorites_cover
                },
                imageManager = imageManager
            )

            Spacer(modifier = Modifier.height(margin_xs))
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The title is aligned to the center of its full-width column and is cut with an
                // ellipsis on overflow.
                HeadingXS(
                    modifier = Modifier.align(alignment = Alignment.CenterHorizontally),
                    text = playlistName,
                    textColor = StyleDictionaryColor.color_neutral_cero,
                    overflow = TextOverflow.Ellipsis
                )
            }
            Spacer(modifier = Modifier.width(margin_xxs))
        }
    }
    // Reveal the cover after a short delay so the fade-in animation runs
    LaunchedEffect(Unit) {
        // The effect is keyed on Unit, so it runs once per entry into composition. It also sets
        // isVisible when the value is already true, which has no visible effect.
        delay(300)
        isVisible = true
    }
}

// Playlist header: blurred cover collage, gradient, owner line, menu and the empty-state view.
@Composable
fun PlaylistHeader(
    title: String?,
    covers: List<String>?,
    cover: String?,
    owner: String,
    viewModel: PlaylistViewModel,
    imageManager: ImageManagerRepository,
    scrollOffset: () -> Int,
    headerHeightPx: Float,
    window: CmWindow,
    properties: ButtonProperties,
    playList: PlaylistVO?,
    context: Context,
    isFollowing: Boolean,
    collageBitmap: Bitmap?,
    emptyPlaylist: Boolean
) {
    // Header alpha falls linearly with scroll: alpha = 1.2 − offset / headerHeightPx. With
    // headerHeightPx = 1000, an offset of 0 gives 1.2, 200 gives 1.0, 700 gives 0.5 and 1200 gives
    // 0. The offset is read inside graphicsLayer, so scrolling updates the layer without
    // recomposing the header.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .graphicsLayer {
                // Fades the header out as the content scrolls up
                alpha = -1 / headerHeightPx * scrollOffset() + 1.2f
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .height(bannerHeight)
                .fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // The blurred collage is given explicit pixel dimensions: the banner height from
            // headerHeightPx and the window width converted to px. A ready collageBitmap is passed
            // along with the URLs.
            CmImageBlurredCollage(
                modifier = Modifier.fillMaxSize(),
                urls = covers ?: emptyList(),
                placeHolderError = if (viewModel.isLikedSongs()) R.mipmap.ic_playlist_favorites_cover else com.alrarix.models.R.drawable.cm_placeholder_playlist,
                placeHolder = if (viewModel.isLikedSongs()) R.mipmap.ic_playlist_favorites_cover else com.alrarix.models.R.drawable.cm_placeholder_playlist,
                contentScale = ContentScale.FillWidth,
                alpha = 0.35f,
                imageManager = imageManager,
                collageBitmap = collageBitmap,
                height = headerHeightPx.toInt(),
                width = with(LocalDensity.current) { window.widthDp.toPx() }.toInt()
            )

            // The gradient runs from transparent at the top to the screen background at the
            // bottom, so the blurred banner blends into the menu strip below it.
            Box(
                Modifier
                    .fillMaxSize()
                    .background(
                        brush = Brush.verticalGradient(
                            colors = listOf(
                                Color.Transparent,
                                StyleDictionaryColor.color_neutral_mil
                            )
                        )
                    )
            )
            // Top padding of toolbarHeight keeps the cover clear of the toolbar, which is drawn
            // over this area in PlaylistScreen.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = toolbarHeight),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                val modifier = Modifier.align(Alignment.CenterHorizontally)
                // Falls back to a one-element list holding the single cover when covers is null or
                // fails isValidList. PlaylistCoverView then treats it as one image and shows it
                // without the delayed fade.
                val list = if (covers != null && covers.isValidList()) covers else listOf(cover ?: "")
                PlaylistCoverView(modifier, list, title ?: "", imageManager, viewModel)
            }

            // The owner line is drawn after the cover column, so it sits on top of it, pinned 20
            // dp below the banner's top edge.
            ParagraphMD(
                text = owner, modifier = Modifier
                    .align(
                        Alignment.TopCenter
                    )
                    .padding(top = 20.dp),
                textColor = StyleDictionaryColor.color_neutral_cero
            )
        }

        HeaderMenu(
            window,
            viewModel,
            playList,
            context,
            isFollowing,
            properties
        )

    }
    // These empty views are emitted after the Column, outside it, so where they appear depends on
    // the caller's layout. Liked songs shows its own view only when the track list is non-null and
    // empty. Every other playlist defers to the emptyPlaylist flag.
    if(viewModel.isLikedSongs()){
        if(playList?.trackList?.isEmpty() == true) {
            CmEmptyView(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = cover_sm),
                text = viewModel.getText("label_empty_liked_songs"),
                tag = "empty",
                icon = R.drawable.ic_liked_songs_empty
            )
        }
    } else {
        ValidateEmptyScreen(viewModel, emptyPlaylist)
    }
}

/**
 * Bridges LazyListState scrolling to the view model. Keyed on Unit, the effect captures state,
 * model and both px heights at first composition and keeps them until it leaves composition.
 */
@Composable
private fun PlaylistOffset(
    state: LazyListState,
    model: PlaylistViewModel,
    headerHeightPx: Float,
    itemHeightPx: Float) {

    LaunchedEffect(Unit) {
        // Updates the header alpha while the list scrolls
        snapshotFlow { state.firstVisibleItemScrollOffset }
            .onEach {
                // Offset changes are forwarded only while the header item is still the first
                // visible item. After it scrolls out, whatever the view model last computed is
                // kept.
                if (state.firstVisibleItemIndex == 0) {
                    updatePlaylistOffset(
                        state,
                        model,
                        headerHeightPx,
                        itemHeightPx
                    )
                }
            }.launchIn(this)
    }
}

/**
 * Turns the view model's playListInteraction events into UI. Most branches call a host callback
 * from composition. RetryDialog and CompleteProfile instead draw a composable dialog here. The
 * LaunchedEffect, keyed on the event value, resets the interaction after the frame that handled
 * it.
 */
@Composable
private fun PlaylistInteractionHandler(
    manager: FragmentManager,
    onShuffleAlert: () -> Unit,
    onAtDownloadPremiumAlert: () -> Unit,
    onDeletePlaylistAlert: (
        successCallBack: DialogCustom.CallbackDialog,
        errorCallBack: DialogCustom.CallbackDialogCancel
    ) -> Unit,
    model: PlaylistViewModel,
    callback: ResponsiveUICallback,
    onDisplayPlaylistMenu: (PlaylistVO, Boolean) -> Unit,
    onDisplayTrackMenu: (ContextMenuType.TrackOptions) -> Unit,
    navigateTo: (RootNavigation, Bundle?) -> Unit,
    showShareIntent: (ShareInfo, SourceMenuEnum) -> Unit
) {
    val scope = rememberCoroutineScope()
    val state =
        model.playListInteraction.collectAsState(initial = PlayListInteraction.None)
    // Every handled interaction is consumed, except the retry dialog which stays until answered
    LaunchedEffect(state.value) {
        if (state.value != PlayListInteraction.None && state.value !is PlayListInteraction.RetryDialog) {
            model.resetInteractions()
        }
    }

    // The branches destructure the event with its data-class component functions after a cast,
    // because smart casting does not apply to state.value.
    when (state.value) {
        is PlayListInteraction.ShuffleAlert -> {
            // On Shuffle Playlist => Display alert
            onShuffleAlert()
        }
        is PlayListInteraction.ShowAtDownloadPremiumAlert -> {
            // Download needs premium => Display alert
            onAtDownloadPremiumAlert()
        }
        is PlayListInteraction.DeletePlaylistFromDownloadsEvent -> {
            // On Delete Playlist => Display alert
            onDeletePlaylistAlert(
                DialogCustom.CallbackDialog {
                    // Only the confirm callback acts. The cancel callback is empty, so dismissing
                    // leaves the downloads untouched.
                    model.onDeletePlaylistFromDownloadsEvent()
                },
                DialogCustom.CallbackDialogCancel {
                })
        }
        is PlayListInteraction.DisplayContextualMenuPlaylist -> {
            val (playlistSelected, isForMyMusic) =
                state.value as PlayListInteraction.DisplayContextualMenuPlaylist
            onDisplayPlaylistMenu(playlistSelected, isForMyMusic)
        }
        is PlayListInteraction.DisplayContextualMenuTrack -> {
            val (track) =
                state.value as PlayListInteraction.DisplayContextualMenuTrack
            onDisplayTrackMenu(track)
        }
        is PlayListInteraction.NavigateTo -> {
            val (navigation, bundle) = state.value as PlayListInteraction.NavigateTo
            navigateTo(navigation, bundle)
        }
        is PlayListInteraction.ShareIntent -> {
            val (item, sourceEnum) = state.value as PlayListInteraction.ShareIntent
            showShareIntent(item, sourceEnum)
        }
        is PlayListInteraction.RetryDialog -> {
            val (params, fc) = state.value as PlayListInteraction.RetryDialog
            params.run {
                // The dialog stays up until a button is pressed. The right button leaves the
                // screen through backNavigation. The left button first clears the interaction,
                // which removes the dialog, and then runs the retry action fc in the remembered
                // coroutine scope.
                RetryDialogAlert(
                    onClickRight = callback::backNavigation,
                    onClickLeft = {
                        model.resetInteractions()
                        scope.launch {
                            fc.invoke()
                        }
                    },
                    errorMessage = contentText,
                    title = titleText,
                    leftTxt = leftButton,
                    rightTxt = rightButton
                )
            }
        }
        is PlayListInteraction.CompleteProfile ->{
            // Both the accept callback and the reset callback point to resetErrorMessage, so
            // either way out clears the message in the view model.
            val message =
                (state.value as PlayListInteraction.CompleteProfile).message
            CompleteDataErrorDialogHandler(
                manager,
                message,
                onAcceptClick = model::resetErrorMessage,
                onResetErrorMessage = model::resetErrorMessage)
        }
        else -> Unit
    }
}

// Playlist screen: collects the view model's state and draws the delete
// dialog, the loader, the interaction handler, the track list, the toolbar
// and the play button, then positions the list offset.
@Composable
fun PlaylistScreen(
    fragmentManager: FragmentManager,
    nav: ContextualMenuNav,
    model: PlaylistViewModel = hiltViewModel(),
    imageManager: ImageManagerRepository,
    onShuffleAlert: () -> Unit,
    onAtDownloadPremiumAlert: () -> Unit,
    onDeletePlaylistAlert: (DialogCustom.CallbackDialog, DialogCustom.CallbackDialogCancel) -> Unit,
    uiCallback: ResponsiveUICallback,
    showShareIntent: (ShareInfo, sourceOptions: SourceMenuEnum) -> Unit,
    navigateTo: (RootNavigation, args: Bundle?) -> Unit,
    removeDeepLinkFlags: () -> Unit
) {
    // Every view model flow is collected once at the top so that the children get plain values or
    // lambdas.
    val context = LocalContext.current
    val window = rememberCmWindow()
    val state = rememberLazyListState()
    val playListInfoState = model.playListInfo.collectAsState()
    val scrollPositionState = model.scrollPosition.collectAsState()
    val isFollowedState = model.isFollowed.collectAsState()
    // Read directly, not collected, so changes to propertiesButton show only when this function
    // recomposes for some other reason.
    val propertiesButton = model.propertiesButton
    val collageBitmapState = model.collageBitmap.collectAsState()
    val emptyPlaylistState = model.emptyPlaylist.collectAsState()
    val deleteDialogState = model.deleteDialogConfirmation.collectAsState()
    // The delete confirmation is drawn whenever the view model holds dialog fields, regardless of
    // load status. Confirming removes the download first and then dismisses the dialog, and the
    // left button only dismisses it.
    deleteDialogState.value?.let { fields ->
        CmDialogTwoActions(
            title = "",
            body = fields.contentText,
            leftTxt = fields.leftButton,
            rightTxt = fields.rightButton,
            onClickLeft = model::dismissDeleteDialogConfirmation,
            onClickRight = {
                model.removeDownloadedPlaylist()
                model.dismissDeleteDialogConfirmation()
            }
        )
    }
    val modifier = Modifier
        .fillMaxSize()
        .background(StyleDictionaryColor.color_neutral_mil)
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The loader appears only for Loading. The interaction handler below is composed for every
        // status, so alerts and retry dialogs can appear while the content is missing.
        if (playListInfoState.value is Status.Loading) {
            CmLoader()
        }
        PlaylistInteractionHandler(
            manager = fragmentManager,
            onShuffleAlert = onShuffleAlert,
            onAtDownloadPremiumAlert = onAtDownloadPremiumAlert,
            onDeletePlaylistAlert = onDeletePlaylistAlert,
            model = model,
            callback = uiCallback,
            onDisplayPlaylistMenu = nav::navigateToPlaylistOptions,
            onDisplayTrackMenu = { trackNavParams ->
                trackNavParams.run {
                    nav.navigateToTrackOptions(
                        track,
                        pos
                    )
                }
            },
            navigateTo = navigateTo,
            showShareIntent = showShareIntent
        )
        // Only Success draws content. Any other status leaves the screen with just the loader, if
        // any, and the handler.
        playListInfoState.value.let { status ->
            when (status) {
                is Status.Success ->
                    LocalDensity.current.run {
                        val playListInfo = status.data
                        val bannerHeightPx = bannerHeight.toPx()
                        val listItemHeightPx = listItemHeight.toPx()
                        // Runs once each time the Success branch enters composition, and again if
                        // the status leaves Success and returns. Deep-link flags are cleared
                        // first, then the empty-list check, follow status and download state are
                        // refreshed.
                        LaunchedEffect(Unit) {
                            if (model.validateDeepLink()) {
                                removeDeepLinkFlags()
                            }
                            model.validateEmptyList(context)
                            model.getStatusFollow()
                            model.refreshPlaylistDownloadState()
                        }
                        // Children are drawn in order, so the toolbar and floating play button lie
                        // over the list. Each receives scroll position as a lambda so the read
                        // happens where it is used.
                        Box(
                            modifier = Modifier.fillMaxSize(),
                            contentAlignment = Alignment.TopStart
                        ) {
                            val isFollowed = isFollowedState.value
                            val emptyPlaylist = emptyPlaylistState.value
                            val collageBitmap = collageBitmapState.value
                            TrackList(
                                vo = playListInfo,
                                viewModel = model,
                                imageManager = imageManager,
                                scrollState = { state },
                                scrollOffset = { scrollPositionState.value },
                                headerHeightPx = bannerHeightPx,
                                window = window,
                                properties = propertiesButton,
                                context = context,
                                isFollowing = isFollowed,
                                emptyPlaylist = emptyPlaylist,
                                collageBitmap = collageBitmap
                            )
                            PlaylistToolbar(
                                title = playListInfo?.title,
                                scrollOffset = { scrollPositionState.value },
                                headerHeightPx = bannerHeightPx,
                                onBack = uiCallback::backNavigation
                            )
                            PlayButton(
                                scrollOffset = { scrollPositionState.value },
                                viewModel = model,
                                properties = propertiesButton
                            )
                        }
                        // Composed beside the Box rather than inside it. It draws nothing and only
                        // starts the scroll-tracking effect.
                        PlaylistOffset(
                            state = state,
                            model = model,
                            headerHeightPx = bannerHeightPx,
                            itemHeightPx = listItemHeightPx
                        )
                    }

                else -> {}
            }
        }
    }
}

/**
 * Toolbar with a back button; once the list is scrolled past the header,
 * a solid row with the back button and the title fades in over it.
 */
@Composable
fun PlaylistToolbar(
    title: String?,
    scrollOffset: () -> Int,
    headerHeightPx: Float,
    onBack: () -> Unit
) {
    // The toolbar is drawn in two layers. A plain back button is always present. Once
    // isScrolledPastHeader is true, a solid row with a second back button and the title fades in
    // over it within 1000 ms and covers the first button.
    Row(
        modifier = Modifier
            .height(toolbarHeight)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // scrollOffset is read during composition, so this recomposes as the scroll position
        // changes. The comparison is strict, so an offset exactly equal to headerHeightPx keeps
        // the title hidden.
        val isScrolledPastHeader = scrollOffset() > headerHeightPx
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(margin_xs),
                contentAlignment = Alignment.TopStart
            ) {
                ButtonBack(modifier = Modifier.align(alignment = Alignment.CenterStart), onBack = { onBack() })
            }
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Transparent),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                AnimatedVisibility(
                    visible = isScrolledPastHeader,
                    enter = fadeIn(animationSpec = tween(durationMillis = 1000)),
                    exit = fadeOut(animationSpec = tween(durationMillis = 1000))
                ) {
                    Row(
                        Modifier
                            .clickable(enabled = false,onClick = {})
                            .background(color = StyleDictionaryColor.color_neutral_mil)
                            .fillMaxSize()
                            .padding(margin_xs),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        ButtonBack(modifier = Modifier.align(alignment = Alignment.CenterVertically), onBack = { onBack() })
                        // The title is limited to one line and cut with an ellipsis. A null title
                        // shows as empty text.
                        TextLG(
                            Modifier
                                .padding(start = margin_xs)
                                .align(alignment = Alignment.CenterVertically),
                            title ?: "",
                            StyleDictionaryColor.color_neutral_cero,
                            1,
                            TextOverflow.Ellipsis
                        )
                    }
                }
            }
        }
    }
}

/**
 * One LazyColumn holds everything. Index 0 is the header item, and the tracks follow it, which is
 * why PlaylistOffset looks for firstVisibleItemIndex 0. Bottom padding of listItemHeight leaves
 * space after the last track.
 */
@Composable
fun TrackList(
    vo: PlaylistVO?,
    viewModel: PlaylistViewModel,
    imageManager: ImageManagerRepository,
    scrollState: () -> LazyListState,
    scrollOffset: () -> Int,
    headerHeightPx: Float,
    window: CmWindow,
    properties: ButtonProperties,
    context: Context,
    isFollowing: Boolean,
    emptyPlaylist: Boolean,
    collageBitmap: Bitmap?,
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("playlist_vertical_list"),
        state = scrollState(),
        contentPadding = PaddingValues(bottom = listItemHeight),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        item {
            PlaylistTrackListItem(
                vo,
                viewModel,
                imageManager,
                scrollOffset,
                headerHeightPx,
                window,
                properties,
                context,
                isFollowing,
                collageBitmap,
                emptyPlaylist
            )
        }
        // The same width rule as in HeaderMenu, so the track rows line up with the button strip on
        // large landscape windows.
        val modifier = if (window.isLarge() && window.isLandscape()) {
            Modifier.width(size_playlist_box_lg)
        } else {
            Modifier.fillMaxWidth()
        }
        // A null playlist or a null track list leaves only the header item.
        vo?.trackList?.let { trackList ->
            val size = trackList.size
            // The item argument is ignored. PlaylistTrackItem gets the whole list, its size and
            // the index, and the function it returns is called with the item scope and that index.
            itemsIndexed(
                trackList.toList(),
                itemContent = { index, _ ->
                    PlaylistTrackItem(trackList, modifier, size, viewModel, imageManager)(this, index)
                }
            )
        }
    }
}

/**
 * Draws nothing unless emptyPlaylist is true. It is used only for playlists other than liked
 * songs, because PlaylistHeader handles the liked-songs case itself.
 */
@Composable
fun ValidateEmptyScreen(viewModel: PlaylistViewModel, emptyPlaylist: Boolean) {
    if (emptyPlaylist) {
        Column(
            modifier = Modifier.fillMaxSize().padding(margin_lg),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            TextMD(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                text = viewModel.getText("user_empty_playlist"),
                textColor = StyleDictionaryColor.color_neutral_cuatrocientos,
                textAlign = TextAlign.Center
            )
            // Adds bottom padding as a gap below the message.
            Spacer(modifier = Modifier.padding(bottom = margin_sm))
        }
    }
}

/**
 * composed defers building the modifier until composition at each element it is applied to, so
 * AnimatedScaleModifier can use composable calls there. Only AnimatedButtonComponent applies it,
 * while isAnimatedButton is true.
 */
fun Modifier.animatedScale(): Modifier = composed(factory = { AnimatedScaleModifier(this) })
