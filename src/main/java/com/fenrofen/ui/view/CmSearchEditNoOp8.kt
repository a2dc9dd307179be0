/*
 * Parameterless callable object; its invoke returns immediately without doing anything.
 */
package com.fenrofen.ui.view

private object CmSearchEditNoOp8 : () -> Unit {
    override fun invoke() {}
}
