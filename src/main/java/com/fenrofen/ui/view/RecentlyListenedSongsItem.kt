package com.fenrofen.ui.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.alrarix.databasemanager.recently_played.EntityInfo
import com.alrarix.profile.model.MetadataPlaylist
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.utils.isValidList
import com.fenrofen.utils.ui.CmWindow
import kotlin.jvm.functions.Function4

/**
 * Content of one indexed lazy-list row. It picks a playlist, artist or generic tile from the
 * entity type.
 */
class RecentlyListenedSongsItem(
    private val items: List<Any>,
    private val window: CmWindow,
    private val imageManager: ImageManagerRepository,
    private val dirty: Int,
    private val onClick: (Any, Int) -> Unit,
    private val onLongClick: (Any) -> Unit
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    @Composable
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        // Sets the change state for itemScope (bits 1-3) and index (bits 4-6) only where the
        // caller left it unknown. 0b100 means changed and 0b010 means unchanged.
        var tmp_changed = changed
        tmp_changed = tmp_changed or
            if ((changed and 0b1110) == 0) {
                composer.changed(itemScope).let {
                    if (it) 0b0100.toInt() else 0b0010
                }
            } else {
                0
            }
        tmp_changed = tmp_changed or
            if ((changed and 0b01110000) == 0) {
                composer.changed(index).let {
                    if (it) 0b00100000.toInt() else 0b00010000
                }
            } else {
                0
            }
        // The row is rebuilt unless the masked flags equal 0b10010010 and the composer allows
        // skipping.
        if ((tmp_changed and 0b1011011011 xor 0b10010010.toInt()) != 0 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1091073711,
                    tmp_changed,
                    -1,
                    "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:179)"
                )
            }
            // Every entry must be an EntityInfo and index must be inside items, otherwise this
            // throws.
            val item = items[index] as EntityInfo
            when {
                // A "playlist" entry that is not a MetadataPlaylist goes to the generic branch,
                // not the artist one.
                item.getEntityType() == "playlist" && item is MetadataPlaylist -> {
                    // Each branch opens a group with its own key, so a change of entity type
                    // replaces the slots instead of reusing them. Every start must stay paired
                    // with its end.
                    composer.startReplaceableGroup(2056596848)
                    // `$changed` forwards the low dirty bits shifted left by 3. For example, dirty
                    // 0b0110 gives (0x30 and 0x70) or 0x7000 = 0x7030.
                    CmListComponent(
                        // Falls back to the single playlist image when there are no usable covers
                        coverUrls = item.getCovers()?.takeIf { isValidList(it) } ?: listOf(item.getImage() ?: ""),
                        window = window,
                        title = item.getTitle(),
                        onClick = RecentlyPlaylistClickAction(onClick, item, index),
                        onLongClick = RecentlyPlaylistLongClickAction(onLongClick, item),
                        imageManager = imageManager,
                        inShuffle = true,
                        `$composer` = composer,
                        `$changed` = dirty shl 3 and 0x70 or 0x7000,
                        `$changed1` = dirty shr 15 and 0xe,
                        `$default` = 6341
                    )
                    composer.endReplaceableGroup()
                }
                item.getEntityType() == "artist" -> {
                    composer.startReplaceableGroup(2056597522)
                    // Artists use the same placeholder while loading and on error.
                    CmCircularComponent(
                        window = window,
                        cover = item.getImage(),
                        title = item.getTitle(),
                        onClick = RecentlyArtistClickAction(onClick, item, index),
                        onLongClick = RecentlyArtistLongClickAction(onLongClick, item),
                        contentDescription = "Artist Image",
                        imgHeader = com.alrarix.models.R.drawable.cm_placeholder_artist,
                        placeHolderError = com.alrarix.models.R.drawable.cm_placeholder_artist,
                        imageManager = imageManager,
                        `$composer` = composer,
                        `$changed` = 0x30000 or (dirty and 0xe),
                        `$changed1` = dirty shr 15 and 0xe,
                        `$default` = 20
                    )
                    composer.endReplaceableGroup()
                }
                else -> {
                    composer.startReplaceableGroup(2056598203)
                    // Favorite lists get their own cover and every other type gets the playlist
                    // placeholder. The chosen image is used for both loading and error.
                    val placeholder = if (item.getEntityType() == "favorite_list") {
                        com.draralor.imk.lib.R.mipmap.ic_playlist_favorites_cover
                    } else {
                        com.alrarix.models.R.drawable.cm_placeholder_playlist
                    }
                    // A null image still gives a one-element covers list.
                    CmListComponent(
                        coverUrls = listOf(item.getImage() ?: ""),
                        window = window,
                        title = item.getTitle(),
                        onClick = RecentlyItemClickAction(onClick, item, index),
                        onLongClick = RecentlyItemLongClickAction(onLongClick, item),
                        imageManager = imageManager,
                        inShuffle = true,
                        subtitle = item.getSubtitle(),
                        placeHolder = placeholder,
                        placeHolderError = placeholder,
                        `$composer` = composer,
                        `$changed` = dirty shl 3 and 0x70 or 0x6000,
                        `$changed1` = dirty shr 15 and 0xe,
                        `$default` = 133
                    )
                    composer.endReplaceableGroup()
                }
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Keeps the previously composed row when nothing changed and skipping is allowed.
            composer.skipToGroupEnd()
        }
    }
}
