/*
 * Adapts a header composable to the form of a lazy-grid item's content and ignores the item scope.
 */
package com.fenrofen.presentation.search

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

internal class GenresGrid212(private val header: @Composable () -> Unit) {
    @Composable
    operator fun invoke(item: LazyGridItemScope) {
        header()
    }
}
