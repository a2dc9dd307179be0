/*
 * Draws one top playlist in a lazy list through CmListComponent. It picks the cover paths from the
 * playlist and adds a test tag to one position. Clicks report the playlist with its index, and
 * long clicks report the playlist alone.
 */
package com.fenrofen.ui.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.alrarix.models.PlaylistVO
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.utils.isValidList
import com.fenrofen.utils.ui.CmWindow

class TopPlaylistItem(
    private val items: List<PlaylistVO>,
    private val playlists: List<PlaylistVO>,
    private val window: CmWindow,
    private val repository: ImageManagerRepository,
    private val onClick: (PlaylistVO, Int) -> Unit,
    private val onLongClick: (PlaylistVO) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val playlist = items[index]
        var paths = playlist.covers
        // Covers that isValidList rejects are handled like missing ones, so both cases reach the
        // fallback below.
        if (!paths.isValidList()) paths = null
        // Fall back to the single cover path when there are no valid covers
        if (paths == null) {
            // A null pathCover becomes an empty string, so this branch always gives
            // CmListComponent exactly one entry.
            paths = listOf(playlist.pathCover ?: "")
        }
        // Only the item whose index equals playlists.size - 1 gets the test tag. With five
        // playlists, that is index 4. This is checked against playlists, not items.
        CmListComponent(
            modifier = if (index == playlists.size - 1) {
                Modifier.testTag("last_top_playlist_in_row")
            } else {
                Modifier
            },
            window = window,
            coverUrls = paths,
            title = playlist.title,
            onClick = {
                onClick(playlist, index)
            },
            onLongClick = {
                onLongClick(playlist)
            },
            imageManager = repository,
        )
    }
}
