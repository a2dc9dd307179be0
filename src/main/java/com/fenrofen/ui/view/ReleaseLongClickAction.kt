/*
 * Holds one release and a callback, and calling it passes only that release, not its index.
 */
package com.fenrofen.ui.view

import com.alrarix.models.GetAppTopsVO

internal class ReleaseLongClickAction(
    private val onLongClick: (GetAppTopsVO.ReleasesBean) -> Unit,
    val release: GetAppTopsVO.ReleasesBean,
) : () -> Unit {
    override fun invoke() {
        onLongClick(release)
    }
}
