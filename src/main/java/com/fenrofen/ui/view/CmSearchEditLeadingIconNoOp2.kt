/*
 * Callable object with no parameters whose invoke does nothing when called.
 */
package com.fenrofen.ui.view

private object CmSearchEditLeadingIconNoOp2 : () -> Unit {
    override fun invoke() {}
}
