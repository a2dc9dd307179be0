/*
 * Supplies a fresh Boolean loading-state flow on each call, starting at false.
 */
package com.fenrofen.presentation.mymusic.lists

import kotlinx.coroutines.flow.MutableStateFlow

internal object IsLoadingStateFactory : () -> MutableStateFlow<Boolean> {
    override fun invoke() = MutableStateFlow(false)
}
