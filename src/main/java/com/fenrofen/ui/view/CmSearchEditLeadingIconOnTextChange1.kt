/*
 * Callable object accepting a String that ignores it, so invoking changes nothing.
 */
package com.fenrofen.ui.view

private object CmSearchEditLeadingIconOnTextChange1 : (String) -> Unit {
    override fun invoke(it: String) {}
}
