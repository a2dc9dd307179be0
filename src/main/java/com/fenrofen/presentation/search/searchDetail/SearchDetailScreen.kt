/*
 * Renders a search detail screen driven by SearchDetailViewModel, whose searchData state is
 * collected so each new value redraws the screen. From top to bottom it shows an optional ad, a
 * header with back navigation, a subtitle, and then either a centered loader or the results feed.
 * The view model supplies every text, the ad unit and the repository the header uses.
 */
package com.fenrofen.presentation.search.searchDetail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.view.AdComponent
import com.fenrofen.ui.view.CMLoader
import com.fenrofen.ui.view.SubtitleXS
import com.fenrofen.ui.view.HeaderComponent

/**
 * This value is passed to getAddUnit to choose the ad unit for this screen.
 */
const val screenName = "NewSearchPredictiveFragment"
@Composable
fun SearchDetailScreen(searchDetailViewModel: SearchDetailViewModel, onBackNavigation: () -> Unit) {
    val context = LocalContext.current
    // Reading searchData.value below subscribes this composable, so each emitted state recomposes
    // it.
    val searchData = searchDetailViewModel.searchData.collectAsState()
    Column(
        modifier = Modifier
            .background(StyleDictionaryColor.color_neutral_mil)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This is looked up again on every recomposition; a null result means the ad is left out
        // and the header sits at the top.
        val adUnit = searchDetailViewModel.getAddUnit(screenName)
        if (adUnit != null) {
               AdComponent(
                    context = context,
                   adUnitId = adUnit
                )
        }
        // Arguments after the first are partly positional, so their order must match
        // HeaderComponent's parameters; the back press is forwarded to onBackNavigation.
        HeaderComponent(
            searchDetailViewModel.prepareHeaderUserName(),
            isBackNavigation = true,
            searchDetailViewModel.getByKey(searchDetailViewModel.moreResultsTitleKey),
            false,
            false,
            searchDetailViewModel.imageManagerRepository,
            onBackNavigation = onBackNavigation
        )
        Column(
            modifier = Modifier
                .background(StyleDictionaryColor.color_neutral_mil)
                .padding(
                    start = margin_xs,
                    end = margin_xs
                )
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SubtitleXS(
                text = searchDetailViewModel.getTitleScreen(),
                textColor = StyleDictionaryColor.color_neutral_cuatrocientos
            )
            // While isLoading is true the feed is not drawn at all; once it turns false the
            // sections from the same state value are shown.
            if (searchData.value.isLoading) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    CMLoader()
                }
            } else {

                SearchDetailFeed(
                    context,
                    searchData.value.searchSections,
                    searchDetailViewModel = searchDetailViewModel
                )
            }
        }
    }
}
