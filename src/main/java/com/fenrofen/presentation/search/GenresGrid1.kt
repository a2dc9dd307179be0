package com.fenrofen.presentation.search

import com.fenrofen.entity.genre.GenreItem

// No-op default for the genre click handler.
internal object GenresGrid1 : Function1<GenreItem, Unit> {
    /**
     * The genre argument is ignored and nothing beyond Unit results.
     */
    override fun invoke(it: GenreItem) {
    }
}
