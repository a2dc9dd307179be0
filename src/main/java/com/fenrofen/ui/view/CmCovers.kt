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
    // null until the first emission, so no row shows the playing icon at first.
    val currentPlayingPhonogramId by viewModel.phonogramId.collectAsState(null)
    val dataDownload = viewModel.dataDownload.collectAsState(null)
    val isListBlocked = viewModel.isListBlocked.collectAsState(false)
    var textColor = StyleDictionaryColor.color_neutral_cincuenta
    var textArtistColor = StyleDictionaryColor.color_neutral_cuatrocientos
    var iconColor = StyleDictionaryColor.color_neutral_cero

    // Compared with true so a null value counts as not blocked. A blocked list dims texts and the
    // options icon.
    if (isListBlocked.value == true) {
        textColor = StyleDictionaryColor.color_neutral_quinientos
        textArtistColor = StyleDictionaryColor.color_neutral_quinientos
        iconColor = StyleDictionaryColor.color_neutral_quinientos
    }
    // Live download progress describes one track at a time, so it is used only when its
    // phonogramId matches this row. Otherwise the stored state is looked up. State 5 greys the
    // text and blocks item clicks.
    val isUnavailableDownllocad =
        if (dataDownload.value?.phonogramId == track.phonogramId) {
            dataDownload.value?.downloadState == 5
        } else {
            viewModel.getDownloadStateById(TrackVO(track.phonogramId)) == 5
        }
    // This runs after the blocked check, so for an unavailable track it overrides both text
    // colors. iconColor keeps the blocked value.
    if (isUnavailableDownllocad) {
        textColor = StyleDictionaryColor.color_neutral_seiscientoscincuenta
        textArtistColor = StyleDictionaryColor.color_neutral_seiscientoscincuenta
    }

    // Keyed on both values so the lambda is rebuilt when availability or the callback changes.
    // Without the keys it would keep a stale flag.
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
            // weight(1f) gives this clickable area all the width left after the options button.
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
                        val tintValue = if (isListBlocked.value == true) {
                            StyleDictionaryColor.color_neutral_quinientos
                        } else {
                            StyleDictionaryColor.color_neutral_cero
                        }
                        TextSM(
                            modifier = Modifier,
                            text = trackPosition.toString(),
                            color = tintValue
                        )
                    } else {
                        Icon(
                            painter = painterResource(id = R.drawable.icone_reproduzindo_on),
                            contentDescription = "Speaker playing",
                            modifier = Modifier.animatedFadeInOut(),
                            tint = if (isUnavailableDownllocad) StyleDictionaryColor.color_neutral_quinientos else StyleDictionaryColor.color_neutral_cero
                        )
                    }
                    // The gap uses the same guarded action, so tapping between the number and the
                    // title behaves like tapping the row.
                    Spacer(modifier = Modifier
                        .width(spacing)
                        .clickable(onClick = onClickAction))
                }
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
                        color = textColor,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )

                    Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
                        val modifier = Modifier
                            .size(26.dp)
                            .padding(end = 8.dp)
                        // If the live entry matches but its downloadState is null, let is skipped
                        // and no download icon is drawn. The stored state is not used as a
                        // fallback in that case.
                        if (dataDownload.value?.phonogramId == track.phonogramId) dataDownload.value?.downloadState?.let {
                            SmallRedDownloadIconComposable(
                                it.toInt(),
                                modifier = modifier
                            )
                        } else {
                            SmallRedDownloadIconComposable(
                                viewModel.getDownloadStateById(TrackVO(track.phonogramId)),
                                modifier = modifier
                            )
                        }

                        //Artist Name
                        TextSM(
                            modifier = Modifier.align(alignment = Alignment.CenterVertically),
                            text = artistName,
                            color = textArtistColor,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }

                }
            }
            // The options button is debounced and works even when the list is blocked or the track
            // is unavailable.
            val modifier = Modifier.debouncedClick(onOptionsClick)
            CmCircularButtonMD(
                modifier = modifier,
                iconRes = R.drawable.ic_options,
                tint = iconColor
            )
        }
    }

}
