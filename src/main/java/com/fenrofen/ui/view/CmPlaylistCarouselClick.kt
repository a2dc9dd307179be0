/*
 * Binds a playlist and its list position to the click callback so it can fire with no arguments.
 */
package com.fenrofen.ui.view

import com.alrarix.models.PlaylistVO

class CmPlaylistCarouselClick(
    private val onClick: (PlaylistVO, Int) -> Unit,
    private val playlist: PlaylistVO,
    private val position: Int
) : Function0<Unit> {
    override fun invoke() {
        onClick(playlist, position)
    }
}
