/*
 * Renders the playlist header as a lazy list item. It picks the owner name to show and passes the
 * playlist data and layout values on to PlaylistHeader.
 */
package com.fenrofen.presentation.playlist

import android.content.Context
import android.graphics.Bitmap
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.alrarix.managers.ApaManager
import com.alrarix.models.PlaylistVO
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.entity.playlists.ButtonProperties
import com.fenrofen.utils.ui.CmWindow

@Composable
internal fun LazyItemScope.PlaylistTrackListItem(
    playList: PlaylistVO?,
    viewModel: PlaylistViewModel,
    imageManager: ImageManagerRepository,
    scrollOffset: () -> Int,
    headerHeightPx: Float,
    window: CmWindow,
    properties: ButtonProperties,
    context: Context,
    isFollowing: Boolean,
    collageBitmap: Bitmap?,
    emptyPlaylist: Boolean
) {
    // Type 3 playlists read their owner from the ApaManager metadata key system_playlist_owner.
    // All others, including a null playlist, ask the view model to resolve the owner from the
    // user.
    val ownerName = if (playList?.playlistType == 3)
        ApaManager.getInstance().metadata.getString("system_playlist_owner")
    else
        viewModel.getOwnerName(playList?.user)
    // The offset lambda is wrapped in a remembered lambda keyed on scrollOffset, so the header
    // keeps one instance across recompositions until a different lambda arrives.
    PlaylistHeader(
        playList?.title,
        playList?.covers?.toList(),
        playList?.pathCover,
        ownerName,
        viewModel,
        imageManager,
        scrollOffset = remember(scrollOffset) { { scrollOffset() } },
        headerHeightPx = headerHeightPx,
        window = window,
        properties = properties,
        playList = playList,
        context = context,
        isFollowing = isFollowing,
        collageBitmap = collageBitmap,
        emptyPlaylist = emptyPlaylist
    )
}
