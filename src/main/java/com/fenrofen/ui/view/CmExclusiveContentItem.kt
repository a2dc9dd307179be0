/*
 * Draws one AbstractAddonContentGroup by list index: invoke looks up the group, maps tittle, addon
 * and image onto CmExclusiveContent, and binds a CmExclusiveContentOnClick holding that group and
 * index.
 */
package com.fenrofen.ui.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.alrarix.models.AbstractAddonContentGroup
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.utils.ui.CmWindow

class CmExclusiveContentItem(
    private val items: List<AbstractAddonContentGroup>,
    private val window: CmWindow,
    private val imageManager: ImageManagerRepository,
    private val dirty: Int,
    private val onClick: (AbstractAddonContentGroup, Int) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Throws IndexOutOfBoundsException when index is outside items.
        val item = items[index]
        // The click object is built on each call, so a click reports the group and position used
        // in that composition.
        CmExclusiveContent(
            window = window,
            contentTitle = item.tittle,
            contentSubtitle = item.addon,
            imageUrl = item.image,
            onClick = CmExclusiveContentOnClick(
                onClick = onClick,
                addon = item,
                position = index
            ),
            imageManager = imageManager
        )
    }
}
