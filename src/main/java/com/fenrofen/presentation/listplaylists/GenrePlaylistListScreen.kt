/*
 * Builds a Compose screen that lists playlists for a genre: a toolbar, an optional ad, a ribbon of
 * genre filter buttons and a paged grid of playlists. GenrePlaylistListScreen sets up the view
 * model once, passing it the window size, then asks it for genres. It then composes RibbonGenre
 * and GridPlaylists, which both read and call into that same view model. The ribbon shows one of
 * two layouts, chosen by filterSelected. The grid scrolls back to the top whenever the view model
 * raises updateScroll, and then clears that flag.
 */
package com.fenrofen.presentation.listplaylists

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.paging.LoadState
import androidx.paging.compose.collectAsLazyPagingItems

import com.alrarix.models.PlaylistVO
import com.fenrofen.entity.genre.GenreItem
import com.fenrofen.ui.designtokens.StyleDictionaryBorders
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_md
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.margin_xxs
import com.fenrofen.ui.view.AdComponent
import com.fenrofen.ui.view.CMLoader
import com.fenrofen.ui.view.CmDarkButtonMD
import com.fenrofen.ui.view.CmListComponent
import com.fenrofen.ui.view.CmSelectedButtonMD
import com.fenrofen.ui.view.Toolbar
import com.fenrofen.utils.ui.CmWindow
import com.fenrofen.utils.ui.rememberCmWindow
import com.draralor.imk.lib.R

/**
 * Key passed to getAddUnit to look up the ad unit shown on this screen.
 */
const val screenName = "HomeFragment"

/**
 * Draws the "more genres" button, labelled with moreGenres.name, and passes the given list and
 * genre to onFilterClick on click. Each caller decides which pair to pass.
 */
@Composable
fun ButtonMoreGenre(
    viewModel: GenrePlaylistListViewModel,
    onFilterClick: (List<GenreItem>, GenreItem) -> Unit,
    genre: GenreItem,
    listGenre: List<GenreItem>
) {
    val buttonOtherGenre = viewModel.moreGenres.name
    CmDarkButtonMD(
        buttonLabel = buttonOtherGenre,
        border = BorderStroke(
            width = StyleDictionaryBorders.icon_thin_width,
            color = StyleDictionaryColor.color_neutral_ochocientos
        ),
        bgColor = StyleDictionaryColor.color_neutral_mil,
        onClick = {
            onFilterClick(
                listGenre,
                genre
            )
        }
    )
}

@Composable
fun GenrePlaylistListScreen(
    viewModel: GenrePlaylistListViewModel,
    window: CmWindow = rememberCmWindow(),
    openPlaylistDetail: (PlaylistVO) -> Unit,
    onFilterClick: (List<GenreItem>, GenreItem) -> Unit,
    onBackNavigation: () -> Unit
) {
    val context = LocalContext.current
    // An empty result means no ad, so AdComponent is skipped below.
    val addUnit = viewModel.getAddUnit(screenName)
    // The same padding goes to the ribbon and the grid, so their edges line up: margin_md on large
    // windows, margin_xs otherwise.
    val padding = getPaddingByDevice(window.isLarge())

    // Keyed on Unit, this runs once when the screen enters composition and not on recomposition.
    // initValues runs before getGenres.
    LaunchedEffect(Unit) {
        viewModel.initValues(window.isLarge())
        viewModel.getGenres()
    }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Toolbar(
            isBackNavigation = true,
            onBackNavigation = onBackNavigation,
            title = viewModel.title
        )

        if (addUnit.isNotEmpty()) {
            AdComponent(
                context = context,
                adUnitId = addUnit
            )
        }
        RibbonGenre(viewModel, padding, onFilterClick)
        GridPlaylists(viewModel, padding, openPlaylistDetail, window)
    }
}

@Composable
fun RibbonGenre(
    viewModel: GenrePlaylistListViewModel,
    padding: Dp,
    onFilterClick: (List<GenreItem>, GenreItem) -> Unit
) {
    val stateRibbon = rememberLazyListState()
    val modifier = Modifier
        .fillMaxWidth()
        .padding(start = padding, top = 0.dp, end = padding, bottom = margin_xs)

    // Filtered mode shows only the chosen genre and a more button. Otherwise the full scrollable
    // genre list is shown.
    if (viewModel.filterSelected.value) {
        val genreSelected = viewModel.genreSelected
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Tapping the selected chip calls resetFilter, which returns the ribbon to the full
            // list when filterSelected changes.
            CmSelectedButtonMD(
                idResource = R.drawable.ic_item_selected,
                buttonLabel = genreSelected.value.name
            ) { viewModel.resetFilter() }
            Spacer(modifier = Modifier.width(margin_xxs))
            // In filtered mode the more button carries the selected genre and originalListFilters.
            ButtonMoreGenre(
                viewModel = viewModel,
                onFilterClick = onFilterClick,
                genre = genreSelected.value,
                listGenre = viewModel.originalListFilters
            )
        }
    } else {
        // Starts with an empty list, so the ribbon is empty until the flow's first emission.
        val listGenreState = viewModel.listGenres.collectAsState(emptyList())
        LazyRow(modifier = modifier, state = stateRibbon) {
            val currentList = listGenreState.value
            items(currentList) { genre ->
                if (genre.alias == viewModel.moreGenres.alias) {
                    ButtonMoreGenre(
                        viewModel = viewModel,
                        onFilterClick = onFilterClick,
                        genre = viewModel.defaultGenre,
                        listGenre = viewModel.otherListGenres
                    )
                } else {
                    // A plain genre button hands its genre to selectedFilter.
                    CmDarkButtonMD(buttonLabel = genre.name) { viewModel.selectedFilter(genre) }
                }
                Spacer(modifier = Modifier.width(margin_xxs))
            }
        }
    }
}

/**
 * Callers pass window.isLarge() here, so "tablet" means a large window.
 */
fun getPaddingByDevice(isTablet: Boolean): Dp {
    return if (isTablet) {
        margin_md
    } else {
        margin_xs
    }
}

/**
 * Makes a square cover side from the width split into sizeGrid + 1 parts. For example, 360dp with
 * 3 columns gives 360 / 4 = 90dp, so each cover is 90dp by 90dp.
 */
fun getSizePlaylist(sizeGrid: Int, widthDp: Dp): DpSize {
    val w = widthDp / (sizeGrid + 1)
    return DpSize(w, w)
}

@Composable
fun GridPlaylists(
    viewModel: GenrePlaylistListViewModel,
    padding: Dp,
    openPlaylistDetail: (PlaylistVO) -> Unit,
    window: CmWindow
) {
    val lazyPagingItems = viewModel.playlists.collectAsLazyPagingItems()
    // While the first load or a refresh is running, a centred loader replaces the whole grid.
    if (lazyPagingItems.loadState.refresh == LoadState.Loading) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CMLoader()
        }
    } else {
        val gridState = rememberLazyGridState()
        // getNumberGrid is called with the same orientation here and for the column count below,
        // so cover size and columns stay in step.
        val sizePlaylist = getSizePlaylist(viewModel.getNumberGrid(window.isLandscape()), window.widthDp)

        // Relaunches each time the flag's value changes. The check inside makes the launch after a
        // reset to false do nothing. The grid scrolls to the first item before resetScroll is
        // called.
        LaunchedEffect(viewModel.updateScroll.value) {
            if (viewModel.updateScroll.value) {
                gridState.scrollToItem(0)
                viewModel.resetScroll()
            }
        }

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            LazyVerticalGrid(
                columns = GridCells.Fixed(viewModel.getNumberGrid(window.isLandscape())),
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = padding, vertical = 0.dp),
                state = gridState,
                reverseLayout = false,
                verticalArrangement = Arrangement.spacedBy(margin_xs),
                horizontalArrangement = Arrangement.spacedBy(margin_xs)
            ) {
                // Reading lazyPagingItems[index] also tells the Paging library which position is
                // shown, which drives loading of further pages. Null slots are placeholders and
                // draw nothing.
                items(lazyPagingItems.itemCount) { index ->
                    val item = lazyPagingItems[index]
                    if (item != null) {
                        // A tap opens the playlist detail and a long press goes to
                        // onLongClickPlaylist. The subtitle is the owner's first name.
                        CmListComponent(
                            coverUrls = item.covers,
                            window = window,
                            title = item.title,
                            subtitle = item.user.firstName,
                            coverSize = sizePlaylist,
                            onClick = { openPlaylistDetail(item) },
                            onLongClick = { viewModel.onLongClickPlaylist(item) },
                            imageManager = viewModel.imageManagerRepository
                        )
                    }
                }
            }
        }
    }
}
