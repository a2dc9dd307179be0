/*
 * Renders the DJ at a given index of an untyped item list as a circular cover with the DJ's name.
 * The cover URL comes from passing the DJ's shortUserPhoto through onGetCoverPhoto, and a tap
 * reports the DJ with its index.
 */
package com.fenrofen.ui.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.alrarix.models.DJ
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.utils.ui.CmWindow

/**
 * Item por índice del carrusel de DJs.
 */
internal class CmDjsCarouselIndexedItem(
    private val items: List<Any>,
    private val window: CmWindow,
    private val onGetCoverPhoto: (String) -> String,
    private val imageManager: ImageManagerRepository,
    private val onClick: (DJ, Int) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The list is typed Any, so an element here that is not a DJ throws ClassCastException.
        val dj = items[index] as DJ
        CmCircularComponent(
            window = window,
            cover = onGetCoverPhoto(dj.shortUserPhoto),
            title = dj.name,
            contentDescription = "Dj image",
            onClick = { onClick(dj, index) },
            placeHolder = com.alrarix.models.R.drawable.cm_placeholder_artist,
            placeHolderError = com.alrarix.models.R.drawable.cm_placeholder_artist,
            imageManager = imageManager
        )
    }
}
