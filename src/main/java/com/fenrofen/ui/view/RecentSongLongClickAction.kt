/*
 * Defers a long press on a recent song by calling onLongClick with the captured entry; no index is
 * passed.
 */
package com.fenrofen.ui.view

import com.alrarix.databasemanager.recently_played.EntityInfo

internal class RecentSongLongClickAction(
    private val onLongClick: (EntityInfo) -> Unit,
    private val item: EntityInfo
) : Function0<Unit> {
    override fun invoke(): Unit = onLongClick(item)
}
