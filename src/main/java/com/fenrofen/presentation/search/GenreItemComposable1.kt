/*
 * A do-nothing handler that accepts a genre and ignores it.
 */
package com.fenrofen.presentation.search

import com.fenrofen.entity.genre.GenreItem

internal object GenreItemComposable1 : Function1<GenreItem, Unit> {
    override fun invoke(it: GenreItem) {
    }
}
