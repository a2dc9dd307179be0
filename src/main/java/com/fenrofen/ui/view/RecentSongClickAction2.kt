package com.fenrofen.ui.view

import com.alrarix.databasemanager.recently_played.EntityInfo

internal class RecentSongClickAction2(
    private val onClick: (EntityInfo, Int) -> Unit,
    private val item: EntityInfo,
    private val index: Int
) : Function0<Unit> {
    /**
     * Replays the item and index captured when this action was built.
     */
    override fun invoke(): Unit = onClick(item, index)
}
