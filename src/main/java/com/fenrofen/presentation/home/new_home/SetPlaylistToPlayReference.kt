package com.fenrofen.presentation.home.new_home

/**
 * Hands out setPlaylistToPlay as a no-argument callback bound to this view model.
 */
internal fun HomeViewModel.setPlaylistToPlayReference() : () -> Unit {
    return this::setPlaylistToPlay
}
