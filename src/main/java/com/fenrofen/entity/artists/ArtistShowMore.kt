/*
 * Pairs shown and complete data of one type with a show-more flag.
 */
package com.fenrofen.entity.artists

data class ArtistShowMore<T>(
    val showMore: Boolean,
    val dataShow: T,
    val dataComplete: T,
    var title: String = "",
    var button: String = ""
)
