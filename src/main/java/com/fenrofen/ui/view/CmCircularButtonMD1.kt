/*
 * Module-internal singleton that is a no-argument callback; invoking it does nothing.
 */
package com.fenrofen.ui.view

internal object CmCircularButtonMD1: () -> Unit {
    override fun invoke() {
    }
}
