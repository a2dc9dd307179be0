/*
 * Renders one highlight row of a lazy list: it looks up the element by index and passes its cover,
 * title and subtitle to CmListComponent, along with click and long-click wrappers bound to that
 * element.
 */
package com.fenrofen.ui.view

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.alrarix.models.GetAppTopsVO
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.utils.ui.CmWindow

class CmHighlightsCarouselItem(
    private val items: List<GetAppTopsVO.HighlightsBean.HighlightsType>,
    private val window: CmWindow,
    private val imageManager: ImageManagerRepository,
    private val onClick: (GetAppTopsVO.HighlightsBean.HighlightsType, Int, String) -> Unit,
    private val sectionTitle: String,
    private val onLongClick: (GetAppTopsVO.HighlightsBean.HighlightsType) -> Unit
) {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws for an index outside items, so the list's item count must come from this same
        // items list.
        val element = items[index]
        // A null image becomes one empty URL, so coverUrls is never empty. Elements whose type is
        // exactly "Playlist" get a blank subtitle.
        CmListComponent(
            window = window,
            coverUrls = element.image?.let { listOf(it) } ?: listOf(""),
            title = element.title,
            subtitle = if (element.type == "Playlist") "" else element.subtitle,
            onClick = CmHighlightsOnClick(onClick, element, index, sectionTitle),
            onLongClick = CmHighlightsOnLongClick(onLongClick, element),
            imageManager = imageManager
        )
    }
}
