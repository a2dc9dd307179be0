/*
 * A singleton no-argument callback that does nothing when invoked.
 */
package com.fenrofen.presentation.artists.detail

internal object ArtistHandlerNoOpFirst : () -> Unit {
    override fun invoke() {}
}
