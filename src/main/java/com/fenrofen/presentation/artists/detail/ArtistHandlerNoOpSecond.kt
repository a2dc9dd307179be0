/*
 * A second singleton no-argument callback whose invocation has no effect.
 */
package com.fenrofen.presentation.artists.detail

internal object ArtistHandlerNoOpSecond : () -> Unit {
    override fun invoke() {}
}
