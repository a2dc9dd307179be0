/*
 * Turns each search result into its query with trimAll applied and emits that string downstream,
 * first setting the view model's isFromHistory to false when the query hasBlankSpaces.
 */
package com.fenrofen.presentation.searchresult

import com.fenrofen.entity.search.SearchResultsData
import com.fenrofen.utils.hasBlankSpaces
import com.fenrofen.utils.trimAll

import kotlinx.coroutines.flow.FlowCollector

class SearchResultMapCollector(
    private val collector: FlowCollector<String>,
    private val viewModel: SearchResultViewModel
) : FlowCollector<SearchResultsData> {

    override suspend fun emit(value: SearchResultsData) {

        // The flag is updated before the emit, so downstream already sees it cleared.
        if (value.query.hasBlankSpaces){
            viewModel._searchData.value = viewModel._searchData.value.copy(isFromHistory = false)
        }

        val mtransformedFlow = value.query.trimAll()
        collector.emit(mtransformedFlow)

    }
}
