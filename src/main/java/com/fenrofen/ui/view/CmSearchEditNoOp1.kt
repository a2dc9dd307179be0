/*
 * Parameterless callable object whose invoke body is empty, doing nothing at all.
 */
package com.fenrofen.ui.view

private object CmSearchEditNoOp1 : () -> Unit {
    override fun invoke() {}
}
