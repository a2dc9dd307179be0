/*
 * Draws one related artist in a lazy row as a circular component. It looks the artist up by index
 * and attaches a click callback that carries that index to the view model.
 */
package com.fenrofen.presentation.artists.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.alrarix.models.ArtistVO
import com.alrarix.models.R
import com.fenrofen.ui.view.CmCircularComponent
import com.fenrofen.utils.ui.CmWindow

internal class RelatedArtistItemContent(
    private val items: List<ArtistVO>,
    private val window: CmWindow,
    private val viewModel: ArtistDetailViewModel
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // artists holds a single ArtistVO for this index, despite its plural name.
        val artists = items[index]
        // A null name becomes an empty title and subtitle. The same artist placeholder covers both
        // loading and error.
        CmCircularComponent(
            window = window,
            cover = artists.picture,
            title = artists.name.orEmpty(),
            subtitle = artists.name.orEmpty(),
            contentDescription = "Artist Image",
            onClick = ArtistClickAction(
                viewModel = viewModel,
                artist = artists,
                index = index
            ),
            placeHolder = R.drawable.cm_placeholder_artist,
            placeHolderError = R.drawable.cm_placeholder_artist,
            imageManager = viewModel.imageManagerRepository
        )
    }
}
