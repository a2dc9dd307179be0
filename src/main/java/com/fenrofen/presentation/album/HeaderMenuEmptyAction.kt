/*
 * A single shared no-op callback; invoking it does nothing.
 */
package com.fenrofen.presentation.album

internal object HeaderMenuEmptyAction : () -> Unit {
    override fun invoke() = Unit
}
