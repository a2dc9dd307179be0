/*
 * Passes each string downstream only when the view model's conditions extension property returns
 * true for it; rejected strings are dropped silently.
 */
package com.fenrofen.presentation.searchresult

import kotlinx.coroutines.flow.FlowCollector

class SearchResultFilterCollector(
    private val collector: FlowCollector<String>,
    private val viewModel: SearchResultViewModel
) : FlowCollector<String> {

    override suspend fun emit(value: String) {
        if (with(viewModel) { value.conditions }) {
            collector.emit(value)
        }
    }
}
