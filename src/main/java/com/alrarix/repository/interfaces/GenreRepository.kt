package com.alrarix.repository.interfaces

import com.alrarix.models.Genre
import com.fenrofen.entity.genre.GenreItem

/**
 * This does not extend BaseRepository and declares its own cancelRequest.
 */
interface GenreRepository  {

    fun getGenres(callback: GenresItemCallback)

    /**
     * The top genres list; isFromHome is handed to the task as is.
     */
    fun getGenres(isFromHome: Boolean, callback: GenresCallback)

    fun cancelRequest()


    interface GenresItemCallback {
        fun onSuccess(genres: List<GenreItem>)

        fun onError(throwable: Throwable)
    }

    interface GenresCallback {
        fun onSuccess(genres: Array<Genre>)

        fun onError(throwable: Throwable)
    }

}
