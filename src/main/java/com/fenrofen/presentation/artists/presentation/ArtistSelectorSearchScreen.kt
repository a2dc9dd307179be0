/*
 * Shows an artist search panel that slides in when visible, focuses its search field, and shows
 * either matching artist cards or a centered message. Three overloads of
 * ArtistSelectorSearchScreen call each other in a chain. The public one collects the view model's
 * searchData and runs the enter and exit animation. The middle one wraps the content in a
 * search-feed scope built from the window and picks the feed or the message. The innermost one
 * draws the back arrow, the search field and the loading spinner, and sends query edits and clears
 * straight to the view model.
 */
package com.fenrofen.presentation.artists.presentation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.fenrofen.entity.artists.ArtistSelectorScope
import com.fenrofen.entity.artists.SearchData
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_sm
import com.fenrofen.ui.designtokens.size_button_lg
import com.fenrofen.ui.view.ArrowBack
import com.fenrofen.ui.view.CMLoader
import com.fenrofen.ui.view.CmSearchEdit
import com.fenrofen.ui.view.TextLG
import com.fenrofen.utils.isValidString
import com.fenrofen.utils.ui.CmWindow
import kotlinx.coroutines.delay

@Composable
fun ArtistSelectorSearchScreen(
    window: CmWindow,
    columns: GridCells,
    isSearchFeedVisible: Boolean,
    clickedCardsIds: List<String>,
    onCloseSection: (Boolean) -> Unit,
    viewModel: ArtistSelectorViewModel,
) {
    val localDensity = LocalDensity.current

    // collectAsState recomposes on each searchData emission, so the query, loading flag, results
    // and error always come from the latest search state.
    val searchState by viewModel.searchData.collectAsState()

    // On enter, the panel starts 40 dp to the left (turned into pixels with the current density)
    // and slides in over 500 ms while expanding from its start edge. On exit it slides out over
    // 1000 ms while shrinking.
    AnimatedVisibility(
        visible = isSearchFeedVisible,
        enter = slideInHorizontally(
            animationSpec = tween(durationMillis = 500),
            initialOffsetX = { with(localDensity) { -40.dp.roundToPx() } },
        ) + expandHorizontally(expandFrom = Alignment.Start),
        exit = slideOutHorizontally(animationSpec = tween(durationMillis = 1000)) + shrinkHorizontally(),
    ) {
        // remember keeps the same FocusRequester across recompositions, so the delayed request
        // reaches the modifier attached below.
        val focusRequester = remember { FocusRequester() }
        // Focus the search field after a short delay
        LaunchedEffect(true) {
            // The constant key runs this effect once each time the animated content enters
            // composition. The 250 ms wait lets the search field be composed before focus is
            // requested.
            delay(250)
            focusRequester.requestFocus()
        }
        ArtistSelectorSearchScreen(
            modifier = Modifier.focusRequester(focusRequester),
            window = window,
            cells = columns,
            searchState = searchState,
            searchPlaceHolderText = viewModel.artistSelectorFields.value.placeHolderLabel,
            clickedCardsIds = clickedCardsIds,
            onCloseSection = onCloseSection,
            viewModel = viewModel,
        )
    }
}

@Composable
private fun ArtistSelectorSearchScreen(
    modifier: Modifier = Modifier,
    window: CmWindow,
    cells: GridCells,
    searchState: SearchData,
    searchPlaceHolderText: String,
    clickedCardsIds: List<String>,
    onCloseSection: (Boolean) -> Unit,
    viewModel: ArtistSelectorViewModel,
) {
    // The scope is rebuilt from the window on every recomposition of this overload.
    val scope = ArtistSelectorScope.buildSearchFeedScope(window)

    // The wrapper's Boolean is passed on as the feed's isMobile flag.
    scope.SearchFeedWrapper { isFeedVisible ->
        ArtistSelectorSearchScreen(
            modifier = modifier,
            query = searchState.query,
            isLoading = searchState.isLoading,
            searchPlaceHolderText = searchPlaceHolderText,
            onCloseSection = onCloseSection,
            onTextValueChange = viewModel::onQueryChange,
            onClearSearchInput = viewModel::onCleanSearch,
        )

        Spacer(modifier = Modifier.padding(top = margin_sm))

        // Cards appear only when there are results and errorMessage is not a valid string. For
        // example, three results with an empty error show the feed, but three results with an
        // error set show the message instead.
        if (searchState.searchResult.isNotEmpty() && !searchState.errorMessage.isValidString()) {
            ArtistSelectorFeed(
                isMobile = isFeedVisible,
                cells = cells,
                filteredArtists = searchState.searchResult,
                clickedCardsIds = clickedCardsIds,
                onArtistCardClick = {
                    onCloseSection(false)
                    viewModel.onCleanSearch()
                    viewModel.onSearchedCardClicked(artist = it)
                },
                viewModel,
            )
        } else {
            // This branch also runs when there are no results and no error, so TextLG gets
            // whatever errorMessage holds.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                TextLG(
                    text = searchState.errorMessage,
                    textColor = StyleDictionaryColor.color_neutral_cero,
                )
            }
        }
    }
}

@Composable
private fun ArtistSelectorSearchScreen(
    modifier: Modifier = Modifier,
    query: String,
    isLoading: Boolean,
    searchPlaceHolderText: String,
    onCloseSection: (Boolean) -> Unit,
    onTextValueChange: (String) -> Unit,
    onClearSearchInput: () -> Unit,
) {
    val keyboardController = LocalSoftwareKeyboardController.current

    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // The back arrow sits in a box sized to size_button_lg and centered, with its own padding
        // removed.
        Column(
            modifier = Modifier.size(size_button_lg),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            ArrowBack(
                padding = PaddingValues(),
                onBack = {
                    onCloseSection(false)
                },
            )
        }

        // The modifier carrying the focus requester goes on the search field itself, so the outer
        // autofocus lands on the text input.
        CmSearchEdit(
            modifier = modifier,
            query = query,
            onQueryChange = onTextValueChange,
            placeHolderLabel = searchPlaceHolderText,
            keyboardActions = KeyboardActions(onDone = {
                keyboardController?.hide()
            }),
            imeAction = ImeAction.Done,
            onTrailingIconClick = onClearSearchInput,
        )
    }

    // The spinner is drawn after the row, inside a full-size box, and centers itself in the space
    // that is left.
    if (isLoading) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            CMLoader()
        }
    }
}
