/*
 * Declares the genre operations: cutting a genre list to a phone or tablet size, picking the
 * default genre, returning the leftover genres, loading genres, and paging one genre's playlists
 * as a flow.
 */
package com.fenrofen.domain.listplaylists

import androidx.paging.PagingData

import com.alrarix.models.PlaylistVO
import com.fenrofen.entity.genre.GenreItem

import kotlinx.coroutines.flow.Flow

interface GenrePlaylistUseCase {
    fun filterGenre(listGenre: List<GenreItem>, isTablet: Boolean): List<GenreItem>
    fun filterGenreDefault(listGenre: List<GenreItem>): GenreItem
    fun getOthersListGenre(listGenre: List<GenreItem>, isTablet: Boolean): List<GenreItem>
    suspend fun getPlaylistByGenre(genre: String): Flow<PagingData<PlaylistVO>>
    suspend fun getGenres(): List<GenreItem>
}
