/*
 * Checks the genre use case's lookup by alias and its split into home buttons and top genres. The
 * repository object calls back at once: with the list, or with an error when given null. A failed
 * load should give no genre and empty lists.
 */
package com.fenrofen.domain.usecase.genre

import com.alrarix.repository.interfaces.GenreRepository
import com.fenrofen.entity.genre.GenreItem
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** GenreUseCaseImpl over a repository that answers at once, with the genres or with a failure. */
class GenreUseCaseTest {

    /**
     * Rock is flagged only as a button and pop only as top, so each list should hold exactly one
     * of them.
     */
    private val rock = GenreItem(idStore = "1", name = "Rock", alias = "rock", itsButton = true)
    private val pop = GenreItem(idStore = "2", name = "Pop", alias = "pop", itsTop = true)

    private fun repository(genres: List<GenreItem>?) = object : GenreRepository {
        override fun getGenres(callback: GenreRepository.GenresItemCallback) {
            if (genres != null) callback.onSuccess(genres) else callback.onError(RuntimeException("offline"))
        }

        override fun cancelRequest() {}
    }

    @Test
    fun findsAGenreByAliasAndSplitsButtonsFromTopGenres() = runBlocking {
        val useCase = GenreUseCaseImpl(repository(listOf(rock, pop)))

        // The lookup goes by alias, so "pop" finds the genre whose idStore is "2".
        assertEquals(pop, useCase.finGenreById("pop"))
        assertNull(useCase.finGenreById("jazz"))
        assertEquals(listOf(rock), useCase.getHomeButton())
        assertEquals(listOf(pop), useCase.getTopGenres())
    }

    @Test
    fun aFailedLoadGivesNoGenreAndEmptyLists() = runBlocking {
        val useCase = GenreUseCaseImpl(repository(null))

        assertNull(useCase.finGenreById("rock"))
        assertTrue(useCase.getHomeButton().isEmpty())
        assertTrue(useCase.getTopGenres().isEmpty())
    }
}
