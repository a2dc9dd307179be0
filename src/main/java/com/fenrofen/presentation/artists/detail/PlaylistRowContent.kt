/*
 * Fills a lazy row with one PlaylistItemContent entry for each shown playlist of an AppearsIn
 * section.
 */
package com.fenrofen.presentation.artists.detail

import androidx.compose.foundation.lazy.LazyListScope

import com.alrarix.models.PlaylistByArtist
import com.fenrofen.entity.artists.ActionItemSection
import com.fenrofen.utils.ui.CmWindow

internal class PlaylistRowContent(
    private val section: ActionItemSection,
    private val viewModel: ArtistDetailViewModel,
    private val window: CmWindow
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        // Throws ClassCastException unless the section is AppearsIn. Only dataShow is displayed,
        // not dataComplete.
        val items = (section as ActionItemSection.AppearsIn).data.dataShow as List<PlaylistByArtist>
        val content = PlaylistItemContent(items, viewModel, window)
        // A null key makes the row track entries by position, and every entry gets a null content
        // type.
        scope.items(items.size, null, PlaylistItemContentType(items)) { index ->
            content(this, index)
        }
    }
}
