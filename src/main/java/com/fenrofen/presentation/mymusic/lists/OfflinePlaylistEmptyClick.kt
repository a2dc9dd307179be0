/*
 * Click handler that does nothing, used as the playlist row's download action.
 */
package com.fenrofen.presentation.mymusic.lists

internal object OfflinePlaylistEmptyClick : Function0<Unit> {
    override fun invoke() {}

}
