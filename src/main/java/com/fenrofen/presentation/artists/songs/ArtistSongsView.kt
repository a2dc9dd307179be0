/*
 * Shows an artist's paged track list under a toolbar that holds a back button and the view model's
 * toolbar name. The tracks flow is collected as lazy paging items, and the view model is started
 * once with the artist id. A full-screen loader replaces the list while paging refreshes.
 * Otherwise a numbered song list shows, where row taps go to the view model and menu taps go to
 * the contextual menu navigator, with a footer loader while the next page appends.
 */
package com.fenrofen.presentation.artists.songs

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems
import com.fenrofen.presentation.artists.detail.toolbarHeight
import com.fenrofen.presentation.dialog.ContextualMenuNav
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.margin_xxxs
import com.fenrofen.ui.view.BackButton
import com.fenrofen.ui.view.CMLoader
import com.fenrofen.ui.view.CmPlayListItemSongLG
import com.fenrofen.ui.view.TextLG

@Composable
fun ArtistSongs(
    viewModel: ArtistSongsViewModel,
    artistId: String,
    contextualMenuNav: ContextualMenuNav,
    backNavigation: () -> Unit
) {
    val items = viewModel.tracks.collectAsLazyPagingItems()

    // Keyed on Unit, so this runs once when the screen enters composition and not on
    // recomposition.
    LaunchedEffect(Unit) {
        // The flag is read at that first moment, so it is true only if paging items were already
        // present then.
        viewModel.init(artistId, items.itemCount > 0)
    }
    // Read here because composition locals cannot be read inside the non-composable click lambda
    // that passes it to clickTrack.
    val context = LocalContext.current

    val loadState = items.loadState
    // Refresh covers the first load and any full reload, and during it the rows are removed in
    // favour of the loader.
    val isRefreshing = loadState.refresh is LoadState.Loading
    // True only while the next page is being fetched, which drives the footer loader.
    val hasMoreItems = loadState.append is LoadState.Loading

    Column {
        Row(
            modifier = Modifier
                .height(toolbarHeight)
                .padding(margin_xs)
                .fillMaxWidth(),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(margin_xs, Alignment.Start),
        ) {
            BackButton(onBack = { backNavigation() })
            TextLG(
                modifier = Modifier
                    .padding(top = margin_xxxs)
                    .fillMaxHeight(),
                text = viewModel.toolbarName,
                textColor = StyleDictionaryColor.color_neutral_cero,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        Column(modifier = Modifier.fillMaxSize()) {
            if (isRefreshing) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .height(20.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    CMLoader()
                }
            } else {
                LazyColumn() {
                    items(items.itemCount) {
                        // Indexing paging items also tells paging which position is being shown,
                        // so scrolling near the end triggers the next page. A null placeholder
                        // renders nothing here but still uses its index.
                        val vo = items[it]
                        if (vo != null) {
                            // The track number shown is one-based, so index 0 displays as 1. A row
                            // tap hands clickTrack the zero-based index together with the whole
                            // paged list.
                            CmPlayListItemSongLG(
                                optMenuModifier = Modifier
                                    .clickable {
                                        // Opens the options menu for this row's track.
                                        contextualMenuNav.navigateToTrackOptions(vo, 0)
                                    },
                                trackPosition = it + 1,
                                songName = vo.name,
                                albumName = vo.albumName,
                                image = vo.albumCover,
                                onItemClick = {
                                    viewModel.clickTrack(
                                        context = context,
                                        index = it,
                                        listTracks = items
                                    )
                                },
                                viewModel = viewModel,
                                imageManager = viewModel.imageManagerRepository,
                                track = vo,
                                coloTextPlaying = StyleDictionaryColor.color_brand_primary_dark
                            )

                        }
                    }
                    // This footer is always the last list item and stays empty unless an append is
                    // running, so the loader appears below the final row.
                    item {
                        if (hasMoreItems) {
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .wrapContentHeight()
                                    .padding(bottom = margin_xs),
                                contentAlignment = Alignment.Center,
                            ) {
                                CMLoader()
                            }
                        }
                    }
                }

            }
        }
    }
}
