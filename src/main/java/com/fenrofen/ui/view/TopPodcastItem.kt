/*
 * Draws one podcast in a lazy list through CmListComponent, using its image as the only cover, its
 * title and its author. Taps report the podcast and its index.
 */
package com.fenrofen.ui.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.alrarix.models.Podcast
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.utils.ui.CmWindow
import com.draralor.imk.lib.R

class TopPodcastItem(
    private val items: List<Podcast>,
    private val window: CmWindow,
    private val repository: ImageManagerRepository,
    private val onClick: (Podcast, Int) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val podcast = items[index]
        // The same podcast placeholder drawable is passed for both placeHolder and
        // placeHolderError, and no long-click handler is given.
        CmListComponent(
            window = window,
            coverUrls = listOf(podcast.imageUrl),
            title = podcast.title,
            subtitle = podcast.author,
            onClick = {
                onClick(podcast, index)
            },
            imageManager = repository,
            placeHolder = R.drawable.cm_placeholder_podcast,
            placeHolderError = R.drawable.cm_placeholder_podcast
        )
    }
}
