/*
 * A shared no-argument callback that does nothing when invoked.
 */
package com.fenrofen.presentation.mymusic.lists

internal object ItemListNoOp : () -> Unit {
    override fun invoke() = Unit
}
