/*
 * Each call creates a new Boolean state flow whose initial value is false.
 */
package com.fenrofen.presentation.playlist

import kotlinx.coroutines.flow.MutableStateFlow

internal object IsAnimatedButtonFlowFactory : () -> MutableStateFlow<Boolean> {
    override fun invoke(): MutableStateFlow<Boolean> = MutableStateFlow(false)
}
