/*
 * Declares a file-private no-argument function object, and its invoke body is empty.
 */
package com.fenrofen.ui.view

private object CmSimplifiedGenreBannerSM5 : () -> Unit {
    override fun invoke() {}
}
