package com.fenrofen.ui.view

import com.fenrofen.entity.home_recommendations.RecommendedArtist

/**
 * Null for every index puts all artists in one shared content type.
 */
class RecommendedArtistContentType(
    val items: List<RecommendedArtist>
) : (Int) -> Any? {
    // The item is read only to check the index; no content type is given.
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
