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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.alrarix.models.TrackVO
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.entity.home.new_home.playlists.DataDownload
import com.fenrofen.presentation.playlist.TrackStateInterface
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_md
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.margin_xxs
import com.draralor.imk.lib.R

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

    // Starts as null until the flow emits, so no row counts as selected before then.
    val currentPhonogram: Int? by viewModel.phonogramId.collectAsState(null)
    val currentPhonogramDataDownload: DataDownload? by viewModel.dataDownload.collectAsState(null)
    val listBlocked: Boolean? by viewModel.isListBlocked.collectAsState(false)
    var songTextColor = StyleDictionaryColor.color_neutral_cincuenta
    var artistsTextColor = StyleDictionaryColor.color_neutral_cuatrocientos
    var optionsBtnColor = StyleDictionaryColor.color_neutral_cero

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
            // The live download event applies only when it belongs to this track; otherwise the
            // row asks the view model for this track's stored state.
            currentPhonogramDataDownload?.downloadState == 5
        } else {
            viewModel.getDownloadStateById(TrackVO(track.phonogramId)) == 5
        }

    // Runs after the block colours, so a downloaded row's song and album colours replace the
    // blocked ones, while the options button keeps the block colour.
    if (downloaded) {
            songTextColor = StyleDictionaryColor.color_neutral_seiscientoscincuenta
            artistsTextColor = StyleDictionaryColor.color_neutral_seiscientoscincuenta
    }
    val isThisTrackSelected = currentPhonogram == track.phonogramId
    var textColor = songTextColor
        // The playing colour is used only when the caller supplies one and this row is the current
        // track; otherwise the song title keeps the block or download colour.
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
            Row(
                Modifier.padding(
                    vertical = margin_xxs
                )
                    .clickable { if(!downloaded) {onItemClick()} }
                    .weight(1f),
                Arrangement.Start,
                Alignment.CenterVertically
            ) {
                // The minimum width keeps the number or speaker slot at least margin_md wide so
                // covers stay aligned across rows.
                Row (
                modifier =Modifier.defaultMinSize(minWidth = margin_md),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top)   {
                    // The speaker icon replaces the track number only when this row is playing and
                    // no playing colour was given, so a caller that passes a colour keeps the
                    // number visible.
                    if( !(isThisTrackSelected) || colorTextPlaying != null
                    ) {
                        TextSM(
                            modifier = Modifier.padding(end = spacing),
                            text = trackPosition.toString(),
                            color = if(listBlocked == true)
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
                CmImage(
                    Modifier
                        .size(coverSize)
                        .clip(borderRadius),
                    image,
                    com.alrarix.models.R.drawable.cm_placeholder_playlist,
                    errorPlaceholder = com.alrarix.models.R.drawable.cm_placeholder_playlist,
                    albumDescription = contentDescription,
                    imageManager = imageManager
                )
                // Repeats the row's download guard so a tap in the gap between cover and text
                // behaves like the rest of the row.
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
                        color = textColor,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )

                    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                        // Size is applied before padding, so the badge gets 18dp of the 26dp
                        // width; for example, 26 - 8 = 18.
                        val iconDownloadMod = Modifier.size(26.dp).padding(end = 8.dp)
                       val currentID: Int?
                       if (currentPhonogramDataDownload?.phonogramId == track.phonogramId) {
                           currentID = currentPhonogramDataDownload?.downloadState
                           if (currentID != null) {
                               // When the live event has no state, no badge is drawn, even if a
                               // stored state exists for this track.
                               SmallRedDownloadIconComposable(
                                   downloadedState = currentID,
                                   iconDownloadMod
                               )
                           }
                       } else {
                           // Queried again on every recomposition of a row whose phonogram is not
                           // the one in the live event.
                           currentID = viewModel.getDownloadStateById(TrackVO(track.phonogramId))
                           SmallRedDownloadIconComposable(
                               downloadedState = currentID,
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
            // Coloured only by the block flag; its behaviour comes entirely from the caller's
            // modifier and ignores the download state.
            CmCircularButtonMD(
             optMenuModifier,

                icon = R.drawable.ic_options,
                color = optionsBtnColor
            )
        }
    }
}
