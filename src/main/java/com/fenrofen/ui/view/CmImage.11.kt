package com.fenrofen.ui.view

import androidx.compose.foundation.ExperimentalFoundationApi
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
import com.alrarix.models.R
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_xxs
import com.fenrofen.ui.designtokens.margin_xxxs

// A tappable banner with a blurred background, a cover image on the left and two lines of text
// on the right.
@OptIn(ExperimentalFoundationApi::class)
@Composable
@Suppress("LongParameterList")
private fun CmSimplifiedGenreBanner(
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
    imageManager: ImageManagerRepository,
) {
    // clip comes before combinedClickable, so the press ripple stays inside the rounded shape. The
    // 1.dp border is transparent, so it draws nothing visible.
    val rootModifier = Modifier
        .border(1.dp, Color.Transparent, borderRadius)
        .clip(borderRadius)
        .size(withSize, heightSize)
        .combinedClickable(
            onClick = onClick,
            onLongClick = onLongClick
        )

    // Box draws its children in order, so the blurred copy of imageUrl sits behind the Row with
    // the cover and texts.
    Box(
        modifier = rootModifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Background blur
        CmBlurredImage(
            modifier = Modifier.fillMaxSize(),
            imageUrl = imageUrl,
            placeholder = R.drawable.cm_placeholder_playlist,
            isCircular = false,
            fallback = R.drawable.cm_placeholder_playlist,
            contentDescription = "Banner background",
            contentScale = ContentScale.Crop,
            imageManager = imageManager,
        )

        // Foreground layout: cover + texts
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Cover image
            CmImage(
                modifier = Modifier
                    .size(coverImageSize)
                    .padding(margin_xxs)
                    .border(1.dp, Color.Transparent, borderRadius)
                    .clip(borderRadius),
                imageUrl = imageUrl,
                placeholder = R.drawable.cm_placeholder_playlist,
                isCircular = false,
                fallback = R.drawable.cm_placeholder_playlist,
                contentDescription = contentDescription,
                contentScale = ContentScale.Inside,
                imageManager = imageManager,
            )

            // Texts
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(0.55f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {

                // Turns HTML markup and entities into plain text, e.g. "Rock &amp; Pop" becomes
                // "Rock & Pop". toString() drops any styling spans.
                fun String.removeHtml(): String {
                    return HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
                }

                // The title has no line limit here. Only the subtitle is capped.
                TextLG(
                    text = title.removeHtml(),
                    color = StyleDictionaryColor.color_neutral_cincuenta,
                )
                Spacer(Modifier.height(margin_xxxs))
                // The subtitle is capped at two lines and ends with an ellipsis when longer.
                ParagraphXS(
                    text = subtitle.removeHtml(),
                    color = StyleDictionaryColor.color_neutral_cincuenta,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
            }

            // The column is the only weighted child, so it fills all width left after the cover
            // and this spacer. The spacer keeps the text margin_xxs away from the right edge.
            Spacer(Modifier.width(margin_xxs))
        }
    }
}
