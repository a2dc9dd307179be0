/*
 * Callable object receiving a String and ignoring it, producing no effect.
 */
package com.fenrofen.ui.view

private object CmSearchWithFocusOnTextChange1 : (String) -> Unit {
    override fun invoke(it: String) {}
}
