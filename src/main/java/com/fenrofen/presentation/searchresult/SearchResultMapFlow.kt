/*
 * Adapts a flow of search results into a string flow: collecting it collects the source through
 * SearchResultMapCollector, which emits each trimmed query.
 */
package com.fenrofen.presentation.searchresult

import com.fenrofen.entity.search.SearchResultsData

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SearchResultMapFlow(private val flow: Flow<SearchResultsData>,private val viewModel: SearchResultViewModel) :
    Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(SearchResultMapCollector(collector,viewModel))
    }
}
