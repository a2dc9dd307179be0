/*
 * A Compose playlist row: an inner row holds the cover, title and subtitle, and a trailing options
 * button sits outside it. The outer row is the click target for onClick, and the cover image or
 * collage also calls onClick. The subtitle line always draws the download icon with the given
 * state. Both text lines are limited by maxLines and end in an ellipsis.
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
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.draralor.imk.lib.R
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.StyleDictionaryCorners
import com.fenrofen.ui.designtokens.cover_xxxs
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.margin_xxs
import com.fenrofen.ui.designtokens.margin_xxxs
import com.fenrofen.utils.singleClick

/**
 * One playlist row of the My Music and following lists: the cover (image alone for at most one
 * cover, else the collage of covers), the title, the download badge beside the subtitle and the
 * options button. The row opens the playlist; the badge calls onDownloadClick.
 */
@Composable
fun CmPlaylistItem(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String,
    covers: List<String>,
    image: String,
    onClick: () -> Unit,
    onDownloadClick: () -> Unit = {},
    onMoreClick: () -> Unit,
    state: Int = 0,
    maxLines: Int = Int.MAX_VALUE,
    imageManagerRepo: ImageManagerRepository
) {
    // The caller's modifier is chained after clickable and background, so any padding it adds
    // insets the content while the background and tap area still cover it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .background(StyleDictionaryColor.color_neutral_mil)
            .then(modifier),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) makes this inner row measured after the options button, so the button keeps
        // its size and the inner row gets the remaining width.
        Row(
            modifier = Modifier
                .padding(vertical = margin_xxs)
                .weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // An empty or one-entry covers list shows the url in image, not the covers; two or
            // more covers draw the collage.
            if (covers.size <= 1) {
                CmImage(
                    modifier = Modifier
                        .size(cover_xxxs)
                        .clip(StyleDictionaryCorners.card_artist_xxxxs),
                    url = image,
                    placeHolder = com.alrarix.models.R.drawable.cm_placeholder_playlist,
                    placeHolderError = com.alrarix.models.R.drawable.cm_placeholder_playlist,
                    contentDescription = "Playlist item",
                    imageManager = imageManagerRepo,
                    onClick = onClick
                )
            } else {
                // Long presses on the collage are ignored through an empty handler.
                CmImageCollage(
                    modifier = Modifier.size(cover_xxxs),
                    urls = covers,
                    placeHolder = com.alrarix.models.R.drawable.cm_placeholder_playlist,
                    placeHolderError = com.alrarix.models.R.drawable.cm_placeholder_playlist,
                    imageManager = imageManagerRepo,
                    onClick = onClick,
                    onLongClick = {}
                )
            }

            Spacer(modifier = Modifier.size(margin_xs))
            // weight(1f) shares the inner row's width left after the cover and spacer, and the end
            // padding keeps the text off the options button.
            Column(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(end = margin_xs)
                    .weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                TextMD(
                    text = title,
                    textColor = StyleDictionaryColor.color_neutral_cincuenta,
                    maxLines = maxLines,
                    overflow = TextOverflow.Ellipsis
                )
                Spacer(modifier = Modifier.height(margin_xxxs))
                // defaultMinSize keeps the subtitle line at least 20 dp tall, the badge's size, so
                // the line does not shrink below it.
                Row(
                    Modifier.defaultMinSize(minHeight = 20.dp),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // Drawn for every state, including the default 0, at 20 dp with margin_xxs of
                    // end padding inside that size.
                    SmallRedDownloadIconComposable(
                        downloadState = state,
                        modifier = Modifier
                            .size(20.dp)
                            .padding(end = margin_xxs),
                        onDownloadClick = onDownloadClick
                    )
                    // The subtitle centres itself vertically while the row aligns its children to
                    // the top.
                    TextSM(
                        modifier = Modifier.align(Alignment.CenterVertically),
                        text = subtitle,
                        textColor = StyleDictionaryColor.color_neutral_cuatrocientos,
                        maxLines = maxLines,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }
        // The options button is a child of the outer row and handles its own tap, which goes to
        // onMoreClick through singleClick.
        CmCircularButtonMD(
            modifier = Modifier.singleClick { onMoreClick() },
            resource = R.drawable.ic_options
        )
    }
}
