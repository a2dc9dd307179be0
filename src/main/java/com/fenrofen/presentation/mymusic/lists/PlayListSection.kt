/*
 * Renders the playlists section of My Music with Compose. MyMusicList shows a loader while
 * loading; after that it shows either a paged online list or a plain offline list, chosen by the
 * view model's offline flag, and online it also overlays a new-playlist button. Each playlist row
 * is drawn by ItemList, which merges two download-state flows into one state value.
 * MyMusicListInteractionHandler watches the view model's interaction flow. It hands navigation,
 * more-menu, new-playlist and incomplete-data events to callbacks and resets the state after each
 * one, while a retry request shows a dialog.
 */
package com.fenrofen.presentation.mymusic.lists

import android.os.Bundle
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import com.alrarix.models.PlaylistVO
import com.fenrofen.entity.home.new_home.alert.mymusic.lists.FavoriteSong
import com.fenrofen.entity.home.new_home.alert.mymusic.lists.MyMusicListInteraction
import com.fenrofen.entity.mymusic.FilterOption
import com.fenrofen.entity.playlists.DownloadInfo
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import com.fenrofen.presentation.home.new_home.RetryDialogAlert
import com.fenrofen.presentation.mymusic.MyMusicFilter
import com.fenrofen.presentation.mymusic.MyMusicViewModel
import com.fenrofen.ui.designtokens.margin_md
import com.fenrofen.ui.designtokens.margin_xs
import com.fenrofen.ui.view.CmLoader
import com.fenrofen.ui.view.CmPrimaryIconTextButtonLG
import com.fenrofen.ui.view.CmPlaylistItem
import kotlinx.coroutines.launch

/**
 * Draws the offline list: one header item built from the following and favorites views, then one
 * ItemList per playlist. A null playlist list leaves only the header.
 */
@Composable
private fun DisplayOfflinePlaylists(
    playlists: List<PlaylistVO>?,
    model: MyMusicListViewModel,
    myMusicViewModel: MyMusicViewModel,
    playlistsState: LazyListState
) {
    val following = model.buildFollowingView()
    // The cast requires buildFavoritesView to return a FavoriteSong; any other type throws
    // ClassCastException during composition.
    val favorite = model.buildFavoritesView() as FavoriteSong
    val state = model.playlistFavoriteDownloadState.collectAsState(initial = 0)
    // Until the flows emit, the header receives 0 as the download state and -1 as the favorite
    // track count.
    val favoriteTracks = model.favoriteTracks.collectAsState(-1)

    LazyColumn(
        modifier = Modifier.fillMaxWidth(),
        state = playlistsState
    ) {
        item {
            // The header builder returns a function of the lazy item scope, so it is invoked with
            // this.
            OfflinePlaylistsHeaderItem(following, favorite, model, state, favoriteTracks)(this)
        }

        playlists?.let { songList ->
            items(songList) { playlist ->
                ItemList(playlist, model, myMusicViewModel)
            }
        }
    }
}

/**
 * Draws an optional filter bar above a lazy list. The list holds a header, the paged rows and two
 * trailing load-state items, and user scrolling is switched off while paging loads.
 */
@Composable
private fun DisplayOnlinePlaylists(
    isFilterEnabled: Boolean,
    onFilterClick: (String, String) -> Unit,
    playlists: LazyPagingItems<PlaylistVO>?,
    model: MyMusicListViewModel,
    myMusicViewModel: MyMusicViewModel,
    playlistsState: LazyListState
) {

    val loadStates = playlists?.loadState
    val state = model.playlistFavoriteDownloadState.collectAsState(initial = 0)
    val favoriteTracks = model.favoriteTracks.collectAsState(-1)
    // Only the DisposableEffect at the end of this function changes this flag.
    var enableUserScroll by remember { mutableStateOf(true) }
    // Delegating to the view model's state means a filter change recomposes this function.
    val filterStateInfo by model.filterMutable
    Column(
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top
    ) {
        if (isFilterEnabled) {
            // The bar label comes from the filter's name, and a click reports the "playlist"
            // section together with the current filter key.
            MyMusicFilter(myMusicViewModel.getApaText(filterStateInfo.name)) {
                onFilterClick("playlist", filterStateInfo.key)
            }

            // Keyed on the filter state, so every filter change, and the first composition, jumps
            // the list back to the first item.
            LaunchedEffect(filterStateInfo) {
                playlistsState.scrollToItem(0, 0)
            }
        }

            LazyColumn(
                modifier = Modifier.fillMaxWidth(),
                state = playlistsState,
                userScrollEnabled = enableUserScroll

            ) {

                item {
                    OnlinePlaylistsHeaderItem(model,favoriteTracks,state)(this)
                }

                playlists?.let { songList ->
                    model.clearItems()
                    // Rows are declared by count; PlaylistItemContent gets the whole paging
                    // collection and the index, and it resolves the row itself.
                    items(songList.itemCount) { index: Int ->
                        PlaylistItemContent(songList, model, myMusicViewModel)(this, index)
                    }

                    // Both trailing items receive the same load states and come after the last
                    // paged row.
                    item {
                        LoadingIndicatorItem(loadStates)(this)
                    }
                    item {
                        LoadingPlaceholderItem(loadStates)(this)
                    }
                }

            }

    }

    // User scrolling stays disabled while the paging source is loading
    DisposableEffect(loadStates) {
        // Example: append is Loading, so isLoadingList is true and scrolling is disabled; once
        // append and refresh are both NotLoading or Error, scrolling comes back. Null load states
        // count as not loading.
        val isLoadingList = (loadStates?.append is LoadState.Loading) || (loadStates?.refresh is LoadState.Loading)
        enableUserScroll = !isLoadingList

        // Nothing to release; the effect simply restarts whenever the load states change.
        onDispose {  }
    }


}

/**
 * One playlist row. Its download state merges the view model's shared download stream with this
 * playlist's own observed state.
 */
@Composable
fun ItemList(
    playListItem: PlaylistVO,
    myMusicListViewModel: MyMusicListViewModel,
    myMusicViewModel: MyMusicViewModel
) {
    // Starts as DownloadInfo(id, 0) until the shared flow emits; a later null value skips the
    // override below.
    val downloadState =
        myMusicListViewModel.dataDownload.collectAsState(
            initial = DownloadInfo(
                playListItem.id, 0
            )
        ).value
    val downloadInfoState =
        myMusicListViewModel.observePlaylistDownloadStateAsFlow(playListItem)
            .collectAsState(initial = DownloadInfo(playListItem.id, 0)).value
    // Overwritten on every recomposition, so the value kept by remember never outlives one pass.
    var internalState by remember { mutableStateOf(0) }
    // A null stored state counts as 0. Example: stored state 2 and a running download with the
    // same phonogramId at state 5 gives 5; with a different id it stays 2.
    internalState = downloadInfoState.state ?: 0
    // A running download of the same phonogram overrides the stored playlist state
    downloadState?.let {
        if (it.phonogramId == downloadInfoState.phonogramId)
            internalState = it.state ?: 0
    }

    // Null covers become an empty list, so the row always gets a list.
    val covers = playListItem.covers ?: emptyList()
    CmPlaylistItem(
        modifier = Modifier,
        title = playListItem.title,
        subtitle = myMusicListViewModel.getPlayListSubtitle(playListItem),
        covers = covers,
        image = myMusicListViewModel.getImage(playListItem),
        onClick = {
            myMusicListViewModel.onPlayListClick(
                playListItem
            )
        },
        onDownloadClick = { TODO() },
        onMoreClick = {
            myMusicListViewModel.showMoreIconClick(
                playListItem
            )
        },
        state = internalState,
        imageManagerRepo = myMusicViewModel.imageManagerRepo
    )
}

/**
 * Entry point for the section. It wires the interaction handler, collects paging, list and loading
 * state, and lays out the list with a floating button.
 */
@Composable
fun MyMusicList(
    myMusicViewModel: MyMusicViewModel,
    myMusicListViewModel: MyMusicListViewModel,
    onFilterClick: (String, String) -> Unit,
    navigateTo: (RootNavigation, Bundle?) -> Unit,
    optionSelected: FilterOption?,
    playlistsState: LazyListState,
    onInCompleteData: (String) -> Unit
) {

    // Composed before the list, so pending interactions are handled on every recomposition.
    MyMusicListInteractionHandler(
        model = myMusicListViewModel,
        navigateTo = navigateTo,
        onShowMoreIconClick = myMusicListViewModel.onShowMoreItemClick,
        onNewClick = myMusicListViewModel.onNewPlayListClick,
        onInCompleteData = onInCompleteData
    )

    val context = LocalContext.current
    // Paging is collected even when offline; the paged items are used only in the online branch.
    val lazyPlaylistItems = myMusicListViewModel.playlists.collectAsLazyPagingItems()
    val playlistVO = myMusicListViewModel.playlistVO.collectAsState()
    val isLoading = myMusicListViewModel.isLoading.collectAsState()

    // Keyed on the isLoading flow object rather than its value, together with optionSelected, so
    // onViewCreated reruns whenever the selected filter option changes.
    LaunchedEffect(key1 = myMusicListViewModel.isLoading, key2 = optionSelected){
        myMusicListViewModel.onViewCreated()
    }

    Box(
        modifier = Modifier.fillMaxSize()
    ) {

        when(isLoading.value) {
            true -> {
                CmLoader()
            }

            else -> {
                // Online rows come from the paging flow; offline rows come from the playlistVO
                // state.
                if (!myMusicListViewModel.isOffline) {
                    DisplayOnlinePlaylists(
                        myMusicListViewModel.showFilter(),
                        onFilterClick,
                        lazyPlaylistItems,
                        myMusicListViewModel,
                        myMusicViewModel,
                        playlistsState
                    )
                } else {
                    DisplayOfflinePlaylists(
                        playlistVO.value, myMusicListViewModel, myMusicViewModel,playlistsState
                    )
                }

            }
        }

        // Declared after the list inside the Box, so the button sits above it at the bottom-end
        // corner.
        Column(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(end = margin_xs, bottom = margin_md),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            // New playlists can only be started while online.
            if (!myMusicListViewModel.isOffline) {
                CmPrimaryIconTextButtonLG(
                    iconRes = com.draralor.imk.lib.R.drawable.ic_action_add,
                    buttonLabel = myMusicListViewModel.getTitle("my_music_list_new_playlist"),
                    onClick = { myMusicListViewModel.onNewPlaylistClick(context) }
                )
            }
        }
    }
}

/**
 * Turns the view model's interaction state into side effects or a dialog. Only the dialog stays on
 * screen across recompositions.
 */
@Composable
private fun MyMusicListInteractionHandler(
    model: MyMusicListViewModel,
    navigateTo: (RootNavigation, Bundle?) -> Unit,
    onShowMoreIconClick: (PlaylistVO) -> Unit,
    onNewClick: () -> Unit,
    onInCompleteData: (String) -> Unit
) {
    val coroutineScope = rememberCoroutineScope()
    val interactionState =
        model.myMusicListInteraction.collectAsState(initial = MyMusicListInteraction.None).value

    // None and any other state fall through to the empty branch and do nothing.
    when (interactionState) {
        is MyMusicListInteraction.NavigateTo -> {
            interactionState.let { (rootNavigation, args) ->
                navigateTo(rootNavigation, args)
            }
            // Resetting stops the next recomposition from navigating a second time for the same
            // event.
            model.resetInteractionState()
        }
        is MyMusicListInteraction.RetryDialog -> {
            // Not reset here: the dialog stays until either button calls onHideAlertDialog.
            interactionState.let { (dialogFields, onRetry) ->
                RetryDialogAlert(
                    onClickRight = {
                        model.onHideAlertDialog()
                    },
                    onClickLeft = {
                        model.onHideAlertDialog()
                        coroutineScope.launch {
                            // Launched in a scope tied to this composable, so onRetry may suspend
                            // and is cancelled if the handler leaves composition.
                            onRetry()
                        }
                    },
                    errorMessage = dialogFields.contentText,
                    title = dialogFields.titleText,
                    rightTxt = dialogFields.rightButton,
                    leftTxt = dialogFields.leftButton
                )
            }
        }
        is MyMusicListInteraction.ShowMoreIconClickListener -> {
            // Takes only the first component, the playlist.
            val (playlist) = interactionState
            // The playlist goes to the callback passed in, and then the state is cleared so the
            // menu fires once.
            onShowMoreIconClick(playlist)
            model.resetInteractionState()
        }
        is MyMusicListInteraction.NewPlaylistClickListener -> {
            onNewClick()
            model.resetInteractionState()
        }

        is MyMusicListInteraction.CompleteData -> {
            val (data) = interactionState
            // The single component of the event is passed to the caller.
            onInCompleteData(data)
            model.resetInteractionState()
        }
        else -> {}
    }
}
