/*
 * Makes a lazy-grid item span the full line width, so it covers every column whatever the column
 * count is.
 */
package com.fenrofen.presentation.search

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal object GenresGrid211 : Function1<LazyGridItemSpanScope, GridItemSpan> {
    override fun invoke(item: LazyGridItemSpanScope): GridItemSpan =
        GridItemSpan(item.maxLineSpan)
}
