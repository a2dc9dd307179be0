/*
 * A Compose row with a local drawable cover and two lines of text beside it. The cover is clipped
 * to the caller's shape. The text column takes all the width left after the cover and a margin_xs
 * gap. Title and subtitle are each cut to one line with an ellipsis, and the download badge
 * appears before the subtitle only when a state is given.
 */
package com.fenrofen.ui.view

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_xs

/**
 * A fixed row of My Music's lists (favourite playlists, favourite songs): a local cover image, the
 * title over the subtitle, and the download badge when a download state is given. The whole row
 * takes the tap.
 */
@Composable
fun CmCustomPlaylistItemList(
    spacing: Dp,
    coverSize: Dp,
    title: String,
    subtitle: String,
    @DrawableRes image: Int,
    downloadState: Int?,
    contentDescription: String,
    borderRadius: Shape,
    onClick: () -> Unit,
) {
    // clickable comes before padding, so the padded edge also takes the tap. The vertical padding
    // is half of margin_xs.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = spacing, vertical = margin_xs / 2),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The image is sized before it is clipped, so the shape cuts a coverSize square.
        Image(
            painter = painterResource(id = image),
            contentDescription = contentDescription,
            modifier = Modifier
                .size(coverSize)
                .clip(borderRadius)
        )
        Spacer(modifier = Modifier.width(margin_xs))
        // weight(1f) gives the column whatever width the cover and spacer leave, so long texts
        // ellipsize instead of widening the row.
        Column(modifier = Modifier.weight(1f)) {
            TextMD(
                text = title,
                textColor = StyleDictionaryColor.color_neutral_cincuenta,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                // With a null downloadState no badge is drawn and the subtitle lines up with the
                // title. The badge is 26 dp with 8 dp of end padding inside that size, leaving 18
                // dp for the icon.
                if (downloadState != null) {
                    SmallRedDownloadIconComposable(
                        downloadState,
                        modifier = Modifier
                            .size(26.dp)
                            .padding(end = 8.dp)
                    )
                }
                TextSM(
                    text = subtitle,
                    textColor = StyleDictionaryColor.color_neutral_cuatrocientos,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}
