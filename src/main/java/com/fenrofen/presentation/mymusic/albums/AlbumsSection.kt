/*
 * Shows the user's saved albums from the view model's status flow: a loader while loading, an
 * empty view when the list is empty, and otherwise an optional filter header above a lazy list of
 * album rows. The view model is set up once with the current context. Each row then starts
 * watching its own album's downloads. Every row reads progress from the one shared dataDownload
 * flow and keeps only emissions whose phonogramId matches its own id. Tapping a row tells the view
 * model first and then opens album detail with the album's albumId.
 */
package com.fenrofen.presentation.mymusic.albums

import android.os.Bundle
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.entity.common.Status
import com.fenrofen.entity.playlists.DownloadInfo
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import com.fenrofen.presentation.mymusic.MyMusicFilter
import com.fenrofen.ui.view.CMLoader
import com.fenrofen.ui.view.CmSearchAlbumItem
import com.fenrofen.ui.view.CmEmptyView
import com.draralor.imk.lib.R

@Composable
fun AlbumSection(
    imageManager: ImageManagerRepository,
    isOffline: Boolean,
    state: LazyListState = rememberLazyListState(),
    navigateTo: (RootNavigation, Bundle?) -> Unit,
    onFilterClick: (String, String) -> Unit,
    viewModel: MyMusicAlbumsViewModel
) {
    val context = LocalContext.current
    val filterMutable = viewModel.filterMutable
    // Keyed on Unit, so init runs once when this section enters composition and again only if it
    // leaves and comes back, not on each recomposition.
    LaunchedEffect(Unit) {
        viewModel.init(context)
    }
    // The Loading initial value shows the loader before the flow's first emission; any status
    // other than Success or Loading renders nothing.
    when (val status = viewModel.status.collectAsState(initial = Status.Loading).value) {
        is Status.Success -> {
            val data = status.data
            if (data.isEmpty()) {
                CmEmptyView(
                    text = if (isOffline) viewModel.emptyTextOffline else viewModel.emptyText,
                    tag = if (isOffline) "empty but offline" else "empty",
                    icon = R.drawable.ic_dialog_album
                )
            } else {
                // The header label comes from mapping the current filter's name through getLabel,
                // while a click reports the filter's key under the "album" type.
                if (viewModel.showFilter()) {
                    val filter = viewModel.getLabel(filterMutable.value.name)
                    MyMusicFilter(optionSelected = filter, onFilterClick = {
                        onFilterClick("album", filterMutable.value.key)
                    })
                }
                // Scroll back to the top whenever the filter changes
                filterMutable.value.let {
                    // Because the effect is keyed on the filter value, a new filter restarts it
                    // and jumps the list back to the top; it also runs once on first display.
                    LaunchedEffect(it) {
                        state.scrollToItem(0)
                    }
                }
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth(),
                    state = state,
                ) {
                    // With no key, rows are tracked by position, so remembered progress and the
                    // download observation are keyed on the album shown at that position.
                    items(data.size, key = null) { index ->
                        val item = data[index]
                        // The initial DownloadInfo carries this row's id with state 0, so before
                        // any emission the id check below passes and progress reads 0; for an item
                        // with id "42" that is DownloadInfo(42, 0).
                        val dataDownload =
                            viewModel.dataDownload.collectAsState(initial = DownloadInfo(item.id.toInt(), 0))

                        // This restarts only when a different album occupies this row, so
                        // recomposition does not register the observation again.
                        LaunchedEffect(item) {
                            viewModel.observePlaylistDownloadState(item)
                        }
                        // Progress starts at 0 again whenever a different album takes this
                        // position.
                        val progress = remember(item) {
                            mutableStateOf(0)
                        }
                        // Offline, the value is fixed at 1 and download emissions are ignored.
                        if (isOffline)
                            progress.value = 1
                        else
                            dataDownload.let {
                                // An emission for another album leaves this row's last value
                                // unchanged: if the flow emits phonogramId 7 with state 50, row 7
                                // shows 50 while row 8 keeps its old value. A null state counts as
                                // 0.
                                if (it.value?.phonogramId == item.id.toInt())
                                    it.value?.let {
                                        progress.value = it.state ?: 0
                                    }
                            }

                        CmSearchAlbumItem(
                            title = item.albumName,
                            subtitle = item.artistNameAsString,
                            image = item.albumCover,
                            onItemClick = {
                                viewModel.onAlbumClick(item)
                                navigateTo(RootNavigation.ALBUM_DETAIL, Bundle().apply {
                                    putString("albumId", item.albumId)
                                })
                            },
                            onOptionsClick = {
                                viewModel.onOptionsClick(item)
                            },
                            downloadStateProvider = progress.value,
                            imageManager = imageManager
                        )
                    }
                }
            }
        }

        is Status.Loading -> {
            // The Box fills the screen and centres the loader in it.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .height(20.dp),
                contentAlignment = Alignment.Center
            ) {
                CMLoader()
            }
        }

        else -> {

        }
    }
}
