/*
 * Tests the top-podcast presenter against an in-memory model and a view that records what it is
 * given. The model answers each request synchronously, so the assertions can follow the call
 * directly. Whatever the presenter saves becomes the model's cache, and a second show can then be
 * checked against the first.
 */
package com.alrarix.presenter

import com.alrarix.interfaces.ErrorCallback
import com.alrarix.interfaces.GenericCallback
import com.alrarix.models.GroupPodCast
import com.alrarix.models.Podcast
import com.alrarix.podcast.contract.TopPodcastMVP
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** TopPodcastPresenter over a model that answers at once, with the groups or with a failure. */
class TopPodcastPresenterTest {

    /**
     * A null list makes every request fail with an exception. A non-null list is handed to the
     * success callback at once.
     */
    private class Model(private val groups: List<GroupPodCast>?) : TopPodcastMVP.Model {
        var saved: List<Podcast>? = null
        override fun requestGroupPodcasts(successCallback: GenericCallback<List<GroupPodCast>>, errorCallback: ErrorCallback) {
            if (groups != null) successCallback.onSuccess(groups) else errorCallback.onError(RuntimeException("offline"))
        }
        override val topPodcasts: List<Podcast>? get() = saved
        override fun saveTopPodcasts(podcasts: List<Podcast>) { saved = podcasts }
        /**
         * The cache exists exactly when something has been saved, and clearCache turns it back
         * off.
         */
        override val isPodcastCache: Boolean get() = saved != null
        override fun clearCache() { saved = null }
        override val positionPodcast: Int? get() = null
        override fun savePositionPodcast(position: Int) {}
        override fun sendScreenName() {}
    }

    private class View : TopPodcastMVP.View {
        /**
         * Holds one entry per showTopPodcasts call, so its size counts how often a list was shown.
         */
        val shown = mutableListOf<List<Podcast>?>()
        var loaderHidden = false
        override fun showTopPodcasts(podcasts: List<Podcast>?) { shown.add(podcasts) }
        override fun hideLoader() { loaderHidden = true }
        override fun showPositionPodcast(position: Int?) {}
    }

    /**
     * Builds a group whose podcasts carry the given ids in order; for example, group("a", "b")
     * holds podcasts a and b.
     */
    private fun group(vararg ids: String) = GroupPodCast().apply { podcasts = ids.map { Podcast(it) } }

    @Test
    fun showsAndCachesTheFirstGroupThenServesTheCache() {
        val model = Model(listOf(group("a", "b"), group("c")))
        val view = View()
        val presenter = TopPodcastPresenter(view, model)

        presenter.requestGroupPodcasts()
        // single() fails if more than one list was shown. Only the first group's ids a and b
        // appear, never c.
        assertEquals(listOf("a", "b"), view.shown.single()!!.map { it.showId })
        assertTrue(presenter.isPodcastCache)

        presenter.getPodcasts()
        // The second list comes from the cache and must equal the first one shown.
        assertEquals(view.shown[0], view.shown[1])
    }

    @Test
    fun aFailedRequestOnlyHidesTheLoader() {
        val model = Model(null)
        val view = View()

        TopPodcastPresenter(view, model).requestGroupPodcasts()

        assertTrue(view.loaderHidden)
        // A failure shows nothing and saves nothing.
        assertTrue(view.shown.isEmpty())
        assertNull(model.topPodcasts)
    }
}
