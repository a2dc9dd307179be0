/*
 * A shared, stateless callback that does nothing when invoked.
 */
package com.fenrofen.presentation.playlist

internal object PlaybackButtonsRowNoOp : () -> Unit {
    override fun invoke() = Unit
}
