/*
 * Builds the tappable rows of a contextual menu, each a full-width row with an icon followed by a
 * label. ItemControl shows any drawable, while the album and playlist variants choose their icon
 * from an integer download status. Every row wraps a bounded ripple and a remembered interaction
 * source in one clickable modifier and passes taps straight to the caller's lambda. Nothing is
 * shared between rows: the caller owns the click action and supplies the status and label on each
 * recomposition.
 */
package com.fenrofen.presentation.dialog.contextmenu

import androidx.annotation.DrawableRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.alrarix.models.AlbumVO
import com.alrarix.models.PlaylistVO
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.view.SmallRedDownloadIconComposable
import com.fenrofen.ui.view.TextMD
import com.draralor.imk.lib.R

/**
 * Generic menu entry whose icon comes from a drawable resource id, tinted white unless the caller
 * passes another color.
 */
@Composable
fun ItemControl(
    @DrawableRes iconResource: Int,
    contentDescription: String,
    onClick: () -> Unit,
    actionLabel: String,
    tintColor: Color = Color.White,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A bounded ripple clips the press highlight to the row's own rectangle instead of
        // spreading past it.
        val indication =
            ripple(bounded = true)
        // Remembered so the same interaction source survives recomposition and a press in progress
        // keeps its ripple state.
        val interactionSource = remember { MutableInteractionSource() }

        // Clickable comes before padding in the chain, so the ripple and the touch target both
        // take in the vertical margin_xs space.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(interactionSource = interactionSource, indication = indication, onClick = onClick)
                .padding(vertical = margin_xs),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painterResource(iconResource),
                contentDescription = contentDescription,
                tint = tintColor
            )
            // The label color is fixed to a design token; only the icon follows tintColor.
            TextMD(
                text = actionLabel,
                textColor = StyleDictionaryColor.color_neutral_cero,
                modifier = Modifier.padding(start = margin_xs)
            )
        }
    }

}

/**
 * Album entry that reflects the download state; the AlbumVO is accepted alongside the callback but
 * the row draws nothing from it.
 */
@Composable
fun ItemAlbumDownloadControl(
    statusDownload: Int,
    contentDescription: String,
    onDownloadAlbum: () -> Unit,
    album: AlbumVO,
    actionLabel: String,
    tintColor: Color = Color.White,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val indication =
            ripple(bounded = true)
        val interactionSource = remember { MutableInteractionSource() }

        // The row aligns children to the top, and the label re-centers itself below, so the icon
        // sits at the top while the text stays vertically centered.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = interactionSource,
                    indication = indication,
                    onClick = { onDownloadAlbum() }
                )
                .padding(vertical = margin_xs),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Status 0 and 4 show the plain download icon; any other status shows the progress icon
            if (statusDownload == 0 || statusDownload == 4) {
                Icon(
                    painterResource(R.drawable.ic_download),
                    contentDescription = contentDescription,
                    tint = tintColor
                )
            } else {
                // Gets the raw status, a fixed 24 by 24 dp size and false; for example status 2
                // fails both checks above and lands here.
                SmallRedDownloadIconComposable(
                    statusDownload,
                    Modifier
                        .width(24.dp)
                        .height(24.dp),
                    false
                )
            }
            // Centered on its own so it lines up with either icon, whatever height that icon
            // takes.
            TextMD(
                text = actionLabel,
                textColor = StyleDictionaryColor.color_neutral_cero,
                modifier = Modifier
                    .padding(start = margin_xs)
                    .align(Alignment.CenterVertically)
            )
        }
    }
}


/**
 * Playlist version of the album row, with the same layout, status branching and click wiring, but
 * it takes a PlaylistVO and invokes onDownloadPlaylist.
 */
@Composable
fun ItemPlayListDownloadControl(
    statusDownload: Int,
    contentDescription: String,
    onDownloadPlaylist: () -> Unit,
    playlistVO: PlaylistVO,
    actionLabel: String,
    tintColor: Color = Color.White,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val indication =
            ripple(bounded = true)
        val interactionSource = remember { MutableInteractionSource() }

        // As in the album row, the whole padded row is the tap target and the tap only calls the
        // caller's lambda.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    interactionSource = interactionSource,
                    indication = indication,
                    onClick = { onDownloadPlaylist() }
                )
                .padding(vertical = margin_xs),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Status 0 and 4 show the plain download icon; any other status shows the progress icon
            if (statusDownload == 0 || statusDownload == 4) {
                Icon(
                    painterResource(R.drawable.ic_download),
                    contentDescription = contentDescription,
                    tint = tintColor
                )
            } else {
                // Sized like the album variant so both rows keep the same icon footprint.
                SmallRedDownloadIconComposable(
                    statusDownload,
                    Modifier
                        .width(24.dp)
                        .height(24.dp),
                    false
                )
            }
            // The label color stays fixed here as well, whichever icon the status picks.
            TextMD(
                text = actionLabel,
                textColor = StyleDictionaryColor.color_neutral_cero,
                modifier = Modifier
                    .padding(start = margin_xs)
                    .align(Alignment.CenterVertically)
            )
        }
    }
}
