/*
 * Wraps an upstream string flow so that every collection runs it through a new
 * SearchResultFilterCollector, dropping values the view model's conditions reject.
 */
package com.fenrofen.presentation.searchresult

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SearchResultFilterFlow(
    private val flow: Flow<String>,
    private val viewModel: SearchResultViewModel
    ) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(SearchResultFilterCollector(collector, viewModel))
    }
}
