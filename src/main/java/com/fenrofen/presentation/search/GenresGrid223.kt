/*
 * Draws the genre at a grid index with the gradient colors worked out for that same index, and
 * passes the click handler through. The item scope is never read, and an index beyond the list
 * throws.
 */
package com.fenrofen.presentation.search

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.fenrofen.entity.genre.GenreItem

internal class GenresGrid223(
    private val genres: List<GenreItem>,
    private val getGradientColors: (Int) -> List<Color>,
    private val onGenreClick: (GenreItem) -> Unit,
) {
    @Composable
    operator fun invoke(@Suppress("UNUSED_PARAMETER") scope: LazyGridItemScope, i: Int) {
        GenreItemComposable(genres[i], getGradientColors(i), onGenreClick = onGenreClick)
    }
}
