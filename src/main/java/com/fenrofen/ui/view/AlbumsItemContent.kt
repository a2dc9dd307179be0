package com.fenrofen.ui.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.alrarix.models.GetAppTopsVO
import com.alrarix.models.R
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.utils.ui.CmWindow

/**
 * Draws the top album at each lazy-list index as a clickable list row with click and long-press
 * handlers.
 */
class AlbumsItemContent(
    private val items: List<Any>,
    private val window: CmWindow,
    private val imageManager: ImageManagerRepository,
    private val onClick: (album: GetAppTopsVO.TopAlbumsBean, index: Int) -> Unit,
    private val onLongClick: (album: GetAppTopsVO.TopAlbumsBean) -> Unit
): @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
            // Every entry in items must be a GetAppTopsVO.TopAlbumsBean; any other type fails this
            // cast.
            val item = items[index] as GetAppTopsVO.TopAlbumsBean
            // A null widgetImage becomes an empty string, so the cover list always has one entry.
            // The subtitle uses only the first artist, or is empty when there is none.
            CmListComponent(
                window = window,
                coverUrls = listOf(item.widgetImage.orEmpty()),
                title = item.widgetTitle,
                subtitle = item.artist.firstOrNull()?.artistName ?: "",
                onClick = AlbumClickCallback(onClick, item, index),
                onLongClick = AlbumLongClickCallback(onLongClick, item),
                imageManager = imageManager,
                placeHolder = R.drawable.cm_placeholder_album,
                placeHolderError = R.drawable.cm_placeholder_album
            )
    }

}
