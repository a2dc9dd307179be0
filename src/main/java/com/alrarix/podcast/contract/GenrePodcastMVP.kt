/*
 * Declares the contract for a podcast genre screen: the Model requests genres through separate
 * success and error callbacks and caches the list with a selected position, the Presenter exposes
 * that cache, and the View shows the genres and hides its loader.
 */
package com.alrarix.podcast.contract

import com.alrarix.interfaces.ErrorCallback
import com.alrarix.interfaces.GenericCallback
import com.alrarix.interfaces.mvp.BaseMVP
import com.alrarix.podcast.model.GenrePodcast

interface GenrePodcastMVP {
    interface Presenter {
        fun isPodcastCache(): Boolean
        fun getPositionGenre(): Int?
        fun getGenres()
        fun requestGenresPodcast()
        fun clearCache()
        fun savePositionGenre(position: Int)
    }

    interface Model : BaseMVP.Model {
        fun requestGenresPodcast(successCallback: GenericCallback<List<GenrePodcast>>, errorCallback: ErrorCallback)
        fun getGenres(): List<GenrePodcast>?
        fun saveGenres(genres: List<GenrePodcast>)
        fun isPodcastCache(): Boolean
        fun clearCache()
        fun getPositionGenre(): Int?
        fun savePositionGenre(position: Int)
        fun sendScreenName()
    }

    interface View {
        fun showGenres(podcasts: List<GenrePodcast>?)
        fun hideLoader()
    }

    interface GenreListener {
        /**
         * Passes the whole genre list along with the chosen genre and its index.
         */
        fun onGenreSelected(genres: List<GenrePodcast>, currentGenre: GenrePodcast, position: Int)
    }
}
