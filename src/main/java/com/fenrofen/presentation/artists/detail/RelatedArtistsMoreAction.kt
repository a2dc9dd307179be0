/*
 * Callback for the related-artists "more" action. It hands the current artist and the section's
 * full artist list to the view model.
 */
package com.fenrofen.presentation.artists.detail

import androidx.compose.runtime.MutableState

import com.alrarix.models.ArtistVO
import com.fenrofen.entity.artists.ActionItemSection

internal class RelatedArtistsMoreAction(
    private val artistDetail: MutableState<ArtistVO?>,
    private val viewModel: ArtistDetailViewModel,
    private val section: ActionItemSection
) : Function0<Unit> {
    override fun invoke() {
        // The state is read at click time, so if no artist is loaded yet the click does nothing.
        val artistVo = artistDetail.value ?: return
        viewModel.clickMoreRelatedArtist(
            artistVo,
            (section as ActionItemSection.RelatedArtists).data.dataComplete as List<ArtistVO>
        )
    }
}
