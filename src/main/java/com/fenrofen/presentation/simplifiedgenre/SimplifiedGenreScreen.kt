/*
 * Builds a genre screen with a header, an optional ad and then either a loader or a grid of
 * banners and playlists. SimplifiedGenreScreen collects two flows from the view model: the
 * app-tops data feeds PlayListsGrid, and the interaction state goes to
 * SimplifiedGenreInteractionHandler. That handler shows the retry dialog or runs intents,
 * navigation and snackbars. The same interaction value also picks between the loader and the grid.
 * Taps and long presses in the grid and the banner carousel are routed back to view model methods.
 */
package com.fenrofen.presentation.simplifiedgenre

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import androidx.annotation.VisibleForTesting
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.alrarix.models.GetAppTopsVO.BannersBean
import com.alrarix.models.PlaylistVO
import com.fenrofen.entity.simplifiedgenre.SimplifiedGenreInteraction
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import com.fenrofen.presentation.home.new_home.RetryDialogAlert
import com.fenrofen.presentation.listplaylists.getPaddingByDevice
import com.fenrofen.presentation.listplaylists.getSizePlaylist
import com.fenrofen.presentation.onboarding.LocalComponentsDelegate
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.view.AdComponent
import com.fenrofen.ui.view.CmSimplifiedGenreBannerCarousel
import com.fenrofen.ui.view.CmListComponent
import com.fenrofen.ui.view.CmLoader
import com.fenrofen.ui.view.HeaderComponent
import com.fenrofen.utils.isValidString
import com.fenrofen.utils.isValidList
import com.fenrofen.utils.ui.CmWindow
import com.fenrofen.utils.ui.rememberCmWindow
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Column counts for the grid: large windows use 6 in landscape and 5 in portrait, and every other
 * window uses 3.
 */
const val gridCellsSimplifiedGenreLandscape = 6
const val gridCellsSimplifiedGenreMobile = 3
const val gridCellsSimplifiedGenrePortrait = 5

@VisibleForTesting
const val PlayListsGridTag = "PlayListsGrid"

@VisibleForTesting
const val CmAdUnitTag = "CmAdUnit"

@Composable
fun BannersRow(window: CmWindow, banners: List<BannersBean>?, viewModel: SimplifiedGenreViewModel) {
    // The non-null assertion below relies on isValidBannersGenres rejecting a null list, otherwise
    // it would throw during composition.
    if (viewModel.isValidBannersGenres(banners)) {
        val imageManagerRepo = viewModel.imageManagerRepo
        CmSimplifiedGenreBannerCarousel(
            banners = banners!!,
            onBannerClick = viewModel::onBannerClick,
            onLongClick = viewModel::onBannerLongClick,
            imageManager = imageManagerRepo,
            window = window,
            modifier = Modifier
        )
    }
}

@Composable
fun CmAdUnit(viewModel: SimplifiedGenreViewModel, context: Context) {
    // A null ad unit renders nothing, so the header sits directly above the grid.
    val addUnit = viewModel.getAddUnit()
    addUnit?.let { AdComponent(context, addUnit) }
}

@Composable
fun PlayListsGrid(
    window: CmWindow, playlists: List<PlaylistVO>?, banners: List<BannersBean>?,
    viewModel: SimplifiedGenreViewModel
) {

    // For example, a large window in landscape gets 6 columns and a phone-sized window gets 3 in
    // either orientation.
    val columns = if (window.isLarge()) {
        if (window.isLandscape()) gridCellsSimplifiedGenreLandscape else gridCellsSimplifiedGenrePortrait
    } else {
        gridCellsSimplifiedGenreMobile
    }
    // The cover size is derived from the column count and the window width, so each cover scales
    // to fit its cell.
    val size = getSizePlaylist(columns, window.widthDp)
    val state = rememberLazyGridState()
    val gridModifier =
        Modifier
            .fillMaxSize()
            .padding(horizontal = getPaddingByDevice(window.isLarge()))
    LazyVerticalGrid(
        columns = GridCells.Fixed(columns),
        modifier = gridModifier,
        state = state,
        verticalArrangement = Arrangement.spacedBy(margin_xs),
        horizontalArrangement = Arrangement.spacedBy(margin_xs)
    ) {
        // A full-width leading spacer is added when either list has content, so when both lists
        // are null or invalid the grid has no items at all.
        if (banners?.isValidList() == true || playlists?.isValidList() == true) {
            item(span = { GridItemSpan(columns) }) {
                emptyGridItemFirst()
            }
        }
        // The banner carousel and the spacer after it each span every column, so they take whole
        // rows above the first playlist.
        if (banners?.isValidList() == true) {
            item(span = { GridItemSpan(columns) }) {
                BannersRow(window, banners, viewModel)
            }
            item(span = { GridItemSpan(columns) }) {
                emptyGridItemSecond()
            }
        }
        if (playlists?.isValidList() == true) {
            // The index passed on click is the position within playlists only; the spacer and
            // banner rows are not counted.
            itemsIndexed(playlists) { index, item ->
                val covers =
                    if (item.pathCover?.isValidString() == true) listOf(item.pathCover) else item.covers
                CmListComponent(
                    coverUrls = covers ?: listOf(""),
                    title = item.title,
                    coverSize = size,
                    window = window,
                    imageManager = viewModel.imageManagerRepo,
                    onClick = {
                        viewModel.onPlayListClick(item, index)
                    }, onLongClick = {
                        viewModel.onPlaylistLongClick(item)
                    }
                )
            }
        }
    }
}

/**
 * Maps the current interaction state to UI or side effects, and is recomposed each time the
 * collected state changes.
 */
@SuppressLint("CoroutineCreationDuringComposition")
@Composable
private fun SimplifiedGenreInteractionHandler(
    context: Context,
    model: SimplifiedGenreViewModel,
    state: SimplifiedGenreInteraction,
    navigateTo: (RootNavigation, Bundle?) -> Unit
) {
    val coroutineScope = rememberCoroutineScope()
    val componentsDelegate = LocalComponentsDelegate.current
    when (state) {
        is SimplifiedGenreInteraction.RetryDialog -> RetryDialogAlert(
            onClickRight = model::onHideAlertDialog,
            onClickLeft = {
                model.onHideAlertDialog()
                coroutineScope.launch {
                    // Short pause before running the retry action
                    delay(800L)
                    // The state captured here is the dialog that was clicked, so its retryAction
                    // still runs after the dialog has been hidden.
                    state.retryAction()
                }
            },
            errorMessage = state.fields.contentText,
            title = state.fields.titleText,
            rightTxt = state.fields.rightButton,
            leftTxt = state.fields.leftButton,
        )

        is SimplifiedGenreInteraction.StartIntent  -> {
            // Keying the effect on the state launches the intent once for each distinct
            // StartIntent value rather than on every recomposition.
            LaunchedEffect(key1 = state) { context.startActivity(state.intent) }
        }

        is SimplifiedGenreInteraction.NavigateTo -> {
            // Navigation likewise runs once for each distinct NavigateTo value, passing along its
            // optional bundle.
            LaunchedEffect(key1 = state) { navigateTo(state.rootNav, state.bundle) }
        }
        is SimplifiedGenreInteraction.ShowSnackBar -> {
            // The snackbar is shown through the delegate provided by LocalComponentsDelegate, once
            // for each distinct ShowSnackBar value.
            LaunchedEffect(key1 = state, block = {
                componentsDelegate.showSnackbar(
                    state = state.state,
                    message = state.message
                )
            })
        }
        else -> {
            // Do nothing
        }
    }
}

@Composable
fun SimplifiedGenreScreen(
    viewModel: SimplifiedGenreViewModel,
    onBackNavigation: () -> Unit,
    navigateTo: (RootNavigation, Bundle?) -> Unit,
) {
    // The app-tops value may be null, and in that case the grid receives null lists.
    val appTops = viewModel.getAppTops().collectAsState()
    val window = rememberCmWindow()
    val context = LocalContext.current
    // None is the initial value until the interaction flow emits, so nothing is shown or launched
    // at first.
    val stateInteraction = viewModel.genreInteraction.collectAsState(SimplifiedGenreInteraction.None)
    // The handler is composed before the layout so that dialogs and effects react to the same
    // state value that drives the loader check below.
    SimplifiedGenreInteractionHandler(context, viewModel, stateInteraction.value, navigateTo)
    Column(Modifier
        .fillMaxSize()
        .background(color = StyleDictionaryColor.color_neutral_mil)) {
        HeaderComponent(
            viewModel.getHeaderLetter(), true, title = viewModel.genre?.name.orEmpty(),
            isClaroLogoVisible = false,
            isAvatarVisible = false,
            imageManager = viewModel.imageManagerRepo,
            onBackNavigation = onBackNavigation,
        )
        CmAdUnit(viewModel, context)
        // While loading, only the grid is swapped for the loader; the header and ad unit stay
        // visible.
        if (stateInteraction.value is SimplifiedGenreInteraction.Loading) {
            CmLoader()
        } else {
            // The same view model is passed down so that the grid and banners can reach its click
            // handlers and image manager.
            PlayListsGrid(window, appTops.value?.playlists, appTops.value?.banners, viewModel)
        }
    }
}
