/*
 * Groups the contracts of one screen's presenter, model and view as nested interfaces inside a
 * class that has no members of its own. The Presenter takes the view's creation, button clicks and
 * request triggers. The Model holds artist tops and favourite artists, makes the playlist and
 * favourite-artist requests, clears the artist cache and sends the listen-now and later analytics.
 * The View receives request results, navigates home and renders title, content, buttons, artist
 * pictures and an animation.
 */
package com.alrarix.interfaces.mvp

import com.alrarix.interfaces.GenericCallback
import com.alrarix.models.AddFavouriteResponse
import com.alrarix.models.ArtistTop
import com.alrarix.models.ArtistVO
import com.alrarix.models.PlaylistVO

class ArtistsSelectedMVP {

    interface Presenter{
        fun onViewCreated()
        fun clickListenNow()
        fun clickLater()
        /**
         * This mirrors the Model method of the same signature, so a presenter can pass the flag
         * straight through.
         */
        fun setPlayRecommendations(isEmptyRecommendations: Boolean)
        fun doRequest()
    }

    interface Model : BaseMVP.Model {
        fun hasArtistTops(): Boolean
        fun hasFavouriteArtists(): Boolean

        fun getArtistTops(allArtist: Boolean): ArrayList<ArtistTop>
        fun getFavoriteArtists(allArtist: Boolean): List<ArtistVO>
        fun updateUserOnBoarding()

        fun setPlayRecommendations(isEmptyRecommendations: Boolean)
        /**
         * Results come back through one of the two callbacks rather than a return value, so
         * callers must handle both the success and failure paths.
         */
        fun makeRequest(requestSuccess: GenericCallback<ArrayList<PlaylistVO>>, requestFailed: GenericCallback<Throwable>)
        fun makeRequestArtistFavourite(requestSuccess: GenericCallback<ArrayList<AddFavouriteResponse>>,
                                       requestFailed: GenericCallback<Throwable>)
        fun clearArtistCache()
        fun sendAnalyticListenNow()
        fun sendAnalyticListenLater()
    }

    interface View {
        fun requestSuccess(response: ArrayList<PlaylistVO>)
        fun requestFailed(throwable: Throwable)
        fun goToHome()
        fun goToHomeAndPlay()
        fun updateHome()
        fun setTextTitle(text: String)
        fun setTextContent(text: String)
        fun showButtons(show: Boolean)
        /**
         * Separate methods cover exactly five, four or three pictures. No variant exists for fewer
         * than three or more than five.
         */
        fun showArtistsFive(picture1: String, picture2: String, picture3: String, picture4: String, picture5: String)
        fun showArtistsFour(picture1: String, picture2: String, picture3: String, picture4: String)
        fun showArtistsThree(picture1: String, picture2: String, picture3: String)
        fun playAnimation()
    }

}
