/*
 * Declares genre loading and filtering, grid and color layout helpers, and search history access
 * split by online and offline mode.
 */
package com.fenrofen.domain.search

import androidx.compose.ui.graphics.Color
import com.fenrofen.entity.genre.GenreItem

interface GenresSearchUseCase {
    suspend fun getGenres(): List<GenreItem>
    fun filterGenres(genres: List<GenreItem>): List<GenreItem>
    fun colorsForPosition(position: Int): List<Color>
    fun getNumberGrid(isTablet: Boolean, isLandscape: Boolean): Int
    fun clearHistory()
    /**
     * Takes the mode as a flag, while the two methods below have one method per mode, and all
     * three return untyped lists.
     */
    suspend fun getSearchHistory(isOffline: Boolean): List<Any>
    suspend fun getOnlineHistory(): List<Any>
    suspend fun getOfflineHistory(): List<Any>

}
