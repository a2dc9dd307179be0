package com.fenrofen.presentation.playlist

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import com.alrarix.models.PlaylistVO
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.entity.playlists.ButtonProperties
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.fenrofen.ui.designtokens.margin_lg
import com.fenrofen.ui.designtokens.margin_sm
import com.fenrofen.ui.designtokens.margin_xl
import com.fenrofen.ui.designtokens.size_playlist_box_lg
import com.fenrofen.ui.view.TextMD
import com.fenrofen.utils.ui.CmWindow

// Part of the PlaylistScreen declarations: the track list and the empty-state view,
// and a modifier extension.
private val listItemHeight = margin_xl

@Composable
fun TrackList(
    vo: PlaylistVO?,
    viewModel: PlaylistViewModel,
    imageManager: ImageManagerRepository,
    scrollState: () -> LazyListState,
    scrollOffset: () -> Int,
    headerHeightPx: Float,
    window: CmWindow,
    properties: ButtonProperties,
    context: Context,
    isFollowing: Boolean,
    emptyPlaylist: Boolean,
    collageBitmap: Bitmap?,
) {
    // Bottom padding of one row height keeps the last track clear of the list's bottom edge.
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("playlist_vertical_list"),
        state = scrollState(),
        contentPadding = PaddingValues(bottom = listItemHeight),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The header is the list's first item, so it scrolls away with the tracks instead of
        // staying pinned.
        item {
            trackListHeader(
                vo,
                viewModel,
                imageManager,
                scrollOffset,
                headerHeightPx,
                window,
                properties,
                context,
                isFollowing,
                collageBitmap,
                emptyPlaylist
            )
        }
        // Large landscape windows cap rows at a fixed box width; all others span the full width.
        val modifier = if (window.isLarge() && window.isLandscape()) {
            Modifier.width(size_playlist_box_lg)
        } else {
            Modifier.fillMaxWidth()
        }
        // With a null playlist or track list, only the header is shown.
        vo?.trackList?.let { trackList ->
            val size = trackList.size
            itemsIndexed(
                trackList.toList(),
                itemContent = trackItemContent(trackList, modifier, size, viewModel, imageManager)
            )
        }
    }
}

@Composable
fun ValidateEmptyScreen(viewModel: PlaylistViewModel, emptyPlaylist: Boolean) {
    // When the playlist is not empty this emits nothing.
    if (emptyPlaylist) {
        Column(
            modifier = Modifier.fillMaxSize().padding(margin_lg),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            TextMD(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                text = viewModel.getText("user_empty_playlist"),
                color = StyleDictionaryColor.color_neutral_cuatrocientos,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.padding(bottom = margin_sm))
        }
    }
}

/**
 * composed gives each modified element its own composition, so state the factory remembers is kept
 * per use site rather than shared.
 */
fun Modifier.animatedScale(): Modifier = composed(factory = animatedScaleFactory)
