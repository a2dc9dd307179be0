/*
 * Wraps the view model's play action as a plain no-argument callback.
 */
package com.fenrofen.presentation.artists.detail

internal class ClickPlayAction(
    private val viewModel: ArtistDetailViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.clickPlay()
    }
}
