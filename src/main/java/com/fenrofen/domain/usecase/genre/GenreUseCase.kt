/*
 * Declares three suspending genre queries: a nullable single lookup by id string and two list
 * queries.
 */
package com.fenrofen.domain.usecase.genre

import com.fenrofen.entity.genre.GenreItem

interface GenreUseCase {
    suspend fun finGenreById(idWithoutAccents: String) : GenreItem?
    suspend fun getHomeButton() : List<GenreItem>
    suspend fun getTopGenres() : List<GenreItem>
}
