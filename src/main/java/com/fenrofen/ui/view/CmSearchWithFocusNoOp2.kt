/*
 * Parameterless callable object whose invoke does nothing when it is called.
 */
package com.fenrofen.ui.view

private object CmSearchWithFocusNoOp2 : () -> Unit {
    override fun invoke() {}
}
