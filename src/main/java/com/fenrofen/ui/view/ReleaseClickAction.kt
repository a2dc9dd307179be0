/*
 * Wraps a release, its position and a callback, so calling it with no arguments forwards both.
 */
package com.fenrofen.ui.view

import com.alrarix.models.GetAppTopsVO

internal class ReleaseClickAction(
    private val onClick: (GetAppTopsVO.ReleasesBean, Int) -> Unit,
    val release: GetAppTopsVO.ReleasesBean,
    val index: Int,
) : () -> Unit {
    override fun invoke() {
        onClick(release, index)
    }
}
