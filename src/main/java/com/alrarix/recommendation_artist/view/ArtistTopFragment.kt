/*
 * Runs an artist-picking screen as the view half of an MVP pair. It creates the presenter and
 * model in onCreate and wires up the search box, a grid of artists and a popup of search results.
 * Clicks, query text and scroll-to-end events go to the presenter, which answers through the
 * ArtistTopMVP.View overrides: these toggle sections, fill or clear the grid adapter and show the
 * popup. Navigation is handed to the host activity through ArtistTopActivityCallback.
 * onViewCreated must create the adapter and look up the views before presenter.init(), because the
 * presenter's callbacks use those lateinit fields.
 */
package com.alrarix.recommendation_artist.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.AdapterView.OnItemClickListener
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alrarix.adapters.ArtistTopAdapter
import com.alrarix.fragments.AbstractFragment
import com.alrarix.interfaces.PopupCallBack
import com.alrarix.models.ArtistTop
import com.alrarix.recommendation_artist.contract.ArtistTopActivityCallback
import com.alrarix.recommendation_artist.contract.ArtistTopMVP
import com.alrarix.recommendation_artist.model.ArtistTopModel
import com.alrarix.recommendation_artist.presenter.ArtistTopPresenter
import com.alrarix.utils.BackgroundUtil
import com.alrarix.utils.BackgroundUtil.LongTask
import com.draralor.imk.application.MyApplication
import com.draralor.imk.lib.R
import com.draralor.imk.view.ArtistPopupWindow
import com.draralor.imk.view.ArtistRecommendationPopupWindow

class ArtistTopFragment : AbstractFragment(), ArtistTopMVP.View {
    private lateinit var presenter: ArtistTopMVP.Presenter
    private lateinit var artistCallback: ArtistTopActivityCallback
    private lateinit var artistPodcastRecycler: RecyclerView
    /**
     * Holds the most recently built popup list so a popup that is already showing can have its
     * adapter refreshed instead of being rebuilt.
     */
    private var listView: ListView? = null
    private lateinit var searchView: SearchView
    /**
     * Current search results: refilled by showArtistSearch, read by the popup's size rules and
     * indexed by position when a popup row is tapped.
     */
    private val listItems = ArrayList<ArtistTop>()
    private lateinit var popupWindow: PopupWindow
    private lateinit var artistAdapter: ArtistTopAdapter
    /**
     * Gate for paging: cleared when a next page is requested and set again only when
     * showArtistList delivers artists, so one page is asked for at a time.
     */
    private var statusList = true
    private lateinit var btnCancel: View

    private lateinit var alreadyRoot: View
    private lateinit var nextRoot: View
    private lateinit var subtitle: TextView
    private lateinit var logo: View
    private lateinit var searchRoot: View
    private lateinit var clArtist: View
    private lateinit var titleView: TextView
    private lateinit var cleanSection: View


    /**
     * The model and presenter are created once per fragment instance, before any view exists, and
     * the presenter keeps this fragment as its view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val context = this.context

        val model = ArtistTopModel(context)
        presenter = ArtistTopPresenter(this, model)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_recommendation_artist, container, false)
        return rootView
    }

    /**
     * The flag lets the presenter tell a configuration change from a real exit; the activity check
     * comes first because requireActivity throws when the fragment is detached.
     */
    override fun onDestroy() {
        if (getActivity() != null) {
            presenter.onDestroy(requireActivity().isChangingConfigurations)
        }
        super.onDestroy()
    }

    /**
     * artistCallback is set only when the host implements the interface, so the host must
     * implement it for openSkipFlow and redirectFragment to work.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ArtistTopActivityCallback) {
            artistCallback = context
        }
    }

    /**
     * Grid state goes to the presenter's cache rather than into outState. Because artistAdapter is
     * assigned in onViewCreated, this relies on the view having been created.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        presenter.saveCache(artistAdapter.listArtist, artistAdapter.addedSearch)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The grid starts empty; artists arrive later through showArtistList.
        artistAdapter = ArtistTopAdapter(ArrayList(), R.layout.top_artist_item)

        btnCancel = view.findViewById(R.id.search_predictive_cancel)
        btnCancel.setOnClickListener {
            presenter.clickCancel()
        }

        alreadyRoot = view.findViewById(R.id.root_already_artist)
        nextRoot = view.findViewById(R.id.root_next)
        searchRoot = view.findViewById(R.id.search_view_bar)
        subtitle = view.findViewById(R.id.subtitle)
        titleView = view.findViewById(R.id.title)
        logo = view.findViewById(R.id.logo)
        clArtist = view.findViewById(R.id.clArtist)
        cleanSection = view.findViewById(R.id.clean_section)
        // Each action first closes the search popup so it does not stay over the next state the
        // presenter sets up.
        cleanSection.setOnClickListener() {
            dismissPopup()
            presenter.clickCleanSection()
        }
        view.findViewById<View>(R.id.next).setOnClickListener() {
            dismissPopup()
            presenter.clickNextButton()
        }
        view.findViewById<View>(R.id.skip).setOnClickListener() {
            dismissPopup()
            presenter.clickSkip()
        }

        // Both setups must run before presenter.init(), which can call back into the popup, the
        // search view and the adapter.
        setUpSearchView(view)
        setUpRecyclerView(view)
        presenter.init()

        clArtist.setOnClickListener() {
            dismissPopup()
        }

    }

    private fun setUpSearchView(view: View) {
        searchView = view.findViewById(R.id.search_view)

        searchView.isIconified = true
        // With iconified-by-default off, the search field stays expanded instead of collapsing to
        // an icon.
        searchView.setIconifiedByDefault(false)
        searchView.queryHint = mApaManager.metadata.getString("menu_search")

        val searchText = searchView.findViewById<SearchView.SearchAutoComplete>(R.id.search_src_text)
        searchText.setTextColor(ContextCompat.getColor(requireContext(), R.color.search_text))
        searchText.setHintTextColor(ContextCompat.getColor(requireContext(), R.color.search_text))
        // The presenter is the query listener, so typed and submitted text goes straight to it.
        searchView.setOnQueryTextListener(presenter)
        // A single PopupWindow is reused for every display of search results; dismissPopup and
        // showArtistPopup both act on this instance.
        popupWindow = PopupWindow(context)
    }

    private fun setUpRecyclerView(view: View) {

        artistPodcastRecycler = view.findViewById(R.id.recycler_artists) as RecyclerView
        artistPodcastRecycler.measure(view.measuredWidth, view.measuredHeight)
        // The column count comes from a resource integer, so it can differ per screen
        // configuration.
        artistPodcastRecycler.layoutManager = GridLayoutManager(
            getContext(),
            context.resources.getInteger(R.integer.itemGridArtistTop)
        )

        artistPodcastRecycler.adapter = artistAdapter
        artistPodcastRecycler.setHasFixedSize(true)
        artistPodcastRecycler.clearOnScrollListeners()

        artistAdapter.setItemClickListener { artistTop, _, _ ->
            dismissPopup()
            // The tapped artist's selected flag picks the presenter call: true adds it to the
            // selection, false removes it.
            if (artistTop.selected) {
                presenter.addSelectedArtistTopGrid(artistTop)
            } else {
                presenter.removeSelectedArtistTop(artistTop)
            }
        }

        artistPodcastRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Any change in scroll state closes the search popup.
                dismissPopup()
                // Request the next page once the list has been scrolled to its end
                if (!recyclerView.canScrollVertically(1) &&
                    newState == RecyclerView.SCROLL_STATE_IDLE &&
                    recyclerView.adapter != null &&
                    statusList
                ) {
                    // Cleared before the request so further idle events at the bottom do not ask
                    // for the same page again.
                    statusList = false
                    // The adapter's count at this moment is what the presenter receives; for
                    // example, 20 after one page of 20 items.
                    val size = recyclerView.adapter!!.itemCount
                    presenter.onScrolledToBottom(
                        size,
                        artistAdapter.addedSearch
                    )
                }
            }
        })
    }

    override fun setQuery(query: String, submit: Boolean) {
        searchView.setQuery(query, submit)
    }

    /**
     * The keyboard is hidden and the grid scrolled back to position 0 before the adapter adds the
     * item. The ArtistTop returned by addItemSearch goes back to the caller.
     */
    override fun addSearchArtist(artistTop: ArtistTop): ArtistTop {
        hideKeyboard()
        artistPodcastRecycler.layoutManager?.scrollToPosition(0)
        return artistAdapter.addItemSearch(artistTop)
    }

    override fun showArtistList(
        artists: List<ArtistTop>,  countSearch: Int
    ) {
        // Paging is re-armed, the artists are appended to the adapter with a full refresh, and the
        // adapter is then given the search count.
        statusList = true
        artistAdapter.addItems(artists)
        artistAdapter.notifyDataSetChanged()
        artistAdapter.setItemCountSearch(countSearch)

    }

    override fun clearArtistList() {
        // The list is cleared, selection re-enabled and the adapter notified back on the UI
        // thread, so the grid never lays out or scrolls over a list being changed.
        BackgroundUtil.executeLongTaskInBackground(object : LongTask {
            override fun execute() {
                BackgroundUtil.runOnUiThread(Runnable {
                    artistAdapter.clearArtists()
                    artistAdapter.setCanSelectedMore(true)
                    artistAdapter.notifyDataSetChanged()
                })
            }
        })
    }

    /**
     * While the already-chosen section is visible, the adapter is told not to allow further
     * selections.
     */
    override fun showArtistAlready(visible: Boolean) {
        artistAdapter.setCanSelectedMore(!visible)
        alreadyRoot.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun openSkipFlow() {
        // The page numbers passed to changeFragment are interpreted by the host activity; only
        // redirectFragment sends a bundle with its page.
        artistCallback.changeFragment(2)
    }

    override fun redirectFragment(bundle: Bundle) {
        artistCallback.changeFragment(1, bundle)
    }

    override fun goBackNavigation() {
        activity.finish()
    }

    override fun setCancelButtonVisible(visible: Boolean) {
        btnCancel.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setSubtitleText(text: String) {
        subtitle.text = text
    }

    override fun setCountLabel(apaText: String) {
        titleView.text = apaText
    }

    /**
     * Moving focus to the root view takes it away from the search field.
     */
    override fun clearSearchViewFocus() {
        rootView.requestFocus()
    }

    override fun dismissPopup() {
        popupWindow.dismiss()
    }

    /**
     * The popup is not focusable, so the search field keeps the keyboard while results show. Its
     * width matches the anchor. Its height is a third of rootView when there are more than three
     * results or none, and wraps its content for one to three; for example, rootView 1200 px with
     * 5 results gives 400 px. Content is built only when the popup is not already showing.
     * Otherwise the existing list's adapter is notified.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun showArtistPopup(
        anchorView: View, context: Context, callBack: PopupCallBack
    ) {
        popupWindow.isFocusable = false
        popupWindow.isOutsideTouchable = false
        popupWindow.isTouchable = true
        popupWindow.width = anchorView.width
        if (listItems.isNotEmpty()) {
            if (listItems.size > 3) {
                popupWindow.height = rootView.height / 3
            } else {
                popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        } else {
            popupWindow.height = rootView.height / 3
        }

        // This runs on every dismissal, including the one that comes before an item is delivered.
        popupWindow.setOnDismissListener {
            callBack.outsideSelected()
        }

        if (!popupWindow.isShowing) {
            popupWindow.contentView = getPopupWindowContent(
                context,
                OnItemClickListener { _: AdapterView<*>?, _: View?, position: Int, _: Long ->
                    popupWindow.dismiss()
                    // The popup is dismissed before the callback, so outsideSelected runs before
                    // onItemSelected.
                    callBack.onItemSelected(position)
                })
        } else if (listView?.adapter != null) {
            (listView!!.adapter as ArtistPopupWindow).notifyDataSetChanged()
        }

        // API 24 places the popup at the anchor's window position shifted down by its height.
        // Newer versions use a drop-down aligned to the end, and older ones a plain drop-down.
        if (Build.VERSION.SDK_INT == 24) {
            val location = IntArray(2)
            anchorView.getLocationInWindow(location)
            popupWindow.showAtLocation(
                anchorView,
                Gravity.NO_GRAVITY,
                location[0],
                location[1] + anchorView.height
            )
        } else  if (Build.VERSION.SDK_INT > 24) {
            popupWindow.showAsDropDown(anchorView, 0, 0, Gravity.END)
        } else {
            popupWindow.showAsDropDown(anchorView, 0, 0)
        }
    }

    /**
     * A new ListView is built on each call and stored in listView so later calls can refresh its
     * adapter; list dividers are removed.
     */
    private fun getPopupWindowContent(
        context: Context,
        onItemClickListener: OnItemClickListener
    ): ListView {
        listView = ListView(context)
        val adapter = ArtistRecommendationPopupWindow(context, listItems)
        listView!!.adapter = adapter
        listView!!.divider = null
        listView!!.onItemClickListener = onItemClickListener
        return listView as ListView
    }

    override fun showSearchBar(visible: Boolean) {
        searchRoot.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * The results replace listItems. With zero to four results the popup is dismissed first, so
     * showArtistPopup rebuilds it and sets its height again. With five or more, a popup that is
     * showing stays open and only its adapter is refreshed. For example, 3 results are rebuilt
     * with WRAP_CONTENT, while 6 results keep the open popup.
     */
    override fun showArtistSearch(listArtists: List<ArtistTop>) {
        listItems.removeAll(listItems)
        listItems.addAll(listArtists)
        if (listItems.isNotEmpty() && listItems.size <= 4) {
            dismissPopup()
        } else if (listItems.isEmpty()) {
            dismissPopup()
        }

        showArtistPopup(searchRoot, context, object : PopupCallBack {
            override fun onItemSelected(index: Int) {
                // The index is the row position in the popup, which lines up with listItems. An
                // artist that is already selected is removed from the presenter and from the grid;
                // any other artist is passed to the presenter to be added.
                val artistTopItems = listItems[index]
                if (artistTopItems.selected) {
                    presenter.removeSelectedArtistTop(artistTopItems)
                    artistAdapter.removeSearchArtist(artistTopItems)
                    hideKeyboard()
                } else {
                    presenter.addSearchArtist(artistTopItems)
                }
            }

            override fun outsideSelected() {
                //nothing to do
            }
        })
    }

    override fun showButtonNext(visible: Boolean) {
        nextRoot.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun showSubtitle(visible: Boolean) {
        subtitle.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun showClearButton(visible: Boolean) {
        // On tablets the clean section swaps places with a disabled placeholder that is looked up
        // on each call. On phones it takes the logo's place instead.
        if (MyApplication.isTablet()) {
            val cleanSectionDisable = rootView.findViewById<View>(R.id.clean_section_disable)
            if (visible) {
                cleanSection.visibility = View.VISIBLE
                cleanSectionDisable.visibility = View.GONE
            } else {
                cleanSection.visibility = View.GONE
                cleanSectionDisable.visibility = View.VISIBLE
            }
        } else {
            if (visible) {
                logo.visibility = View.GONE
                cleanSection.visibility = View.VISIBLE
            } else {
                logo.visibility = View.VISIBLE
                cleanSection.visibility = View.GONE
            }
        }
    }

}
