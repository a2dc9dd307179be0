/*
 * Draws one radio cell of a lazy carousel: invoke reads the item at the index and passes its
 * image, name, description and a tap wrapper carrying the item and index to CmListComponent.
 */
package com.fenrofen.ui.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.alrarix.models.TopRadios
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.utils.ui.CmWindow
import com.draralor.imk.lib.R

class RadioCarouselItem(
    private val items: List<TopRadios>,
    private val window: CmWindow,
    private val imageManager: ImageManagerRepository,
    private val onClick: (TopRadios, Int) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // The index must lie within items, or this lookup throws.
        val item = items[index]
        CmListComponent(
            window = window,
            coverUrls = listOf(item.imageUrl ?: ""),
            title = item.name,
            subtitle = item.description,
            onClick = onClick.let { _onClick ->
                RadioClickAction(_onClick, item, index)
            },
            imageManager = imageManager,
            placeHolderError = R.drawable.cm_placeholder_radio,
            placeHolder = R.drawable.cm_placeholder_radio,
        )
    }
}
