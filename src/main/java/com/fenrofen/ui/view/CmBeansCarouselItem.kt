package com.fenrofen.ui.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.alrarix.models.GetAppTopsVO
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.utils.ui.CmWindow

/**
 * Item por índice del carrusel de singles.
 */
internal class CmBeansCarouselItem(
    private val beans: List<GetAppTopsVO.SinglesBean>,
    private val window: CmWindow,
    private val imageManager: ImageManagerRepository,
    private val onClick: (GetAppTopsVO.SinglesBean, List<GetAppTopsVO.SinglesBean>, Int) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val bean = beans[index]
        // A single with an empty artist list gets an empty subtitle. A null widgetImage still gives a
        // one-element URL list. Clicks pass the whole list and the index of the tapped single.
        CmListComponent(
            window = window,
            coverUrls = listOf(bean.widgetImage ?: ""),
            title = bean.widgetTitle,
            subtitle = bean.artist.firstOrNull()?.artistName ?: "",
            onClick = { onClick(bean, beans, index) },
            imageManager = imageManager,
            placeHolder = com.draralor.imk.lib.R.drawable.cm_placeholder_music,
            placeHolderError = com.draralor.imk.lib.R.drawable.cm_placeholder_music
        )
    }
}
