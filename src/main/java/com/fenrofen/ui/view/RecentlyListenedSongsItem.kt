/*
 * Draws one row of a lazy list from an untyped item list and picks a layout from the item's entity
 * type. Every item is cast to EntityInfo. Playlists and all other unmatched types go to
 * CmListComponent, and artists go to CmCircularComponent. Each branch gets click and long-click
 * wrappers that capture the item, and the click wrapper also captures the row index.
 */
package com.fenrofen.ui.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.alrarix.databasemanager.recently_played.EntityInfo
import com.alrarix.profile.model.MetadataPlaylist
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.utils.isValidList
import com.fenrofen.utils.ui.CmWindow

class RecentlyListenedSongsItem(
    private val items: List<Any>,
    private val window: CmWindow,
    private val imageManager: ImageManagerRepository,
    private val dirty: Int,
    private val onClick: (Any, Int) -> Unit,
    private val onLongClick: (Any) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int
    ) {
        // An index outside the list throws IndexOutOfBoundsException, and an element that is not
        // an EntityInfo throws ClassCastException.
        val item = items[index] as EntityInfo
        when {
            // This branch needs both the "playlist" type and the MetadataPlaylist subtype before
            // getCovers can be called. A "playlist" item of any other class falls through to the
            // else branch.
            item.getEntityType() == "playlist" && item is MetadataPlaylist -> {
                // When the fallback is taken, a null image becomes an empty string, so the cover
                // list still holds exactly one entry.
                CmListComponent(
                    // Falls back to the single playlist image when there are no usable covers
                    coverUrls = item.getCovers()?.takeIf { it.isValidList() } ?: listOf(item.getImage() ?: ""),
                    window = window,
                    title = item.getTitle(),
                    onClick = RecentSongClickAction(onClick, item, index),
                    onLongClick = RecentSongLongClickAction(onLongClick, item),
                    imageManager = imageManager,
                )
            }
            item.getEntityType() == "artist" -> {
                CmCircularComponent(
                    window = window,
                    cover = item.getImage(),
                    title = item.getTitle(),
                    onClick = RecentSongClickAction(onClick, item, index),
                    onLongClick = RecentSongLongClickAction(onLongClick, item),
                    contentDescription = "Artist Image",
                    placeHolder = com.alrarix.models.R.drawable.cm_placeholder_artist,
                    placeHolderError = com.alrarix.models.R.drawable.cm_placeholder_artist,
                    imageManager = imageManager,
                )
            }
            else -> {
                // Only "favorite_list" gets the favorites cover. Every other unmatched type uses
                // the generic playlist placeholder for both the loading and the error state.
                val placeholder = if (item.getEntityType() == "favorite_list") {
                    com.draralor.imk.lib.R.mipmap.ic_playlist_favorites_cover
                } else {
                    com.alrarix.models.R.drawable.cm_placeholder_playlist
                }
                CmListComponent(
                    coverUrls = listOf(item.getImage() ?: ""),
                    window = window,
                    title = item.getTitle(),
                    onClick = RecentSongClickAction(onClick, item, index),
                    onLongClick = RecentSongLongClickAction(onLongClick, item),
                    imageManager = imageManager,
                    subtitle = item.getSubtitle(),
                    placeHolder = placeholder,
                    placeHolderError = placeholder,
                )
            }
        }
    }
}
