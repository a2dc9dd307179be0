/*
 * Supplies a fresh nullable playlist-list state flow starting at null, so readers can tell it
 * apart from an empty list.
 */
package com.fenrofen.presentation.mymusic.lists

import com.alrarix.models.PlaylistVO
import kotlinx.coroutines.flow.MutableStateFlow

internal object PlaylistVOStateFactory : () -> MutableStateFlow<List<PlaylistVO>?> {
    override fun invoke() = MutableStateFlow<List<PlaylistVO>?>(null)
}
