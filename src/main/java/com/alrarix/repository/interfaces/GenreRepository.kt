package com.alrarix.repository.interfaces

import com.fenrofen.entity.genre.GenreItem

/**
 * This does not extend BaseRepository and declares its own cancelRequest.
 */
interface GenreRepository  {

    fun getGenres(callback: GenresItemCallback)

    fun cancelRequest()


    interface GenresItemCallback {
        fun onSuccess(genres: List<GenreItem>)

        fun onError(throwable: Throwable)
    }

}
