/*
 * Builds the Compose pieces for music lists and covers: song rows for the album, playlist and edit
 * screens, cover tiles with captions, rows of event images, and download-state badges. Public
 * entry points choose sizes from the CmWindow (large or not, landscape or not) and pass them to
 * shared private layouts such as CmCover, CmItemSong and CmCoverDescription. The album and
 * playlist rows read the playing track id, one live download record and the list-blocked flag from
 * their view model's flows. From these they derive text colors and whether taps are allowed. For
 * tracks other than the one in the live record, they fall back to getDownloadStateById.
 * SmallRedDownloadIconComposable turns a numeric download state into a badge, and
 * animatedFadeInOut pulses the background of the playing-track icon.
 */
package com.fenrofen.ui.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.alrarix.models.TrackVO
import com.fenrofen.presentation.album.AlbumDetailViewModel
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_ml
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.margin_xxs
import com.fenrofen.utils.ui.debouncedClick
import com.draralor.imk.lib.R
import androidx.compose.foundation.layout.height
import androidx.compose.ui.text.style.TextAlign
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.ui.designtokens.cover_lg
import com.fenrofen.ui.designtokens.cover_md
import com.fenrofen.ui.designtokens.cover_xl
import com.fenrofen.utils.ui.CmWindow
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.DpSize
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.fenrofen.ui.designtokens.cover_xxxs
import com.fenrofen.ui.designtokens.size_icon_sm
import com.fenrofen.utils.ui.longPressDragDisabled
import com.fenrofen.ui.designtokens.contents_sm
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import com.fenrofen.ui.designtokens.StyleDictionaryCorners
import com.fenrofen.ui.designtokens.size_home_item_song_lg
import com.fenrofen.utils.singleClick
import androidx.compose.foundation.layout.wrapContentWidth
import com.fenrofen.ui.designtokens.cover_xs
import com.fenrofen.ui.designtokens.cover_xxxxs
import com.fenrofen.ui.designtokens.events_lg
import com.fenrofen.ui.designtokens.events_md
import com.fenrofen.ui.designtokens.events_sm
import com.fenrofen.ui.designtokens.events_xl
import com.fenrofen.ui.designtokens.margin_md
import com.fenrofen.ui.designtokens.size_home_item_song_md
import androidx.compose.foundation.shape.RoundedCornerShape
import com.fenrofen.entity.home.new_home.playlists.DataDownload
import com.fenrofen.presentation.playlist.TrackStateInterface
import androidx.compose.foundation.Image
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import androidx.compose.animation.animateColor
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.ui.composed
import com.fenrofen.utils.isValidString

const val PlaylistItemTag = "PlaylistItem"

/**
 * Album detail song row: track number or playing icon, song and artist names,
 * download state and options button. Clicks are ignored while the track is unavailable.
 */
@Composable
fun CmAlbumDetailItemSong(
    trackPosition: Int,
    spacing: Dp,
    songName: String,
    artistName: String,
    onItemClick: () -> Unit,
    onOptionsClick: () -> Unit,
    viewModel: AlbumDetailViewModel,
    track: TrackVO,
) {
    // The initial value is null, so until the flow first emits, no row counts as playing and every
    // row shows its track number.
    val currentPlayingPhonogramId by viewModel.getPhonogramId().collectAsState(null)
    // Holds a single live download record. Only the row whose track has the same phonogramId reads
    // its download state from this record; all other rows use the view model lookup instead.
    val dataDownload = viewModel.getDataDownload().collectAsState(null)
    // Starts as false, so rows are drawn unblocked before the first emission. Every check compares
    // with == true, so a null value also counts as not blocked.
    val isListBlocked = viewModel.isListBlocked.collectAsState(false)
    // The colors start at the normal palette and are then overridden in order. The blocked flag
    // runs first, then state 5 replaces the two text colors. So a blocked row in state 5 ends with
    // seiscientoscincuenta text but keeps quinientos for the options icon.
    var textColor = StyleDictionaryColor.color_neutral_cincuenta
    var textArtistColor = StyleDictionaryColor.color_neutral_cuatrocientos
    var iconColor = StyleDictionaryColor.color_neutral_cero

    if (isListBlocked.value == true) {
        textColor = StyleDictionaryColor.color_neutral_quinientos
        textArtistColor = StyleDictionaryColor.color_neutral_quinientos
        iconColor = StyleDictionaryColor.color_neutral_quinientos
    }
    // If the live record is for this track, its downloadState is used; otherwise the state comes
    // from a lookup by a TrackVO built from the id alone. Only the value 5 counts. Example: the
    // live record has id 42 with state 3, and this row is track 42, so the result is false
    // whatever the lookup would return.
    val isUnavailableDownllocad =
        if (dataDownload.value?.phonogramId == track.phonogramId) {
            dataDownload.value?.downloadState == 5
        } else {
            viewModel.getDownloadStateById(TrackVO(track.phonogramId)) == 5
        }
    if (isUnavailableDownllocad) {
        textColor = StyleDictionaryColor.color_neutral_seiscientoscincuenta
        textArtistColor = StyleDictionaryColor.color_neutral_seiscientoscincuenta
    }

    // The remember keys rebuild the lambda whenever the state-5 flag or the callback changes.
    // Without them, a lambda captured earlier would keep the old gate. Both the inner row and the
    // spacer use this same lambda, so every tap area follows one rule.
    val onClickAction = remember(
        isUnavailableDownllocad,
        onItemClick
    ) {
        {
            if (!isUnavailableDownllocad) {
                onItemClick()
            }
        }
    }
    Column(modifier = Modifier) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(StyleDictionaryColor.color_neutral_mil)
                .padding(start = margin_xs, end = margin_xxs),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives this inner row all the width the options button leaves. Its click
            // area therefore covers the number, the spacer and the texts, but not the options
            // button.
            Row(
                modifier = Modifier
                    .padding(vertical = margin_xxs)
                    .clickable(onClick = onClickAction)
                    .weight(1f), horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    modifier = Modifier.defaultMinSize(minWidth = margin_ml),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    //Track number, or speaker icon while playing
                    if (currentPlayingPhonogramId == null || currentPlayingPhonogramId != track.phonogramId) {
                        // The track number's tint follows only the blocked flag. The speaker icon
                        // in the other branch follows only the state-5 flag.
                        val tintValue = if (isListBlocked.value == true) {
                            StyleDictionaryColor.color_neutral_quinientos
                        } else {
                            StyleDictionaryColor.color_neutral_cero
                        }
                        TextSM(
                            modifier = Modifier,
                            text = trackPosition.toString(),
                            textColor = tintValue
                        )
                    } else {
                        // Shown only when this row's phonogramId equals the playing one.
                        // animatedFadeInOut pulses a gray background behind the drawable.
                        Icon(
                            painter = painterResource(id = R.drawable.icone_reproduzindo_on),
                            contentDescription = "Speaker playing",
                            modifier = Modifier.animatedFadeInOut(),
                            tint = if (isUnavailableDownllocad) StyleDictionaryColor.color_neutral_quinientos else StyleDictionaryColor.color_neutral_cero
                        )
                    }
                    // The spacer carries the same gated click, so the gap between the number and
                    // the texts also responds to taps. Its width is the spacing argument; the LG
                    // variant passes margin_xs.
                    Spacer(modifier = Modifier
                        .width(spacing)
                        .clickable(onClick = onClickAction))
                }
                // weight(1f) inside the inner row lets the text column shrink. Long song or artist
                // names are then cut off with an ellipsis instead of pushing the options button
                // out of the row.
                Column(
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .padding(end = spacing)
                        .weight(1f),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start,
                ) {
                    //Song Name
                    TextMD(
                        text = songName,
                        textColor = textColor,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )

                    Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
                        // The modifier is shared by both badge branches. size(26.dp) followed by
                        // padding(end = 8.dp) leaves 26 - 8 = 18 dp of width for the badge and
                        // puts an 8 dp gap before the artist name.
                        val modifier = Modifier
                            .size(26.dp)
                            .padding(end = 8.dp)
                        // The else belongs to the if, not to let. So when the live record matches
                        // this track but its downloadState is null, neither branch runs and no
                        // badge is drawn. A non-null state is passed after toInt().
                        if (dataDownload.value?.phonogramId == track.phonogramId) dataDownload.value?.downloadState?.let {
                            SmallRedDownloadIconComposable(
                                it.toInt(),
                                modifier = modifier
                            )
                        } else {
                            // Rows without the live record read their state from the lookup on
                            // each recomposition of this row.
                            SmallRedDownloadIconComposable(
                                viewModel.getDownloadStateById(TrackVO(track.phonogramId)),
                                modifier = modifier
                            )
                        }

                        //Artist Name
                        TextSM(
                            modifier = Modifier.align(alignment = Alignment.CenterVertically),
                            text = artistName,
                            textColor = textArtistColor,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }

                }
            }
            // The options button is debounced. It is never disabled: the blocked flag and state 5
            // change only its tint or leave it as it is.
            val modifier = Modifier.debouncedClick(onOptionsClick)
            CmCircularButtonMD(
                modifier = modifier,
                resource = R.drawable.ic_options,
                tintColor = iconColor
            )
        }
    }

}

@Composable
fun CmAlbumDetailItemSongLG(
    trackPosition: Int, songName: String, artistName: String, onItemClick: () -> Unit,
    onOptionsClick: () -> Unit, viewModel: AlbumDetailViewModel, track: TrackVO
) {
    // Arguments are positional, so they must stay in the order of CmAlbumDetailItemSong's
    // parameters. The spacing is fixed at margin_xs.
    CmAlbumDetailItemSong(
        trackPosition, margin_xs, songName, artistName, onItemClick,
        onOptionsClick, viewModel, track
    )
}

@Composable
fun CmCircularComponent(
    window: CmWindow,
    cover: String?,
    isFromApa: Boolean = false,
    title: String,
    subtitle: String? = null,
    contentDescription: String,
    onClick: () -> Unit,
    onLongClick: (() -> Unit)? = {},
    placeHolder: Int,
    placeHolderError: Int,
    imageManager: ImageManagerRepository
) {
    // This size is used only as the caption width passed to CmCoverDescription. Large and
    // landscape gives cover_xl, large and portrait gives cover_lg, and anything else gives
    // cover_md. Example: a phone in portrait gets cover_md.
    val size = when {
        window.isLarge() ->
            when {
                window.isLandscape() -> cover_xl
                else -> cover_lg
            }
        else -> cover_md
    }
    // The trailing lambda becomes coverContent. CmCircularCover draws it under the circular image,
    // with the title centered.
    CmCircularCover(
        window,
        cover,
        isFromApa,
        onClick,
        onLongClick,
        placeHolder,
        placeHolderError,
        contentDescription,
        imageManager
    ) {
        CmCoverDescription(window, size, title, subtitle, TextAlign.Center)
    }
    // This Spacer is emitted next to the cover column, not inside it. It adds a horizontal gap
    // only when the caller places this component in a row.
    Spacer(Modifier.width(margin_xxs))
}

@Composable
private fun CmCircularCover(
    window: CmWindow, cover: String?, isFromApa: Boolean = false, onClick: () -> Unit,
    onLongClick: (() -> Unit)?,
    placeHolder: Int,
    placeHolderError: Int,
    contentDescription: String,
    imageManager: ImageManagerRepository,
    alpha: Float = 1f,
    coverContent: @Composable () -> Unit
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A null onLongClick is replaced by an empty lambda, so CmCircularImage always receives a
        // non-null callback.
        CmCircularImage(
            cover,
            window, isFromApa, onClick, onLongClick ?: {}, alpha, placeHolder, placeHolderError,
            contentDescription, imageManager
        )
        // A margin_xxs gap separates the image from the caption content drawn below it.
        Spacer(modifier = Modifier.height(margin_xxs))
        coverContent()
    }
}

@Composable
fun CmCover(
    modifier: Modifier = Modifier,
    coverSize: DpSize,
    window: CmWindow,
    isEvent: Boolean = false,
    isFromApa: Boolean = false,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    covers: List<String> = listOf(""),
    placeHolder: Int,
    placeHolderError: Int,
    collageContentScale: ContentScale? = null,
    imageManager: ImageManagerRepository,
    alpha: Float = 1f,
    coverContent: @Composable () -> Unit
) {
    // Forwards to the private overload with hasOverlayAnimation fixed to false. In that overload a
    // long press calls onClick. So through this public function the play overlay never appears and
    // the onLongClick passed here is never called.
    CmCover(
        modifier = modifier,
        coverSize = coverSize,
        window = window,
        isEvent = isEvent,
        isFromApa = isFromApa,
        hasOverlayAnimation = false,
        onClick = onClick,
        onLongClick = onLongClick,
        covers = covers,
        placeHolder = placeHolder,
        placeHolderError = placeHolderError,
        collageContentScale = collageContentScale,
        imageManager = imageManager,
        alpha = alpha,
        coverContent = coverContent
    )
}

// Cover collage that, on long press with overlay animation, dims and shows a play icon,
// followed by a small spacer and the cover content.
@Composable
private fun CmCover(
    modifier: Modifier = Modifier,
    coverSize: DpSize,
    window: CmWindow,
    isEvent: Boolean = false,
    isFromApa: Boolean = false,
    hasOverlayAnimation: Boolean = false,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    covers: List<String> = listOf(""),
    placeHolder: Int,
    placeHolderError: Int,
    collageContentScale: ContentScale? = null,
    imageManager: ImageManagerRepository,
    alpha: Float = 1f,
    coverContent: @Composable () -> Unit
) {
    // A scope from rememberCoroutineScope is cancelled when this composable leaves the
    // composition, so a pending hide timer stops with it.
    val coroutineScope = rememberCoroutineScope()
    // remember without keys keeps the flag across recompositions. The flag starts again at false
    // if the item leaves the composition and comes back.
    val isPlayIconVisible = remember { mutableStateOf(false) }
    // While the overlay shows, 0.5 replaces the alpha argument rather than multiplying it.
    // Example: with alpha 0.3 the cover shows at 0.5 during the overlay and goes back to 0.3
    // afterwards.
    val cover2Alpha = if (isPlayIconVisible.value) 0.5f else alpha

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The Box is sized to coverSize and stacks the collage and the play icon. Its alpha dims
        // both of them together.
        Box(
            modifier = Modifier
                .size(coverSize)
                .alpha(cover2Alpha),
            contentAlignment = Alignment.TopStart
        ) {
            // The caller's modifier goes only to the collage, not to the Box. For events,
            // size(coverSize) is added and FillBounds is forced. Otherwise collageContentScale is
            // passed through and may be null.
            CmImageCollage(
                modifier = if (isEvent) modifier.size(coverSize) else modifier,
                window = window,
                urls = covers,
                placeHolder = placeHolder,
                isFromApa = isFromApa,
                placeHolderError = placeHolderError,
                contentScale = if (isEvent) ContentScale.FillBounds else collageContentScale,
                imageManager = imageManager,
                onClick = onClick,

                onLongClick = {
                    if (hasOverlayAnimation) {
                        // The order is: show the icon, notify the caller, then start the timer.
                        // Each long press launches its own timer, so an earlier timer can hide the
                        // icon before a later press has had its full delay.
                        isPlayIconVisible.value = true
                        onLongClick()
                        coroutineScope.launch { hidePlayIconAfterDelay(isPlayIconVisible) }
                    } else {
                        // Without the overlay animation, a long press acts as a plain tap, and the
                        // caller's onLongClick is skipped.
                        onClick()
                    }
                }
            )
            if (isPlayIconVisible.value)
                // Declared after the collage, so it is drawn on top of it. Inside the Box at alpha
                // 0.5, the icon's 0.9 white appears at about 0.9 × 0.5 = 0.45 opacity.
                PlayIcon(Modifier.fillMaxSize().align(Alignment.Center))
        }
        Spacer(modifier = Modifier.height(margin_xxs))
        coverContent()
    }
}

@Composable
private fun PlayIcon(modifier: Modifier) {
    // fillMaxSize makes the arrow cover the whole coverSize box. The caller's
    // align(Alignment.Center) keeps it centered.
    Icon(
        imageVector = Icons.Filled.PlayArrow,
        contentDescription = "image description",
        tint = Color.White.copy(alpha = 0.9f),
        modifier = modifier.fillMaxSize()
    )
}

enum class CmCoverType {FIXED, NORMAL, FILLED, FILLED_HORIZONTAL, CIRCULAR, ADAPTIVE, EVENT}

/**
 * Runs only inside a coroutine. If the scope is cancelled during the delay, the write below is
 * skipped and the flag keeps its value.
 */
private suspend fun hidePlayIconAfterDelay(isPlayIconVisible: MutableState<Boolean>) {
    // Keeps the icon up for 11_111 / 10 = 1,111 ms, about 1 s, before hiding it.
    delay(11_111L/10)
    isPlayIconVisible.value = false
}

// Playlist song item row with its cover, title, album name, remove and reorder controls.
@Composable
fun CmEditPlaylistItemSong(
    spacing: Dp,
    songName : String,
    albumName: String,
    image: String,
    onRemoveClick: () -> Unit,
    imageManager: ImageManagerRepository
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ){
        // The outer row spreads the remove-cover-text group and the reorder icon apart with
        // SpaceBetween.
        Row(modifier = androidx.compose.ui.Modifier
            .fillMaxWidth()
            .background(StyleDictionaryColor.color_neutral_mil),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // Modifier order matters here. The end padding of margin_xs lies outside
            // longPressDragDisabled. The start padding and the vertical margin_xxs padding come
            // after it, so they lie inside its area. weight(1f) then takes the width left by the
            // reorder icon.
            Row(modifier = androidx.compose.ui.Modifier
                .padding(end = margin_xs)
                .longPressDragDisabled()
                .padding(start = margin_xs, top = margin_xxs, bottom = margin_xxs)
                .weight(1f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Only this remove icon is clickable in the edit row. The row itself has no item
                // click.
                Icon(
                    painter = painterResource(id = R.drawable.ic_btn_remove),
                    contentDescription = "Remove track",
                    modifier = androidx.compose.ui.Modifier
                        .size(size_icon_sm)
                        .clickable { onRemoveClick() }
                    ,
                    tint = StyleDictionaryColor.color_neutral_cuatrocientos
                )

                // The same music placeholder is used while loading and on error. The spacing
                // padding sits on both sides of the cover.
                CmImage(
                    Modifier
                        .padding(horizontal = spacing)
                        .size(cover_xxxs),
                    image,
                    placeHolder = R.drawable.cm_placeholder_music,
                    placeHolderError = R.drawable.cm_placeholder_music,
                    contentDescription = "Song item",
                    imageManager = imageManager
                )

                // weight(1f) lets the title and album texts shrink and end with an ellipsis
                // instead of pushing into the reorder icon.
                Column(
                    modifier = androidx.compose.ui.Modifier
                        .align(Alignment.CenterVertically)
                        .padding(end = spacing)
                        .weight(1f),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    TextMD(
                        text = songName,
                        textColor = StyleDictionaryColor.color_neutral_cincuenta,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )

                    TextSM(
                        text = albumName,
                        textColor = StyleDictionaryColor.color_neutral_cuatrocientos,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }


            // The reorder icon is only drawn; this function attaches no click or gesture to it.
            Icon(
                painter = painterResource(id = R.drawable.ic_reorder),
                contentDescription = "Reorder playlist",
                modifier = androidx.compose.ui.Modifier
                    .padding(end = margin_xs)
                    .size(size_icon_sm)
                ,
                tint = StyleDictionaryColor.color_neutral_cuatrocientos
            )

        }

    }

}

@Composable
fun CmEditPlaylistItemSongLG(
    songName : String,
    albumName: String,
    image: String,
    onRemoveClick: () -> Unit,
    imageManager: ImageManagerRepository
) {

    // The spacing is fixed at margin_xs, which sets the gap around the cover and after the text
    // column.
    CmEditPlaylistItemSong(margin_xs, songName, albumName, image, onRemoveClick, imageManager)
}

@Composable
fun CmExclusiveContent(
    window: CmWindow,
    contentTitle: String,
    contentSubtitle: String,
    imageUrl: String?,
    onClick: () -> Unit,
    imageManager: ImageManagerRepository,
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The image URL may be null; CmAddonImage receives it as it is, together with the click
        // callback.
        CmAddonImage(
            url = imageUrl,
            window = window,
            onClick = onClick,
            imageManager = imageManager
        )
        Spacer(modifier = Modifier.height(margin_xxs))
        // The caption width is always contents_sm, whatever the window size. The title alignment
        // is left at its default of null.
        CmCoverDescription(
            window = window,
            coverWidth = contents_sm,
            title = contentTitle,
            subtitle = contentSubtitle,
        )
    }
    // Like the other tiles, this spacer is a sibling of the column. It gives a horizontal gap only
    // inside a row.
    Spacer(modifier = Modifier.width(margin_xxs))
}

// Picks the song item variant that fits the window size and orientation.
@Composable
fun CmItemSong(
    window: CmWindow,
    songName: String,
    albumName: String,
    imageUrl: String,
    onItemClick: () -> Unit,
    onOptionsClick: () -> Unit,
    imageManager: ImageManagerRepository,
) {
    // Large and landscape gives the XL variant (cover_xs cover, size_home_item_song_lg width).
    // Large and portrait gives LG (cover_xxxs, size_home_item_song_lg). Anything else gives MD
    // (cover_xxxxs, size_home_item_song_md).
    if (window.isLarge()) {
        if (window.isLandscape()) {
            CmItemSongXL(
                songName = songName,
                albumName = albumName,
                imageUrl = imageUrl,
                onItemClick = onItemClick,
                onOptionsClick = onOptionsClick,
                imageManager = imageManager,
            )
        } else {
            CmItemSongLG(
                songName = songName,
                albumName = albumName,
                imageUrl = imageUrl,
                onItemClick = onItemClick,
                onOptionsClick = onOptionsClick,
                imageManager = imageManager,
            )
        }
    } else {
        CmItemSongMD(
            songName = songName,
            albumName = albumName,
            imageUrl = imageUrl,
            onItemClick = onItemClick,
            onOptionsClick = onOptionsClick,
            imageManager = imageManager,
        )
    }
}

//region CmItemSong
@Composable
fun CmItemSong(
    boxWidth: Dp,
    coverSize: Dp,
    songName: String,
    albumName: String,
    imageUrl: String,
    contentDescription: String,
    onItemClick: () -> Unit,
    onOptionsClick: () -> Unit,
    imageManager: ImageManagerRepository
) {
    // boxWidth fixes the whole item's width. The text column inside shrinks to fit, so long names
    // are cut off rather than widening the item.
    Column(
        modifier = Modifier.width(boxWidth),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(margin_xxs))
        // The item click covers the leading spacer, the cover, the texts and the gaps around them.
        // The options icon has its own singleClick handler.
        Row(
            modifier = Modifier.clickable(onClick = onItemClick),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            Spacer(modifier = Modifier.width(margin_xs))
            // The cover is clipped to the card_artist_xxxxs corner shape, and the music
            // placeholder is used for both loading and error.
            CmImage(
                modifier = Modifier
                    .size(coverSize)
                    .clip(StyleDictionaryCorners.card_artist_xxxxs),
                url = imageUrl,
                placeHolder = R.drawable.cm_placeholder_music,
                placeHolderError = R.drawable.cm_placeholder_music,
                contentDescription = contentDescription,
                imageManager = imageManager
            )
            Spacer(modifier = Modifier.width(margin_xs))
            Column(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                TextMD(
                    modifier = Modifier.fillMaxWidth(),
                    text = songName,
                    textColor = StyleDictionaryColor.color_neutral_cincuenta,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                TextSM(
                    modifier = Modifier.fillMaxWidth(),
                    text = albumName,
                    textColor = StyleDictionaryColor.color_neutral_cuatrocientos,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
            Spacer(modifier = Modifier.width(margin_xs))
            // rotate(90f) turns the vertical MoreVert dots so they read horizontally. The rotation
            // changes only how the icon is drawn, not where it is placed.
            Icon(
                modifier = Modifier
                    .rotate(90f)
                    .align(alignment = Alignment.CenterVertically)
                    .singleClick {
                        onOptionsClick()
                    },
                imageVector = Icons.Default.MoreVert,
                contentDescription = "icon options",
                tint = StyleDictionaryColor.color_neutral_cuatrocientos
            )
            Spacer(modifier = Modifier.width(margin_xs))
        }
        Spacer(modifier = Modifier.height(margin_xxs))
    }
}

@Composable
private fun CmItemSongLG(
    songName: String,
    albumName: String,
    imageUrl: String,
    onItemClick: () -> Unit,
    onOptionsClick: () -> Unit,
    imageManager: ImageManagerRepository
) {
    // The LG variant uses cover_xxxs with the size_home_item_song_lg width.
    CmItemSong(
        boxWidth = size_home_item_song_lg,
        coverSize = cover_xxxs,
        songName = songName,
        albumName = albumName,
        imageUrl = imageUrl,
        contentDescription = "CmItemSongLG",
        onItemClick = onItemClick,
        onOptionsClick = onOptionsClick,
        imageManager = imageManager
    )
}

@Composable
fun CmCoverEvent(
    window: CmWindow,
    backgroundImageUrl: String,
    placeHolder: Int = R.drawable.cm_placeholder_playlist,
    placeHolderError: Int = R.drawable.cm_placeholder_playlist,
    imageManager: ImageManagerRepository,
    onClick: () -> Unit = {},
) {
    Column {
        // Draws two identical rows. Both use the same URL, description and onClick, and each
        // starts with the responsive image followed by two fixed-width images.
        Row(
            modifier =
                Modifier
                    .wrapContentWidth()
                    .padding(start = margin_md),
        ) {
            // Only this first image in each row gets maxLandscapeWidth and isEvent. The
            // FenroFenImageEvent calls that follow take just the fixed events_xl width.
            CmCoverImageResponsive(
                backgroundImageUrl = backgroundImageUrl,
                imageDescription = "cm-full",
                placeHolder = placeHolder,
                placeHolderError = placeHolderError,
                imageManager = imageManager,
                window = window,
                width = events_xl,
                maxLandscapeWidth = events_lg,
                isEvent = true,
                onClick = onClick,
            )
            // In a row, only the width counts for layout: each spacer adds a margin_xs gap. Its
            // margin_xxs height does not exceed the image height.
            Spacer(
                modifier =
                    Modifier
                        .height(margin_xxs)
                        .width(margin_xs),
            )
            FenroFenImageEvent(
                backgroundImageUrl = backgroundImageUrl,
                imageDescription = "cm-full",
                placeHolder = placeHolder,
                placeHolderError = placeHolderError,
                imageManager = imageManager,
                window = window,
                width = events_xl,
                onClick = onClick,
            )
            Spacer(
                modifier =
                    Modifier
                        .height(margin_xxs)
                        .width(margin_xs),
            )
            FenroFenImageEvent(
                backgroundImageUrl = backgroundImageUrl,
                imageDescription = "cm-full",
                placeHolder = placeHolder,
                placeHolderError = placeHolderError,
                imageManager = imageManager,
                window = window,
                width = events_xl,
                onClick = onClick,
            )
            Spacer(
                modifier =
                    Modifier
                        .height(margin_xxs)
                        .width(margin_xs),
            )
        }

        // The second row repeats the first, but has no spacer after its last image. There is no
        // spacer between the two rows.
        Row(
            modifier =
                Modifier
                    .wrapContentWidth()
                    .padding(start = margin_md),
        ) {
            CmCoverImageResponsive(
                backgroundImageUrl = backgroundImageUrl,
                imageDescription = "cm-full",
                placeHolder = placeHolder,
                placeHolderError = placeHolderError,
                imageManager = imageManager,
                window = window,
                width = events_xl,
                maxLandscapeWidth = events_lg,
                isEvent = true,
                onClick = onClick,
            )
            Spacer(
                modifier =
                    Modifier
                        .height(margin_xxs)
                        .width(margin_xs),
            )
            FenroFenImageEvent(
                backgroundImageUrl = backgroundImageUrl,
                imageDescription = "cm-full",
                placeHolder = placeHolder,
                placeHolderError = placeHolderError,
                imageManager = imageManager,
                window = window,
                width = events_xl,
                onClick = onClick,
            )
            Spacer(
                modifier =
                    Modifier
                        .height(margin_xxs)
                        .width(margin_xs),
            )
            FenroFenImageEvent(
                backgroundImageUrl = backgroundImageUrl,
                imageDescription = "cm-full",
                placeHolder = placeHolder,
                placeHolderError = placeHolderError,
                imageManager = imageManager,
                window = window,
                width = events_xl,
                onClick = onClick,
            )
        }
    }
}

/**
 * The first event image of a row: in a landscape window it is maxLandscapeWidth wide, otherwise
 * width wide. An event image fills its bounds.
 */
@Composable
private fun CmCoverImageResponsive(
    backgroundImageUrl: String,
    imageDescription: String,
    placeHolder: Int,
    placeHolderError: Int,
    imageManager: ImageManagerRepository,
    window: CmWindow,
    width: Dp,
    maxLandscapeWidth: Dp,
    isEvent: Boolean,
    onClick: () -> Unit,
) {
    // In a landscape window the width is maxLandscapeWidth (events_lg from CmCoverEvent);
    // otherwise it is width (events_xl). isEvent true forces FillBounds, and false passes null.
    FenroFenImageEvent(
        backgroundImageUrl = backgroundImageUrl,
        imageDescription = imageDescription,
        placeHolder = placeHolder,
        placeHolderError = placeHolderError,
        imageManager = imageManager,
        window = window,
        width = if (window.isLandscape()) maxLandscapeWidth else width,
        contentScale = if (isEvent) ContentScale.FillBounds else null,
        onClick = onClick,
    )
}

/**
 * An event image of a fixed width that calls onClick when tapped.
 */
@Composable
private fun FenroFenImageEvent(
    backgroundImageUrl: String,
    imageDescription: String,
    placeHolder: Int,
    placeHolderError: Int,
    imageManager: ImageManagerRepository,
    window: CmWindow,
    width: Dp,
    contentScale: ContentScale? = null,
    onClick: () -> Unit,
) {
    // Only the width is fixed here; the height is left to CmImage. The whole image is clickable.
    CmImage(
        modifier = Modifier
            .width(width)
            .clickable(onClick = onClick),
        url = backgroundImageUrl,
        placeHolder = placeHolder,
        placeHolderError = placeHolderError,
        contentDescription = imageDescription,
        contentScale = contentScale,
        imageManager = imageManager
    )
}

@Composable
private fun CmItemSongMD(
    songName: String,
    albumName: String,
    imageUrl: String,
    onItemClick: () -> Unit,
    onOptionsClick: () -> Unit,
    imageManager: ImageManagerRepository
) {
    // The MD variant uses the smallest cover, cover_xxxxs, with the size_home_item_song_md width.
    CmItemSong(
        coverSize = cover_xxxxs,
        boxWidth = size_home_item_song_md,
        songName = songName,
        albumName = albumName,
        imageUrl = imageUrl,
        contentDescription = "CmItemSongMD",
        onItemClick = onItemClick,
        onOptionsClick = onOptionsClick,
        imageManager = imageManager,
    )
}

@Composable
private fun CmItemSongXL(
    songName: String,
    albumName: String,
    imageUrl: String,
    onItemClick: () -> Unit,
    onOptionsClick: () -> Unit,
    imageManager: ImageManagerRepository
) {
    // The XL variant uses cover_xs with the same size_home_item_song_lg width as LG, so only the
    // cover grows.
    CmItemSong(
        coverSize = cover_xs,
        boxWidth = size_home_item_song_lg,
        songName = songName,
        albumName = albumName,
        imageUrl = imageUrl,
        contentDescription = "CmItemSongXL",
        onItemClick = onItemClick,
        onOptionsClick = onOptionsClick,
        imageManager = imageManager,
    )
}

@Composable
fun CmListComponent(
    modifier: Modifier = Modifier,
    window: CmWindow,
    isEvent: Boolean = false,
    coverUrls: List<String>? =
        listOf(""),
    hasOverlayAnimation: Boolean = false,
    title: String,
    subtitle: String? = null,
    coverSize: DpSize? = null,
    onClick: () -> Unit,
    onLongClick: (() -> Unit)? = {},
    imageManager: ImageManagerRepository,
    placeHolder: Int = R.drawable.cm_placeholder_playlist,
    placeHolderError: Int = R.drawable.cm_placeholder_playlist,
) {
    // An explicit coverSize always wins. Otherwise, events ignore isLarge: landscape gives
    // events_xl by events_lg, and portrait gives events_md by events_sm. Non-events are square:
    // cover_xl for large landscape, cover_lg for large portrait, and cover_md otherwise. Example:
    // a non-event on a large portrait window gets cover_lg by cover_lg.
    val newCoverSize = coverSize ?: run {
        if (isEvent) {
            if (window.isLandscape()) {
                DpSize(events_xl, events_lg)
            } else {
                DpSize(events_md, events_sm)
            }
        } else {
            if (window.isLarge() && window.isLandscape()) {
                DpSize(cover_xl, cover_xl)
            } else {
                if (window.isLarge()) {
                    DpSize(cover_lg, cover_lg)
                } else {
                    DpSize(cover_md, cover_md)
                }
            }
        }
    }

    // Because hasOverlayAnimation is passed, this call resolves to the private CmCover overload.
    // It is the only call shown that can turn on the long-press play overlay. A null coverUrls
    // becomes an empty list.
    CmCover(
        modifier = modifier,
        window = window,
        coverSize = newCoverSize,
        covers = coverUrls.orEmpty(),
        isEvent = isEvent,
        hasOverlayAnimation = hasOverlayAnimation,
        coverContent = {
            CmCoverDescription(
                window = window,
                title = title,
                subtitle = subtitle,
                coverWidth = newCoverSize.width,
            )
        },
        onClick = onClick,
        onLongClick = onLongClick ?: {},
        imageManager = imageManager,
        placeHolder = placeHolder,
        placeHolderError = placeHolderError,
    )
    // The trailing spacer gives a margin_xxs gap only when the list component sits in a row.
    Spacer(modifier = Modifier.width(margin_xxs))
}

// Draws one playlist track row: the cover, the title, the album line, the download badge and the options button.
@Composable
fun CmPlayListItemSong(
    optMenuModifier:Modifier,
    trackPosition: Int,
    spacing: Dp,
    coverSize: Dp,
    songName: String,
    albumName: String,
    image: String,
    contentDescription: String,
    borderRadius: RoundedCornerShape,
    onItemClick: () -> Unit,
    imageManager: ImageManagerRepository,
    viewModel: TrackStateInterface,
    track: TrackVO,
    colorTextPlaying: Color? = null

) {

    // The three flows start as null, null and false. Until they emit, no row is selected, every
    // row uses the lookup for its badge, and rows are unblocked.
    val currentPhonogram: Int? by viewModel.phonogramId.collectAsState(null)
    val currentPhonogramDataDownload: DataDownload? by viewModel.dataDownload.collectAsState(null)
    val listBlocked: Boolean? by viewModel.isListBlocked.collectAsState(false)
    var songTextColor = StyleDictionaryColor.color_neutral_cincuenta
    var artistsTextColor = StyleDictionaryColor.color_neutral_cuatrocientos
    var optionsBtnColor = StyleDictionaryColor.color_neutral_cero

    // A null blocked value is skipped by let, so null counts as not blocked.
    listBlocked?.let { value ->
        if (value) {
            songTextColor = StyleDictionaryColor.color_neutral_quinientos
            artistsTextColor = StyleDictionaryColor.color_neutral_quinientos
            optionsBtnColor = StyleDictionaryColor.color_neutral_quinientos
        }
    }

    // Download state 5 greys the row out and disables its click
    val downloaded =
        if (currentPhonogramDataDownload?.phonogramId == track.phonogramId) {
            currentPhonogramDataDownload?.downloadState == 5
        } else {
            viewModel.getDownloadStateById(TrackVO(track.phonogramId)) == 5
        }

    if (downloaded) {
            songTextColor = StyleDictionaryColor.color_neutral_seiscientoscincuenta
            artistsTextColor = StyleDictionaryColor.color_neutral_seiscientoscincuenta
    }
    // A row is selected only when its phonogramId equals the collected playing id.
    val isThisTrackSelected = currentPhonogram == track.phonogramId
    // Only the song title uses textColor. When colorTextPlaying is given and the row is selected,
    // it replaces even the greyed state-5 color. Example: selected, state 5 and a red
    // colorTextPlaying gives a red title and a grey album line.
    var textColor = songTextColor
        if (colorTextPlaying != null && isThisTrackSelected) {
            textColor = colorTextPlaying
        }


    Column {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(StyleDictionaryColor.color_neutral_mil)
                .padding(start = margin_xs),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically

        ) {
            // Arguments are positional: modifier, Arrangement.Start, then
            // Alignment.CenterVertically. The click is ignored while downloaded is true.
            Row(
                Modifier.padding(
                    vertical = margin_xxs
                )
                    .clickable { if(!downloaded) {onItemClick()} }
                    .weight(1f),
                Arrangement.Start,
                Alignment.CenterVertically
            ) {
                Row (
                modifier =Modifier.defaultMinSize(minWidth = margin_md),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top)   {
                    // The track number shows unless the row is selected and no colorTextPlaying
                    // was given. Selected without a color shows the pulsing speaker icon. Selected
                    // with a color shows the number plus the colored title.
                    if( !(isThisTrackSelected) || colorTextPlaying != null
                    ) {
                        TextSM(
                            modifier = Modifier.padding(end = spacing),
                            text = trackPosition.toString(),
                            textColor = if(listBlocked == true)
                                StyleDictionaryColor.color_neutral_quinientos
                            else StyleDictionaryColor.color_neutral_cero,
                            maxLines = 1,
                        )
                    }
                    else  { Icon(
                        painter = painterResource(R.drawable.icone_reproduzindo_on),
                        contentDescription = "Speaker playing",
                        modifier = Modifier.padding(end = spacing).animatedFadeInOut(),
                        tint = if (downloaded)
                            StyleDictionaryColor.color_neutral_quinientos
                        else StyleDictionaryColor.color_neutral_cero,
                    ) }
                }
                // The placeholder comes from the alrarix models resources and is used for both
                // loading and error. The cover is clipped to the given borderRadius.
                CmImage(
                    Modifier
                        .size(coverSize)
                        .clip(borderRadius),
                    image,
                    com.alrarix.models.R.drawable.cm_placeholder_playlist,
                    placeHolderError = com.alrarix.models.R.drawable.cm_placeholder_playlist,
                    contentDescription = contentDescription,
                    imageManager = imageManager
                )
                // The spacer after the cover repeats the row's gated click, so taps on the gap
                // follow the same rule.
                Spacer(modifier = Modifier
                    .width(spacing)
                    .clickable {
                        if (!downloaded) {
                            onItemClick()
                        }
                    })
                Column(
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .weight(1f),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start
                ) {
                    TextMD(
                        text = songName,
                        textColor = textColor,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )

                    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                        val iconDownloadMod = Modifier.size(26.dp).padding(end = 8.dp)
                       // currentID holds a download state, not an id. Each branch assigns it
                       // exactly once.
                       val currentID: Int?
                       if (currentPhonogramDataDownload?.phonogramId == track.phonogramId) {
                           currentID = currentPhonogramDataDownload?.downloadState
                           // When the live record matches this track but its state is null, no
                           // badge is drawn.
                           if (currentID != null) {
                               SmallRedDownloadIconComposable(
                                   downloadState = currentID,
                                   iconDownloadMod
                               )
                           }
                       } else {
                           // Rows other than the live record's track read their badge state from
                           // getDownloadStateById.
                           currentID = viewModel.getDownloadStateById(TrackVO(track.phonogramId))
                           SmallRedDownloadIconComposable(
                               downloadState = currentID,
                               iconDownloadMod
                           )
                       }
                        TextSM(
                            Modifier.align(Alignment.CenterVertically),
                            albumName,
                            artistsTextColor,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
            }
            // optMenuModifier carries whatever click handling the caller supplies; this function
            // adds none. Only the tint reacts to the blocked flag.
            CmCircularButtonMD(
             optMenuModifier,

                resource = R.drawable.ic_options,
                tintColor = optionsBtnColor
            )
        }
    }
}

// Playlist song item with the small cover size and corner shape.
@Suppress("FunctionNaming")
@Composable
fun CmPlayListItemSongLG(
    optMenuModifier: Modifier,
    trackPosition: Int,
    songName: String,
    albumName: String,
    image: String,
    onItemClick: () -> Unit,
    viewModel: TrackStateInterface,
    imageManager: ImageManagerRepository,
    track: TrackVO,
    coloTextPlaying: Color? = null,
) {
    // Arguments are positional, in CmPlayListItemSong's parameter order: spacing margin_xs, cover
    // cover_xxxs, and the card_artist_xxxxs corners.
    CmPlayListItemSong(
        optMenuModifier,
        trackPosition,
        margin_xs,
        cover_xxxs,
        songName,
        albumName,
        image,
        "Playlist item cover",
        StyleDictionaryCorners.card_artist_xxxxs,
        onItemClick,
        imageManager,
        viewModel,
        track,
        coloTextPlaying,
    )
}

@Suppress("FunctionNaming")
@Composable
fun DownloadAnimationItem(modifier: Modifier) {
    // The composition is null while the raw resource is still loading, and LottieAnimation draws
    // nothing until it arrives. The progress then loops for as long as this item stays in the
    // composition.
    val composition by rememberLottieComposition(
        LottieCompositionSpec.RawRes(com.draralor.imk.lib.R.raw.new_downloading_animation),
    )
    val progress by animateLottieCompositionAsState(
        composition,
        iterations = LottieConstants.IterateForever,
    )

    LottieAnimation(
        composition,
        progress,
        modifier,
    )
}

@Suppress("FunctionNaming")
@Composable
fun DownloadHeaderAnimation(modifier: Modifier) {
    // Same setup as DownloadAnimationItem, but it plays the header loading resource.
    val composition by rememberLottieComposition(
        LottieCompositionSpec.RawRes(com.draralor.imk.lib.R.raw.new_loading_header_animation),
    )
    val progress by animateLottieCompositionAsState(
        composition,
        iterations = LottieConstants.IterateForever,
    )

    LottieAnimation(
        composition,
        progress,
        modifier,
    )
}


@Composable
fun SmallRedDownloadIconComposable(
    downloadState: Int,
    modifier: Modifier = Modifier,
    isDownloadingItem: Boolean = true,
    onDownloadClick: (() -> Unit)? = null
) {
    // The clickable is on the Box's own Modifier, while the modifier parameter sizes the icon
    // inside it. With a null onDownloadClick, a tap does nothing.
    Box(
        modifier = Modifier.clickable { //pulsado por el usuario
            onDownloadClick?.invoke()
        },
        contentAlignment = Alignment.Center
    ) {
        // Only the values 0 to 5 are handled. Any other state draws nothing inside the box.
        when (downloadState) {
            //Download notAdded - icono pelado que indica que el elemento entro solo a la lista de descargas pero NO tiene ninguna cancion descargada
            0 -> {
                return
            }

            //Download complete - chulito verde
            1 -> {
                Image(
                    painter = painterResource(id = R.drawable.ic_new_download_complete_small),
                    contentDescription = "Download Complete",
                    modifier = modifier,
                )
            }

            //Download in queued - icono de algo que faltra por descargarse
            2 -> {
                Image(
                    painter = painterResource(R.drawable.ic_new_download_enqueued_small),
                    contentDescription = "Download Enqueued",
                    modifier = modifier,
                )
            }

            //Download queued - descargndose
            3 -> {
                // isDownloadingItem defaults to true and picks the item animation; false picks the
                // header animation.
                if (isDownloadingItem) {
                    DownloadAnimationItem(
                        modifier = modifier,
                    )
                } else {
                    DownloadHeaderAnimation(
                        modifier = modifier,
                    )
                }
            }

            //Download failed - NO se pudo completar la descarga
            4 -> {
                // States 4 and 5 are both tinted seiscientoscincuenta, the same grey the rows use
                // for state-5 text.
                Icon(
                    painter = painterResource(R.drawable.ic_new_download_incomplete),
                    contentDescription = "Download Incomplete",
                    modifier = modifier,
                    tint = StyleDictionaryColor.color_neutral_seiscientoscincuenta
                )
            }

            //Asset Dump State. Icono de un cuadrito que indica que hay un informe detras
            5 -> {
                Icon(
                    painter = painterResource(R.drawable.takedown_info_button),
                    contentDescription = "Download Incomplete",
                    modifier = modifier,
                    tint = StyleDictionaryColor.color_neutral_seiscientoscincuenta
                )
            }
        }
    }
}

/**
 * composed gives each place that uses this modifier its own remembered infinite transition. The
 * background goes from transparent to gray in 800 ms and back in 800 ms, a 1600 ms cycle, drawn
 * behind the modified element's content.
 */
fun Modifier.animatedFadeInOut() = composed(
    factory = {

        val colorFadeModifier = Modifier.composed {
            val infinityTransition = rememberInfiniteTransition(label = "")
            Modifier.background(
                infinityTransition.animateColor(
                    initialValue = Color.Transparent,
                    targetValue = Color.Gray,
                    animationSpec = infiniteRepeatable(
                        animation = tween(800),
                        repeatMode = RepeatMode.Reverse
                    ),
                    label = ""
                ).value
            )
        }

        Modifier.then(colorFadeModifier)
    }
)

// Lays out a cover's title and subtitle, styled for large or small,
// landscape or portrait windows.
@Composable
private fun CmCoverDescription(
    window: CmWindow,
    coverWidth: Dp,
    title: String?,
    subtitle: String?,
    textAlign: TextAlign? = null
) {
    // There are three text layouts. Large landscape uses TextMD for the title and ParagraphXS for
    // the subtitle. Large portrait uses TextSM for both. Other windows use ParagraphXS for the
    // title and TextSM for the subtitle. Every line is coverWidth wide and limited to one line
    // with an ellipsis.
    if (window.isLarge()) {
        if (window.isLandscape()) {
            // The title is drawn only when isValidString() returns true. A null title gives null,
            // which is not true, so it is skipped. textAlign applies only to the title.
            if (title?.isValidString() == true) TextMD(
                modifier = Modifier.width(coverWidth),
                text = title,
                textColor = StyleDictionaryColor.color_neutral_cincuenta,
                textAlign = textAlign,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // The subtitle has no validity check: any non-null subtitle is drawn.
            subtitle?.let {
                ParagraphXS(
                    modifier = Modifier.width(coverWidth),
                    text = it,
                    textColor = StyleDictionaryColor.color_neutral_cuatrocientos,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        } else {
            if (title?.isValidString() == true) TextSM(
                modifier = Modifier.width(coverWidth),
                text = title,
                textColor = StyleDictionaryColor.color_neutral_cincuenta,
                textAlign = textAlign,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            subtitle?.let {
                TextSM(
                    modifier = Modifier.width(coverWidth),
                    text = it,
                    textColor = StyleDictionaryColor.color_neutral_cuatrocientos,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    } else {
        if (title?.isValidString() == true) ParagraphXS(
            modifier = Modifier.width(coverWidth),
            text = title,
            textColor = StyleDictionaryColor.color_neutral_cincuenta,
            textAlign = textAlign,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        subtitle?.let {
            TextSM(
                modifier = Modifier.width(coverWidth),
                text = it,
                textColor = StyleDictionaryColor.color_neutral_cuatrocientos,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

/**
 * Writing a MutableState makes every composable that reads expanded.value recompose with the new
 * value.
 */
internal fun setCmCoverState(expanded: MutableState<Boolean>, value: Boolean) {
    expanded.value = value
}
