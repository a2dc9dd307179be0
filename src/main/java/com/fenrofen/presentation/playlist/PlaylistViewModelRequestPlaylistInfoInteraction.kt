/*
 * Wraps a view model and context as a no-argument function that calls requestPlaylistInfo with
 * that context.
 */
package com.fenrofen.presentation.playlist

import android.content.Context

internal class PlaylistViewModelRequestPlaylistInfoInteraction(
    private val model: PlaylistViewModel,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        model.requestPlaylistInfo(context)
    }
}
