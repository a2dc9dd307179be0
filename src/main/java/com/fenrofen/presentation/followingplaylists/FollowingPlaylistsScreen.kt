/*
 * Shows a list of playlists from a view model, with an empty view when the list is null or empty
 * and a scrolling list of playlist rows otherwise. FollowingPlaylistsScreen collects the list and
 * hands each playlist to FollowingItem. FollowingItem merges two download-state sources into one
 * number, builds a subtitle and draws the row. Tapping a row reports the title to the view model,
 * then navigates to the playlist detail with the id and type in a bundle. getImage picks one cover
 * string by a fixed order of fallbacks.
 */
package com.fenrofen.presentation.followingplaylists

import android.os.Bundle
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.alrarix.managers.ApaManager
import com.alrarix.models.PlaylistVO
import com.fenrofen.entity.playlists.DownloadInfo
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.view.CmBackToolbar
import com.fenrofen.ui.view.CmEmptyView
import com.fenrofen.ui.view.CmPlaylistItem

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun FollowingPlaylistsScreen(
    state: LazyListState = rememberLazyListState(),
    navigateTo: (RootNavigation, Bundle?) -> Unit,
    viewModel: FollowingPlaylistsViewModel,
    onBack: () -> Unit
) {
    // collectAsState turns the list flow into Compose state, so the screen recomposes on every new
    // emission.
    val playlistList by viewModel.getPlaylistsList().collectAsState()

    Column(
        modifier = Modifier
            .background(color = StyleDictionaryColor.color_neutral_mil)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        CmBackToolbar(onBack, viewModel.screenName)
        // A null list and an empty list are treated the same way and both show the empty view.
        if (playlistList.isNullOrEmpty()) {
            CmEmptyView(
                icon = com.draralor.imk.lib.R.drawable.menu_top_playlist,
                text = viewModel.emptyText,
                tag = "empty"
            )
        } else {
            LazyColumn(
                state = state,
                modifier = Modifier.fillMaxWidth()
            ) {
                items(count = playlistList.size) { item ->
                    val playlistItem = playlistList[item]
                    // Each row gets a 300 ms tween placement animation, so rows animate to their
                    // new positions when the list changes.
                    FollowingItem(
                        modifier = Modifier.Companion.animateItemPlacement(
                            animationSpec = tween(
                                durationMillis = 300
                            )
                        ),
                        playListItem = playlistItem,
                        viewModel = viewModel,
                        navigateTo
                    )
                }
            }
        }
    }
}

@Composable
fun FollowingItem(
    modifier: Modifier,
    playListItem: PlaylistVO,
    viewModel: FollowingPlaylistsViewModel,
    navigateTo: (RootNavigation, Bundle?) -> Unit
) {
    // dataDownload is shared by every item; while it is null the check below fails.
    val downloadInfo = viewModel.getDataDownload().collectAsState()
    // Until the per-playlist flow emits, the row starts from DownloadInfo with this playlist's id
    // and state 0.
    val playlistDownloadInfo = viewModel.observePlaylistDownloadStateAsFlow(playListItem).collectAsState(
        DownloadInfo(playListItem.id, 0)
    )

    val downloadState = remember {
        mutableStateOf(0)
    }
    // On every recomposition this resets the shown state to the per-playlist value, with a null
    // state becoming 0.
    downloadState.value = playlistDownloadInfo.value.state ?: 0

    // The shared download info overrides the value only when its phonogramId matches this
    // playlist's id. For example, shared phonogramId 5 with state 2 on the row with id 5 shows 2,
    // whatever the per-playlist flow holds.
    if (downloadInfo.value?.phonogramId == playListItem.id) {
        downloadState.value = downloadInfo.value?.state ?: 0
    }
    // Type 3 playlists take the owner name from the metadata. Any other type uses the user's first
    // and last name, and a missing name becomes an empty string.
    val subtitle = if (playListItem.playlistType == 3) {
        "${ApaManager.getInstance().metadata.getString("system_playlist_owner")} ・ ${playListItem.numTracks} ${viewModel.tracksLabel}"
    } else {
       "${playListItem.user?.firstName ?: ""} ${playListItem.user?.lastName ?: ""} ・ ${playListItem.numTracks} ${viewModel.tracksLabel}"
    }
    CmPlaylistItem(
        modifier = modifier,
        title = playListItem.title,
        subtitle = subtitle,
        covers = playListItem.covers ?: emptyList(),
        image = viewModel.getImage(playListItem),
        onClick = {
            viewModel.clickPlaylist(playListItem.title)
            navigateTo(RootNavigation.PLAYLIST_DETAIL, Bundle().apply {
                // The id is sent as a string under "plId", while the type is sent as an int under
                // "type".
                putString("plId", playListItem.id.toString())
                putInt("type", playListItem.playlistType)
            })
        },
        {},
        onMoreClick = { viewModel.showMoreOptionsDialog?.invoke(playListItem) },
        state = downloadState.value,
        imageManagerRepo = viewModel.imageManagerRepository
    )
}

// Prefers the path cover, then the playlist cover path, then the first cover.
fun getImage(playlistVO: PlaylistVO): String {
    var result = playlistVO.pathCover
    if (playlistVO.pathCover.isNullOrEmpty()) {
        result = playlistVO.playlistCoverPath
        if (playlistVO.playlistCoverPath.isNullOrEmpty()) {
            // When neither path is set, the result stays an empty string unless a first cover is
            // found below.
            result = ""
            if (playlistVO.covers?.size ?: 0 >= 1) {
                result = playlistVO.covers!![0]
            }
        }
    }
    return result
}
