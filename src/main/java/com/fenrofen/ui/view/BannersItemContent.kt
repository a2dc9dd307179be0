/*
 * Composes the banner at a lazy list index: the element is cast to a banner, and its image URL and
 * click callbacks are passed to CmBanner. A spacer margin_xxs wide follows it.
 */
package com.fenrofen.ui.view

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.alrarix.models.GetAppTopsVO
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.ui.designtokens.margin_xxs
import com.fenrofen.utils.ui.CmWindow

class BannersItemContent(
    private val items: List<Any>,
    private val window: CmWindow,
    private val imageManager: ImageManagerRepository,
    private val onClick: (item: GetAppTopsVO.BannersBean, index: Int) -> Unit,
    private val onLongClick: (item: GetAppTopsVO.BannersBean) -> Unit,
): @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Throws ClassCastException if the element at index is not a BannersBean, so items must
        // hold only banners at the indexes requested.
        val bannerItem = items[index] as GetAppTopsVO.BannersBean
        CmBanner(
            window = window,
            onClick = BannerClickCallback(onClick, bannerItem, index),
            onLongClick = BannerLongClickCallback(onLongClick, bannerItem),
            imageUrl = bannerItem.image,
            imageManager = imageManager

        )
        // The spacer is part of each item's content, so every banner, the last one included, is
        // followed by this gap.
        Spacer(modifier = Modifier.width(margin_xxs))
    }
}
