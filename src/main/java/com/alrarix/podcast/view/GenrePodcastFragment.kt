/*
 * Shows podcast genres in a grid whose column count comes from a resource integer. initView
 * creates the model and presenter, optionally clears the cache once, and then either loads the
 * cached genres and scrolls back to the saved position or requests the genres. Each scroll-state
 * change and each tap saves a position through the presenter. A tap then navigates to
 * PODCAST_BY_GENRE with the chosen genre, the full list and a cachePodcast flag.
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
import com.alrarix.podcast.contract.GenrePodcastMVP
import com.alrarix.podcast.model.GenrePodcast
import com.alrarix.podcast.model.GenrePodcastModel
import com.alrarix.presenter.GenrePodcastPresenter
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import com.draralor.imk.lib.R

class GenrePodcastFragment : AbstractFragment(), GenrePodcastMVP.GenreListener, GenrePodcastMVP.View {

    lateinit var recyclerView: RecyclerView
    private lateinit var loader: RelativeLayout
    var model: GenrePodcastModel? = null
    private var presenter: GenrePodcastPresenter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_home_genre, container, false)
        recyclerView = rootView.findViewById(R.id.recyclerview_genres)
        loader = rootView.findViewById(R.id.loader)

        // The column count is read from resources, so it can vary with the device configuration.
        val layoutManager = GridLayoutManager(context, resources.getInteger(R.integer.podcast_genre_columns))
        recyclerView.layoutManager = layoutManager
        initView()

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Saves the first visible item on every scroll-state change, such as the start of
                // a drag or settling to idle.
                presenter?.savePositionGenre(layoutManager.findFirstVisibleItemPosition())
            }
        })
        return rootView
    }

    override fun onResume() {
        super.onResume()
        uiCallback?.let { uiCallback ->
            uiCallback.setToolbarTitle(mApaManager.metadata.getString("top_menu_categories"))
            uiCallback.showBackNavigation(true)
            uiCallback.showToolbarLogo(false)
        }
    }

    private fun initView() {
        val model = GenrePodcastModel(context)
        presenter = GenrePodcastPresenter(this, model)

        loader.visibility = View.VISIBLE
        // Must come after the presenter is created, because presenter?.clearCache() does nothing
        // while the presenter is null.
        clearCache()
        presenter?.let {
            if (it.isPodcastCache()) {
                presenter?.getGenres()
                // A null saved position leaves the list at the top.
                showPositionGenre(presenter?.getPositionGenre())

            } else{
                presenter?.requestGenresPodcast()
            }
        }
    }

    private fun clearCache(){
        // Throws if the fragment has no arguments; a missing flag reads as false.
        val cachePodcast = arguments!!.getBoolean("cacheGenrePodcast")
        if (cachePodcast) {
            presenter?.clearCache()
        }
        // Removing the flag makes the cache clear happen at most once, even if the view is created
        // again.
        arguments!!.remove("cacheGenrePodcast")
    }

    override fun onGenreSelected(genres: List<GenrePodcast>, currentGenre: GenrePodcast,position : Int) {
        presenter?.let { it.savePositionGenre(position) }


        val bundle = Bundle()
        // Copied into an ArrayList because putParcelableArrayList accepts only that type.
        val list = mutableListOf<GenrePodcast>()
        list.addAll(genres)

        bundle.putParcelable(GenrePodcast.ID, currentGenre)
        bundle.putParcelableArrayList(GenrePodcast.LIST, ArrayList(list))
        bundle.putBoolean("cachePodcast", true)

        navigateTo(RootNavigation.PODCAST_BY_GENRE, bundle)
    }

    override fun showGenres(podcasts: List<GenrePodcast>?) {
        // A null list leaves the RecyclerView without an adapter, while the loader is still
        // hidden.
        val genreAdapter = podcasts?.let { GenreAdapter(it, this) }
        recyclerView.adapter = genreAdapter
        loader.visibility = View.GONE
    }

    override fun hideLoader() {
        loader.visibility = View.GONE
    }

    fun showPositionGenre (position : Int?){
        position?.let {
            recyclerView.scrollToPosition(it)
        }
    }

}
