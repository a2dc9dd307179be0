package com.fenrofen.ui.view

import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.text.HtmlCompat
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_md
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.margin_xxs
import com.fenrofen.ui.designtokens.margin_xxxs

// Draws a clickable banner with a blurred background, a cover image and two text lines.
@Composable
private fun CmSimplifiedGenreBannerMD(
    heightSize: Dp,
    withSize: Dp,
    coverImageSize: Dp,
    borderRadius: Shape,
    title: String,
    subtitle: String,
    imageUrl: String? = null,
    contentDescription: String,
    onClick: () -> Unit = {},
    onLongClick: () -> Unit = {},
    imageManager: ImageManagerRepository
) {
    // The clip comes before combinedClickable, so the click ripple stays inside borderRadius.
    Box(
        modifier = Modifier
            .border(1.dp, Color.Transparent, borderRadius)
            .clip(borderRadius)
            .size(withSize, heightSize)
            .combinedClickable(onLongClick = onLongClick, onClick = onClick),
        contentAlignment = Alignment.TopStart
    ) {
        // Drawn first so the Row paints over it. It uses the same imageUrl as the cover, and the
        // placeholder covers a null or failing URL.
        CmBlurredImage(
            Modifier.fillMaxSize(),
            imageUrl = imageUrl,
            placeholder = com.alrarix.models.R.drawable.cm_placeholder_playlist,
            isCircular = false,
            errorPlaceholder = com.alrarix.models.R.drawable.cm_placeholder_playlist,
            contentDescription = "Banner background",
            contentScale = ContentScale.Crop,
            imageManager = imageManager
        )
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(Modifier.width(margin_md))
            // Inside only scales the image down, never up, and keeps its aspect ratio within
            // coverImageSize.
            CmImage(
                modifier = Modifier
                    .size(coverImageSize)
                    .border(1.dp, Color.Transparent, borderRadius)
                    .clip(borderRadius),
                imageUrl = imageUrl,
                placeholder = com.alrarix.models.R.drawable.cm_placeholder_playlist,
                isCircular = false,
                errorPlaceholder = com.alrarix.models.R.drawable.cm_placeholder_playlist,
                contentDescription = contentDescription,
                contentScale = ContentScale.Inside,
                imageManager = imageManager
            )
            // The Column is the only weighted child, so it takes all the width left after the
            // spacers and the cover, whatever the 0.55 value. The weight only matters against
            // other weighted children.
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(start = margin_xs)
                    .weight(0.55f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // fromHtml followed by toString decodes entities and drops all markup and styling,
                // so only plain text reaches the label.
                SubtitleMD(
                    text = HtmlCompat.fromHtml(title, HtmlCompat.FROM_HTML_MODE_LEGACY)
                        .toString(),
                    textColor = StyleDictionaryColor.color_neutral_cincuenta
                )
                Spacer(Modifier.height(margin_xxxs))
                // The subtitle is capped at two lines and ends with an ellipsis.
                ParagraphMD(
                    text = HtmlCompat.fromHtml(subtitle, HtmlCompat.FROM_HTML_MODE_LEGACY)
                        .toString(),
                    textColor = StyleDictionaryColor.color_neutral_cincuenta,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
            }
            // The trailing gap is measured before the weighted Column, which keeps text off the
            // right edge.
            Spacer(Modifier.width(margin_xxs))
        }
    }
}
