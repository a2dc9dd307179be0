/*
 * Binds an artist and its index to a click callback, forwarding both when invoked without
 * arguments.
 */
package com.fenrofen.ui.view

import com.fenrofen.entity.home_recommendations.RecommendedArtist

internal class RecommendedArtistClick(
    val onArtistClick: (RecommendedArtist, Int) -> Unit,
    val artist: RecommendedArtist,
    val index: Int
) : () -> Unit {
    override fun invoke() {
        onArtistClick(artist, index)
    }
}
