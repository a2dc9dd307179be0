/*
 * Supplies a fresh Int state flow on each call, starting at -1.
 */
package com.fenrofen.presentation.mymusic.lists

import kotlinx.coroutines.flow.MutableStateFlow

internal object FavoriteTracksStateFactory : () -> MutableStateFlow<Int> {
    override fun invoke() = MutableStateFlow(-1)
}
