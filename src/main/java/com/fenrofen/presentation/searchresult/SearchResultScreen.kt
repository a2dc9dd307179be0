/*
 * Renders a Compose search screen: SearchScreen creates a remembered focus requester and passes
 * it, with the view model and search state, to a wrapper that places the search field inside a
 * feed scope built from the window. Below the field the wrapper shows the result feed, an
 * empty-state message, or nothing. Text changes and clear taps go back to the view model and to
 * onCloseSection, and a clear also refocuses the field and reopens the keyboard. While isLoading
 * is true, a loader fills the space under the field.
 */
package com.fenrofen.presentation.searchresult

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.fenrofen.entity.search.SearchResultsData
import com.fenrofen.entity.search.SearchSelectorScope
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_sm
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.margin_xxs
import com.fenrofen.ui.designtokens.margin_xxxs
import com.fenrofen.ui.designtokens.size_button_md
import com.fenrofen.ui.view.CMLoader
import com.fenrofen.ui.view.CmSearchWithFocus
import com.fenrofen.ui.view.HeadingMD
import com.fenrofen.ui.view.SubtitleXS
import com.fenrofen.utils.isValidString
import com.fenrofen.utils.ui.CmWindow
import com.draralor.imk.lib.R

@Composable
private fun NotDataFound(model: SearchResultViewModel) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_new_search_icon),
            contentDescription = "search icon",
            modifier = Modifier.size(
                size_button_md
            ),
            tint = StyleDictionaryColor.color_neutral_cero
        )
        HeadingMD(
            modifier = Modifier.padding(top = margin_sm),
            model.getHeaderText(model.searchEmptyTitle),
            textColor = StyleDictionaryColor.color_neutral_cero,
            textAlign = TextAlign.Center
        )
        SubtitleXS(
            modifier = Modifier.padding(top = margin_xs),
            model.getHeaderText(model.searchEmptySubtitle),
            textColor = StyleDictionaryColor.color_neutral_cuatrocientos,
            textAlign = TextAlign.Center
        )
    }
}

@Composable
fun SearchScreen(
    window: CmWindow,
    searchState: SearchResultsData,
    onCloseSection: (Boolean) -> Unit,
    viewModel: SearchResultViewModel
) {
    val context = LocalContext.current
    // remember keeps one FocusRequester across recompositions, so the modifier on the field and
    // the requestFocus call in the clear handler refer to the same object.
    val requester = remember {
        FocusRequester()
    }

    val searchPlaceHolder = viewModel.searchPlaceHolder

    // The requester goes in twice: as a focusRequester modifier on the field, and as a parameter
    // so the clear handler can move focus back to the field.
    SelectorSearchScreen(
        modifier = Modifier.focusRequester(requester),
        requester = requester,
        window = window,
        searchState = searchState,
        searchPlaceHolder = searchPlaceHolder,
        onCloseSection = onCloseSection,
        viewModel = viewModel,
        context = context
    )
}

@Composable
private fun SelectorSearchScreen(
    modifier: Modifier = Modifier,
    requester: FocusRequester,
    window: CmWindow,
    searchState: SearchResultsData,
    searchPlaceHolder: String,
    onCloseSection: (Boolean) -> Unit,
    viewModel: SearchResultViewModel,
    context: Context
) {

    // The scope built from the window supplies SearchFeedWrapper, which holds the field and
    // everything shown under it.
    val searchFeed = SearchSelectorScope.buildSearchFeedScope(window)
    val keyBoard = LocalSoftwareKeyboardController.current

    searchFeed.SearchFeedWrapper {
        Spacer(modifier = Modifier.padding(top = margin_xxxs))
        // Calls the overload that takes the query and callbacks. An empty text first calls
        // onCloseSection(false) and then forwards the empty query. Clearing closes the section,
        // cleans the search, requests focus and shows the keyboard, in that order.
        SelectorSearchScreen(
            modifier = modifier,
            query = searchState.query,
            isLoading = searchState.isLoading,
            searchPlaceHolderText = searchPlaceHolder,
            onTextValueChange = {
                if (it.isEmpty())
                    onCloseSection(false)
                viewModel.onQueryChange(it)
            },
            onClearSearchInput = {
                onCloseSection(false)
                viewModel.onCleanSearch()
                requester.requestFocus()
                keyBoard?.show()
            }
        )
        // Results are only shown once the query reaches the minimum length
        if (searchState.query.isValidString() && searchState.query.length >= viewModel.minCharacter) {
            // With minCharacter 3, the query "ab" shows nothing under the field, while "abc" with
            // empty sections shows NotDataFound.
            Spacer(modifier = Modifier.padding(top = margin_xxs))
            // The feed needs both non-empty sections and no valid error message; if sections are
            // present but errorMessage is set, NotDataFound is shown.
            if (searchState.searchSections.isNotEmpty() && !searchState.errorMessage.isValidString()) {
                SelectorFeed(
                    context = context,
                    searchState.searchSections,
                    viewModel
                )
            } else {
                NotDataFound(viewModel)
            }
        }
    }
}


@Composable
private fun SelectorSearchScreen(
    modifier: Modifier = Modifier,
    query: String,
    isLoading: Boolean,
    searchPlaceHolderText: String,
    onTextValueChange: (String) -> Unit,
    onClearSearchInput: () -> Unit
) {

    // The controller can be null, so every call on it uses a safe call.
    var keyBoard = LocalSoftwareKeyboardController.current

    // Keyed on the controller, so the actions are rebuilt when it changes; the Search IME action
    // only hides the keyboard and does not submit anything.
    val keyboardActions = remember(keyBoard) {
        KeyboardActions(onSearch = {
            keyBoard?.hide()
        })
    }

    // The trailing icon runs the clear callback, and each edit goes straight to onTextValueChange.
    CmSearchWithFocus(
        modifier = modifier,
        query = query,
        onQueryChange = onTextValueChange,
        placeHolderLabel = searchPlaceHolderText,
        keyboardActions = keyboardActions,
        imeAction = ImeAction.Search,
        onTrailingIconClick = onClearSearchInput,
        cursorColor = StyleDictionaryColor.color_brand_primary_medium
    )

    // The loader is drawn after the field in the same scope, centred in a full-size box with a 120
    // dp wide inner container.
    if (isLoading) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Box(
                modifier = Modifier.width(120.dp),
                contentAlignment = Alignment.Center
            ) {
                CMLoader()
            }
        }
    }
}
