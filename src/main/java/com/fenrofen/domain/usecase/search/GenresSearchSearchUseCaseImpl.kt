/*
 * Backs the search screen with search history, top genres and genre-card layout values. History is
 * kept in two stores: the DbInterface when offline, read through a callback, and SearchHistoryDao
 * otherwise. clearHistory empties both stores. Genres come from the genre use case and can be
 * filtered to drop the "general" alias. Grid width depends on device type and orientation, and
 * card gradients are chosen by list position.
 */
package com.fenrofen.domain.usecase.search

import androidx.compose.ui.graphics.Color

import com.alrarix.downloads.DbInterface
import com.alrarix.interfaces.GenericCallback
import com.alrarix.playermanager.db.dao.SearchHistoryDao
import com.fenrofen.domain.search.GenresSearchUseCase
import com.fenrofen.domain.usecase.genre.GenreUseCaseImpl
import com.fenrofen.entity.genre.GenreItem

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class GenresSearchSearchUseCaseImpl (
    private val genreUseCaseImpl: GenreUseCaseImpl,
    val dbInterface: DbInterface,
    val historyDao: SearchHistoryDao
) : GenresSearchUseCase {
    companion object {
        const val SIZE_GRID_MOBILE = 2
        const val SIZE_GRID_TABLET = 3
        const val SIZE_GRID_TABLET_LANDSCAPE = 4
        const val GENRE_ALIAS_GENERAL = "general"
        /**
         * Seven start/end color pairs, each one gradient for a genre card.
         */
        val colors =
            listOf(
                listOf(Color(0xFF5E31FF), Color(0xFF0D0196)),
                listOf(Color(0xFFFCB80A), Color(0xFFFF8025)),
                listOf(Color(0xFF5AD70E), Color(0xFF1F9601)),
                listOf(Color(0xFFFF1212), Color(0xFF960101)),
                listOf(Color(0xFFFF31AD), Color(0xFF960140)),
                listOf(Color(0xFFFF6B00), Color(0xFFFF0000)),
                listOf(Color(0xFF00A3FF), Color(0xFF0A58CE)),
            )
    }

    override fun clearHistory() {
        dbInterface.clearHistory()
        // Both stores are cleared because getSearchHistory reads from only one of them, chosen by
        // the offline flag.
        historyDao.clear()
    }

    override suspend fun getSearchHistory(isOffline: Boolean): List<Any> {
        return if (isOffline) getOfflineHistory() else getOnlineHistory()
    }

    override suspend fun getGenres(): List<GenreItem> {
        return genreUseCaseImpl.getTopGenres()
    }

    override fun getNumberGrid(isTablet: Boolean, isLandscape: Boolean): Int {
        // Orientation only matters on tablets, so a phone in landscape still gets 2 columns.
        return if (isTablet && isLandscape) {
            SIZE_GRID_TABLET_LANDSCAPE
        } else if(isTablet) {
            SIZE_GRID_TABLET
        } else {
            SIZE_GRID_MOBILE
        }
    }

    // Positions past the end of the palette wrap around to the start
    override fun colorsForPosition(
        position: Int,
    ): List<Color> {
        // Each recursive call subtracts the palette size. For example, position 9 with 7 pairs
        // becomes 2, which returns the third pair.
        return if (colors.size > position) colors[position] else colorsForPosition(position - colors.size)
    }

    override fun filterGenres(genres: List<GenreItem>): List<GenreItem> =
        genres.filter {
            GENRE_ALIAS_GENERAL != it.alias
        }

    /**
     * Wraps the callback API in a suspend call. The coroutine resumes in onSuccess, the only
     * callback method overridden here.
     */
    override suspend fun getOfflineHistory(): List<Any> =
        suspendCoroutine { continuation ->
            dbInterface.getSearchHistory(object : GenericCallback<List<Any>> {
                override fun onSuccess(list: List<Any>) {
                    continuation.resume(list)
                }
            })
        }

    override suspend fun getOnlineHistory(): List<Any> {
        return historyDao.getSearchHistory()
    }
}
