/*
 * Supplies a fresh Int state flow on each call, starting at 0 rather than -1.
 */
package com.fenrofen.presentation.mymusic.lists

import kotlinx.coroutines.flow.MutableStateFlow

internal object PlaylistFavoriteDownloadStateFactory : () -> MutableStateFlow<Int> {
    override fun invoke() = MutableStateFlow(0)
}
