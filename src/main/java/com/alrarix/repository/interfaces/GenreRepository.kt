/*
 * Declares genre loading with a way to cancel it; getGenres reports either a GenreItem list or a
 * Throwable through GenresItemCallback.
 */
package com.alrarix.repository.interfaces

import com.alrarix.models.Genre
import com.fenrofen.entity.genre.GenreItem

interface GenreRepository  {

    fun getGenres(callback: GenresItemCallback)

    fun cancelRequest()


    interface GenresItemCallback {
        fun onSuccess(genres: List<GenreItem>)

        fun onError(throwable: Throwable)
    }

    /**
     * The top genres list as GenreRepositoryImpl.getGenres(isFromHome, callback) hands it on.
     */
    interface GenresCallback {
        fun onSuccess(genres: Array<Genre>)

        fun onError(throwable: Throwable)
    }

}
