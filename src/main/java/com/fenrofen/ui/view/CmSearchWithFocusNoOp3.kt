/*
 * Callable object taking no arguments; its invoke has an empty body.
 */
package com.fenrofen.ui.view

private object CmSearchWithFocusNoOp3 : () -> Unit {
    override fun invoke() {}
}
