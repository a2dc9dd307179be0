/*
 * Drives an artist-picking screen by passing events from a view to a model and results back
 * through the ArtistTopMVP contract. init loads favourite artists first and then the first page of
 * top artists, along with any cached selection. Typing runs predictive searches whose results are
 * merged with the current selection, and scrolling asks for further pages. The shared state is
 * artistSelected: each add, remove, clear or cache restore ends in updateViews, and the list is
 * saved to cache or put in a Bundle when the user moves on.
 */
package com.alrarix.recommendation_artist.presenter

import android.os.Bundle
import com.alrarix.models.ArtistTop
import com.alrarix.models.ArtistVO
import com.alrarix.models.NewSearchPredictiveResults
import com.alrarix.recommendation_artist.contract.ArtistTopMVP
import com.alrarix.recommendation_artist.view.ArtistTopActivity

class ArtistTopPresenter(var view: ArtistTopMVP.View, var model: ArtistTopMVP.Model) : ArtistTopMVP.Presenter {

    /**
     * Artists the user has picked, matched by idArtist. Its size drives every label and button set
     * in updateViews.
     */
    private var artistSelected = ArrayList<ArtistTop>()
    private var favouriteArtists = ArrayList<ArtistVO>()
    private val DEFAULT_PAGE = 100
    /**
     * Artists from the latest predictive search. The list is emptied and refilled each time a
     * search succeeds.
     */
    private val listItems = ArrayList<ArtistVO>()

    override fun init(){

        view.showLoading()
        model.getFavouriteArtists(
            { favouriteArtists: ArrayList<ArtistVO> ->
                this.favouriteArtists = favouriteArtists
                // Top artists are requested only after favourites arrive, so favouriteArtists is
                // set before skip or next can use it. The first page starts at offset 0 and holds
                // 100 items.
                model.getArtistTop(0, DEFAULT_PAGE,
                    { results -> view.showArtistList(results, model.getCacheSearch())
                        view.hideLoadingImmediately()
                    },
                    {
                        view.hideLoadingImmediately()
                        // Retrying calls init again, which restarts from the favourites request.
                        view.showRetryDialog({ init() }, { view.goBackNavigation() }, it)
                    }
                )

                // The cached selection is restored right after the top-list request is issued,
                // without waiting for it to finish.
                model.getCacheArtistSelected()?.let {
                    artistSelected = it
                    updateViews()
                }
            },
            {
                view.hideLoadingImmediately()
                view.showRetryDialog(
                    { init() },
                    { view.goBackNavigation() },
                    it
                )
            }
        )
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        return true
    }

    override fun onQueryTextChange(query: String): Boolean {
        // The trimmed length decides the branch. For example, " a " becomes "a", which shows the
        // cancel button and then hides it in the else branch, cancels pending requests and
        // dismisses the popup. A search starts only at two or more characters.
        val query = query.trim()

        if(query.isNotEmpty()){
            view.setCancelButtonVisible(true)
        }

        if(query.length > 1) {
            model.requestSearch(query,
                {
                    listItems.removeAll(listItems)
                    it?.artists?.let { data -> listItems.addAll(data) }
                    showResults(it)
                }, {
                    view.dismissPopup()
                }
            )
        }else{
            view.setCancelButtonVisible(false)
            model.cancelPendingRequests()
            view.dismissPopup()
        }

        // Reads listItems as it stands when this line runs, which may still be an earlier search's
        // results if the callback has not run yet.
        if(listItems.size <= 4)
            view.dismissPopup()

        return true
    }

    override fun onScrolledToBottom(itemCount: Int, searchCount: Int) {
        // The offset into the top list excludes rows added from search. For example, 105 items
        // with 5 from search requests from 100.
        val currentSize = itemCount - searchCount

        if (model.canRequestMorePlaylists(currentSize)) {
            requestMorePlaylists(currentSize, searchCount)
        }
    }

    private fun showResults(result: NewSearchPredictiveResults?) {
        result?.artists?.let {
            view.showArtistSearch(filterArtistSelected(it))
        }
    }
    
    // Already selected artists are reused so their state is kept in the search results
    private fun filterArtistSelected(listSearch: List<ArtistVO>): List<ArtistTop> {
        // The output keeps the search order, with one entry per searched artist.
        val listResult: ArrayList<ArtistTop> = arrayListOf()

        listSearch.forEach { artist ->
            var isSecond = false
            artistSelected.firstOrNull { item -> item.idArtist == artist.artistId}?.let {
                listResult.add(it)
                isSecond = true
            }

            if(!isSecond)
                listResult.add(artist.toArtistTop)
        }

        return listResult
    }

    override fun clickCancel() {
        view.dismissPopup()
        view.setCancelButtonVisible(false)
        view.setQuery("", true)
    }

    override fun addSelectedArtistTopGrid(artist: ArtistTop) {
        model.sendAnalyticGridArtist(artist)
        addArtistTop(artist)
    }

    override fun addSearchArtist(artistVO: ArtistTop) {
        // The ArtistTop returned by the view, not the argument, is what gets sent to analytics and
        // stored.
        val artist = view.addSearchArtist(artistVO)
        model.sendAnalyticSearchArtist(artist)
        addArtistTop(artist)
    }

    override fun clickCleanSection() {
        artistSelected.clear()
        updateViews()
        view.clearArtistList()
        model.sendAnalyticCleanSection()
    }

    override fun clickSkip() {
        model.sendAnalyticSkip()

        // With fewer than 3 favourites the skip flow opens; otherwise the favourites are handed
        // on.
        if (favouriteArtists.isNullOrEmpty() || favouriteArtists.size < 3) {
            view.openSkipFlow()
        } else {
            val bundle = Bundle()
            bundle.putParcelableArrayList(ArtistTopActivity.KEY_FAVOURITE_ARTIST, favouriteArtists)
            view.redirectFragment(bundle)
        }
    }


    override fun clickNextButton() {
        model.sendAnalyticNext()
        val bundle = Bundle()
        bundle.putParcelableArrayList(ArtistTopActivity.KEY_ARTIST_TOPS, artistSelected)
        bundle.putParcelableArrayList(ArtistTopActivity.KEY_FAVOURITE_ARTIST, favouriteArtists)
        view.redirectFragment(bundle)
    }

    override fun removeSelectedArtistTop(artist: ArtistTop) {
        artistSelected.remove(artist)
        updateViews()
    }

    private fun addArtistTop(artist: ArtistTop) {
        // When an artist with the same idArtist is already selected, the list stays unchanged, but
        // the views are still refreshed.
        var isAlreadyAdded: ArtistTop? = null
        artistSelected.forEach {
            if (it.idArtist == artist.idArtist) {
                isAlreadyAdded = it
                return@forEach
            }
        }
        if (isAlreadyAdded == null)
            artistSelected.add(artist)
        updateViews()
    }

    override fun requestMorePlaylists(currentSize: Int, searchCount: Int) {
        view.showLoading()
        model.requestMoreArtist(currentSize, DEFAULT_PAGE,
            {
                view.showArtistList(it, searchCount)
                view.hideLoadingImmediately()
            },
            {
                // Failure here only hides loading. Unlike init, no retry dialog is shown.
                view.hideLoadingImmediately()
            }
        )
    }

    override fun onDestroy(isChangingConfigurations: Boolean) {
        model.cancelPendingRequests()
        // The cache survives configuration changes so that init can restore the selection through
        // getCacheArtistSelected.
        if(!isChangingConfigurations) model.clearCache()
    }

    override fun saveCache(listArtist: ArrayList<ArtistTop>, addedSearch: Int) {
        model.saveCache(listArtist, artistSelected, addedSearch)
    }

    private fun updateViews() {
        // The label maps to the selection size. For example, 2 selected shows
        // "top_artist_select_1", and 3 or more shows "top_artist_already".
        view.setCountLabel(
            when(artistSelected.size){
                0 -> model.getApaText("top_artist_select_3")
                1 -> model.getApaText("top_artist_select_2")
                2 -> model.getApaText("top_artist_select_1")
                else -> model.getApaText("top_artist_already")
            }
        )

        view.showButtonNext(artistSelected.size >= 3)
        view.showClearButton(artistSelected.size > 0)
        view.setSubtitleText(if (artistSelected.size >= 3)
                model.getApaText("top_artist_subtitle_more_artists")
                else model.getApaText("top_artist_subtitle"))

        // The keyboard is hidden only when exactly 3 are selected, not above that.
        if(artistSelected.size == 3) view.hideKeyboard()

        // Only exactly 10 selected resets and hides the search. Any other size shows the search
        // bar again.
        if(artistSelected.size == 10){
            clickCancel()
            view.showSearchBar(false)
            view.showArtistAlready(true)
            view.showSubtitle(false)
        } else {
            view.showSubtitle(true)
            view.showSearchBar(true)
            view.showArtistAlready(false)
        }
    }
}
