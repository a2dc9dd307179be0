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
import com.alrarix.models.R
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_xxs
import com.fenrofen.ui.designtokens.margin_xxxs

// Clickable genre card with a blurred background, a cover image and a title with subtitle beside it.
@Composable
private fun CmGenreBanner(
    heightSize: Dp,
    withSize: Dp,
    coverImageSize: Dp,
    borderRadius: Shape,
    title:String,
    subtitle:String,
    imageUrl: String? = null,
    contentDescription: String,
    onClick: () -> Unit = {},
    onLongClick: () -> Unit = {},
    imageManager: ImageManagerRepository,
){
    // Clip comes before combinedClickable, so the press indication is drawn inside the rounded
    // shape rather than as a rectangle.
    Box(
        modifier = Modifier
            .border(1.dp, Color.Transparent, borderRadius)
            .clip(borderRadius)
            .size(width = withSize, height = heightSize)
            .combinedClickable(
                onClick = onClick,
                onLongClick = onLongClick,
            ),
        contentAlignment = Alignment.TopStart
    ) {
        // Children of a Box are drawn in order, so this background lies beneath the Row that
        // follows. It loads the same imageUrl as the cover and falls back to the same placeholder.
        CmBlurredImage(
            imageUrl = imageUrl,
            placeholder = R.drawable.cm_placeholder_playlist,
            circle = false,
            errorPlaceholder = R.drawable.cm_placeholder_playlist,
            contentDescription = "Banner background",
            imageManager = imageManager,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxSize()
        )
        // The cover is sized first and padded inside that size, so the visible image is
        // coverImageSize minus twice margin_xxs per side.
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Imagen a la izquierda
            CmImage(
                imageUrl = imageUrl,
                placeholder = R.drawable.cm_placeholder_playlist,
                circle = false,
                errorPlaceholder = R.drawable.cm_placeholder_playlist,
                contentDescription = contentDescription,
                contentScale = ContentScale.Inside,
                imageManager = imageManager,
                modifier = Modifier
                    .size(coverImageSize)
                    .padding(margin_xxs)
                    .border(1.dp, Color.Transparent, borderRadius)
                    .clip(borderRadius)
            )
            // Columna con texto
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .weight(0.55f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // Title and subtitle may carry HTML markup or entities. fromHtml decodes them, and
                // toString keeps only the plain text, dropping styling.
                val cleanTitle = HtmlCompat.fromHtml(title, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()
                TextLG(text = cleanTitle, color = StyleDictionaryColor.color_neutral_cincuenta)
                Spacer(modifier = Modifier.height(margin_xxxs))
                //Subtitle
                ParagraphXS(
                    value = HtmlCompat.fromHtml(subtitle, HtmlCompat.FROM_HTML_MODE_LEGACY)
                        .toString(),
                    color = StyleDictionaryColor.color_neutral_cincuenta,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            // This trailing spacer is measured before the weighted Column, which is the only
            // weighted child. The Column therefore takes all the remaining width, whatever its
            // weight value.
            Spacer(modifier = Modifier.width(margin_xxs))
        }
    }
}
