/*
 * Gives a DisposableEffectResult whose dispose does nothing on effect teardown.
 */
package com.fenrofen.presentation.mymusic.lists

import androidx.compose.runtime.DisposableEffectResult

internal class DisposeEffectResult : DisposableEffectResult {
    override fun dispose() = Unit
}
