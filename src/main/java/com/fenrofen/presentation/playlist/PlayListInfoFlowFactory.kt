/*
 * Each call creates a new state flow for the playlist info status, holding null until a status is
 * set.
 */
package com.fenrofen.presentation.playlist

import com.alrarix.models.PlaylistVO
import com.fenrofen.entity.common.Status

import kotlinx.coroutines.flow.MutableStateFlow

internal object PlayListInfoFlowFactory : () -> MutableStateFlow<Status<PlaylistVO>?> {
    override fun invoke(): MutableStateFlow<Status<PlaylistVO>?> =
        MutableStateFlow<Status<PlaylistVO>?>(null)
}
