/*
 * Builds the artist selection screen in Compose. The public entry point reads the selected card
 * ids from the view model and keeps a saveable search-mode flag. It passes that flag to the search
 * screen and its negation to the feed screen, so one flag decides which of the two is shown. The
 * feed layer shows a header with a search field until ten artists are picked. It draws a gradient
 * chosen by window size over the feed, and it shows skip and next controls once paged items exist.
 * Back handling and the skip action depend on the origin string held by the view model.
 */
package com.fenrofen.presentation.artists.presentation

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems

import com.alrarix.models.ArtistTop
import com.fenrofen.entity.artists.ArtistSelectorResponse
import com.fenrofen.entity.artists.ArtistSelectorScope
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_sm
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.view.CmOutlinedDarkButtonLg
import com.fenrofen.ui.view.CmPrimaryButtonLG
import com.fenrofen.ui.view.CmSearchEditLeadingIcon
import com.fenrofen.ui.view.HeadingMD
import com.fenrofen.utils.finishActivity
import com.fenrofen.utils.newrelic.InteractionAppStartup
import com.fenrofen.utils.ui.CmWindow
import com.fenrofen.utils.ui.rememberCmWindow
import com.fenrofen.utils.ui.rememberGridColumns

@Composable
fun ArtistSelectorScreen(
    viewModel: ArtistSelectorViewModel,
    onNavigate: (ArtistSelectorResponse) -> Unit
) {

    val cmWindow = rememberCmWindow()
    val columns = rememberGridColumns(cmWindow)

    // rememberSaveable keeps search mode across recreation. True means the search screen is active
    // and the feed is hidden.
    var isSearchComponentClicked by rememberSaveable { mutableStateOf(false) }

    val idFollowingArtistsSelected by viewModel.clickedCardIds.collectAsState()

    // Every change of the flag, whether true or false, also calls onCleanSearch on the view model,
    // so search state is cleared both when entering and when leaving search.
    val onSearchComponentCLick: (Boolean) -> Unit = {
        isSearchComponentClicked = it
        viewModel.onCleanSearch()
    }

    // The callback only leaves search mode. Whether the activity is finished is decided inside the
    // handler from the origin.
    ArtistsSelectorBackHandler(viewModel.origin, isSearchComponentClicked) {
        isSearchComponentClicked = false
    }

    ArtistSelectorSearchScreen(
        cmWindow,
        columns,
        isSearchComponentClicked,
        idFollowingArtistsSelected,
        onSearchComponentCLick,
        viewModel
    )

    // The feed gets the negated flag, so it is visible exactly when search mode is off.
    ArtistSelectorScreen(
        cmWindow,
        viewModel.origin,
        columns,
        !isSearchComponentClicked,
        idFollowingArtistsSelected,
        onSearchComponentCLick,
        viewModel,
        onNavigate,
    )
}

@Composable
fun ArtistsSelectorBackHandler(origin: String?, isSearchComponentClicked: Boolean, onBackFromSearch: () -> Unit) {
    val context = LocalContext.current
    // The handler is always enabled, so the system default back action never runs while this is
    // composed. With origin "LAUNCH" or null and search off, back does nothing.
    BackHandler(true) {
        when {
            origin == "HOME"
                    && !isSearchComponentClicked -> {
                context.finishActivity()
            }
        }
        // This runs apart from the when, so in search mode back exits search for any origin
        // instead of finishing the activity.
        if (isSearchComponentClicked) onBackFromSearch()
    }
}

@Composable
private fun ArtistSelectorScreen(
    cmWindow: CmWindow,
    origin: String?,
    columns: GridCells,
    isFeedVisible: Boolean,
    idFollowingArtistsSelected: List<String>,
    onSearchComponentCLick: (Boolean) -> Unit,
    vm: ArtistSelectorViewModel,
    onNavigate: (ArtistSelectorResponse) -> Unit

) {
    // The paging items are collected outside AnimatedVisibility, so this collection stays in
    // composition while the feed is hidden during search.
    val artists = vm.artists.collectAsLazyPagingItems()

    val artistSelectorFields by vm.artistSelectorFields
    AnimatedVisibility(
        visible = isFeedVisible,
        enter = expandVertically(),
        exit = fadeOut()
    ) {
        val context = LocalContext.current
        ArtistSelectorScreen(
            cmWindow = cmWindow,
            columns = columns,
            headerLabel = artistSelectorFields.headerLabel,
            searchPlaceHolderText = artistSelectorFields.placeHolderLabel,
            artists = artists,
            idFollowingArtistsSelected = idFollowingArtistsSelected,
            onSearchComponentCLick = { onSearchComponentCLick(it) },
            onArtistCardClick = vm::onCardClicked,
            skipLabel = artistSelectorFields.skipButtonLabel,
            nextLabel = artistSelectorFields.nextButtonLabel,
            onSkipClick = {
                when (origin) {
                    "LAUNCH" -> onNavigate(vm.onSkipClick())
                    "HOME" -> context.finishActivity()
                }
            },
            onContinueClick = { onNavigate(vm.onNextClick()) },
            model = vm
        )
    }

    // The startup interaction is ended only on the launch flow and only if it has not ended yet.
    // The comparison is case-sensitive, and a null origin compares as not equal.
    // LaunchedEffect(Unit) runs once each time this enters composition.
    if (
        !InteractionAppStartup.ended &&
        origin.equals("LAUNCH", ignoreCase = false)) {
        LaunchedEffect(Unit) {
            InteractionAppStartup.endArtistSelector()
        }
    }

}

@Composable
private fun ArtistSelectorScreen(
    cmWindow: CmWindow,
    columns: GridCells,
    headerLabel: String,
    searchPlaceHolderText: String,
    artists: LazyPagingItems<ArtistTop>,
    idFollowingArtistsSelected: List<String>,
    onSearchComponentCLick: (Boolean) -> Unit,
    onArtistCardClick: (String, String) -> Unit,
    skipLabel: String,
    nextLabel: String,
    onSkipClick: () -> Unit,
    onContinueClick: () -> Unit,
    model: ArtistSelectorViewModel,
) {

    // Loading is derived from the item count: with 0 items the scope is loading and the controls
    // below stay hidden. With 1 or more items, loading is false.
    val scope = ArtistSelectorScope.buildFeedScope(window = cmWindow).apply {
        isLoading = artists.itemCount <= 0
    }

    // Large portrait windows get the portrait gradient and large landscape windows get the
    // landscape one. Any window that is not large gets the mobile gradient, whatever its
    // orientation.
    val backgroundImage = if (cmWindow.isLarge()) {
        if (!cmWindow.isLandscape())
            com.draralor.imk.lib.R.drawable.gradient_artist_portrait
        else
            com.draralor.imk.lib.R.drawable.gradient_artist_landscape
    } else {
        com.draralor.imk.lib.R.drawable.gradient_artist_mobile
    }

    Box(
        contentAlignment = Alignment.TopStart
    ) {

        // The header's limit flag is true only when exactly 10 ids are selected. The spacer lambda
        // receives its modifier from the feed scope.
        scope.FeedWrapper(
            headerContent = {
                ArtistSelectorScreen(
                    headerLabel,
                    searchPlaceHolderText,
                    idFollowingArtistsSelected.count() == 10,
                    onSearchComponentCLick,
                ) { Spacer(modifier = it) }
            },
            feedContent = {
                ArtistSelectorFeed(
                    columns,
                    artists,
                    idFollowingArtistsSelected,
                    it,
                    onArtistCardClick,
                    model,
                )
            }
        )

        // Drawn after the feed in the same Box, this full-size cropped gradient sits on top of the
        // feed content. The controls that follow sit above both.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .paint(
                    painterResource(backgroundImage),
                    contentScale = ContentScale.Crop
                )
        )

        if (!scope.isLoading) {
            // Next is enabled for 3 to 10 selections inclusive: 2 is disabled, 3 and 10 are
            // enabled, and 11 is disabled. Skip has no such condition.
            ArtistSelectorControls(
                modifier = Modifier.align(Alignment.BottomCenter),
                skipLabel = skipLabel,
                nextLabel = nextLabel,
                isNextEnabled = idFollowingArtistsSelected.count() in 3..10,
                onSkipClick = onSkipClick,
                onContinueClick = onContinueClick,
            )
        }
    }
}

@Composable
private fun ArtistSelectorScreen(
    headerLabel: String,
    searchPlaceHolderText: String,
    isMaxArtistsSelectedReached: Boolean,
    onSearchComponentCLick: (Boolean) -> Unit,
    spacer: @Composable () -> Unit,
) {

    HeadingMD(
        text = headerLabel,
        textColor = StyleDictionaryColor.color_neutral_cero
    )

    spacer()
    // At exactly 10 selections the search entry and its trailing spacer are removed. Below that,
    // the field is not editable here; a tap only switches to search mode with true.
    if (!isMaxArtistsSelectedReached) {
        CmSearchEditLeadingIcon(
            placeHolderLabel = searchPlaceHolderText,
            onSearchClick = { onSearchComponentCLick(true) },
            isEnabled = false,
        )
        Spacer(modifier = Modifier.padding(top = margin_sm))
    }
}

@Composable
private fun ArtistSelectorControls(
    modifier: Modifier = Modifier,
    skipLabel: String,
    nextLabel: String,
    isNextEnabled: Boolean,
    onSkipClick: () -> Unit,
    onContinueClick: () -> Unit,
) {
    Row(
        modifier = modifier
            .padding(bottom = margin_xs),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Both buttons have a fixed width of 118 dp and are separated by a margin_xs spacer, so
        // the row width does not follow the label lengths.
        CmOutlinedDarkButtonLg(
            modifier = Modifier.width(118.dp),
            buttonLabel = skipLabel,
            onClick = onSkipClick,
        )
        Spacer(modifier = Modifier.padding(start = margin_xs))
        CmPrimaryButtonLG(
            modifier = Modifier.width(118.dp),
            isEnabled = isNextEnabled,
            buttonLabel = nextLabel,
            onClick = onContinueClick
        )
    }
}
