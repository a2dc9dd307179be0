/*
 * Wraps the view model's init call as a no-argument function, passing the artist id and whether
 * the window is large.
 */
package com.fenrofen.presentation.artists.detail

import com.fenrofen.utils.ui.CmWindow

internal class ArtistDetailInitAction(
    private val viewModel: ArtistDetailViewModel,
    private val artistId: String,
    private val window: CmWindow
) : () -> Unit {

    override fun invoke() {
        viewModel.init(artistId, window.isLarge())
    }
}
