/*
 * Draws one playlist cell of a lazy carousel: invoke looks up the item at the index, chooses its
 * cover list and passes it, the title and click wrappers bound to that item to CmListComponent.
 */
package com.fenrofen.ui.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.alrarix.models.PlaylistVO
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.utils.isValidString
import com.fenrofen.utils.ui.CmWindow

class PlaylistCarouselItem(
    private val items: List<PlaylistVO>,
    private val window: CmWindow,
    private val imageManager: ImageManagerRepository,
    private val onClick: (PlaylistVO, Int) -> Unit,
    private val onLongClick: (PlaylistVO) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        // The index must lie within items, or this lookup throws.
        val item = items[index]
        // A null pathCover makes the safe call yield null, which fails the true check, so covers
        // is used instead; a null covers becomes a one-element list.
        val cover = if (item.pathCover?.isValidString() == true)
            listOf(item.pathCover)
        else item.covers ?: listOf("")
        CmListComponent(
            window = window,
            coverUrls = cover,
            title = item.title,
            onClick = onClick.let { _onClick ->
                CmPlaylistCarouselClick(_onClick, item, index)
            },
            onLongClick = onLongClick.let { _onClick ->
                CmPlaylistCarouselLongClick(_onClick, item)
            },
            imageManager = imageManager,
        )
    }
}
