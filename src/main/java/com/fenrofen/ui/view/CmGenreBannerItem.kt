/*
 * Draws one banner by list index: invoke reads the BannersBean's title, subtitle and image through
 * its getter methods and passes them to CmGenreBanner, along with two handler objects.
 */
package com.fenrofen.ui.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.alrarix.models.GetAppTopsVO
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.utils.ui.CmWindow

class CmGenreBannerItem(
    private val items: List<GetAppTopsVO.BannersBean>,
    private val window: CmWindow,
    private val imageManager: ImageManagerRepository,
    private val dirty: Int,
    private val onBannerClick: (GetAppTopsVO.BannersBean, Int) -> Unit,
    private val onLongClick: (GetAppTopsVO.BannersBean) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Index must be within items, or IndexOutOfBoundsException is thrown.
        val item = items[index]
        // The tap handler reports the banner with its index, while the long-press handler reports
        // only the banner.
        CmGenreBanner(
            title = item.getTitleData(),
            subtitle = item.getSubtitleData(),
            window = window,
            onClick = CmGenreBannerOnClick(
                onClick = onBannerClick,
                item = item,
                index = index
            ),
            onLongClick = CmGenreBannerOnLongClick(
                onLongClick = onLongClick,
                item = item
            ),
            imageUrl = item.getImageData(),
            imageManager = imageManager
        )
    }
}
