/*
 * A My Music tab that lists downloaded podcasts through an MVP presenter. The presenter is built
 * in onCreate with a MyPodcatsModel, started when the lazy base class first shows the tab, and
 * refreshed on swipe. It drives the view by calling back showPodcasts, the empty-result methods
 * and showPodcastDetail.
 */
package com.alrarix.fragments

import android.os.Bundle
import com.alrarix.adapters.MyPodcastsAdapter
import com.alrarix.interfaces.mvp.MyPodcastsMVP
import com.alrarix.models.Podcast
import com.alrarix.mvp.models.MyPodcatsModel
import com.alrarix.presenter.MyPodcatsPresenter
import com.fenrofen.presentation.fragments.navigation.RootNavigation

/**
 * The My Music tab of the podcasts downloaded to the device. Like the other tabs it loads once it
 * is first shown; a podcast opens its detail screen.
 */
class MyPodcastsFragment : MyMusicLazyFragment(), MyPodcastsMVP.View {

    companion object {
        fun newInstance(): MyPodcastsFragment = MyPodcastsFragment()
    }

    private lateinit var presenter: MyPodcastsMVP.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created here so it exists before onLazyLoad or a swipe refresh can touch the lateinit
        // field.
        presenter = MyPodcatsPresenter(this, MyPodcatsModel(requireContext()))
    }

    override fun onLazyLoad() {
        presenter.onViewCreated()
    }

    override fun onSwipeRefresh() {
        presenter.onSwipeRefresh()
    }

    override fun setEmptyResultsText(text: String) {
        setResultsNotFound(text)
    }

    override fun setEmptyResultsVisible(visible: Boolean) {
        if (visible) showResultsNotFound() else hideResultsNotFound()
    }

    /**
     * Each call builds a new adapter, then restores the saved scroll position so a reload does not
     * jump back to the top.
     */
    override fun showPodcasts(podcasts: List<Podcast>) {
        val adapter = MyPodcastsAdapter(podcasts)
        adapter.setClickListener { podcast, items, position -> presenter.onPodcastClick(podcast, items, position) }
        recyclerView.adapter = adapter
        restoreLastPositionRecyclerview()
    }

    override fun showPodcastDetail(podcast: Podcast) {
        val bundle = Bundle()
        bundle.putParcelable(Podcast.ID, podcast)
        navigateTo(RootNavigation.PODCAST_DETAIL, bundle)
    }
}
