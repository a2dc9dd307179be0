/*
 * Renders the album header as a lazy list item. The album name and cover are read from album and
 * are null when album is null. The album itself, the view model, header height, window, button
 * properties, image manager, context and follow flag go to AlbumHeader unchanged.
 */
package com.fenrofen.presentation.album

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.alrarix.models.AlbumVO
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.entity.playlists.ButtonProperties
import com.fenrofen.utils.ui.CmWindow

internal class TrackListAlbumHeaderItem(
    private val album: AlbumVO?,
    private val viewModel: AlbumDetailViewModel,
    private val scrollOffset: () -> Int,
    private val headerHeightPx: Float,
    private val window: CmWindow,
    private val properties: ButtonProperties,
    private val imageManager: ImageManagerRepository,
    private val context: Context,
    private val isFollowing: Boolean,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        // Keyed on the provider, so the wrapper is rebuilt only when a different scrollOffset
        // lambda arrives, not on every recomposition.
        val scrollOffsetAction = remember(scrollOffset) {
            TrackListScrollOffset(scrollOffset)
        }
        AlbumHeader(
            album?.albumName,
            album?.albumCover,
            viewModel,
            scrollOffsetAction,
            headerHeightPx,
            window,
            properties,
            album,
            imageManager,
            context,
            isFollowing
        )
    }
}
