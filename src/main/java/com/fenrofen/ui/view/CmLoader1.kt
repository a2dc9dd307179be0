/*
 * Declares a file-private singleton that is a no-argument function, and calling it does nothing.
 */
package com.fenrofen.ui.view

private object CmLoader1 : () -> Unit {
    override fun invoke() {}
}
