/*
 * Immutable search state of query, sections, error text and two flags, all empty or false by
 * default.
 */
package com.fenrofen.entity.search

data class SearchResultsData(
    val query: String = "",
    val searchSections: List<SearchSection> = emptyList(),
    val errorMessage: String = "",
    val isLoading: Boolean = false,
    val isFromHistory: Boolean = false
)
