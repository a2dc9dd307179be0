/*
 * Renders one recommended artist in a lazy list as a circular component. It looks up the artist by
 * position and passes that artist and its index to the click callback.
 */
package com.fenrofen.ui.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.alrarix.models.R
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.entity.home_recommendations.RecommendedArtist
import com.fenrofen.utils.ui.CmWindow

internal class RecommendedArtistItem(
    private val items: List<RecommendedArtist>,
    private val window: CmWindow,
    private val onArtistClick: (RecommendedArtist, Int) -> Unit,
    private val imageManager: ImageManagerRepository
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must fall within items, or this lookup throws.
        val item = items[index]

        val image = item.image
        val label = item.name

        // Keyed on the callback, artist and index, so recompositions reuse the same lambda until
        // one of them changes.
        val circularComponentClick = remember(onArtistClick, item, index) {
            { onArtistClick(item, index) }
        }

        // The title is left empty and the name is shown as the subtitle.
        CmCircularComponent(
            window = window,
            cover = image,
            title = "",
            subtitle = label,
            contentDescription = "Artist Image",
            onClick = circularComponentClick,
            placeHolder = R.drawable.cm_placeholder_artist,
            placeHolderError = R.drawable.cm_placeholder_artist,
            imageManager = imageManager,
        )
    }

}
