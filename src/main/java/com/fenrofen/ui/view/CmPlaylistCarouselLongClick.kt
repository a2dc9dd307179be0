/*
 * Binds one playlist to the long-click callback so it can fire with no arguments.
 */
package com.fenrofen.ui.view

import com.alrarix.models.PlaylistVO

class CmPlaylistCarouselLongClick(
    private val onLongClick: (PlaylistVO) -> Unit,
    private val playlist: PlaylistVO
) : Function0<Unit> {
    override fun invoke() {
        onLongClick(playlist)
    }
}
