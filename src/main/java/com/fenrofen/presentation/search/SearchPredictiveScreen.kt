/*
 * Builds the Compose search landing screen: a header, an optional ad, the search box and, while
 * the query is still short, recent history or a genre grid. The public SearchPredictiveScreen
 * collects state from two view models and starts the fetches through LaunchedEffect blocks.
 * SearchPredictiveViewModel supplies header texts, genres, history and the ad unit, and
 * SearchResultViewModel supplies the current query. While the query length stays at or under
 * minCharacter, it passes everything to the private SearchPredictiveScreen overload. That overload
 * shows history alone when offline, or a genre grid topped by history and a heading when online,
 * and HistoryItem picks a result section for each history entry by its runtime type.
 */
package com.fenrofen.presentation.search

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.alrarix.interfaces.ResponsiveUICallback
import com.alrarix.models.AlbumVO
import com.alrarix.models.ArtistVO
import com.alrarix.models.PlaylistVO
import com.alrarix.models.Podcast
import com.alrarix.models.Radio
import com.alrarix.models.TrackVO
import com.alrarix.models.UserVO
import com.fenrofen.entity.genre.GenreItem
import com.fenrofen.entity.search.SearchResultsData
import com.fenrofen.presentation.searchresult.AlbumResultSection
import com.fenrofen.presentation.searchresult.ArtistResultSection
import com.fenrofen.presentation.searchresult.PlayListResultSection
import com.fenrofen.presentation.searchresult.PodcastResultSection
import com.fenrofen.presentation.searchresult.RadioResultSection
import com.fenrofen.presentation.searchresult.SearchResultViewModel
import com.fenrofen.presentation.searchresult.SearchScreen
import com.fenrofen.presentation.searchresult.TrackResultSection
import com.fenrofen.presentation.searchresult.UserResultSection
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.cover_xs
import com.fenrofen.ui.designtokens.cover_xxxxs
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.margin_xxs
import com.fenrofen.ui.designtokens.margin_xxxs
import com.fenrofen.ui.view.AdComponent
import com.fenrofen.ui.view.CmOutlinedDarkButtonSM
import com.fenrofen.ui.view.HeaderComponent
import com.fenrofen.ui.view.HeadingXS
import com.fenrofen.ui.view.TextMD
import com.fenrofen.utils.ui.CmWindow
import com.fenrofen.utils.ui.rememberCmWindow
import com.fenrofen.utils.isValidString

/**
 * Top-level name passed to CmAdUnit as the screen name for the ad-unit lookup; CmAdUnit's own
 * parameter of the same name shadows it inside that function.
 */
const val screenName = "NewSearchPredictiveFragment"

@Composable
fun CmAdUnit(viewModel: SearchPredictiveViewModel, context: Context, screenName: String) {
    // getAddUnit returns a nullable ad unit, so no AdComponent is composed and no space is taken
    // when this screen has no ad unit.
    viewModel.getAddUnit(screenName)?.let { adUnit ->
        AdComponent(context, adUnit)
    }
}

@Composable
fun GenreItemComposable(
    genre: GenreItem,
    gradientColors: List<Color>,
    onGenreClick: (GenreItem) -> Unit = {}
) {
    // Fixed 79.dp height keeps every genre tile the same size whatever the name length, so grid
    // rows line up.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .height(79.dp)
            .focusable(true)
            .clickable(true) {
                // Hands back the whole GenreItem rather than an index, so the caller does not
                // depend on the list order at click time.
                onGenreClick(genre)
            }
    ) {
        // The gradient is drawn before fillMaxSize in the modifier chain, and it still covers the
        // whole card because background paints the full bounds of the node that fillMaxSize sizes.
        Box(
            modifier = Modifier
                .background(
                    brush = Brush.linearGradient(
                        colors = gradientColors
                    )
                )
                .fillMaxSize(),
            contentAlignment = Alignment.Center // This centers the content of the Box
        ) {
            TextMD(
                Modifier,
                genre.name,
                textColor = StyleDictionaryColor.color_neutral_cero,
                textAlign = TextAlign.Center
            )
        }
    }
}

@Composable
fun GenresGrid(
    horizontalPadding: Dp = 0.dp,
    columns: Int,
    genres: List<GenreItem>,
    getGradientColors: (Int) -> List<Color>,
    onGenreClick: (GenreItem) -> Unit = {},
    state: LazyGridState = rememberLazyGridState(),
    header: (@Composable () -> Unit)? = null
) {
    // Padding is applied only at start, top and end, so the last row can scroll up to the bottom
    // edge without a bottom gap.
    LazyVerticalGrid(
        columns = GridCells.Fixed(columns),
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = horizontalPadding, top = margin_xs, end = horizontalPadding),
        state = state,
        verticalArrangement = Arrangement.spacedBy(margin_xxs),
        horizontalArrangement = Arrangement.spacedBy(margin_xxs)
    ) {
        // The optional header goes in as the first grid item rather than above the grid, so it
        // scrolls together with the genres instead of staying fixed.
        header?.let {
            // maxLineSpan makes the header take a whole row whatever the column count, e.g. all 3
            // cells when columns is 3.
            item(span = { GridItemSpan(maxLineSpan) }) {
                it()
            }
        }
        // Each GenreItem itself is the item key, so the list must not hold two equal items, since
        // lazy grids need unique keys. getGradientColors gets the position index, so a tile's
        // colors follow its place in the list, not the genre.
        items(
            count = genres.size,
            key = { index -> genres[index] }
        ) { index ->
            GenreItemComposable(
                genre = genres[index],
                gradientColors = getGradientColors(index),
                onGenreClick = onGenreClick
            )
        }
    }
}

@Composable
fun HistoryHeader(headerText: String, buttonText: String, buttonAction: () -> Unit) {
    Row(
        modifier = Modifier
            .padding(top = margin_xxs),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        HeadingXS(
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(top = margin_xxxs),
            text = headerText,
            textColor = StyleDictionaryColor.color_neutral_cero
        )
        // The weighted Spacer takes all the free width, which pushes the button to the row's end.
        Spacer(Modifier.weight(1f))
        // With a buttonText that isValidString rejects, only the heading is shown and no button is
        // composed.
        if (buttonText.isValidString()) {
            CmOutlinedDarkButtonSM(
                modifier = Modifier
                    .width(cover_xs) // Set the width
                    .height(cover_xxxxs), // Set the height
                isEnabled = true,
                buttonLabel = buttonText,
                onClick = {
                    buttonAction()
                }
            )
        }
    }
}

@Composable
fun HistoryItem(item: Any, viewModel: SearchResultViewModel, context: Context) {
    // Picks a result section by runtime type; only the track branch passes a one-item list and
    // index 0, and the others pass -1. Entries of any other type fall to the empty else branch and
    // show nothing.
    when (item) {
        is TrackVO -> {
            TrackResultSection(
                isFromHistory = true,
                trackVO = item,
                tracks = listOf(item),
                0,
                kindMusic = "",
                viewModel = viewModel
            )
        }

        is AlbumVO -> {
            AlbumResultSection(
                isFromHistory = true,
                albumVO = item,
                -1,
                viewModel = viewModel,
                kindMusic = ""
            )
        }

        is PlaylistVO -> {
            PlayListResultSection(
                isFromHistory = true,
                playlistVO = item,
                -1,
                viewModel = viewModel,
                kindMusic = ""
            )
        }

        is ArtistVO -> {
            ArtistResultSection(
                isFromHistory = true,
                artistVO = item,
                -1,
                viewModel = viewModel,
                kindMusic = ""
            )
        }

        is Radio -> {
            RadioResultSection(
                isFromHistory = true,
                radio = item,
                -1,
                viewModel = viewModel,
                context = context,
                kindMusic = ""
            )
        }

        is UserVO -> {
            UserResultSection(
                isFromHistory = true,
                userVo = item,
                -1,
                viewModel = viewModel
            )
        }

        is Podcast -> {
            PodcastResultSection(
                isFromHistory = true,
                podcast = item,
                -1,
                viewModel = viewModel
            )
        }

        else -> {
        }
    }
}

@Composable
fun HistoryList(
    headerText: String,
    buttonText: String,
    buttonAction: () -> Unit,
    historyItems: List<Any>,
    viewModel: SearchResultViewModel,
    context: Context,
) {
    // Items are laid out with forEach, not in a lazy list, so the caller must place this inside a
    // scrolling container such as the grid header.
    HistoryHeader(headerText, buttonText, buttonAction)

    historyItems.forEach { item ->
        HistoryItem(item, viewModel, context)
    }
}

@Composable
fun SearchPredictiveScreen(
    viewModel: SearchPredictiveViewModel,
    searchResultViewModel: SearchResultViewModel,
    uiCallback: ResponsiveUICallback
){
    val context = LocalContext.current
    // The same window object feeds initValues, SearchScreen and the column count, so all three see
    // the same size class.
    val window = rememberCmWindow()
    // Reading .value here subscribes this composable to the header and button texts, so it
    // recomposes when the view model changes them.
    val headerText: String = viewModel.headerText.value
    val buttonText: String = viewModel.buttonText.value
    val headerValues = viewModel.letterValue.collectAsState()
    // Checked again on each recomposition rather than remembered, which lets the keyed effect
    // below notice a change in offline mode.
    val isOfflineMode = viewModel.offlineUseCase.isOfflineMode(context)
    val isSearchComponentClicked = rememberSaveable{ mutableStateOf(false) }

    val dataToSearch: SearchResultsData = searchResultViewModel.searchData.collectAsState().value

    // Handed to SearchScreen: stores the passed flag in the saveable state and then asks
    // SearchResultViewModel to clear the search.
    val onCloseSection = {isSearch: Boolean ->
        isSearchComponentClicked.value = isSearch
        searchResultViewModel.onCleanSearch()
    }
    // Keyed on Unit, so initValues runs once each time this screen enters composition; a later
    // change in window size does not run it again.
    LaunchedEffect(Unit){
        viewModel.initValues(window.isLarge())
    }
    val genresState = viewModel.listGenres
        .collectAsState()

    // Keyed on isOfflineMode, so genres are fetched again when a recomposition sees the app
    // back online while this screen stays composed.
    LaunchedEffect(key1 = isOfflineMode) {
        if (!isOfflineMode) {
            viewModel.getGenres()
        }
    }
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Its onBackNavigation callback opens the profile activity instead of going back, which
        // fits isBackNavigation being false.
        HeaderComponent(headerValues.value, isBackNavigation = false, title = "", isClaroLogoVisible = true, isAvatarVisible = true, imageManager = viewModel.imageManagerRepo, onBackNavigation = {
            uiCallback.redirectProfileActivity()
        })
        Column(
            modifier = Modifier
                .background(StyleDictionaryColor.color_neutral_mil)
                .padding(horizontal = margin_xs)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            CmAdUnit(
                viewModel = viewModel, context = context, screenName = screenName
            )
            SearchScreen(
                window = window,
                searchState = dataToSearch,
                onCloseSection = onCloseSection,
                viewModel = searchResultViewModel
            )
            // Predictive content shows only while the query is short. With minCharacter 3, "" and
            // "abc" show history and genres, and "abcd" hides them so SearchScreen's results take
            // over.
            if (dataToSearch.query.isEmpty() || dataToSearch.query.length <= (viewModel.minCharacter.toInt()) ) {
                val searchHistory = viewModel.searchHistory
                    .collectAsState()
                // This effect lives inside the if branch, so history is fetched again each time
                // the query drops back to minCharacter or fewer characters after being longer.
                LaunchedEffect(key1 = Unit) {
                    viewModel.getSearchHistory(isOfflineMode)

                }
                // Same name as the public screen; Kotlin picks this private overload by its
                // different parameter list.
                SearchPredictiveScreen(
                    window = window,
                    callback = uiCallback,
                    genres = genresState.value,
                    headerText = headerText,
                    buttonText = buttonText,
                    buttonAction = {
                        viewModel.clearHistory()
                        viewModel.getSearchHistory(isOfflineMode)
                    },
                    history = searchHistory.value,
                    context = context,
                    isOffline = isOfflineMode,
                    viewModel = viewModel,
                    searchResultViewModel = searchResultViewModel
                )
            }
        }

    }


}

@Composable
private fun SearchPredictiveScreen(
    window: CmWindow,
    callback: ResponsiveUICallback,
    genres: List<GenreItem>,
    headerText: String,
    buttonText: String,
    buttonAction: () -> Unit,
    history: List<Any>,
    context: Context,
    isOffline: Boolean,
    viewModel: SearchPredictiveViewModel,
    searchResultViewModel: SearchResultViewModel,

) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Offline shows only history, without genres or the heading; with empty history it shows
        // nothing at all.
        if (isOffline) {
            if (history.isNotEmpty()) {
                HistoryList(
                    headerText = headerText,
                    buttonText = buttonText,
                    buttonAction = buttonAction,
                    history,
                    searchResultViewModel,
                    context = context
                )
            }
        } else {
            // Column count comes from the view model based on orientation, so turning the device
            // changes it on the next recomposition.
            GenresGrid(
                columns = viewModel.getNumberGrid(window.isLandscape()),
                genres = genres,
                getGradientColors = { viewModel.getGradientColors(it) },
                onGenreClick = { viewModel.onGenreClick(it,callback) },
                header = {
                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The history sits inside the grid header, so it scrolls off together with
                        // the genres.
                        if (history.isNotEmpty()) {
                            HistoryList(
                                headerText = headerText,
                                buttonText = buttonText,
                                buttonAction = buttonAction,
                                historyItems = history,
                                viewModel = searchResultViewModel,
                                context = context
                            )
                        }
                        // The heading text is looked up in apaMetaDataRepository by key, so what
                        // it shows depends on that repository's data.
                        HeadingXS(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    top = margin_xs
                                ),
                            text = viewModel.apaMetaDataRepository.getApaText(
                                "most_searched_genders"
                            ),
                            textColor = StyleDictionaryColor.color_neutral_cero,
                            textAlign = TextAlign.Start,
                        )
                    }

                }
            )
        }
    }
}
