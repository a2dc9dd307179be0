/*
 * Builds the home screen as a vertical list of sections, each holding its own inner RecyclerView
 * filled by a fresh HomeAdapter. Binding a section asks the presenter for that section's elements;
 * when they arrive, the row is reset, titled, given an adapter and then fed by further presenter
 * requests chosen by which element codes the list contains. Banner ads are created here as AdViews
 * keyed by banner index and handed to the inner adapter. Async results are dropped when the holder
 * has been rebound to another section in the meantime, and visibility is reset on each bind
 * because holders are reused.
 */
package com.alrarix.adapters.home

import android.content.Context
import android.graphics.Rect
import android.util.SparseArray
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.alrarix.components.RecoverStateRecyclerHomeAdapter
import com.alrarix.extensionfunctions.clearDecorations
import com.alrarix.home.contract.HomeMVP
import com.alrarix.managers.ApaManager
import com.alrarix.models.AbstractAddonContentGroup
import com.alrarix.models.GetAppTopsVO
import com.alrarix.models.HomeElement
import com.alrarix.models.RecommendationsVO
import com.alrarix.models.newHome.HomeSection
import com.alrarix.newrelic.InteractionsManager
import com.alrarix.utils.BackgroundUtil
import com.alrarix.utils.UserNameUtil
import com.alrarix.common.utils.GeneralLog
import com.alrarix.models.exceptions.AdException
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.draralor.imk.customviews.TextViewFunctions
import com.draralor.imk.lib.R
import kotlin.math.roundToInt

/**
 * Outer adapter with one row per HomeSection; the list is read by index and never changed here, so
 * positions and findIndex results stay tied to construction order.
 */
class HomeSectionAdapter(
    private val homeSections: List<HomeSection>,
    private val isGenreHome: Boolean,
    private val isFromCountries: Boolean,
    private val presenter: HomeMVP.Presenter,
    private val context: Context
) : RecoverStateRecyclerHomeAdapter<HomeSectionAdapter.HomeSectionViewHolder>() {
    /**
     * boundSection records which section this holder currently shows; async callbacks compare
     * against it by identity to ignore late results for a section that has since scrolled away.
     */
    inner class HomeSectionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rowRecycler: RecyclerView = view.findViewById(R.id.row_recycler)
        val title: TextView = view.findViewById(R.id.secction_title)
        var boundSection: HomeSection? = null
    }

    /**
     * Overwritten on every completed bind, so it refers to the inner adapter of whichever
     * section's elements arrived last, not to any particular position.
     */
    var adapterElement: HomeAdapter? = null
        private set

    override fun getItemCount(): Int {
        return homeSections.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeSectionViewHolder {
        return HomeSectionViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_home_secction, parent, false)
        )
    }

    /**
     * Element loading is async: the holder is tagged with its section first, and everything after
     * the presenter call runs only when elements arrive and the holder still shows that same
     * section.
     */
    override fun onBindViewHolder(holder: HomeSectionViewHolder, position: Int) {
        val section = homeSections[position]
        holder.boundSection = section
        presenter.getHomeElements(section) { list ->
            if (holder.boundSection !== section) return@getHomeElements
            // Made visible again because goneSection may have hidden this reused holder's recycler
            // while it showed another section.
            holder.rowRecycler.visibility = View.VISIBLE
            // Genre and country homes never show titles, and neither does a section whose title is
            // null or empty.
            if (isGenreHome || isFromCountries || section.title == null || section.title!!.isEmpty()
            ) {
                visibleTitle(holder.title, View.GONE)
            } else {
                visibleTitle(holder.title, View.VISIBLE)
                // With a null type the title stays visible but its text is not set here, so it
                // keeps whatever the reused holder showed before.
                if (section.type != null && section.title != null) {
                    getTextTitle(section.type!!, section.title!!, holder)
                }
            }
            setupRowRecycler(holder.rowRecycler, R.dimen.imu_normalSize_15dp)
            configRecommendationRecently(holder, list)
            // The elements list must not be null here; a null list from the presenter throws at
            // this point.
            val homeAdapter = setupAdapter(list!!)
            holder.rowRecycler.adapter = homeAdapter
            holder.rowRecycler.tag = "carrousel_$position"
            requestApis(list, homeAdapter, holder)
            adapterElement = homeAdapter
            // Scroll state is restored only after the new adapter is attached, so the saved
            // position applies to the current content.
            restoreRowRecyclerStateSection(holder.rowRecycler, position)
            presenter.restoreRecycler()
        }
    }

    /**
     * Turning off change animations lets notifyItemChanged redraw rows in place instead of
     * cross-fading old and new views.
     */
    private fun removeRecyclerItemAnimator(recyclerView: RecyclerView?) {
        if (recyclerView != null && recyclerView.itemAnimator is SimpleItemAnimator) {
            val animator = recyclerView.itemAnimator as SimpleItemAnimator?
            animator!!.supportsChangeAnimations = false
        }
    }

    /**
     * Resets the inner list on every bind: decorations and scroll listeners are cleared before
     * adding new ones, since each bind of a reused holder adds another of each.
     */
    private fun setupRowRecycler(rowRecycler: RecyclerView, @DimenRes marginRightRes: Int) {
        val lm = LinearLayoutManager(context)
        lm.orientation = LinearLayoutManager.VERTICAL
        rowRecycler.layoutManager = lm
        removeRecyclerItemAnimator(rowRecycler)
        rowRecycler.clearDecorations()
        // The dimension passed as marginRightRes becomes the bottom gap under each item. With five
        // items, positions 0 to 3 get the dimension's pixel size; position 4 and any hidden item
        // get 0.
        rowRecycler.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State,
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val itemPosition = parent.getChildAdapterPosition(view)
                // With no adapter the count is 0, so a position of -1 (view not yet bound) also
                // counts as last and gets no gap.
                val itemCount = parent.adapter?.itemCount ?: 0
                val isLastItem = itemPosition == itemCount - 1
                val isVisible = view.visibility == View.VISIBLE
                outRect.bottom =
                    if (isLastItem || !isVisible) 0 else context.resources.getDimensionPixelSize(
                        marginRightRes
                    )
            }
        })
        rowRecycler.clearOnScrollListeners()
        rowRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Stopping as soon as the list starts settling cancels fling momentum: scrolling
                // halts when the finger lifts.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    recyclerView.stopScroll()
                }
            }
        })
    }

    /**
     * Refreshes the first section whose typeSection contains the given text; the refresh is
     * wrapped in BackgroundUtil.runOnUiThread.
     */
    fun notifySectionChanged(type: String) {
        BackgroundUtil.runOnUiThread { notifyItemChanged(findIndex(type)) }
    }

    /**
     * Case-insensitive substring match, first hit wins: "top" would match a typeSection of
     * "TopRadios". Each typeSection must be non-null or this throws; returns -1 when nothing
     * matches.
     */
    private fun findIndex(item: String): Int {
        for (i in homeSections.indices) {
            if (homeSections[i].typeSection!!.contains(item, true)) {
                return i
            }
        }
        return -1
    }

    /**
     * Starts the data requests for one bound section. App tops are always requested; the rest are
     * requested only when hasElement finds the matching code among the elements, and each result
     * is pushed into the given inner adapter.
     */
    private fun requestApis(
        elements: List<HomeElement?>?,
        adapter: HomeAdapter,
        holder: HomeSectionViewHolder,
    ) {
        presenter.requestAppTops { result ->
            adapter.setAppTopsVO(result)
            // Banners produce an ad map for the adapter; with no banners the row's top margin is
            // reset to 0 instead.
            if (!result.getBanners().isEmpty()) {
                adapter.setAdViewMap(getAdViewMap(result.getBanners(), adapter))
            } else {
                margin(holder.rowRecycler)
            }
            // The StartUp interaction is ended each time an app tops result arrives, which happens
            // once per bind.
            InteractionsManager.getInstance(context)
                .endInteraction(InteractionsManager.Interaction.StartUp)
        }
        // Code 1 resets the top margin right away, without waiting for app tops.
        if (presenter.hasElement(
                1,
                elements
            )
        ) {
            margin(holder.rowRecycler)
        }
        if (presenter.hasElement(
                10,
                elements
            )
        ) {
            presenter.requestTopRadios { result -> adapter.setTopRadios(result) }
        }
        if (presenter.hasElement(
                12,
                elements
            )
        ) {
            presenter.requestTopDjs { result -> adapter.setDjs(result) }
        }
        if (presenter.hasElement(
                18,
                elements
            )
        ) {
            presenter.requestTopPodcasts { result -> adapter.setTopPodcasts(result) }
        }
        if (presenter.hasElement(
                16,
                elements
            )
        ) {
            // Code 15 is checked once up front so the callbacks below can decide whether to fetch
            // recommendations.
            val isRecommendation =
                presenter.hasElement(15, elements)
            // Recommendations are requested only after recently listened succeeds; on failure both
            // are set to empty values instead, so the adapter gets a value either way.
            presenter.requestRecentlyListened({ recentlyListened ->
                adapter.setRecentlyListened(recentlyListened)
                if (isRecommendation) {
                    presenter.requestRecommendations { recommendations ->
                        adapter.setRecommendations(
                            recommendations
                        )
                    }
                }
            }) {
                adapter.setRecentlyListened(emptyList())
                if (isRecommendation) {
                    adapter.setRecommendations(RecommendationsVO())
                }
            }
        }
        if (presenter.hasElement(
                21,
                elements
            )
        ) {
            // Code 21: with auto playlists enabled, users who have onboarding get recommended
            // playlists and the others get the onboarding flow; with the feature off the adapter
            // gets an empty list.
            if (ApaManager.getInstance().getMetadata().getAutoPlaylistConfig().isEnabled) {
                if (presenter.hasOnBoarding()) {
                    presenter.requestRecommendedPlaylists { result ->
                        adapter.setRecommendedPlaylist(
                            result
                        )
                    }
                } else {
                    adapter.setShowOnBoardingFlow(true)
                }
            } else {
                adapter.setRecommendedPlaylist(ArrayList())
            }
        }
        if (presenter.hasElement(
                20,
                elements
            )
        ) {
            // The addon result is a pair: `second` is cast to the addon group list and `first` to a
            // String. Other types there throw.
            presenter.requestAddons(elements) { result ->
                adapter.setAddonsRecommendations(
                    result.second as List<AbstractAddonContentGroup>,
                    result.first as String
                )
            }
        }
        if (presenter.hasElement(
                22,
                elements
            )
        ) {
            // On failure the genre buttons are set to an empty list rather than left unset.
            presenter.requestGenreButtons(
                { result -> adapter.setGenreButtonList(result) }) {
                adapter.setGenreButtonList(
                    emptyList()
                )
            }
        }
    }

    /**
     * Returns a map from banner index to AdView, with entries only for banners whose entidade is
     * "advertisement"; other indices stay absent. Each ad starts loading here.
     */
    private fun getAdViewMap(
        banners: List<GetAppTopsVO.BannersBean>,
        adapter: HomeAdapter,
    ): SparseArray<AdView> {
        val adViewMap = SparseArray<AdView>()
        for (i in banners.indices) {
            val banner = banners[i]
            if ("advertisement" == banner.entidade) {
                // Converts the banner width dimension from pixels to dp: a 1080 px width at
                // density 3.0 gives 360, and the ad is then sized 340 by 140 dp.
                val expectedWidth =
                    (context.resources.getDimension(R.dimen.width_banner_home) / context.resources.displayMetrics.density).roundToInt()
                val adView = AdView(context)
                adView.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                adView.setAdSize(AdSize((expectedWidth - 20), 140))
                adView.adUnitId = banner.adKey
                val finalI = i
                adView.adListener = object : AdListener() {
                    // A failed ad is removed from the shared map, section 1 of the inner adapter
                    // is refreshed, and an AdException with the error code, ad key and width is
                    // logged.
                    override fun onAdFailedToLoad(error: LoadAdError) {
                        super.onAdFailedToLoad(error)
                        adViewMap.remove(finalI)
                        adapter.notifySectionChanged(1)
                        val adException = AdException().apply {
                            errorCode = error.code
                            id = banner.adKey
                            setWidth(expectedWidth - 20)
                        }
                        GeneralLog.logException(adException)
                    }

                    // A loaded ad only triggers a refresh of section 1 of the inner adapter; the
                    // AdView is already in the map.
                    override fun onAdLoaded() {
                        super.onAdLoaded()
                        adapter.notifySectionChanged(1)
                    }
                }
                adView.loadAd(AdRequest.Builder().build())
                adViewMap.put(i, adView)
            }
        }
        return adViewMap
    }

    /**
     * Decides whether a section made only of recently-listened and recommendation elements should
     * hide, based on results of separate requests issued alongside those in requestApis.
     */
    private fun configRecommendationRecently(
        holder: HomeSectionViewHolder,
        elements: List<HomeElement?>?,
    ) {
        // Case: exactly two elements, 21 and 16. The single-element array is the counter shared
        // with both callbacks. The section is hidden once both requests have reported empty or
        // failed.
        if (presenter.hasElement(
                21,
                elements
            ) && presenter.hasElement(16, elements) && elements!!.size == 2
        ) {
            // Hidden after the second report. For example, recommended playlists come back empty
            // (count 1) and recently listened fails (count 2), so the section is hidden; one empty
            // result alone leaves it shown.
            val numberOfErros = intArrayOf(0)
            // With auto playlists enabled but no onboarding, nothing is requested here and the
            // section stays visible.
            if (ApaManager.getInstance().getMetadata().getAutoPlaylistConfig().isEnabled) {
                if (presenter.hasOnBoarding()) {
                    presenter.requestRecommendedPlaylists { result ->
                        if (result == null || result.isEmpty()) {
                            if (++numberOfErros[0] >= 2) goneSection(holder)
                        }
                    }
                    presenter.requestRecentlyListened({ result ->
                        if (result == null || result.isEmpty()) {
                            if (++numberOfErros[0] >= 2) goneSection(holder)
                        }
                    }) { if (++numberOfErros[0] >= 2) goneSection(holder) }
                }
            } else {
                // With auto playlists disabled only recently listened decides: an empty result or
                // a failure hides the section.
                presenter.requestRecentlyListened({ result ->
                    if (result == null || result.isEmpty()) {
                        goneSection(holder)
                    }
                }) { goneSection(holder) }
            }
        } else if (presenter.hasElement(
                16,
                elements
            ) && elements!!.size == 1
        ) {
            // A lone code 16 section hides entirely when recently listened is empty, but on
            // failure only its title is hidden and the list stays.
            presenter.requestRecentlyListened({ recentlyListened ->
                if (recentlyListened == null || recentlyListened.isEmpty()) {
                    goneSection(
                        holder
                    )
                }
            }) { visibleTitle(holder.title, View.GONE) }
        } else if (presenter.hasElement(
                15,
                elements
            ) && elements!!.size == 1
        ) {
            // A lone code 15 section is hidden at once when auto playlists are off, hidden on an
            // empty recommended-playlist result otherwise, and left alone when there is no
            // onboarding.
            if (ApaManager.getInstance().getMetadata().getAutoPlaylistConfig().isEnabled) {
                if (presenter.hasOnBoarding()) {
                    presenter.requestRecommendedPlaylists { result ->
                        if (result == null || result.isEmpty()) {
                            goneSection(holder)
                        }
                    }
                }
            } else {
                goneSection(holder)
            }
        }
    }

    private fun visibleTitle(textView: View, visibility: Int) {
        textView.visibility = visibility
    }

    /**
     * Sets the title's Roboto medium typeface, its size in sp, and its text.
     */
    private fun textTitleStyle(text: String, scale: Float, holder: HomeSectionViewHolder) {
        TextViewFunctions.setRobotoTypeface(holder.itemView.context, holder.title, "-Medium.ttf")
        holder.title.setTextSize(
            TypedValue.COMPLEX_UNIT_SP, scale
        )
        holder.title.text = text
    }

    /**
     * The title text is a metadata key. "system" uses the text as-is at 20 sp; "user" formats it
     * with the user name at 26 sp. Any other type sets no text.
     */
    private fun getTextTitle(type: String, titleB: String, holder: HomeSectionViewHolder) {
        if (type == "system") {
            textTitleStyle(getApaText(titleB), 20f, holder)
        } else if (type == "user") {
            var text: String
            val userName = UserNameUtil.userNameSectionHome
            text = if (userName.isNotEmpty()) {
                String.format(
                    getApaText(titleB),
                    userName
                )
            } else {
                // Without a user name the placeholder is filled with an empty string and every
                // comma is removed, so a template like "Hello, %s" becomes "Hello ".
                String.format(getApaText(titleB), "").replace(",", "")
            }
            textTitleStyle(text, 26f, holder)
        }
    }

    /**
     * Looks the key up in ApaManager's metadata strings.
     */
    private fun getApaText(key: String): String {
        return ApaManager.getInstance().metadata.getString(key)
    }

    /**
     * Hides both title and list; the next bind of this holder makes the list visible again.
     */
    private fun goneSection(holder: HomeSectionViewHolder) {
        visibleTitle(holder.title, View.GONE)
        holder.rowRecycler.visibility = View.GONE
    }

    /**
     * A new inner adapter is built on every bind. Each click and long-click callback forwards its
     * position, item type and element to the presenter method with the matching name; the
     * empty-recommendation click takes no arguments.
     */
    private fun setupAdapter(elements: List<HomeElement>): HomeAdapter {
        val adapter = HomeAdapter(elements)
        adapter.setGenreHome(isGenreHome)
        adapter.setPlaylistClickListener { itemPosition, itemType, homeElement ->
            presenter.onPlaylistClick(itemPosition, itemType, homeElement)
        }
        adapter.setHighlightClickListener { itemPosition, itemType, homeElement ->
            presenter.onHighlightClick(itemPosition, itemType, homeElement)
        }
        adapter.setHintClickListener { itemPosition, itemType, homeElement ->
            presenter.onHintClick(itemPosition, itemType, homeElement)
        }
        adapter.setTrackClickListener { itemPosition, itemType, homeElement ->
            presenter.onTrackClick(itemPosition, itemType, homeElement)
        }
        adapter.setRecentItemClickListener { itemPosition, itemType, homeElement ->
            presenter.onRecentItemClick(itemPosition, itemType, homeElement)
        }
        adapter.setMoodClickListener { itemPosition, itemType, homeElement ->
            presenter.onMoodClick(itemPosition, itemType, homeElement)
        }
        adapter.setSingleClickListener { itemPosition, itemType, homeElement ->
            presenter.onSingleClick(itemPosition, itemType, homeElement)
        }
        adapter.setAlbumClickListener { itemPosition, itemType, homeElement ->
            presenter.onAlbumClick(itemPosition, itemType, homeElement)
        }
        adapter.setReleaseClickListener { itemPosition, itemType, homeElement ->
            presenter.onReleaseClick(itemPosition, itemType, homeElement)
        }
        adapter.setRadioClickListener { itemPosition, itemType, homeElement ->
            presenter.onRadioClick(itemPosition, itemType, homeElement)
        }
        adapter.setRadioThreeDotClickListener { itemPosition, itemType, homeElement ->
            presenter.onRadioThreeDotClick(itemPosition, itemType, homeElement)
        }
        adapter.setRecentRadioThreeDotClickListener { itemPosition, itemType, homeElement ->
            presenter.onRecentRadioThreeDotClick(itemPosition, itemType, homeElement)
        }
        adapter.setEventClickListener { itemPosition, itemType, homeElement ->
            presenter.onEventClick(itemPosition, itemType, homeElement)
        }
        adapter.setDjClickListener { itemPosition, itemType, homeElement ->
            presenter.onDjClick(itemPosition, itemType, homeElement)
        }
        adapter.setPodcastClickListener { itemPosition, itemType, homeElement ->
            presenter.onTopPodcastClick(itemPosition, itemType, homeElement)
        }
        adapter.setBannerClickListener { itemPosition, itemType, homeElement ->
            presenter.onBannerClick(itemPosition, itemType, homeElement)
        }
        adapter.setPlaylistLongClickListener { itemPosition, itemType, homeElement ->
            presenter.onPlaylistLongClick(itemPosition, itemType, homeElement)
        }
        adapter.setReleaseLongClickListener { itemPosition, itemType, homeElement ->
            presenter.onReleaseLongClick(itemPosition, itemType, homeElement)
        }
        adapter.setHintLongClickListener { itemPosition, itemType, homeElement ->
            presenter.onHintLongClick(itemPosition, itemType, homeElement)
        }
        adapter.setHighlightLongClickListener { itemPosition, itemType, homeElement ->
            presenter.onHighlightLongClick(itemPosition, itemType, homeElement)
        }
        adapter.setMoodLongClickListener { itemPosition, itemType, homeElement ->
            presenter.onMoodLongClick(itemPosition, itemType, homeElement)
        }
        adapter.setAlbumLongClickListener { itemPosition, itemType, homeElement ->
            presenter.onAlbumLongClick(itemPosition, itemType, homeElement)
        }
        adapter.setBannerLongClickListener { itemPosition, itemType, homeElement ->
            presenter.onBannerLongClick(itemPosition, itemType, homeElement)
        }
        adapter.setRecentItemOnLongClickListener { itemPosition, itemType, homeElement ->
            presenter.onRecentItemLongClick(itemPosition, itemType, homeElement)
        }
        adapter.setRecommendationClickListener { itemPosition, itemType, homeElement ->
            presenter.onRecommendationClick(itemPosition, itemType, homeElement)
        }
        adapter.setRecommendationEmptyClickListener { presenter.onRecommendationEmptyClick() }
        adapter.setButtonGroupClickListener { itemPosition, itemType, homeElement ->
            presenter.onButtonGroupClick(itemPosition, itemType, homeElement)
        }
        adapter.setTopPlaylistClickListener { itemPosition, itemType, homeElement ->
            presenter.onTopPlaylistClick(itemPosition, itemType, homeElement)
        }
        adapter.setTopPlaylistLongClickListener { itemPosition, itemType, homeElement ->
            presenter.onTopPlaylistLongClick(itemPosition, itemType, homeElement)
        }
        adapter.setRecommendedPlaylistsClickListener { itemPosition, itemType, homeElement ->
            presenter.onRecommendedPlaylistsClick(itemPosition, itemType, homeElement)
        }
        adapter.setRecommendedPlaylistsLongClickListener { itemPosition, itemType, homeElement ->
            presenter.onRecommendedPlaylistsLongClick(itemPosition, itemType, homeElement)
        }
        adapter.setRecommendationAddonClickListener { itemPosition, itemType, homeElement ->
            presenter.onAddonRecommendationClick(itemPosition, itemType, homeElement)
        }
        adapter.setViewMoreRecommendationAddonClickListener { itemPosition, itemType, homeElement ->
            presenter.onViewMoreRecommendationAddonClickListener(itemPosition, itemType, homeElement)
        }
        adapter.setGenreButtonsClickListener { itemPosition, itemType, homeElement ->
            presenter.onGenreButtonClick(itemPosition, itemType, homeElement)
        }
        return adapter
    }

    /**
     * Sets the top margin to marginTop (0 by default) and the other three margins to 0. The view's
     * layout params must be MarginLayoutParams or the cast throws.
     */
    private fun margin(recyclerElement: View, marginTop: Int = 0) {
        val layoutParams = recyclerElement.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.setMargins(0, marginTop, 0, 0)
        // Reassigning the params makes the view apply the changed margins.
        recyclerElement.layoutParams = layoutParams
    }
}
