/*
 * Shows a grid of podcasts for one genre, filtered by genre, language and sort order picked from
 * three dropdown popups, and loads results from the presenter in pages of maxCount. On view
 * creation it either restores a snapshot from the presenter's cache or reads the genre arguments
 * and asks for the first page. The presenter answers through the View callbacks, such as
 * showItems, showDataCache and the loader toggles. Picking a different filter value resets page,
 * statusList and the collected list, then requests a new first page. A scroll listener asks for
 * the next page at the bottom, and opening a podcast first saves the whole state, including the
 * tapped position.
 */
package com.alrarix.podcast.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrarix.fragments.AbstractFragment
import com.alrarix.interfaces.PopupCallBack
import com.alrarix.managers.ApaManager
import com.alrarix.models.Podcast
import com.alrarix.models.PodcastByGenre
import com.alrarix.podcast.contract.PodcastByGenreMVP
import com.alrarix.podcast.model.GenrePodcast
import com.alrarix.podcast.presenter.PodcastByGenrePresenter
import com.alrarix.podcast.view.adapter.PodcastByGenreAdapter
import com.alrarix.utils.PodcastUtils
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import com.draralor.imk.lib.R

class PodcastByGenreFragment : AbstractFragment(), PodcastByGenreMVP.View,
    PodcastByGenreMVP.Listener {

    /**
     * Assigned in onViewCreated; clearCache, init and findPodcastByDetails all call it, so they
     * must run after that assignment.
     */
    lateinit var presenter: PodcastByGenrePresenter
    /**
     * Null until setupRecyclerView runs; the adapter?. calls below do nothing before then.
     */
    private var adapter: PodcastByGenreAdapter? = null

    private lateinit var recyclerViewPodcast: RecyclerView
    private lateinit var loader: RelativeLayout
    private lateinit var loaderButtom: LinearLayout

    private lateinit var genrePopUpButton: TextView
    private lateinit var languagePopUpButton: TextView
    private lateinit var orderPopUpButton: TextView

    /**
     * Number of the last requested batch. Page 1 replaces the adapter contents, and each later
     * page is appended.
     */
    private var page = 1
    /**
     * True while another page may exist and no next-page request is in flight. The scroll listener
     * sets it false before asking, and showItems sets it again from the batch size.
     */
    private var statusList = true

    private var genreList: ArrayList<GenrePodcast>? = null
    private var genreNameParam = ""
    private var genreKeyParam = ""
    /**
     * Holds every podcast loaded so far across all pages; it is stored in the cache snapshot when
     * a podcast is opened.
     */
    private var podcastList = arrayListOf<Podcast>()

    /**
     * The sort and language values are display labels, shown on the buttons and passed unchanged
     * to the presenter.
     */
    private var sortParam: String = ApaManager.getInstance().metadata.getString("podcast_filter_az")
    /**
     * Replaced by the presenter's default language in init.
     */
    private var langParam: String = ApaManager.getInstance().metadata.getString("podcast_filter_all_language")
    /**
     * Page size sent with each request, and also the threshold showItems uses to decide whether
     * more pages may follow.
     */
    private var maxCount = 50

    /**
     * Drops the presenter cache when the arguments ask for it, then removes the flag so a later
     * recreation with the same arguments keeps the cache.
     */
    private fun clearCache() {
        if (arguments?.getBoolean("cachePodcast") as Boolean) {
            presenter.clearCache()
        }
        arguments?.remove("cachePodcast")
    }

    /**
     * The genre popup is built locally from genreList. Language and order go through the
     * presenter, which answers through showOptionLanguage and showOptionOrder. Each arrow points
     * up while its popup is open and is turned back down in the popup callbacks.
     */
    private fun configFilters() {
        genrePopUpButton.text = genreNameParam
        genrePopUpButton.setOnClickListener {
            showOptionGenre()
            genrePopUpButton.isSelected = true
            genrePopUpButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bt_dropdown_up, 0)
        }
        languagePopUpButton.text = langParam
        languagePopUpButton.setOnClickListener {
            presenter.requestLanguagePodcast()
            languagePopUpButton.isSelected = true
            languagePopUpButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bt_dropdown_up, 0)
        }
        orderPopUpButton.text = sortParam
        orderPopUpButton.setOnClickListener {
            presenter.requestOrderPodcast()
            orderPopUpButton.isSelected = true
            orderPopUpButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bt_dropdown_up, 0)
        }
    }

    /**
     * Any pending pagination request is cancelled first, because page and the list start over for
     * the new filters.
     */
    private fun findPodcastByDetails() {
        presenter.cancelRequestPagination()
        showCenterLoading()
        presenter.findPodcastByDetails(context, langParam, sortParam, genreKeyParam, maxCount)
    }

    /**
     * page has already been incremented by the scroll listener before this runs.
     */
    private fun findPodcastByPagination() {
        showBottomLoading()
        presenter.findPodcastByPagination(context, page, langParam, sortParam, genreKeyParam, maxCount)
    }

    /**
     * Reads the starting genre and the genre choices from the arguments; either may be absent.
     */
    private fun init() {
        val genre = arguments?.get(GenrePodcast.ID) as GenrePodcast?
        val genres = arguments?.get(GenrePodcast.LIST) as List<*>?

        genre?.run {
            genreNameParam = name
            genreKeyParam = key
        }
        // Only a non-empty list replaces genreList; otherwise it stays null and the genre popup
        // receives null items.
        if (genres.isNullOrEmpty().not()) {
            genreList = genres as ArrayList<GenrePodcast>?
        }

        // The presenter's default overrides the metadata label set in the field initializer.
        langParam = presenter.getDefaultLanguage()
    }

    private fun setupRecyclerView() {
        // The column count comes from an integer resource, so it can differ by device
        // configuration.
        recyclerViewPodcast.layoutManager =
            GridLayoutManager(this.context, resources.getInteger(R.integer.podcast_genre_columns))
        adapter = PodcastByGenreAdapter(this)
        recyclerViewPodcast.adapter = adapter
    }

    private fun showOptionGenre() {
        // Popup entries are genre names, and the selected index maps straight back into genreList.
        val ss: Array<String>? = genreList?.map { it.name }?.toTypedArray()
        PodcastUtils.showMenuPopup(
            genrePopUpButton,
            ss,
            genreNameParam,
            getContext(),
            object : PopupCallBack {
                override fun onItemSelected(index: Int) {
                    genrePopUpButton.isSelected = false
                    genrePopUpButton.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, R.drawable.bt_dropdown_down, 0
                    )
                    genreList?.let { gList ->
                        if (genreNameParam != gList[index].name) {
                            uiCallback?.requestAd(
                                presenter.getAdUnitId(gList[index].key, context),
                                needsToRequestAd() == 1
                            )
                            resetValues()
                            genrePopUpButton.text = gList[index].name
                            genreNameParam = gList[index].name
                            genreKeyParam = gList[index].key
                            findPodcastByDetails()
                        }
                    }
                }

                override fun outsideSelected() {
                    genrePopUpButton.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, R.drawable.bt_dropdown_down, 0
                    )
                    genrePopUpButton.isSelected = false
                }
            }
        )
    }


    // ******* Override Zone ******* //

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Each lateinit view is looked up here; touching one before onCreateView throws.
        rootView = inflater.inflate(R.layout.fragment_podcast_by_genre, container, false)

        recyclerViewPodcast = rootView!!.findViewById(R.id.recyclerview_pgenres)
        loader = rootView!!.findViewById(R.id.loader)
        loaderButtom = rootView!!.findViewById(R.id.loaderButtom)

        genrePopUpButton = rootView!!.findViewById(R.id.genreButton)
        languagePopUpButton = rootView!!.findViewById(R.id.languageButton)
        orderPopUpButton = rootView!!.findViewById(R.id.orderButton)

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The presenter must exist before clearCache and the cache check below, and the loader
        // view must exist before showCenterLoading.
        presenter = PodcastByGenrePresenter(context, this)
        setupRecyclerView()

        // The center loader is shown on both branches; showDataCache or the presenter's result
        // hides it.
        showCenterLoading()
        clearCache()

        presenter.sendScreenName()
        if (presenter.isPodcastCache()) {
            presenter.getPodcastCache()
            // configFilters runs after getPodcastCache, so the button labels show whatever params
            // that call has set by then.
            configFilters()
        } else {
            // init must come before configFilters because the button labels are read from the
            // params that init fills.
            init()
            configFilters()
            findPodcastByDetails()
        }

        uiCallback?.run {
            // At this point genreKeyParam holds either the restored key or the key from the
            // arguments.
            requestAd(
                presenter.getAdUnitId(genreKeyParam, this@PodcastByGenreFragment.context),
                needsToRequestAd() == 1
            )
        }
        // Adds one scroll listener each time the view is created.
        showPagination()
    }

    override fun onPodcastSelected(podcast: Podcast, position: Int) {
        // The saved position lets showDataCache scroll back to the tapped card.
        presenter.cancelRequestPagination()
        presenter.saveCache(
            PodcastByGenre(
                page, statusList, genreNameParam, genreKeyParam,
                genreList, podcastList, sortParam, langParam, position
            )
        )

        val bundle = Bundle()
        bundle.putParcelable(Podcast.ID, podcast)
        bundle.putBoolean("cachePSort", true)
        navigateTo(RootNavigation.PODCAST_DETAIL, bundle)
    }

    override fun onResume() {
        super.onResume()

        uiCallback?.run {
            setToolbarTitle(ApaManager.getInstance().metadata.getString("top_menu_categories"))
            hideToolbarIcons(1)
            showBackNavigation(true)
            showToolbarLogo(false)
        }
    }


    // ******* Interface Zone ******* //

    override fun showItems(data: List<Podcast>) {
        // A full batch leaves paging open. For example, 50 items with maxCount 50 sets statusList
        // true, while 37 items sets it false, so the scroll listener stops asking.
        podcastList.addAll(data)
        statusList = data.size == maxCount
        // The first page replaces the grid contents; later pages are appended to it.
        if (page == 1) {
            adapter?.run {
                updateFirstCardList(data)
            }
        } else {
            adapter?.run {
                updateCardList(data)
            }
        }
    }

    override fun resetStatusPagination() {
        statusList = false
    }

    override fun showDataCache(data: PodcastByGenre?) {
        // With null data only init runs here: the params are filled, but no request is made from
        // this method.
        data?.run {
            this@PodcastByGenreFragment.page = this.page
            this@PodcastByGenreFragment.statusList = this.statusList
            this@PodcastByGenreFragment.genreNameParam = this.genreNameParam
            this@PodcastByGenreFragment.genreKeyParam = this.genreKeyParam
            this@PodcastByGenreFragment.genreList = this.genreList
            // The cached list is cast to ArrayList so later pages can be appended to it.
            this@PodcastByGenreFragment.podcastList = this.podcastList as ArrayList<Podcast>
            this@PodcastByGenreFragment.sortParam = this.sortParam
            this@PodcastByGenreFragment.langParam = this.langParam
            this.podcastList?.let { adapter?.updateFirstCardList(it) }
            recyclerViewPodcast.scrollToPosition(position)
            hideCenterLoading()
        } ?: init()
    }

    /**
     * statusList goes back to true so paging can resume after the new first page arrives.
     */
    override fun resetValues() {
        adapter?.cleanList()
        statusList = true
        page = 1
        // Removing the list from itself empties it.
        podcastList.removeAll(podcastList)
    }

    override fun showOptionOrder(orderList: List<String>) {
        val ss: Array<String> = orderList.toTypedArray()
        PodcastUtils.showMenuPopup(
            orderPopUpButton,
            ss,
            sortParam,
            getContext(),
            object : PopupCallBack {
                override fun onItemSelected(index: Int) {
                    orderPopUpButton.isSelected = false
                    orderPopUpButton.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, R.drawable.bt_dropdown_down, 0
                    )
                    // Re-selecting the current sort only closes the popup; a new value restarts
                    // loading from page 1.
                    if (sortParam != orderList[index]) {
                        resetValues()
                        orderPopUpButton.text = orderList[index]
                        sortParam = orderList[index]
                        findPodcastByDetails()
                    }
                }

                override fun outsideSelected() {
                    orderPopUpButton.isSelected = false
                    orderPopUpButton.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, R.drawable.bt_dropdown_down, 0
                    )
                }
            }
        )
    }

    override fun showOptionLanguage(languageList: List<String>) {
        val ss: Array<String> = languageList.toTypedArray()
        PodcastUtils.showMenuPopup(
            languagePopUpButton,
            ss,
            langParam,
            getContext(),
            object : PopupCallBack {
                override fun onItemSelected(index: Int) {
                    languagePopUpButton.isSelected = false
                    languagePopUpButton.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, R.drawable.bt_dropdown_down, 0
                    )
                    // Same rule as the sort popup: only a changed language resets and reloads.
                    if (langParam != languageList[index]) {
                        resetValues()
                        languagePopUpButton.text = languageList[index]
                        langParam = languageList[index]
                        findPodcastByDetails()
                    }
                }

                override fun outsideSelected() {
                    languagePopUpButton.isSelected = false
                    languagePopUpButton.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, R.drawable.bt_dropdown_down, 0
                    )
                }
            }
        )
    }

    private fun showPagination() {
        recyclerViewPodcast.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (statusList) {
                    // canScrollVertically(1) is false once the grid is at its bottom, and the
                    // check only runs after scrolling settles. For example, after a 50-item page
                    // 1, reaching the end sets statusList false, moves page to 2 and requests it.
                    if (!recyclerView.canScrollVertically(1) &&
                        newState == RecyclerView.SCROLL_STATE_IDLE
                    ) {
                        // Clearing the flag before the request means further idle events at the
                        // bottom cannot start a duplicate request.
                        statusList = false
                        page++
                        findPodcastByPagination()
                    }
                }
            }
        })
    }

    /**
     * The bottom loader marks next-page loads; the center loader marks full reloads.
     */
    override fun hideBottomLoading() {
        loaderButtom.visibility = View.GONE
    }

    override fun hideCenterLoading() {
        loader.visibility = View.GONE
    }

    override fun showBottomLoading() {
        loaderButtom.visibility = View.VISIBLE
    }

    override fun showCenterLoading() {
        loader.visibility = View.VISIBLE
    }
}
