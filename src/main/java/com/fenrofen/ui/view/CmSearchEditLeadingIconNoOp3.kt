/*
 * Parameterless callable object; invoking it has no effect and returns Unit.
 */
package com.fenrofen.ui.view

private object CmSearchEditLeadingIconNoOp3 : () -> Unit {
    override fun invoke() {}
}
