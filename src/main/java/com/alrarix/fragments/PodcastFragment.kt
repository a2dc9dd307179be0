/*
 * Drives a podcast home screen with a horizontal carousel of main podcasts, two labelled buttons
 * and a vertical list of podcast groups, all filled by the presenter through the View callbacks.
 * The presenter is built in onCreate and is used by every later lifecycle step. onViewCreated
 * binds the views and then either restores cached content or asks the presenter to load it. Scroll
 * offsets and the last clicked carousel index are handed to the presenter so a cached return can
 * restore them.
 */
package com.alrarix.fragments

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrarix.adapters.GroupPodCastAdapter
import com.alrarix.adapters.MainPodcastAdapter
import com.alrarix.interfaces.mvp.PodcastMVP
import com.alrarix.models.GroupPodCast
import com.alrarix.models.Podcast
import com.alrarix.models.ScrollPosition
import com.alrarix.mvp.models.PodcastModel
import com.alrarix.presenter.PodcastPresenter
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import com.draralor.imk.lib.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PodcastFragment : AbstractFragment(), PodcastMVP.View {

    private lateinit var mainPodcastRecycler: RecyclerView
    private lateinit var podcastButton1: Button
    private lateinit var podcastButton2: Button
    private lateinit var podcastGroupRecycler: RecyclerView
    private lateinit var presenter: PodcastMVP.Presenter
    private lateinit var podcastButtons: View
    private lateinit var nestedScrollView: NestedScrollView

    /**
     * Runs the presenter's cache clear only when the arguments flag is true; the non-null
     * assertion means the fragment must have arguments here.
     */
    private fun clearCache() {
        val bundle = arguments
        if (bundle?.getBoolean("cachePodcastHome")!!) {
            presenter.clearCache()
        }
        // Removing the key makes the flag one-shot: on a later view recreation getBoolean finds no
        // key, returns false, and the cache is kept.
        bundle.remove("cachePodcastHome")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter lives as long as the fragment instance rather than its view, so cached
        // state and saved positions outlive view recreation.
        val model = PodcastModel(getContext())
        presenter = PodcastPresenter(this, model)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.mvp_view_podcast, container, false)
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
        uiCallback?.hideToolbarIcons(1)
        uiCallback?.showBackNavigation(true)
        uiCallback?.showToolbarLogo(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainPodcastRecycler = view.findViewById(R.id.recycler_main_podcast)
        podcastButton1 = view.findViewById(R.id.podcast_button1)
        podcastButton2 = view.findViewById(R.id.podcast_button2)
        podcastButtons = view.findViewById(R.id.podcast_buttons)
        podcastGroupRecycler = view.findViewById(R.id.recycler_group_podcast)
        nestedScrollView = view.findViewById(R.id.nestedScrollView)

        // Every scroll change overwrites the stored offset, so the last one is what showScroll
        // later restores.
        nestedScrollView.setOnScrollChangeListener { _, scrollX, scrollY, _, _ ->
            presenter.savePositionScroll(ScrollPosition(scrollX, scrollY))
        }
        // Must run before isPodcastCache so a requested clear makes that check fail and forces a
        // fresh load through onViewCreated.
        clearCache()
        if (presenter.isPodcastCache()) {
            presenter.onViewCreatedCache()
            // Restores the carousel to the index saved by the click handler in setMainPodcast; a
            // null saved index leaves it at the start.
            presenter.getPositionMain()?.toInt()?.let {
                mainPodcastRecycler.scrollToPosition(
                    it
                )
            }

            showScroll()
        } else {
            presenter.onViewCreated()
        }
    }

    /**
     * Each navigation passes a Bundle whose cache key is set to true, like the cachePodcastHome
     * flag this fragment reads and then removes.
     */
    override fun openGenrePodcast() {
        val bundle = Bundle()
        bundle.putBoolean("cacheGenrePodcast", true)
        navigateTo(RootNavigation.GENRE_PODCAST, bundle)
    }

    override fun openTopPodcast() {
        val bundle = Bundle()
        bundle.putBoolean("cacheTopPodcast", true)
        navigateTo(RootNavigation.TOP_PODCAST, bundle)
    }

    override fun openTopPodcastDetail(podcast: Podcast) {
        val bundle = Bundle()
        bundle.putParcelable(Podcast.ID, podcast)
        bundle.putBoolean("cachePSort", true)
        navigateTo(RootNavigation.PODCAST_DETAIL, bundle)
    }

    override fun setMainPodcast(mainPodcast: List<Podcast>) {
        val podCastMainAdapter =
            MainPodcastAdapter(mainPodcast) { podcast, index ->
                presenter.savePositionMain(index)
                presenter.onPodcastClick(podcast!!)
            }
        val manager = LinearLayoutManager(context)
        manager.orientation = RecyclerView.HORIZONTAL
        mainPodcastRecycler.layoutManager = manager
        mainPodcastRecycler.adapter = podCastMainAdapter
        // Inserted at index 0; gives every item a right gap from the 16dp dimension resource
        // except the last one and empty ViewGroups, so with 3 items positions 0 and 1 get the gap
        // and position 2 gets 0.
        mainPodcastRecycler.addItemDecoration(
            object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    val position = parent.getChildAdapterPosition(view)
                    // With no adapter the count is 0, so only a view with no adapter position (-1)
                    // would count as last.
                    val itemCount: Int =
                        if (parent.adapter != null) parent.adapter!!.itemCount else 0
                    val isLastItem = position == itemCount - 1
                    val isEmptyView = view is ViewGroup && view.childCount == 0
                    outRect.right = if (!isEmptyView && !isLastItem) mainPodcastRecycler.resources.getDimensionPixelSize(
                        R.dimen.imu_normalSize_16dp
                    ) else 0
                }
            },
            0
        )
    }

    /**
     * The button row stays as laid out until the presenter supplies both labels, then is made
     * visible with clicks routed back to the presenter.
     */
    override fun setPodcastButtons(btn1Text: String, btn2Text: String) {
        podcastButton1.setOnClickListener { v -> presenter.onGenrePodcastBtnClick(v) }
        podcastButton1.text = btn1Text
        podcastButton2.setOnClickListener { v -> presenter.onTopPodcastBtnClick(v) }
        podcastButton2.text = btn2Text
        podcastButtons.visibility = View.VISIBLE
    }

    override fun setPodcastGroup(groupPodCasts: List<GroupPodCast>?) {
        // The list must be non-null here; the four click values are forwarded to the presenter
        // unchanged.
        podcastGroupRecycler.adapter =
            GroupPodCastAdapter(groupPodCasts!!) { b, l, headerImg, color ->
                presenter.onPodcastClick(b, l, headerImg, color)
            }
        podcastGroupRecycler.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val position = parent.getChildAdapterPosition(view)
                val itemCount: Int = if (parent.adapter != null) parent.adapter!!.itemCount else 0
                val isLastItem = position == itemCount - 1
                // Adds a bottom gap from the 15dp dimension resource between visible groups, none
                // after the last item or under hidden ones.
                outRect.bottom =
                    if (!isLastItem && view.visibility == View.VISIBLE) resources.getDimensionPixelSize(
                        R.dimen.imu_normalSize_15dp
                    ) else 0
            }
        })

    }

    private fun showScroll() {
        // Launching on the main dispatcher queues the scroll instead of running it inline in
        // onViewCreated; a null saved position means no scroll.
        CoroutineScope(Dispatchers.Main).launch {
            presenter.getPositionScroll()?.let {
                nestedScrollView.scrollTo(
                    it.scrollX,
                    it.scrollY
                )
            }
        }
    }
}
