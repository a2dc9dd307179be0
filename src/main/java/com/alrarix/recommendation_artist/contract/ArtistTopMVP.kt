/*
 * Declares the view, presenter and model contracts for a screen where the user picks artists from
 * a paged top list or from search results. The presenter listens to SearchView query text and asks
 * the model for pages or search results, which come back through success and error callbacks. It
 * then drives the view's list, search bar, counters and navigation. The model also keeps a cache
 * of the list, the selected artists and a count so the screen can be rebuilt, and it sends
 * analytics events.
 */
package com.alrarix.recommendation_artist.contract

import android.os.Bundle
import androidx.appcompat.widget.SearchView
import com.alrarix.interfaces.ErrorCallback
import com.alrarix.interfaces.GenericCallback
import com.alrarix.interfaces.mvp.BaseMVP
import com.alrarix.models.ArtistTop
import com.alrarix.models.ArtistVO
import com.alrarix.models.NewSearchPredictiveResults
import java.util.ArrayList

interface ArtistTopMVP {

    interface View : BaseMVP.View {
        fun showArtistList(it: List<ArtistTop>, start: Int)
        fun showArtistSearch(listArtists: List<ArtistTop>)
        fun addSearchArtist(artistTop: ArtistTop): ArtistTop

        fun clearArtistList()
        fun setQuery(query: String, submit: Boolean)
        fun clearSearchViewFocus()
        fun setCancelButtonVisible(visible: Boolean)
        fun setSubtitleText(text: String)
        fun setCountLabel(count: String)

        fun showSearchBar(show: Boolean)
        fun showClearButton(show: Boolean)
        fun showSubtitle(show: Boolean)
        fun showArtistAlready(show: Boolean)
        fun showButtonNext(show: Boolean)

        fun redirectFragment(args: Bundle)
        fun dismissPopup()
        fun openSkipFlow()
    }

    interface Presenter : SearchView.OnQueryTextListener {
        fun init()
        fun onScrolledToBottom(currentSize: Int, searchCount: Int)
        fun requestMorePlaylists(currentSize: Int, searchCount: Int)
        fun addSelectedArtistTopGrid(artistTop: ArtistTop)
        fun removeSelectedArtistTop(artistTop: ArtistTop)
        fun onDestroy(change: Boolean)
        fun clickCancel()
        fun clickNextButton()
        fun addSearchArtist(artistVO: ArtistTop)
        fun clickSkip()
        fun clickCleanSection()
        fun saveCache(listArtistTopSection: ArrayList<ArtistTop>, count: Int)
    }

    interface Model : BaseMVP.Model {

        /**
         * Implementations decide from the current list size whether another page may be fetched.
         */
        fun canRequestMorePlaylists(sectionSize: Int): Boolean

        /**
         * In ArtistTopModel this serves the cached list when one exists, whereas requestMoreArtist
         * always goes to the repository.
         */
        fun getArtistTop(
            startPosition: Int,
            pagination: Int,
            successCallback: GenericCallback<ArrayList<ArtistTop>>,
            errorCallback: ErrorCallback)

        fun getFavouriteArtists(
            success: GenericCallback<ArrayList<ArtistVO>>,
            error: ErrorCallback)

        fun requestMoreArtist(
            startPosition: Int,
            pagination: Int,
            successCallback: GenericCallback<ArrayList<ArtistTop>>,
            errorCallback: ErrorCallback)

        fun requestSearch(query: String, successCallback: GenericCallback<NewSearchPredictiveResults>, errorCallback: ErrorCallback)

        fun sendAnalyticGridArtist(artistTop: ArtistTop)
        fun sendAnalyticSearchArtist(artistTop: ArtistTop)
        fun sendAnalyticNext()
        fun sendAnalyticSkip()
        fun sendAnalyticCleanSection()
        /**
         * Stores the shown list, the selected artists and the count together; getCacheSearch and
         * getCacheArtistSelected read them back, and clearCache drops them.
         */
        fun saveCache(listArtistTopSection: ArrayList<ArtistTop>, artistSelected: ArrayList<ArtistTop>, count: Int)
        fun getCacheSearch() : Int
        fun getCacheArtistSelected(): ArrayList<ArtistTop>?
        fun clearCache()

    }
}
