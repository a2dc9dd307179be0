/*
 * Each call returns a new Int state flow initialized to 0.
 */
package com.fenrofen.presentation.playlist

import kotlinx.coroutines.flow.MutableStateFlow

internal object ScrollPositionFlowFactory : () -> MutableStateFlow<Int> {
    override fun invoke(): MutableStateFlow<Int> = MutableStateFlow(0)
}
