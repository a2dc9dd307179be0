/*
 * Turns a list index into a key by passing the index and its artist to key.
 */
package com.fenrofen.ui.view

import com.fenrofen.entity.home_recommendations.RecommendedArtist

class RecommendedArtistKey(
    val key: (Int, RecommendedArtist) -> Any,
    val items: List<RecommendedArtist>
) : (Int) -> Any {
    override fun invoke(index: Int) = key(index, items[index])
}
