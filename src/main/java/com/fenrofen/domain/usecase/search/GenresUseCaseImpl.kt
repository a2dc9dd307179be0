/*
 * Implements the genre search use case over three sources: history comes from either a
 * callback-based DbInterface or SearchHistoryDao, and genres come from GenresRepositoryImpl.
 * Layout helpers pick grid columns and cycle a fixed gradient palette. Clearing history empties
 * both history stores.
 */
package com.fenrofen.domain.usecase.search

import androidx.compose.ui.graphics.Color

import com.alrarix.downloads.DbInterface
import com.alrarix.interfaces.GenericCallback
import com.alrarix.models.Genre
import com.alrarix.playermanager.db.dao.SearchHistoryDao
import com.fenrofen.data.repository.genres.GenresRepositoryImpl
import com.fenrofen.domain.search.GenresUseCase

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class GenresUseCaseImpl(
    private val genresRepositoryImpl: GenresRepositoryImpl,
    val dbInterface: DbInterface,
    val historyDao: SearchHistoryDao
) : GenresUseCase {

    override suspend fun getSearchHistory(isOffline: Boolean): List<Any>? {
        return if (isOffline) getOfflineHistory() else getOnlineHistory()
    }

    override suspend fun getOnlineHistory(): List<Any> = historyDao.getSearchHistory()

    /**
     * Bridges the callback into a suspend call; the coroutine stays suspended until onSuccess
     * resumes it with the list.
     */
    override suspend fun getOfflineHistory(): List<Any> = suspendCoroutine {
        dbInterface.getSearchHistory(object : GenericCallback<List<Any>> {
            override fun onSuccess(list: List<Any>) {
                it.resume(list)
            }
        })
    }

    override suspend fun getGenres(): List<Genre>? {
        // Always requests genres with isFromHome set to false.
        return genresRepositoryImpl.getListGenres(false)
    }

    override fun filterGenres(genres: List<Genre>): List<Genre> {
        val filterGenres = mutableListOf<Genre>()
        genres.forEach { item ->
            if (GENRE_ALIAS_GENERAL != item.genreAlias) {
                filterGenres.add(item)
            }
        }
        return filterGenres
    }

    override fun getNumberGrid(isTablet: Boolean, isLandscape: Boolean): Int {
        // Tablets get 3 columns, or 4 in landscape; phones always get 2 whatever the orientation.
        return if (isTablet) {
            if (isLandscape) SIZE_GRID_TABLET_LANDSCAPE else SIZE_GRID_TABLET
        } else {
            SIZE_GRID_MOBILE
        }
    }

    override fun clearHistory() {
        // History is kept in two stores, so both are cleared; otherwise the mode whose store was
        // skipped would still show old searches.
        dbInterface.clearHistory()
        historyDao.clear()
    }

    override fun colorsForPosition(position: Int): List<Color> {
        // Wraps by recursively subtracting the palette size, e.g. position 16 with seven pairs
        // goes 16 → 9 → 2; a negative position skips wrapping and throws on the index.
        if (colors.size > position) return colors[position]
        val newPosition = position - colors.size
        return colorsForPosition(newPosition)
    }

    companion object {
        const val SIZE_GRID_MOBILE = 2
        const val SIZE_GRID_TABLET = 3
        const val SIZE_GRID_TABLET_LANDSCAPE = 4
        const val GENRE_ALIAS_GENERAL = "general"
        val colors = listOf(
            listOf(Color(0xFF5e31ff), Color(0xFF0d0196)),
            listOf(Color(0xFFfcb80a), Color(0xFFff8025)),
            listOf(Color(0xFF5ad70e), Color(0xFF1f9601)),
            listOf(Color(0xFFff1212), Color(0xFF960101)),
            listOf(Color(0xFFff31ad), Color(0xFF960140)),
            listOf(Color(0xFFff6b00), Color(0xFFff0000)),
            listOf(Color(0xFF00a3ff), Color(0xFF0a58ce))
        )
    }
}
