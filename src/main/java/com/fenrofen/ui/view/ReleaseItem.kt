package com.fenrofen.ui.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.alrarix.models.GetAppTopsVO
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.utils.ui.CmWindow
import kotlin.jvm.functions.Function4

/**
 * Content of one indexed release row, drawn as a list tile.
 */
class ReleaseItem(
    private val items: List<Any>,
    private val window: CmWindow,
    private val imageManager: ImageManagerRepository,
    private val dirty: Int,
    private val onClick: (GetAppTopsVO.ReleasesBean, Int) -> Unit,
    private val onLongClick: (GetAppTopsVO.ReleasesBean) -> Unit,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    @Composable
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        // Same change tracking as the recently played row: itemScope in bits 1-3, index in bits
        // 4-6.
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
        if ((tmp_changed and 0b1011011011 xor 0b10010010.toInt()) != 0 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1091073711,
                    tmp_changed,
                    -1,
                    "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:179)"
                )
            }
            // Entries must be ReleasesBean with at least one artist. The first artist's name
            // becomes the subtitle, and an empty artist list throws.
            val album = items[index] as GetAppTopsVO.ReleasesBean
            // `$changed` forwards dirty bits shifted left by 3. For example, dirty 0b0101 gives
            // 0x28 or 0x6000 = 0x6028.
            CmListComponent(
                window = window,
                title = album.widgetTitle,
                onClick = ReleaseClickAction(onClick, album, index),
                onLongClick = ReleaseLongClickAction(onLongClick, album),
                imageManager = imageManager,
                subtitle = album.artist[0].artistName,
                coverUrls = listOf(album.widgetImage ?: ""),
                placeHolder = com.draralor.imk.lib.R.drawable.cm_placeholder_music,
                placeHolderError = com.draralor.imk.lib.R.drawable.cm_placeholder_music,
                inShuffle = true,
                `$composer` = composer,
                `$changed` = dirty shl 3 and 0x70 or 0x6000,
                `$changed1` = dirty shr 15 and 0xe,
                `$default` = 133
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Keeps the previous row when nothing changed.
            composer.skipToGroupEnd()
        }
    }
}
