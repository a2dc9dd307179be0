/*
 * Renders a Songs section as plain song rows, one per track in its displayed subset, with separate
 * handlers for tapping the row and tapping its options menu.
 */
package com.fenrofen.presentation.artists.detail

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.alrarix.models.TrackVO
import com.fenrofen.entity.artists.ActionItemSection
import com.fenrofen.presentation.dialog.ContextualMenuNav
import com.fenrofen.ui.view.CmPlayListItemSongLG

internal class SongsContent(
    private val section: ActionItemSection,
    private val viewModel: ArtistDetailViewModel,
    private val contextualMenuNav: ContextualMenuNav,
) {
    /**
     * Emits every dataShow track at once rather than lazily. The number shown is index + 1, while
     * clickTrack receives the zero-based index. A section that isn't Songs fails the cast.
     */
    @Composable
    operator fun invoke() {
        (section as ActionItemSection.Songs).data.dataShow.forEachIndexed { index, track: TrackVO ->
            CmPlayListItemSongLG(
                optMenuModifier = Modifier.clickable {
                    contextualMenuNav.navigateToTrackOptions(track, 0)
                },
                trackPosition = index + 1,
                songName = track.name,
                albumName = track.albumName,
                image = track.albumCover,
                onItemClick = { viewModel.clickTrack(index) },
                viewModel,
                viewModel.imageManagerRepository,
                track,
            )
        }
    }
}
