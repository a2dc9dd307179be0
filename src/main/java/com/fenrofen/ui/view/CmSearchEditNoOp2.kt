/*
 * Callable object taking no arguments; calling it performs no action whatsoever.
 */
package com.fenrofen.ui.view

private object CmSearchEditNoOp2 : () -> Unit {
    override fun invoke() {}
}
