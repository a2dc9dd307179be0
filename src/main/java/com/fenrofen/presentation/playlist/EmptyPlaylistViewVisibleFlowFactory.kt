/*
 * Each call creates a separate Boolean state flow that starts at false.
 */
package com.fenrofen.presentation.playlist

import kotlinx.coroutines.flow.MutableStateFlow

internal object EmptyPlaylistViewVisibleFlowFactory : () -> MutableStateFlow<Boolean> {
    override fun invoke(): MutableStateFlow<Boolean> = MutableStateFlow(false)
}
