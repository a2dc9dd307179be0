/*
 * A shared, stateless toolbar callback that does nothing when invoked.
 */
package com.fenrofen.presentation.playlist

internal object PlaylistToolbarNoOp : () -> Unit {
    override fun invoke() = Unit
}
