/*
 * Supplies a separate Boolean state flow on every call, initially false.
 */
package com.fenrofen.presentation.playlist

import kotlinx.coroutines.flow.MutableStateFlow

internal object IsListBlockedFlowFactory : () -> MutableStateFlow<Boolean> {
    override fun invoke(): MutableStateFlow<Boolean> = MutableStateFlow(false)
}
