/*
 * Composes one addon row of a lazy list: the row index picks an option from items, its imageId is
 * turned into a cover through onGetCoverPhoto, and its click is bound to that option's service and
 * the same index.
 */
package com.fenrofen.ui.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.alrarix.models.HomeElement
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.utils.ui.CmWindow
import com.draralor.imk.lib.R

class AddonsItemContent(
    private val items: List<Any>,
    private val window: CmWindow,
    private val onGetCoverPhoto: (imageId: String) -> String,
    private val imageManager: ImageManagerRepository,
    private val onAddonClick: (service: String, position: Int) -> Unit
): @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The cast throws ClassCastException when the element at index is not a
        // HomeElement.Option, so items must hold only options at the indexes the list asks for.
        val item = items[index] as HomeElement.Option
        CmCircularComponent(
            window = window,
            cover = onGetCoverPhoto(item.imageId),
            title = item.title,
            contentDescription = "Addon image",
            onClick = AddonClickCallback(onAddonClick, item, index),
            placeHolder = R.drawable.cm_placeholder_addon,
            placeHolderError = R.drawable.cm_placeholder_addon,
            imageManager = imageManager
        )
    }
}
