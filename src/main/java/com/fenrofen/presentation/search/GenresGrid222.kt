/*
 * Maps a grid index to the alias of the genre at that index. An index outside the list throws.
 */
package com.fenrofen.presentation.search

import com.fenrofen.entity.genre.GenreItem

internal class GenresGrid222(private val genres: List<GenreItem>) : Function1<Int, Any> {
    override fun invoke(i: Int): Any = genres[i].alias
}
