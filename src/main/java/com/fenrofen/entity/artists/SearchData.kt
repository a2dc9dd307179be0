/*
 * Holds one artist search's state: query, results, error message and loading flag.
 */
package com.fenrofen.entity.artists

import com.alrarix.models.ArtistVO

data class SearchData(
    val query: String = "",
    val searchResult: List<ArtistVO> = emptyList(),
    val errorMessage: String = "",
    val isLoading: Boolean = false,
)
