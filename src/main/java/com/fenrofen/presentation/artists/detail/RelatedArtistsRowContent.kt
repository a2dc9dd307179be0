/*
 * Fills a lazy row with one RelatedArtistItemContent entry for each shown artist of a
 * RelatedArtists section.
 */
package com.fenrofen.presentation.artists.detail

import androidx.compose.foundation.lazy.LazyListScope

import com.alrarix.models.ArtistVO
import com.fenrofen.entity.artists.ActionItemSection
import com.fenrofen.utils.ui.CmWindow

internal class RelatedArtistsRowContent(
    private val section: ActionItemSection,
    private val window: CmWindow,
    private val viewModel: ArtistDetailViewModel
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        // Throws ClassCastException for any other section type. Only dataShow is displayed here,
        // while the more action passes dataComplete.
        val items = (section as ActionItemSection.RelatedArtists).data.dataShow as List<ArtistVO>
        val content = RelatedArtistItemContent(items, window, viewModel)
        // With no key, entries are tracked by position, and every entry has a null content type.
        scope.items(items.size, null, RelatedArtistItemContentType(items)) { index ->
            content(this, index)
        }
    }
}
