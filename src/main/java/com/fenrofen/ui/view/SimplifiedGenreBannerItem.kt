/*
 * Draws one genre banner in a lazy list. The banner at index is looked up in items and drawn by
 * CmSimplifiedGenreBanner with its title, subtitle and image, using the shared window and image
 * repository. Clicks pass the banner and its index to onBannerClick, while long clicks pass only
 * the banner.
 */
package com.fenrofen.ui.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.alrarix.models.GetAppTopsVO
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.utils.ui.CmWindow

class SimplifiedGenreBannerItem(
    private val items: List<GetAppTopsVO.BannersBean>,
    private val window: CmWindow,
    private val repository: ImageManagerRepository,
    private val onBannerClick: (GetAppTopsVO.BannersBean, Int) -> Unit,
    private val onLongClick: (GetAppTopsVO.BannersBean) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val banner = items[index]
        CmSimplifiedGenreBanner(
            title = banner.getTitleData(),
            subtitle = banner.getSubtitleData(),
            window = window,
            onClick = { onBannerClick(banner, index) },
            onLongClick = { onLongClick(banner) },
            imageUrl = banner.getImageData(),
            imageManager = repository
        )
    }
}
