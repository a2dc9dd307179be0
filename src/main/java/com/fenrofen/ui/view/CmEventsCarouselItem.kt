/*
 * Draws one carousel event by list index: invoke looks up the Event, passes its image, headline
 * and place to CmListComponent, and wraps the click in CmEventsCarouselClick so onClick receives
 * that event and index.
 */
package com.fenrofen.ui.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.alrarix.models.R
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.utils.ui.CmWindow
import com.draralor.imk.model.Event

class CmEventsCarouselItem(
    private val items: List<Event>,
    private val window: CmWindow,
    private val imageManager: ImageManagerRepository,
    private val dirty: Int,
    private val onClick: (Event, Int) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // Index must lie within items; otherwise this throws IndexOutOfBoundsException.
        val item = items[index]
        // A null imgURL becomes an empty string, so coverUrls always has exactly one entry.
        CmListComponent(
            isEvent = true,
            window = window,
            coverUrls = listOf(item.imgURL ?: ""),
            title = item.headline,
            subtitle = item.place,
            onClick = CmEventsCarouselClick(
                onClick = onClick,
                event = item,
                position = index
            ),
            imageManager = imageManager,
            placeHolder = R.drawable.cm_placeholder_event,
            placeHolderError = R.drawable.cm_placeholder_event
        )
    }
}
