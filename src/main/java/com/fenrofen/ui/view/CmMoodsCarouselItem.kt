/*
 * Renders one mood row of a lazy list by index. It gives CmListComponent the mood's cover and
 * title, with no subtitle, along with click and long-click wrappers bound to that mood.
 */
package com.fenrofen.ui.view

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.alrarix.models.GetAppTopsVO
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.utils.ui.CmWindow

class CmMoodsCarouselItem(
    private val items: List<GetAppTopsVO.MoodsBean>,
    private val window: CmWindow,
    private val imageManager: ImageManagerRepository,
    private val onClick: (GetAppTopsVO.MoodsBean) -> Unit,
    private val onLongClick: (GetAppTopsVO.MoodsBean, Int) -> Unit
) {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws for an index outside items. The index also reaches the long-click callback, while
        // the click callback gets only the mood.
        val element = items[index]
        // A null pathCover becomes one empty URL.
        CmListComponent(
            window = window,
            coverUrls = listOf(element.pathCover ?: ""),
            title = element.title,
            onClick = CmMoodsCarouselClick(onClick, element),
            onLongClick = CmMoodsCarouselLongClick(onLongClick, element, index),
            imageManager = imageManager
        )
    }
}
