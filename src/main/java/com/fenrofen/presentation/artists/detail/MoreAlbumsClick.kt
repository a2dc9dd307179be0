/*
 * Callback that opens the full album list for the loaded artist, passing the section's complete
 * release data.
 */
package com.fenrofen.presentation.artists.detail

import androidx.compose.runtime.MutableState
import com.alrarix.models.ArtistVO
import com.fenrofen.entity.artists.ActionItemSection

internal class MoreAlbumsClick(
    private val artistDetail: MutableState<ArtistVO?>,
    private val viewModel: ArtistDetailViewModel,
    private val section: ActionItemSection,
) : () -> Unit {
    override fun invoke() {
        // Does nothing while no artist is loaded; a section that isn't Releases makes the cast
        // throw.
        artistDetail.value?.let {
            viewModel.clickMoreAlbums(it,
                (section as ActionItemSection.Releases).data.dataComplete)
        }
    }
}
