/*
 * Contract for the genre search screen: reading and clearing search history, fetching and
 * filtering genres, choosing a grid column count and picking gradient colours for a grid position.
 */
package com.fenrofen.domain.search

import androidx.compose.ui.graphics.Color

import com.alrarix.models.Genre

interface GenresUseCase {

    suspend fun getSearchHistory(isOffline: Boolean): List<Any>?
    suspend fun getOnlineHistory(): List<Any>
    suspend fun getOfflineHistory(): List<Any>
    suspend fun getGenres(): List<Genre>?
    fun getNumberGrid(isTablet: Boolean, isLandscape: Boolean): Int
    fun filterGenres(genres: List<Genre>): List<Genre>
    fun clearHistory()
    fun colorsForPosition(position: Int): List<Color>
}
