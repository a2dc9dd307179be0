/*
 * Loads podcast genres, stores them in the model and shows them. The other methods pass cached
 * genres and the saved genre position between the view and the model.
 */
package com.alrarix.presenter

import com.alrarix.podcast.contract.GenrePodcastMVP
import com.alrarix.podcast.model.GenrePodcast

class GenrePodcastPresenter(
    private val view: GenrePodcastMVP.View,
    private val model: GenrePodcastMVP.Model

) : GenrePodcastMVP.Presenter {

    override fun requestGenresPodcast() {
        model.sendScreenName()
        // The list is saved before it is shown, so a later getGenres can redraw from the model; an
        // error only hides the loader.
        model.requestGenresPodcast(successCallback = { genreList ->
            model.saveGenres(genreList as MutableList<GenrePodcast>)
            view.showGenres(genreList as MutableList<GenrePodcast>)
        }, errorCallback = { view.hideLoader() })
    }

    override fun clearCache() = model.clearCache()

    override fun getGenres() = view.showGenres(model.getGenres())

    override fun getPositionGenre() = model.getPositionGenre()

    override fun isPodcastCache() = model.isPodcastCache()

    override fun savePositionGenre(position: Int) = model.savePositionGenre(position)

}
