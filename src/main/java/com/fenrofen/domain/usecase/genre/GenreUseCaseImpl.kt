/*
 * Adapts the callback-based genre repository to suspend functions. Each method creates a
 * CompletableDeferred, starts one repository fetch of the full genre list, completes the deferred
 * from the callback and suspends on await until that happens. Successful results are narrowed in
 * memory by matching alias, the itsButton flag or the itsTop flag. Errors are swallowed and become
 * null or an empty list, so callers never receive the throwable.
 */
package com.fenrofen.domain.usecase.genre

import com.alrarix.repository.interfaces.GenreRepository
import com.fenrofen.entity.genre.GenreItem

import javax.inject.Inject

import kotlinx.coroutines.CompletableDeferred

class GenreUseCaseImpl @Inject constructor(
    val repository: GenreRepository
) : GenreUseCase {

    override suspend fun finGenreById(idWithoutAccents: String): GenreItem? {
        // complete only takes effect the first time it is called, so await resumes with the first
        // value and any later callback call is ignored.
        return CompletableDeferred<GenreItem?>().apply {
            repository.getGenres(
                object : GenreRepository.GenresItemCallback {
                    override fun onSuccess(genres: List<GenreItem>) {
                        // The first genre whose alias equals the argument exactly wins, and no
                        // match yields null.
                        complete(genres.find {
                            it.alias == idWithoutAccents
                        })
                    }

                    override fun onError(throwable: Throwable) {
                        complete(null)
                    }
                }
            )
        }.await()
    }

    override suspend fun getHomeButton(): List<GenreItem> {
        return CompletableDeferred<List<GenreItem>>().apply {
            repository.getGenres(
                object : GenreRepository.GenresItemCallback {
                    override fun onSuccess(genres: List<GenreItem>) {
                        complete(genres.filter { it.itsButton })
                    }

                    override fun onError(throwable: Throwable) {
                        complete(emptyList())
                    }
                }
            )
        }.await()
    }

    override suspend fun getTopGenres(): List<GenreItem> {
        return CompletableDeferred<List<GenreItem>>().apply {
            repository.getGenres(
                object : GenreRepository.GenresItemCallback {
                    override fun onSuccess(genres: List<GenreItem>) {
                        complete(genres.filter { it.itsTop })
                    }

                    override fun onError(throwable: Throwable) {
                        complete(emptyList())
                    }
                }
            )
        }.await()
    }
}
