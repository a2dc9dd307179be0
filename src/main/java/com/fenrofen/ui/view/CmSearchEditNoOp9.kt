/*
 * Callable object with no parameters and an empty invoke body.
 */
package com.fenrofen.ui.view

private object CmSearchEditNoOp9 : () -> Unit {
    override fun invoke() {}
}
