/*
 * Draws one release row in a lazy list. The item at the given index is cast to ReleasesBean and
 * passed to CmListComponent with its title, its first artist and its image. A click forwards the
 * release and its index, while a long click forwards only the release.
 */
package com.fenrofen.ui.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.alrarix.models.GetAppTopsVO
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.utils.ui.CmWindow

class ReleaseItem(
    private val items: List<Any>,
    private val window: CmWindow,
    private val imageManager: ImageManagerRepository,
    private val dirty: Int,
    private val onClick: (GetAppTopsVO.ReleasesBean, Int) -> Unit,
    private val onLongClick: (GetAppTopsVO.ReleasesBean) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int
    ) {
        // Entries must be ReleasesBean. The first artist's name becomes the subtitle, and an empty
        // artist list gives an empty one.
        val album = items[index] as GetAppTopsVO.ReleasesBean
        // A null widgetImage becomes listOf(""), so the cover list always holds exactly one URL.
        // The music placeholder covers both loading and error.
        CmListComponent(
            window = window,
            title = album.widgetTitle,
            onClick = ReleaseClickAction(onClick, album, index),
            onLongClick = ReleaseLongClickAction(onLongClick, album),
            imageManager = imageManager,
            subtitle = album.artist.firstOrNull()?.artistName ?: "",
            coverUrls = listOf(album.widgetImage ?: ""),
            placeHolder = com.draralor.imk.lib.R.drawable.cm_placeholder_music,
            placeHolderError = com.draralor.imk.lib.R.drawable.cm_placeholder_music,
        )
    }
}
