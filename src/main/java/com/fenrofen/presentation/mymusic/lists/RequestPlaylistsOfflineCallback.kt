/*
 * Wraps the model so that its offline playlist request can be passed as a no-argument callback.
 */
package com.fenrofen.presentation.mymusic.lists

internal class RequestPlaylistsOfflineCallback(private val model: MyMusicListViewModel) : () -> Unit {
    override fun invoke() {
        model.requestPlaylistsOffline()
    }
}
