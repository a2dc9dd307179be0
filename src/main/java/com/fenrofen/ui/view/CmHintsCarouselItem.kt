/*
 * Renders one hint row of a lazy list by index. It gives CmListComponent the hint's widget image,
 * widget title and first artist name, along with click and long-click wrappers bound to that hint.
 */
package com.fenrofen.ui.view

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.alrarix.models.GetAppTopsVO
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.utils.ui.CmWindow

class CmHintsCarouselItem(
    private val items: List<GetAppTopsVO.HintsBean>,
    private val window: CmWindow,
    private val imageManager: ImageManagerRepository,
    private val onClick: (GetAppTopsVO.HintsBean, Int, String) -> Unit,
    private val sectionTitle: String,
    private val onLongClick: (GetAppTopsVO.HintsBean) -> Unit
) {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws for an index outside items, so the list's item count must match this list.
        val element = items[index]
        // A missing widget image becomes one empty URL. An empty artist list gives an empty
        // subtitle, and only the first artist's name is ever shown.
        CmListComponent(
            window = window,
            coverUrls = listOf(element.widgetImage ?: ""),
            title = element.widgetTitle,
            subtitle = element.artist.firstOrNull()?.artistName ?: "",
            onClick = CmHintsCarouselClick(onClick, element, index, sectionTitle),
            onLongClick = CmHintsCarouselLongClick(onLongClick, element),
            imageManager = imageManager
        )
    }
}
