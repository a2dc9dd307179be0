/*
 * A shared callback that does nothing when invoked, returning Unit.
 */
package com.fenrofen.presentation.artists.detail

internal object ArtistDetailEmptyAction : Function0<Unit> {
    override fun invoke() = Unit
}
