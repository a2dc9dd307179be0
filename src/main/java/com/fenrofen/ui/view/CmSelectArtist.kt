/*
 * Draws a clickable card with a gradient fill, rounded corners, an optional heading, and a
 * horizontally scrolling row of circular artist images that ends with a circular add button.
 * CmSelectArtistXS is the public entry point. It fixes the corner shape, image size, padding and
 * content description, then hands everything to CmSelectArtist, which builds the card frame and
 * title. ArtistsRow produces one ArtistCard per URL and adds AddArtistCard after the last one.
 * Images load through the view model's imageManagerRepo, which is passed down to CmImage.
 */
package com.fenrofen.ui.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.fenrofen.presentation.home.new_home.HomeViewModel
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.StyleDictionaryCorners
import com.fenrofen.ui.designtokens.artist_xxxxs
import com.fenrofen.ui.designtokens.margin_sm
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.negative_md
import com.fenrofen.utils.isValidString
import com.draralor.imk.lib.R
import androidx.compose.foundation.ExperimentalFoundationApi

internal val color1 = Color(0xFF131C29)
internal val color2 = Color(0xFF1B0D0D)
/**
 * Card background shared by every CmSelectArtist; it runs from color1 at the top to color2 at the
 * bottom.
 */
internal val gradient: Brush =
    Brush.verticalGradient(
        colors = listOf(color1, color2),
    )

/**
 * Circle the same size as the artist images, with a thin outline and a centred add icon sized
 * margin_xs in both directions.
 */
@Composable
private fun AddArtistCard(
    cardSize: Dp,
    contentDescription: String,
) {
    Box(
        modifier =
            Modifier
                .size(cardSize)
                .clip(CircleShape)
                .border(
                    1.dp,
                    StyleDictionaryColor.color_neutral_ochocientos,
                    shape = CircleShape,
                ),
        contentAlignment = Alignment.Center,
    ) {
        Image(
            painter = painterResource(R.drawable.ic_add_artist),
            contentDescription = contentDescription,
            modifier = Modifier.width(margin_xs).height(margin_xs),
            contentScale = ContentScale.Crop,
        )
    }
}

/**
 * Clips the image to a circle before drawing the border, so the 2dp ring follows the circular edge
 * rather than the square bounds.
 */
@Composable
private fun ArtistCard(
    imageUrl: String,
    cardSize: Dp,
    contentDescription: String,
    viewModel: HomeViewModel,
) {
    Box(contentAlignment = Alignment.Center) {
        CmImage(
            Modifier
                .size(cardSize)
                .clip(CircleShape)
                .border(
                    2.dp,
                    StyleDictionaryColor.color_neutral_cero,
                    shape = CircleShape,
                ),
            url = imageUrl,
            contentDescription = contentDescription,
            imageManager = viewModel.imageManagerRepo,
        )
    }
}

@Composable
private fun ArtistsRow(
    urls: List<String>,
    cardSize: Dp,
    contentDescription: String,
    viewModel: HomeViewModel,
) {

    // Consecutive items are spaced by the negative_md token.
    LazyRow(
        state = rememberLazyListState(),
        horizontalArrangement = Arrangement.spacedBy((negative_md)),
    ) {
        // Items are addressed by index so the last position can be detected; an empty list creates
        // no items, so the add button is not shown either.
        items(urls.size) { index ->
            ArtistCard(
                imageUrl = urls[index],
                cardSize = cardSize,
                contentDescription = contentDescription,
                viewModel = viewModel,
            )

            // The add button is emitted inside the last item's slot, after a margin_xs spacer. For
            // example, with three URLs it appears in the item at index 2.
            if (index + 1 == urls.size) {
                Spacer(modifier = Modifier.width(margin_xs))
                AddArtistCard(cardSize, contentDescription)
            }
        }
    }
}

/**
 * Opt-in required for combinedClickable.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun CmSelectArtist(
    sectionTitle: String?,
    borderRadius: Shape,
    urlImages: List<String>? = null,
    contentDescription: String,
    onClick: () -> Unit = {},
    onLongClick: () -> Unit = {},
    viewModel: HomeViewModel,
    cardSize: Dp,
    padding: Dp,
    horizontalAlignment: Alignment.Horizontal = Alignment.CenterHorizontally,
) {

    // Padding comes first, so it acts as an outer margin around the gradient. Clip comes before
    // combinedClickable, so the press feedback stays inside the rounded shape.
    Box(
        modifier =
            Modifier
                .padding(padding)
                .background(gradient, borderRadius)
                .border(1.dp, Color.Transparent, borderRadius)
                .clip(borderRadius)
                .combinedClickable(
                    onLongClick = onLongClick,
                    onClick = onClick,
                ),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier =
                Modifier
                    .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = horizontalAlignment,
        ) {
            // The heading is drawn only when the title is non-null and isValidString returns true;
            // otherwise the column starts straight at the spacer below.
            if (sectionTitle?.isValidString() ?: false) {
                HeadingXS(
                    modifier =
                        Modifier
                            .padding(horizontal = margin_xs, vertical = margin_xs),
                    text = sectionTitle ?: "",
                    textColor = StyleDictionaryColor.color_neutral_cero,
                    textAlign = TextAlign.Center,
                )
            }

            // This gap is kept even when there is no heading.
            Spacer(modifier = Modifier.height(margin_sm))

            // The image row stays centred whatever horizontalAlignment the caller passes, because
            // this align overrides it for the Row.
            Row(
                modifier =
                    Modifier
                        .align(Alignment.CenterHorizontally),
            ) {
                // When urlImages is null the Row stays empty and the card shows only the heading
                // and spacing.
                urlImages?.let { images ->
                    ArtistsRow(
                        urls = images,
                        cardSize = cardSize,
                        contentDescription = contentDescription,
                        viewModel = viewModel,
                    )
                }
            }
            Spacer(modifier = Modifier.height(margin_xs))
        }
    }
}

/**
 * Both clicks default to doing nothing. The same fixed content description is used for every
 * artist image and for the add icon.
 */
@Composable
fun CmSelectArtistXS(
    sectionTitle: String?,
    onClick: () -> Unit = {},
    onLongClick: () -> Unit = {},
    urlImages: List<String>? = null,
    viewModel: HomeViewModel,
) {
    CmSelectArtist(
        sectionTitle = sectionTitle,
        borderRadius = StyleDictionaryCorners.card_artist_xxxs,
        urlImages = urlImages,
        contentDescription = "CmSelectArtist SM",
        onClick = onClick,
        onLongClick = onLongClick,
        viewModel = viewModel,
        cardSize = artist_xxxxs,
        padding = margin_xs,
    )
}
