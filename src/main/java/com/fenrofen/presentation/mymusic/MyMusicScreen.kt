/*
 * Builds the "my music" screen: a header with an offline toggle, an optional ad banner, a
 * horizontal row of option chips, and below them the content section for the chosen chip.
 * MyMusicScreen reads its state from MyMusicViewModel and creates one LazyListState per section.
 * It passes those states down, so each section keeps its scroll position while another is shown.
 * Tapping a chip goes back to the view model, and the collected optionsList value then drives both
 * which chip is highlighted and which section MyMusicDataSection draws. The offline toggle in
 * MyMusicHeader either shows a premium alert or asks the view model to redirect the mode.
 */
package com.fenrofen.presentation.mymusic

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.fenrofen.entity.mymusic.FilterOption
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import com.fenrofen.presentation.mymusic.albums.AlbumSection
import com.fenrofen.presentation.mymusic.albums.MyMusicAlbumsViewModel
import com.fenrofen.presentation.mymusic.artists.ArtistSection
import com.fenrofen.presentation.mymusic.artists.MyMusicArtistsViewModel
import com.fenrofen.presentation.mymusic.lists.MyMusicList
import com.fenrofen.presentation.mymusic.lists.MyMusicListViewModel
import com.fenrofen.presentation.mymusic.podcasts.MyMusicPodcastsViewModel
import com.fenrofen.presentation.mymusic.podcasts.PodcastSection
import com.fenrofen.presentation.mymusic.radios.MyMusicRadiosViewModel
import com.fenrofen.presentation.mymusic.radios.RadioSection
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.designtokens.margin_xxs
import com.fenrofen.ui.designtokens.margin_xxxs
import com.fenrofen.ui.designtokens.size_icon_md
import com.fenrofen.ui.view.AdComponent
import com.fenrofen.ui.view.CmDarkButtonMD
import com.fenrofen.ui.view.CmWhiteButtonMD
import com.fenrofen.ui.view.OfflineCheckBox
import com.fenrofen.ui.view.TextMD
import com.draralor.imk.lib.R

/**
 * Key passed to getAddUnit to look up the ad unit shown on this screen.
 */
const val screenName: String = "MyMusicFragment"

@Composable
fun MyMusicDataSection(
    selectedOption: MyMusicData,
    myMusicViewModel: MyMusicViewModel,
    myMusicListViewModel: MyMusicListViewModel,
    navigateTo: (RootNavigation, Bundle?) -> Unit,
    showToast: (Context, String) -> Unit,
    onInCompleteData: (fragmentName: String) -> Unit,
    optionSelected: FilterOption?,
    isOffline: Boolean,
    onFilterClick: (currentFragmentName: String, optionSelected: String) -> Unit,
    albumsState: LazyListState,
    artistsState: LazyListState,
    playlistsState: LazyListState,
    podcastsState: LazyListState,
    radiosState: LazyListState,
    albumsViewModel: MyMusicAlbumsViewModel,
    artistsViewModel: MyMusicArtistsViewModel,
    podcastViewModel: MyMusicPodcastsViewModel,
    radiosViewModel: MyMusicRadiosViewModel
){
    // Dispatches on the selected option's id, and only ids 1 to 5 draw anything; any other id
    // leaves this area empty. For example, id 3 draws the artists section with the artists scroll
    // state.
    when (selectedOption.id){
        1 -> {
            // The playlists branch alone receives the list view model and the incomplete-data
            // callback, and it is the only branch that does not receive the image repository.
            MyMusicList(
                myMusicViewModel,
                myMusicListViewModel,
                onFilterClick,
                navigateTo,
                optionSelected,
                playlistsState,
                onInCompleteData
            )
        }
        2 -> {
            // The radios branch gets showToast but not the offline flag, unlike the artist, album
            // and podcast branches.
            RadioSection(
                myMusicViewModel.imageManagerRepo,
                radiosState,
                onFilterClick,
                showToast,
                radiosViewModel)
        }
        3 -> {
            ArtistSection(
                myMusicViewModel.imageManagerRepo,
                isOffline,
                artistsState,
                navigateTo,
                onFilterClick,
                artistsViewModel
            )
        }
        4 -> {
            AlbumSection(
                myMusicViewModel.imageManagerRepo,
                isOffline,
                albumsState,
                navigateTo,
                onFilterClick,
                albumsViewModel
            )
        }
        5 -> {
            // The podcasts branch receives no filter callback, so no filter is wired into it from
            // here.
            PodcastSection(
                myMusicViewModel.imageManagerRepo,
                isOffline,
                podcastsState,
                navigateTo,
                podcastViewModel
            )
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun MyMusicFilter(
    optionSelected: String,
    onFilterClick: () -> Unit
){
    // The whole row, text and arrow alike, is one click target that invokes onFilterClick.
    Row(
        modifier = Modifier.padding(margin_xs)
            .wrapContentWidth()
            .combinedClickable(onClick = onFilterClick),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        TextMD(
            text = optionSelected,
            textColor = StyleDictionaryColor.color_neutral_cero,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.width(margin_xxxs))
        Image(
            painter = painterResource(R.drawable.ic_down),
            contentDescription = "Arrow down",
            modifier = Modifier.size(size_icon_md)
        )
    }
}

@Composable
fun MyMusicHeader(
    activity: Activity,
    showAlertPremium: () -> Unit,
    viewModel: MyMusicViewModel
){
    // The flag is read from the use case on each recomposition of the header rather than collected
    // from state, so the checkbox shows whatever isOfflineMode returns at that moment.
    val isOffline = viewModel.offlineUseCase.isOfflineMode(activity)

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The logo column takes weight 1f, so it fills the free width and pushes the offline
            // checkbox to the end of the row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Image(
                    painter = painterResource(R.drawable.cm_logo),
                    contentDescription = "Cm Logo",
                    modifier = Modifier
                        .size(108.dp, 24.dp)
                )
            }

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                OfflineCheckBox(
                    checked = isOffline,
                    title = viewModel.offlineUseCase.label(),
                    onCheckedChange = {
                        viewModel.onClickSwitch(activity, isOffline)
                        if (viewModel.hasShowAlertDialog(isOffline)){
                            // onClickSwitch always runs first. If hasShowAlertDialog is true for
                            // the current flag, the premium alert is shown and the early return
                            // skips redirectMode, so the mode is only redirected when no alert is
                            // due.
                            showAlertPremium()
                            return@OfflineCheckBox
                        }
                        viewModel.redirectMode(activity, isOffline)
                    }
                )
            }
        }
    }
}

@Composable
fun MyMusicScreen(
    activity: Activity,
    showAlertPremium: () -> Unit,
    myMusicListViewModel: MyMusicListViewModel,
    myMusicViewModel: MyMusicViewModel,
    navigateTo: (RootNavigation, Bundle?) -> Unit,
    showToast: (Context, String) -> Unit,
    onInCompleteData: (fragmentName: String) -> Unit,
    showFilterDialog: (currentFragmentName: String, optionSelected: String) -> Unit,
    myMusicAlbumsViewModel: MyMusicAlbumsViewModel,
    myMusicArtistsViewModel: MyMusicArtistsViewModel,
    myMusicPodcastsViewModel: MyMusicPodcastsViewModel,
    myMusicRadiosViewModel: MyMusicRadiosViewModel

){
    val context = LocalContext.current
    // Kept as a state object; its value is read only when building the data section.
    val isOffline = myMusicViewModel.isOffline
    // The filter option is read once per recomposition and handed to the data section, which
    // passes it on to the playlists branch.
    val optionSelected = myMusicViewModel.optionSelected.value
    // Its value is the list of chips shown in the option row.
    val isEmpty = myMusicViewModel.fakeList

    // All five list states are remembered here, above the branch that picks a section. A section
    // that leaves composition therefore keeps its scroll position and gets it back when it is
    // chosen again.
    val albumsState = rememberLazyListState()
    val artistsState = rememberLazyListState()
    val playlistsState = rememberLazyListState()
    val podcastsState = rememberLazyListState()
    val radiosState = rememberLazyListState()

    // Collecting the flow recomposes the screen whenever the current selection changes, and that
    // updates the chip row and the data section together.
    val optionsList = myMusicViewModel.optionsList.collectAsState()

    Column(
        modifier = Modifier
            .background(StyleDictionaryColor.color_neutral_mil)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        MyMusicHeader(
            activity = activity,
            viewModel = myMusicViewModel,
            showAlertPremium = showAlertPremium
        )

        // The ad banner is shown only when getAddUnit returns a non-null unit for this screen
        // name.
        myMusicViewModel.getAddUnit(screenName)?.let { adUnit -> AdComponent(context, adUnit) }

        // On a tap, the options list is updated before optionSelected is called with the context
        // and the tapped option.
        MyMusicSection(
            optionsList.value,
            onOptionSelected = {
                myMusicViewModel.updateOptionsList(it)
                myMusicViewModel.optionSelected(context, it)
            },
            options = isEmpty.value,
            getString = myMusicViewModel::getApaText
        )
        // The same collected MyMusicData given to the chip row is given here, so the highlighted
        // chip and the section drawn always match.
        MyMusicDataSection(
            optionsList.value,
            myMusicViewModel,
            myMusicListViewModel,
            navigateTo,
            showToast,
            onInCompleteData,
            optionSelected,
            isOffline.value,
            showFilterDialog,
            albumsState,
            artistsState,
            playlistsState,
            podcastsState,
            radiosState,
            myMusicAlbumsViewModel,
            myMusicArtistsViewModel,
            myMusicPodcastsViewModel,
            myMusicRadiosViewModel
        )
    }
}

@Composable
fun MyMusicSection(
    selectedOption: MyMusicData,
    onOptionSelected: (MyMusicData) -> Unit,
    options: List<MyMusicData>,
    getString: (String) -> String
) {
    // The chip row's scroll state is remembered inside this composable, so it is separate from the
    // five section states.
    val optionsState = rememberLazyListState()

    LazyRow(
        state = optionsState,
        modifier = Modifier
            .fillMaxWidth()
            .padding(margin_xs),
    ) {
        // Each label is built by passing the option's id to its own getName and turning the result
        // into display text through getString.
        items(options) { option ->
            val text = getString(option.getName(option.id))
            // Chips are compared with equals against the current selection. The matching chip is
            // drawn white with a no-op click, so tapping it again does nothing, while every other
            // chip is dark and reports itself through onOptionSelected.
            if (option == selectedOption) {
                CmWhiteButtonMD(buttonLabel = text, onClick = {})
            } else {
                CmDarkButtonMD(buttonLabel = text, onClick = { onOptionSelected(option) })
            }
            // A spacer follows every chip, including the last one.
            Spacer(modifier = Modifier.width(margin_xxs))
        }
    }
}
