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
import androidx.core.text.HtmlCompat.FROM_HTML_MODE_LEGACY
import com.alrarix.models.R
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.margin_xxs
import com.fenrofen.ui.designtokens.margin_xxxs

/**
 * CmSimplifiedGenreBannerSM
 *
 * Clickable genre banner: a blurred background image, with a row holding
 * the cover image and a column of title and subtitle text.
 *
 * @param heightSize Dp @required: Define height content
 * @param withSize Dp @required: Define width content
 * @param coverImageSize Dp @required: Define cover size
 * @param borderRadius Shape @required: Define corner radius
 * @param title String @required: Define title text
 * @param subtitle String @required: Define subtitle text
 * @param imageUrl String? @optional: Define url cover image
 * @param contentDescription String @required: Define accessibility text
 * @param onClick () -> Unit: Define the action that is triggered when tapping the component
 * @param onLongClick () -> Unit: Define the action that is triggered when long-pressing the component
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun CmSimplifiedGenreBannerSM(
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
    // Order matters: clip comes before combinedClickable, so the press ripple is cut to
    // borderRadius too, and size applies to the clipped, clickable area.
    Box(
        modifier = Modifier
            .border(1.dp, Color.Transparent, borderRadius)
            .clip(borderRadius)
            .size(withSize, heightSize)
            .combinedClickable(
                onLongClick = onLongClick,
                onClick = onClick,
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // Box draws children in order, so this blurred image fills the banner first and the Row
        // below is drawn over it. A null imageUrl falls back to the placeholder.
        CmBlurredImage(
            Modifier.fillMaxSize(),
            imageUrl,
            R.drawable.cm_placeholder_playlist,
            false,
            R.drawable.cm_placeholder_playlist,
            "Banner background",
            ContentScale.Crop,
            imageManager = imageManager,
        )
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Spacer(Modifier.width(margin_xxs))
            // Same imageUrl as the background. ContentScale.Inside only scales down, never up, so
            // a small image keeps its size inside coverImageSize. The clip after size rounds the
            // cover's corners with the banner's shape.
            CmImage(
                Modifier
                    .size(coverImageSize)
                    .border(1.dp, Color.Transparent, borderRadius)
                    .clip(borderRadius),
                imageUrl,
                R.drawable.cm_placeholder_playlist,
                false,
                R.drawable.cm_placeholder_playlist,
                contentDescription,
                ContentScale.Inside,
                imageManager = imageManager,
            )
            // This is the Row's only weighted child, so it takes all width left after the spacers
            // and the cover. The .55f value has no effect on its own.
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .padding(
                        start = margin_xs
                    )
                    .weight(.55f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // fromHtml(...).toString() decodes entities and drops markup and styling, so only
                // plain text is shown.
                SubtitleXS(
                    text = HtmlCompat.fromHtml(title, FROM_HTML_MODE_LEGACY)
                        .toString(),
                    color = StyleDictionaryColor.color_neutral_cincuenta,
                )
                Spacer(Modifier.height(margin_xxxs))
                // The subtitle is capped at two lines with an ellipsis. The title has no line cap
                // here.
                ParagraphXS(
                    text = HtmlCompat.fromHtml(subtitle, FROM_HTML_MODE_LEGACY)
                        .toString(),
                    color = StyleDictionaryColor.color_neutral_cincuenta,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            Spacer(Modifier.width(margin_xxs))
        }
    }
}
