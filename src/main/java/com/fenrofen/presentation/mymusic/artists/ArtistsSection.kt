/*
 * Renders the artists list of the music library from a view model's status flow and turns artist
 * taps into navigation requests. ArtistSection ties the view model's bus registration to its own
 * time in the composition. It then shows a loader, an empty view, or a keyed lazy list depending
 * on the status, with an optional filter header above the list. Each row click first reports the
 * artist to the view model, then calls onItemClick, which packs the id into a Bundle and picks the
 * offline or online detail destination.
 */
package com.fenrofen.presentation.mymusic.artists

import android.content.Context
import android.os.Bundle
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.alrarix.models.ArtistVO
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.entity.common.Status
import com.fenrofen.entity.mymusic.FilterOption
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import com.fenrofen.presentation.mymusic.MyMusicFilter
import com.fenrofen.ui.view.CMLoader
import com.fenrofen.ui.view.CmArtistItem
import com.fenrofen.ui.view.CmEmptyView

@Composable
fun ArtistSection(
    imageManager: ImageManagerRepository,
    isOffline: Boolean,
    state: LazyListState = rememberLazyListState(),
    navigateTo: (RootNavigation, Bundle) -> Unit,
    onFilterClick: (String, String) -> Unit,
    viewModel: MyMusicArtistsViewModel
) {
    val filterMutable = viewModel.filterMutable
    val context: Context = LocalContext.current

    // Keyed on Unit, the effect runs init once when the section enters composition and
    // unregisterBus once when it leaves; recompositions do not repeat either call.
    DisposableEffect(Unit) {
        viewModel.init(context)
        onDispose {
            viewModel.unregisterBus()
        }
    }

    // Loading is the initial value until the flow emits, so the loader always shows first.
    val status: Status<List<ArtistVO>> by viewModel.status.collectAsState(Status.Loading)
    // Statuses other than Loading and Success draw nothing.
    when (val st = status) {
        is Status.Loading -> Box(
            modifier = Modifier
                .fillMaxSize()
                .height(20.dp),
            contentAlignment = Alignment.Center
        ) {
            CMLoader()
        }

        is Status.Success -> {
            val items = st.data
            if (items.isEmpty()) {
                // Both the message and the tag switch on isOffline, so offline and online empty
                // states can be told apart.
                CmEmptyView(
                    text = if (isOffline) viewModel.emptyTextOffline else viewModel.emptyText,
                    tag = if (isOffline) "empty but offline" else "empty",
                    icon = com.draralor.imk.lib.R.drawable.ic_dialog_artist
                )
            } else {
                if (viewModel.showFilter()) {
                    MyMusicFilter(viewModel.getLabel(filterMutable.value.name)) {
                        // The section type "artist" and the current filter key go to the caller,
                        // which decides what the filter click opens.
                        onFilterClick("artist", filterMutable.value.key)
                    }
                    // Scroll back to the top whenever the selected filter changes
                    LaunchedEffect(key1 = filterMutable.value) {
                        state.scrollToItem(0)
                    }
                }
                LazyColumn(modifier = Modifier.fillMaxWidth(), state = state) {
                    // Rows are keyed by getId so each item keeps its composition state when the
                    // list changes; two artists with the same id would make LazyColumn throw.
                    items(items, key = { it.getId() }) { item ->
                        CmArtistItem(
                            name = item.name!!,
                            artistImage = item.picture!!,
                            onItemClick = {
                                viewModel.onArtistClick(item)
                                onItemClick(item.artistId!!, isOffline, navigateTo)
                            },
                            onDownLoadClick = if (isOffline) {
                                {
                                    // The download action exists only offline and behaves like a
                                    // row click with isOffline forced to true.
                                    viewModel.onArtistClick(item)
                                    onItemClick(item.artistId!!, true, navigateTo)
                                }
                            } else null,
                            imageManagerRepository = imageManager
                        )
                    }
                }
            }
        }

        else -> {}
    }
}

/**
 * For artistId "a1" and isOffline true, the caller receives ARTIST_DETAIL_OFFLINE with a Bundle
 * holding "artistId" = "a1"; with false it receives ARTIST_DETAIL instead.
 */
fun onItemClick(
    artistId: String,
    isOffline: Boolean,
    navigateTo: (RootNavigation, Bundle) -> Unit
) {
    val bundle = Bundle().apply {
        putString("artistId", artistId)
    }

    if (isOffline) {
        navigateTo(RootNavigation.ARTIST_DETAIL_OFFLINE, bundle)
    } else {
        navigateTo(RootNavigation.ARTIST_DETAIL, bundle)
    }
}
