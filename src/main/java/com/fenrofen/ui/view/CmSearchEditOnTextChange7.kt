/*
 * Callable object taking a String argument and discarding it without effect.
 */
package com.fenrofen.ui.view

private object CmSearchEditOnTextChange7 : (String) -> Unit {
    override fun invoke(it: String) {}
}
