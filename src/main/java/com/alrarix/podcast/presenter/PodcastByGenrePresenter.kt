/*
 * Drives a by-genre podcast list through its model and reports results back to the view. The
 * language and order options shown to the user are ApaManager metadata labels, and getKeyLanguage
 * and getKeySort map them back to short codes before each model query. findPodcastByDetails asks
 * for page 1 and, on failure or an empty result, alerts and resets the view's values and
 * pagination status. findPodcastByPagination loads a given page and, on failure or an empty page,
 * only resets pagination. Cache calls and the ad unit lookup pass straight through to the model.
 */
package com.alrarix.podcast.presenter

import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred

import com.alrarix.managers.ApaManager
import com.alrarix.models.Podcast
import com.alrarix.models.PodcastByGenre
import com.alrarix.podcast.contract.PodcastByGenreMVP
import com.alrarix.podcast.model.PodcastByGenreModel
import com.alrarix.repository.interfaces.OnPodcastCallback
import com.draralor.imk.model.Store

@StabilityInferred(parameters = 0)
class PodcastByGenrePresenter(context: Context, val view: PodcastByGenreMVP.View) : PodcastByGenreMVP.Presenter {

    // Members
    var model: PodcastByGenreModel

    init {
        // The model is built from the constructor context, and getDefaultLanguage later reads
        // model.context for its store check.
        model = PodcastByGenreModel(context)
    }

    /**
     * Compares the label with each metadata label in order, and the first match wins. A label that
     * matches none, such as text not in metadata, falls back to "all".
     */
    private fun getKeyLanguage(language: String): String {
        var tag = "all"
        when {
            language == ApaManager.getInstance().metadata.getString("podcast_filter_all_language") -> {
                tag = "all"
            }

            language == ApaManager.getInstance().metadata.getString("podcast_filter_spanish") -> {
                tag = "es"
            }

            language == ApaManager.getInstance().metadata.getString("podcast_filter_english") -> {
                tag = "en"
            }

            language == ApaManager.getInstance().metadata.getString("podcast_filter_portugues") -> {
                tag = "pt"
            }

            language == ApaManager.getInstance().metadata.getString("podcast_filter_internacional") -> {
                tag = "int"
            }
        }
        return tag
    }

    /**
     * Only the Z-A label yields "desc". The A-Z label and any other text give "asc".
     */
    private fun getKeySort(sort: String): String {
        return if (sort == ApaManager.getInstance().metadata.getString("podcast_filter_az"))
            "asc"
        else if (sort == ApaManager.getInstance().metadata.getString("podcast_filter_za"))
            "desc"
        else
            "asc"
    }

    /**
     * Hides the bottom loader first, then asks the model to cancel the pending page request.
     */
    override fun cancelRequestPagination() {
        view.hideBottomLoading()
        model.cancelRequestPagination()
    }

    override fun findPodcastByDetails(
        context: Context,
        langParam: String,
        sortParam: String,
        genreParam: String,
        maxCount: Int
    ) {
        val optionLanguage = getKeyLanguage(langParam)
        val optionSort = getKeySort(sortParam)

        // The page is fixed at 1, so this call starts a new listing. Later pages go through
        // findPodcastByPagination.
        model.findPodcastByDetails(context,optionLanguage,1,maxCount,optionSort,genreParam, object: OnPodcastCallback<List<Podcast>>{
            // An error is handled like an empty result: the same not-found alert is shown, and the
            // list values and pagination status are reset. The Throwable itself is not passed to
            // the view.
            override fun onError(error: Throwable?) {
                view.hideCenterLoading()
                view.showSimpleAlert(ApaManager.getInstance().metadata.getString("alert_not_found_podcast"))
                view.resetValues()
                view.resetStatusPagination()
            }

            override fun onSuccess(data: List<Podcast>) {
                if (data.isEmpty()) {
                    view.showSimpleAlert(ApaManager.getInstance().metadata.getString("alert_not_found_podcast"))
                    view.resetValues()
                    view.resetStatusPagination()
                    view.hideCenterLoading()
                } else {
                    view.showItems(data)
                    view.hideCenterLoading()
                }
            }
        })
    }

    override fun findPodcastByPagination(
            context: Context,
            pageParam: Int,
            langParam: String,
            sortParam: String,
            genreParam: String,
            maxCount: Int
    ) {
        val optionLanguage = getKeyLanguage(langParam)
        val optionSort = getKeySort(sortParam)

        // Uses the bottom loader rather than the center one and shows no alert. A failed or empty
        // page resets only the pagination status, and resetValues is not called here.
        model.findPodcastByPagination(context,optionLanguage,pageParam,maxCount,optionSort,genreParam, object: OnPodcastCallback<List<Podcast>>{
            override fun onError(error: Throwable?) {
                view.hideBottomLoading()
                view.resetStatusPagination()
            }

            override fun onSuccess(data: List<Podcast>) {
                if (data.isEmpty()) {
                    view.resetStatusPagination()
                    view.hideBottomLoading()
                } else {
                    view.showItems(data)
                    view.hideBottomLoading()
                }
            }
        })
    }

    override fun getAdUnitId(key: String, ctx: Context): String? {
        return model.getAdUnitId(key,ctx)
    }

    override fun getDefaultLanguage(): String {
        // Store.isBrasil picks the default: the Portuguese filter label there, and the Spanish one
        // otherwise.
        return if (Store.isBrasil(model.context))
            ApaManager.getInstance().metadata.getString("podcast_filter_portugues")
        else
            ApaManager.getInstance().metadata.getString("podcast_filter_spanish")
    }

    override fun requestLanguagePodcast() {
        // Each label here must equal one of the labels checked in getKeyLanguage, or a choice of
        // it is sent as "all".
        val optionList = listOf(ApaManager.getInstance().metadata.getString("podcast_filter_all_language"),
                ApaManager.getInstance().metadata.getString("podcast_filter_spanish"),
                ApaManager.getInstance().metadata.getString("podcast_filter_english"),
                ApaManager.getInstance().metadata.getString("podcast_filter_portugues"),
                ApaManager.getInstance().metadata.getString("podcast_filter_internacional"))
        view.showOptionLanguage(optionList)
    }

    override fun requestOrderPodcast() {
        val options = listOf(ApaManager.getInstance().metadata.getString("podcast_filter_az"),
                ApaManager.getInstance().metadata.getString("podcast_filter_za"))
        view.showOptionOrder(options)
    }

    override fun saveCache(data: PodcastByGenre) {
        model.saveCache(data)
    }

    override fun clearCache() {
        model.clearCache()
    }

    /**
     * Pushes whatever the model holds in podcastCache. isPodcastCache reports whether a cache is
     * present.
     */
    override fun getPodcastCache() {
        view.showDataCache(model.podcastCache)
    }

    override fun isPodcastCache(): Boolean {
        return model.isPodcastCache
    }

    override fun sendScreenName() {
        model.sendScreenName()
    }
}
