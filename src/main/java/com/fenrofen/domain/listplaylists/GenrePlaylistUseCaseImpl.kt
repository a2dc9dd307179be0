/*
 * Implements the genre operations, treating the item with the "general" alias as the default and
 * splitting the rest for display. filterGenre and getOthersListGenre both drop that item and cut
 * at the same index: 4 on phones and 9 on tablets. filterGenre returns the head plus a "more"
 * entry, and getOthersListGenre returns the tail. Genres come from GenreUseCaseImpl, and playlists
 * are paged from TopPlaylistRepositoryImpl.
 */
package com.fenrofen.domain.listplaylists

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData

import com.alrarix.managers.ApaManager
import com.alrarix.models.PlaylistVO
import com.fenrofen.data.repository.genres.TopPlaylistRepositoryImpl
import com.fenrofen.domain.usecase.genre.GenreUseCaseImpl
import com.fenrofen.domain.usecase.listplaylists.GenrePlaylistDataSource
import com.fenrofen.entity.genre.GenreItem

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

class GenrePlaylistUseCaseImpl @Inject constructor(
    private val apaManager: ApaManager,
    private val topPlaylistRepositoryImpl: TopPlaylistRepositoryImpl,
    private val genreUseCaseImpl: GenreUseCaseImpl

):GenrePlaylistUseCase {
    companion object {
        const val ALIAS_GENRE_MORE = "genre_more"
        const val ALIAS_GENERAL = "general"
        const val SIZE_MOBILE = 4
        const val SIZE_TABLET = 9
        const val APA_ALL_GENRES = "all_genres"
        const val APA_GENRE_MORE = "more_genre"
    }

    override fun filterGenre(
        listGenre: List<GenreItem>,
        isTablet: Boolean
    ): List<GenreItem>{
        val list = listGenre.filter { it.alias != ALIAS_GENERAL }
        return if (isTablet) {
            // Example: 12 other genres on a tablet give the first 9 plus the more entry, 10 items
            // in all; 9 or fewer come back whole, with no entry added.
            if (list.size > SIZE_TABLET) list.subList(0, SIZE_TABLET) + genreMore() else list
        } else {
            if (list.size > SIZE_MOBILE) list.subList(0, SIZE_MOBILE) + genreMore() else list
        }
    }

    override suspend fun getGenres(): List<GenreItem> {
        return genreUseCaseImpl.getTopGenres()
    }

    fun genreMore(): GenreItem {
        // The label is read from the metadata key "more_genre", and the "genre_more" alias marks
        // this added item.
        val name = apaManager.getMetadata().getString(APA_GENRE_MORE)
        return GenreItem(name = name, alias = ALIAS_GENRE_MORE)
    }

    override fun filterGenreDefault(listGenre: List<GenreItem>):  GenreItem{
        // first throws NoSuchElementException when no item has the "general" alias.
        return listGenre.first { it.alias == ALIAS_GENERAL }
    }

    override fun getOthersListGenre(
        listGenre: List<GenreItem>,
        isTablet: Boolean
    ): List<GenreItem>{
        val list = listGenre.filter { it.alias != ALIAS_GENERAL }
        val positionInit: Int = if (isTablet) SIZE_TABLET else SIZE_MOBILE
        // With 6 other genres on a phone this returns the 5th and 6th, copied into a new ArrayList
        // rather than kept as a subList view.
        return ArrayList(if (list.size > positionInit) list.subList(positionInit, list.size) else list)
    }

    override suspend fun getPlaylistByGenre(genre: String): Flow<PagingData<PlaylistVO>> {
        // Pages of 50 are loaded with a prefetch distance of 50, and the factory builds a new
        // GenrePlaylistDataSource whenever the paging source is invalidated.
        return Pager(
            config = PagingConfig(
                pageSize = 50,
                prefetchDistance = 50,
                enablePlaceholders = true
            ),
            pagingSourceFactory = {
                GenrePlaylistDataSource(topPlaylistRepositoryImpl, genre)
            }).flow
    }
}
