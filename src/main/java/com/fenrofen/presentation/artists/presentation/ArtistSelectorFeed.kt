/*
 * Shows artists as a grid of round, clickable cards, from either a paged feed or a plain filtered
 * list. Both public overloads choose a card size from isMobile, lay out a LazyVerticalGrid, and
 * give each entry to the private ArtistCard along with a click lambda that reports the artist to
 * the caller. Selection is held by the caller: the grid only checks each artist's id against
 * clickedCardsIds to decide whether to overlay a check button. The view model is used only to pass
 * its imageManagerRepository to the image loader.
 */
package com.fenrofen.presentation.artists.presentation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Done
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.paging.compose.LazyPagingItems
import com.alrarix.models.ArtistTop
import com.alrarix.models.ArtistVO
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.artist_sm
import com.fenrofen.ui.designtokens.artist_xs
import com.fenrofen.ui.designtokens.margin_sm
import com.fenrofen.ui.designtokens.margin_xxs
import com.fenrofen.ui.view.CmCircularButtonLG
import com.fenrofen.ui.view.CmCircularButtonSM
import com.fenrofen.ui.view.CmImage
import com.fenrofen.ui.view.TextSM

/**
 * Paged overload: a click reports the artist's id and name, not the whole item.
 */
@Composable
fun ArtistSelectorFeed(
    cells: GridCells = GridCells.Fixed(3),
    artists: LazyPagingItems<ArtistTop>,
    clickedCardsIds: List<String>,
    isMobile: Boolean,
    onArtistCardClick: (
        artistId: String,
        artistName: String
    ) -> Unit,
    viewModel: ArtistSelectorViewModel
) {
    // One size drives both the image and the width of the name below it, so cards in a column stay
    // aligned.
    val artistCardSize = if (isMobile) { artist_xs } else { artist_sm }

    LazyVerticalGrid(
        columns = cells
    ) {
        // Items are addressed by index because LazyPagingItems is not a plain list; reading
        // artists[it] may trigger loading of the next page, and a null entry (not yet loaded)
        // draws nothing in that cell.
        items(artists.itemCount) {
            artists[it]?.let { artist ->
                ArtistCard(
                    artistName = artist.name,
                    cardSize = artistCardSize,
                    image = artist.image,
                    isSelected = clickedCardsIds.contains(artist.idArtist),
                    isMobile = isMobile,
                    onArtistCardClick = {
                        onArtistCardClick(
                            artist.idArtist,
                            artist.name
                        )
                    },
                    viewModel
                )
            }
        }
    }
}

/**
 * List overload: a click reports the whole artist, converted to ArtistTop, so callers get the same
 * type as from the paged feed.
 */
@Composable
fun ArtistSelectorFeed(
    isMobile: Boolean,
    cells: GridCells = GridCells.Fixed(3),
    filteredArtists: List<ArtistVO>,
    clickedCardsIds: List<String>,
    onArtistCardClick: (artist: ArtistTop) -> Unit,
    viewModel: ArtistSelectorViewModel
){
    val artistCardSize = if (isMobile) { artist_xs } else { artist_sm }

    LazyVerticalGrid(
        columns = cells
    ) {
        // Entries without an artistId are skipped, since the selection check and the click both
        // depend on it.
        items(filteredArtists) { artist ->
            artist.artistId?.let {
                ArtistCard(
                    artistName = artist.name!!,
                    cardSize = artistCardSize,
                    image = artist.picture ?: "",
                    isSelected = clickedCardsIds.contains(artist.artistId),
                    isMobile = isMobile,
                    onArtistCardClick = { onArtistCardClick(artist.toArtistTop) },
                    viewModel
                )
            }
        }
    }
}

@Composable
private fun ArtistCard(
    artistName: String,
    cardSize: Dp,
    image: String,
    isSelected: Boolean,
    isMobile: Boolean,
    onArtistCardClick: () -> Unit,
    viewModel: ArtistSelectorViewModel
) {
    // The Box stacks the check button over the column so it can sit at the top end of the card
    // without shifting the image.
    Box(
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CmImage(
                modifier = Modifier
                    .size(cardSize)
                    .clip(CircleShape)
                    .clickable {
                        // Only the image takes clicks; the name and spacers do not.
                        onArtistCardClick()
                    },
                url = image,
                imageManager = viewModel.imageManagerRepository,
                contentDescription = "Top Artist Card"
            )
            Spacer(
                modifier = Modifier.Companion.padding(top = margin_xxs)
            )
            // Fixing the width to the card size with one line and an ellipsis keeps a long name
            // from widening its grid cell.
            TextSM(
                modifier = Modifier.width(cardSize),
                text = artistName,
                textColor = StyleDictionaryColor.color_neutral_cero,
                textAlign = TextAlign.Center,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Spacer(
                modifier = Modifier.Companion.padding(bottom = margin_sm)
            )
        }
        // The check appears only for selected cards: a small button with no padding on mobile,
        // otherwise a large one inset by margin_sm at the end and margin_xxs at the bottom.
        if (isSelected) {
            if (isMobile) {
                CmCircularButtonSM(
                    modifier = Modifier.Companion.align(Alignment.TopEnd),
                    imageVector = Icons.Outlined.Done,
                )
            } else {
                CmCircularButtonLG(
                    modifier = Modifier.Companion.align(Alignment.TopEnd).padding(end = margin_sm, bottom = margin_xxs),
                    imageVector = Icons.Outlined.Done,
                )
            }
        }

    }
}
