/*
 * Shows the top podcasts in a grid and keeps the scroll position between visits through the
 * presenter. onCreateView inflates the layout and then sets up the grid, which creates the
 * presenter, may clear its cache, and then either reloads cached podcasts or requests fresh ones.
 * The presenter answers through showTopPodcasts, which installs a new adapter and hides the
 * loader. This fragment is that adapter's listener, so a tap on a podcast navigates to the podcast
 * detail screen.
 */
package com.alrarix.podcast.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alrarix.fragments.AbstractFragment
import com.alrarix.models.Podcast
import com.alrarix.podcast.contract.TopPodcastMVP
import com.alrarix.podcast.model.TopPodcastModel
import com.alrarix.presenter.TopPodcastPresenter
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import com.draralor.imk.lib.R

class TopPodcastFragment : AbstractFragment(), TopPodcastMVP.TopPodcastListener, TopPodcastMVP.View {

    private var presenter: TopPodcastPresenter? = null
    private lateinit var loader: RelativeLayout
    private lateinit var recyclerViewPodcast: RecyclerView

    /**
     * Clears the presenter's cache when the arguments carry a true "cacheTopPodcast" flag, then
     * removes the flag so it applies only once; arguments must be non-null or the !! throws.
     */
    private fun clearCache() {
        val bundle = arguments
        val clearPodcastCache = bundle!!.getBoolean("cacheTopPodcast")
        if (clearPodcastCache) {
            if (presenter != null)
                presenter!!.clearCache()
        }
        bundle!!.remove("cacheTopPodcast")
    }

    private fun setupRecyclerView() {
        val context = context
        val columnsFloat = resources.getInteger(R.integer.podcast_genre_columns)
        val layoutManager = GridLayoutManager(context, columnsFloat)
        recyclerViewPodcast.layoutManager = layoutManager
        // The presenter must exist before clearCache runs, otherwise the null check there would
        // skip the requested cache clear.
        presenter = TopPodcastPresenter(this, TopPodcastModel(context!!))
        loader.visibility = View.VISIBLE

        clearCache() // clean cache if necessary flag is enable.
        // With cached data the grid is refilled from the cache and scrolled back to the saved
        // position; otherwise a fresh request is made and the loader stays visible until the
        // reply.
        if (presenter != null && presenter!!.isPodcastCache) {
            presenter?.getPodcasts()
            showPositionPodcast(presenter?.getPositionPodcast())
        } else {
            presenter?.requestGroupPodcasts()
        }

        recyclerViewPodcast.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Each scroll state change stores the first visible item, which is the position
                // showPositionPodcast restores on a later visit.
                presenter?.savePositionPodcast(layoutManager.findFirstVisibleItemPosition())
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        rootView = inflater.inflate(R.layout.fragment_home_genre, container, false)
        recyclerViewPodcast = rootView.findViewById(R.id.recyclerview_genres)
        loader = rootView.findViewById(R.id.loader)

        setupRecyclerView()

        return rootView
    }

    override fun onPodcastSelected(topPodcast: Podcast, position: Int) {
        val bundle = Bundle()
        bundle.putParcelable(Podcast.ID, topPodcast)
        bundle.putBoolean("cachePSort", true)
        navigateTo(RootNavigation.PODCAST_DETAIL, bundle)
    }

    override fun onResume() {
        super.onResume()
        uiCallback?.run {
            setToolbarTitle(mApaManager.metadata.getString("title_top_podcast"))
            hideToolbarIcons(1)
            showBackNavigation(true)
            showToolbarLogo(false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        presenter?.sendScreenName()
    }

    override fun showTopPodcasts(podcasts: List<Podcast>?) {
        // A null list yields a null adapter, which leaves the grid empty.
        val adapter = podcasts?.run { TopPodcastAdapter(this, this@TopPodcastFragment) }
        recyclerViewPodcast.adapter = adapter
        loader.visibility = View.GONE
    }

    override fun hideLoader() {
        loader.visibility = View.GONE
    }

    override fun showPositionPodcast(position: Int?) {
        if (position != null)
            recyclerViewPodcast.scrollToPosition(position)
    }

}
