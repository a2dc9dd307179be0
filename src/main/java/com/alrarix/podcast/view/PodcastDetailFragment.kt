/*
 * Shows one podcast's detail screen: its cover, author, category, a collapsible description and a
 * sortable, paged list of episodes. The fragment is the view half of a presenter built in init.
 * onViewCreated passes the podcast taken from the arguments in onCreate to the presenter, which
 * calls back into the set and show methods to fill the screen. Bus events for downloads, seeking
 * and playback are delivered between onCreate and onDestroy and are forwarded to the episode
 * adapter. The chosen sort label lives in sortParam, is saved through the presenter, and is
 * restored in onViewCreated when the presenter reports a cached podcast.
 */
package com.alrarix.podcast.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.alrarix.common.utils.GeneralLog
import com.alrarix.dialogs.RoamingDialog
import com.alrarix.extensionfunctions.podcastHTML
import com.alrarix.fragments.AbstractFragment
import com.alrarix.interfaces.GenericCallback
import com.alrarix.interfaces.PopupCallBack
import com.alrarix.managers.ApaManager
import com.alrarix.managers.ImageManager
import com.alrarix.models.Episode
import com.alrarix.models.Podcast
import com.alrarix.podcast.contract.PodcastDetailMVP
import com.alrarix.podcast.model.PodcastDetailModel
import com.alrarix.podcast.presenter.PodcastDetailPresenter
import com.alrarix.utils.AlertZeroConfig
import com.alrarix.utils.PodcastUtils
import com.alrarix.utils.edittext.PodcastSpannable
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import com.fenrofen.utils.capitalizeFirstLetter
import com.draralor.imk.customviews.TextViewFunctions
import com.draralor.imk.customviews.dialogs.DialogCustom
import com.draralor.imk.events.BusProvider
import com.draralor.imk.events.DeletePhonogram
import com.draralor.imk.events.FinishDownload
import com.draralor.imk.events.QueueDownload
import com.draralor.imk.events.SeekChange
import com.draralor.imk.events.StartDownload
import com.draralor.imk.events.StartPlay
import com.draralor.imk.lib.R
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PodcastDetailFragment : AbstractFragment(), PodcastDetailMVP.View, PodcastEpisodesListener {
    /**
     * Current sort label. onViewCreated sets it from the presenter cache or from the order
     * button's text, and showOptionOrder reads it to mark the selected entry and to skip
     * re-sorting when the same entry is chosen again.
     */
    private lateinit var sortParam: String

    private lateinit var recyclerView: RecyclerView

    /**
     * Built in init, before any lifecycle callback runs, so it exists before onCreate.
     */
    private var presenter: PodcastDetailMVP.Presenter

    /**
     * Read from the arguments in onCreate and replaceable through setPodcast. When it is null,
     * onViewCreated leaves the screen, and the play and download callbacks do nothing.
     */
    private var podcast: Podcast? = null

    private lateinit var btnOrder: TextView

    private lateinit var viewLoading: View
    private lateinit var viewRootItems: View
    private lateinit var descriptionPodcast: View
    /**
     * Created only in showItems. The other methods first check that recyclerView has an adapter,
     * because reading this lateinit field before showItems throws.
     */
    private lateinit var podcastAdapter: PodcastEpisodesAdapter

    /**
     * This one list is handed to every adapter, so showItems clears and refills it instead of
     * replacing it. The presenter sorts and plays from the same list, and onEpisodeSelected casts
     * it to ArrayList, which holds because mutableListOf creates one.
     */
    private var episodes: MutableList<Episode>

    init {
        val model = PodcastDetailModel(getContext())
        presenter = PodcastDetailPresenter(this, model)
        episodes = mutableListOf()
    }

    /**
     * Copies the spanned text into a builder. If the plain text contains the label, it makes the
     * last spanableText.length characters clickable, assuming the label was appended at the end.
     * For example, with text "Intro ...Show more" (18 chars) and label "Show more" (9), the span
     * covers 9 to 18.
     */
    fun addClickablePartTextViewResizable(strSpanned: Spanned, tv: TextView, spanableText: String, viewMore: Boolean): SpannableStringBuilder {
        val str = strSpanned.toString()
        val ssb = SpannableStringBuilder(strSpanned)

        if (str.contains(spanableText)) {
            ssb.setSpan(object : PodcastSpannable(false) {
                override fun onClick(widget: View) {
                    if (viewMore) {
                        // Assigning the same layout params requests a new layout, which fires the
                        // global layout listener that makeTextViewResizable adds next. Before
                        // that, the full text saved in the tag is restored, and the expanded state
                        // is then drawn with maxLine -1 and the show_less label.
                        tv.layoutParams = tv.layoutParams
                        tv.setText(tv.tag.toString(), TextView.BufferType.SPANNABLE)
                        tv.invalidate()
                        makeTextViewResizable(tv, -1, ApaManager.getInstance().metadata.getString("show_less"), false)
                    } else {
                        // Collapsing works the same way: restore the full text from the tag, then
                        // truncate again to two lines with the show_more label.
                        tv.layoutParams = tv.layoutParams
                        tv.setText(tv.tag.toString(), TextView.BufferType.SPANNABLE)
                        tv.invalidate()
                        makeTextViewResizable(tv, 2, ApaManager.getInstance().metadata.getString("show_more"), true)
                    }
                }
            }, str.length - spanableText.length, str.length, 0)
        }
        return ssb
    }

    /**
     * A one-shot flag: if "cachePSort" is true, the presenter drops its cache. The key is then
     * removed so a later onViewCreated with the same arguments keeps the cache. getBoolean returns
     * false when the key is absent.
     */
    private fun clearCache() {
        val cacheBool = arguments?.getBoolean("cachePSort") as Boolean
        if (cacheBool) {
            presenter.clearCache()
        }
        arguments?.remove("cachePSort")
    }

    /**
     * Refreshes one row's download indicator, and only after showItems has attached the adapter.
     */
    private fun onPhonogramDownloadStateChange(idEpisode: String) {
        if (recyclerView.adapter != null) {
            podcastAdapter.updatedDownloadStateByIdEpisode(idEpisode)
        }
    }

    /**
     * Same adapter guard as for download state. The episode's duration and progress are passed on
     * unchanged.
     */
    private fun onSeekChange(idEpisode: String, duration: Long, progress: Long) {
        if (recyclerView.adapter != null) {
            podcastAdapter.updateSeekByIdEpisode(idEpisode, duration, progress)
        }
    }

    /**
     * Delivered on the main thread, so the row's seek bar is updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun changeSeek(event: SeekChange) {
        onSeekChange(event.episode_id, event.duration, event.progress)
    }

    /**
     * MAIN_ORDERED already runs on the main thread. Posting again pushes the row update to a later
     * pass of the main loop. Blank ids are ignored here, while the other download events ignore
     * only empty ones.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun deleteDownload(event: DeletePhonogram) {
        if (!event.idEpisode.isNullOrBlank()) {
            Handler(Looper.getMainLooper()).post { onPhonogramDownloadStateChange(event.idEpisode) }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun finishDownload(event: FinishDownload) {
        if (!event.idEpisode.isNullOrEmpty()) {
            Handler(Looper.getMainLooper()).post { onPhonogramDownloadStateChange(event.idEpisode) }
        }
    }

    /**
     * Saves the original text in the tag only the first time, so expanding or collapsing can
     * always start again from the full text. Line data exists only after layout, so the work waits
     * for the next global layout. Then maxLine 0 cuts inside the first line, a positive maxLine
     * reached by lineCount cuts at the end of line maxLine, and any other case appends the label
     * to the full text.
     */
    fun makeTextViewResizable(tv: TextView, maxLine: Int, expandText: String, viewMore: Boolean) {
        if (tv.tag == null) {
            tv.tag = tv.text
        }
        val vto = tv.viewTreeObserver
        // Truncates the text once laid out and appends the clickable expand/collapse label
        vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                var text: String?
                val lineEndIndex: Int
                val obs = tv.viewTreeObserver
                // The listener removes itself so it runs once. Left in place, every later layout
                // would truncate the already-truncated text again.
                obs.removeGlobalOnLayoutListener(this)
                if (maxLine == 0) {
                    lineEndIndex = tv.layout.getLineEnd(0)
                    // Keeps the first line minus room for the label. For example, a first line
                    // ending at 40 with a 9-character label keeps 32 characters, then adds " ",
                    // the dots string and the label.
                    text = tv.text.subSequence(0, lineEndIndex - expandText.length + 1)
                        .toString() + " " + getString(R.string.three_dots) + expandText
                    tv.text = text
                    tv.movementMethod = LinkMovementMethod.getInstance()
                    // The built string is parsed again as HTML. addClickablePartTextViewResizable
                    // then looks for the label in the parsed plain text.
                    val mHtml: Spanned = Html.fromHtml(tv.text.toString(), Html.FROM_HTML_MODE_LEGACY)

                    tv.setText(
                        addClickablePartTextViewResizable(
                            mHtml,
                            tv,
                            expandText, viewMore
                        ), TextView.BufferType.SPANNABLE
                    )

                    Linkify.addLinks(tv, Linkify.ALL)

                } else if (maxLine > 0 && tv.lineCount >= maxLine) {
                    lineEndIndex = tv.layout.getLineEnd(maxLine - 1)

                    // A line ending at 5 or less would leave almost nothing, so it trims the label
                    // length plus one, clamped at 0. For example, an end of 4 and "Show more"
                    // gives 4 - 10, coerced to 0, so only " ...Show more" remains. An end of 120
                    // keeps 115 characters.
                    val aux = if(lineEndIndex <= 5) expandText.length + 1 else 5
                    text = tv.text.subSequence(0, (lineEndIndex - (aux)).coerceAtLeast(0)).toString() + " " +
                            getString(R.string.three_dots) + expandText
                    tv.text = text
                    tv.movementMethod = LinkMovementMethod.getInstance()

                    // Scrolls back to the top, since the collapsed text is shorter than what was
                    // shown before.
                    tv.scrollTo(0, 0)
                    val mHtml: Spanned =
                        Html.fromHtml(tv.text.toString(), Html.FROM_HTML_MODE_LEGACY)
                    tv.setText(
                        addClickablePartTextViewResizable(
                            mHtml,
                            tv,
                            expandText, viewMore
                        ), TextView.BufferType.SPANNABLE
                    )

                    Linkify.addLinks(tv, Linkify.ALL)

                } else {
                    // Reached when the text has fewer lines than maxLine or maxLine is negative,
                    // as when expanded. The whole text is kept and the label follows after a
                    // single space, with no dots.
                    lineEndIndex = tv.layout.getLineEnd(tv.layout.lineCount - 1)
                    text = tv.text.subSequence(0, lineEndIndex).toString() + " " + expandText
                    tv.text = text
                    tv.movementMethod = LinkMovementMethod.getInstance()
                    val mHtml: Spanned = Html.fromHtml(tv.text.toString(), Html.FROM_HTML_MODE_LEGACY)

                    tv.setText(
                        addClickablePartTextViewResizable(
                            mHtml,
                            tv,
                            expandText, viewMore
                        ), TextView.BufferType.SPANNABLE
                    )

                    Linkify.addLinks(tv, Linkify.ALL)

                }
            }
        })
    }

    /**
     * The podcast is expected under Podcast.ID. Bus registration here is paired with
     * unregistration in onDestroy, so it spans the fragment's whole life and not just its view.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (arguments?.get(Podcast.ID) as Podcast?)?.let { podcast ->
            this.podcast = podcast
        }
        BusProvider.getInstance().register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.podcast_detail, container, false)
        return rootView
    }

    /**
     * Stops event delivery first, then lets the presenter release its resources, and only then
     * finishes the fragment teardown.
     */
    override fun onDestroy() {
        BusProvider.getInstance().unregister(this)
        presenter.onDestroy()
        super.onDestroy()
    }

    /**
     * Forwards to the presenter with the current podcast. The call is dropped when there is no
     * podcast.
     */
    override fun onDownloadIconClick(
        episode: Episode,
        episodes: List<Episode>,
        position: Int,
        state: Int
    ) {
        podcast?.let { presenter.onDownloadIconClick(it, episode, episodes, position, state) }
    }

    /**
     * Sends the selected episode, the podcast, the whole current episode list in its current
     * order, and the row position to the episode detail screen.
     */
    override fun onEpisodeSelected(position: Int, episode: Episode) {
        val bundle = Bundle()
        bundle.putParcelable(Episode.getID(), episode)
        bundle.putParcelable(Podcast.ID, podcast)
        bundle.putParcelableArrayList(Episode.getLIST(), episodes as ArrayList<Episode>)
        bundle.putInt("BUNDLE_POSITION", position)
        navigateTo(RootNavigation.EPISODE_DETAIL, bundle)
    }

    override fun onPlayEpisode(position: Int) {
        podcast?.let { presenter.playPodcast(position, it, episodes) }
    }

    /**
     * Toolbar state is set again on every resume, using an empty title when there is no podcast.
     */
    override fun onResume() {
        super.onResume()
        uiCallback?.run {
            val title: String = podcast?.title ?: ""
            setToolbarTitle(title)
            hideToolbarIcons(1)
            showBackNavigation(true)
            showToolbarLogo(false)
        }
    }

    /**
     * Outside a configuration change, both the saved state and the fragment arguments are emptied
     * except for the podcast, so the "cachePSort" flag does not survive.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        if (!activity.isChangingConfigurations) {
            outState.clear()
            arguments?.clear()
            arguments?.putParcelable(Podcast.ID, podcast)
        }
    }

    /**
     * clearCache must run before the presenter starts and before isPodcastCache is read, so that a
     * requested cache reset is already applied when the sort label is restored.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLoading = rootView.findViewById(R.id.loader)
        viewRootItems = rootView.findViewById(R.id.root_items)
        val btnPlay = rootView.findViewById<View>(R.id.btn_play)
        btnOrder = rootView.findViewById(R.id.btn_order)
        btnOrder.text = btnOrder.text.toString().capitalizeFirstLetter
        descriptionPodcast = rootView.findViewById(R.id.description_podcast)
        recyclerView = rootView.findViewById(R.id.recycler)
        recyclerView.layoutManager = LinearLayoutManager(context)
        clearCache()

        // A missing podcast logs an error and navigates back. The listeners below are still
        // attached.
        if (podcast == null) {
            GeneralLog.e("PodcastDetailFragment", "Podcast object can't be null")
            toFinish()
        } else {
            presenter.onViewCreated(podcast!!)
        }

        btnPlay.setOnClickListener {
            podcast?.let {
                presenter.playPodcast(0, it, episodes)
            }
        }

        // With a cached podcast, the saved sort label replaces the button text. Otherwise the
        // button's own capitalized text becomes the initial sort.
        if (presenter.isPodcastCache) {
            presenter.sortParamCache?.let {
                btnOrder.text = it.capitalizeFirstLetter
                sortParam = it
            }
        } else {
            sortParam = btnOrder.text as String
        }

        // Asks the presenter for the sort options, which it returns through showOptionOrder. The
        // button stays selected with the up arrow until the popup closes.
        btnOrder.setOnClickListener {
            presenter.requestOrderPodcast()
            btnOrder.isSelected = true
            btnOrder.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.bt_dropdown_up, 0)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun queueDownload(event: QueueDownload) {
        if (!event.idEpisode.isNullOrEmpty()) {
            Handler(Looper.getMainLooper()).post { onPhonogramDownloadStateChange(event.idEpisode) }
        }
    }

    /**
     * Loads the cover through the image proxy with a podcast placeholder, limited to the same
     * maximum size in width and height.
     */
    override fun setImage(imageUrl: String) {
        ImageManager.getInstance().setImageWithProxy(
            ImageManager.getImageUrl(imageUrl),
            ImageManager.getInstance().resourceIdToDrawable(R.drawable.cm_placeholder_podcast),
            rootView.findViewById(R.id.cover),
            ImageManager.PODCAST_IMAGE_MAX_SIZE,
            ImageManager.PODCAST_IMAGE_MAX_SIZE
        )
    }

    /**
     * Also reached from the StartPlay event. The full refresh redraws every row, because the
     * previously playing row must lose its mark as well.
     */
    override fun setPlayingPhonogram(showId: String) {
        if (recyclerView.adapter != null) {
            podcastAdapter.setPlayingPhonogramId(showId)
            updateListAdapter()
        }
    }

    override fun setPodcast(podcast: Podcast) {
        this.podcast = podcast
    }

    /**
     * The roaming check for the given key is decided by AlertZeroConfig with this fragment's
     * context.
     */
    override fun shouldShowRoamingAlert(selectkey: String): Boolean {
        return AlertZeroConfig.shouldShowRoamingAlert(selectkey, requireContext())
    }

    override fun showAuthor(author: String) {
        val autorPodcast = rootView.findViewById<TextView>(R.id.author_podcast)
        autorPodcast.text = author
        TextViewFunctions.setAmxTypeface(context, autorPodcast, "medium")
    }

    override fun showCategory(category: String) {
        val categoryPodcast = rootView.findViewById<TextView>(R.id.category_podcast)
        categoryPodcast.text = category
        TextViewFunctions.setAmxTypeface(context, categoryPodcast, "medium")
    }

    /**
     * Offline, the description is hidden. Otherwise the text is set in a posted task. If the view
     * has already been laid out with more than two lines, it is collapsed to two lines with
     * show_more. If there is no layout yet, the full text stays.
     */
    override fun showDescription(description: String) {
        if (!isOffline) {
            descriptionPodcast.visibility = View.VISIBLE
            val descriptionTxt = rootView.findViewById<TextView>(R.id.description_podcast)
            TextViewFunctions.setAmxTypeface(context, descriptionTxt, "medium")
            Handler(Looper.getMainLooper()).post {
                descriptionTxt.text = description
                descriptionTxt.podcastHTML(description)
                if (descriptionTxt.layout != null && descriptionTxt.layout.lineCount > 2) {
                    makeTextViewResizable(
                        descriptionTxt,
                        2,
                        ApaManager.getInstance().metadata.getString("show_more"),
                        true
                    )
                }
            }
        } else {
            descriptionPodcast.visibility = View.GONE
        }
    }

    /**
     * Builds a new adapter over the shared list and reapplies the playing episode id known to the
     * presenter. Change animations are turned off so per-row updates for downloads and seeking
     * redraw without a fade.
     */
    override fun showItems(title: String, episodes: List<Episode>) {
        this.episodes.clear()
        this.episodes.addAll(episodes)
        podcastAdapter =
            PodcastEpisodesAdapter(title, this.episodes, this, isOffline, requireContext())
        presenter.idEpisodePlaying?.let { idEpisodePlaying ->
            podcastAdapter.setPlayingPhonogramId(idEpisodePlaying)
        }

        view?.let {
            recyclerView.measure(it.measuredWidth, it.measuredHeight)
        }
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = podcastAdapter

        (recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        recyclerView.setHasFixedSize(true)
        ContextCompat.getDrawable(getContext(), R.drawable.track_divider_gray)?.let {
            DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL).also { divider ->
                divider.setDrawable(it)
                recyclerView.addItemDecoration(divider)
            }
        }

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Paging: when the list cannot scroll further down and has stopped, the adapter
                // appends its next batch.
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    podcastAdapter.addMore()
                }
            }
        })
    }

    /**
     * Shows the sort options with the current one marked. Picking a different entry updates the
     * label, saves it and asks the presenter to sort the shared list. Picking the current entry or
     * tapping outside only resets the arrow.
     */
    override fun showOptionOrder(orderList: List<String>) {
        PodcastUtils.showMenuPopup(
            btnOrder,
            orderList.toTypedArray(),
            sortParam,
            getContext(),
            object : PopupCallBack {
                override fun onItemSelected(index: Int) {
                    btnOrder.isSelected = false
                    btnOrder.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.bt_dropdown_down,
                        0
                    )
                    if (sortParam != orderList[index]) {
                        btnOrder.text = orderList[index].capitalizeFirstLetter
                        sortParam = orderList[index]
                        presenter.saveCache(sortParam)
                        presenter.orderPodcastBy(sortParam, episodes)
                    }
                }

                override fun outsideSelected() {
                    btnOrder.isSelected = false
                    btnOrder.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        0,
                        R.drawable.bt_dropdown_down,
                        0
                    )
                }
            })
    }

    /**
     * The dialog reports the user's choice through acceptCallback, under the fixed key
     * "selectedPodcastKey".
     */
    override fun showPossiblePaymentAlert(acceptCallback: GenericCallback<Boolean>) {
        RoamingDialog.newInstance("selectedPodcastKey", acceptCallback)
            .show(parentFragmentManager, RoamingDialog::class.java.simpleName)
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun startDownload(event: StartDownload) {
        if (!event.idEpisode.isNullOrEmpty()) {
            Handler(Looper.getMainLooper()).post { onPhonogramDownloadStateChange(event.idEpisode) }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun startPlay(event: StartPlay) {
        setPlayingPhonogram(event.episode_id)
    }

    /**
     * Returns the playback progress held by the presenter, which can be null.
     */
    override fun getSeekProgress(): Long? {
        return presenter.seekProgress
    }

    override fun hideNewLoading() {
        viewLoading.visibility = View.GONE
    }

    override fun showDeletePodcastAlert(
        acceptCallback: DialogCustom.CallbackDialog?,
        cancelCallback: DialogCustom.CallbackDialogCancel?
    ) {
        DialogCustom.showDeletePodcastAlert(activity, acceptCallback, cancelCallback)
    }

    override fun showNewLoading() {
        viewLoading.visibility = View.VISIBLE
    }

    /**
     * Finishing this screen means popping the navigation stack.
     */
    override fun toFinish() {
        goBackNavigation()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun updateListAdapter() {
        podcastAdapter.notifyDataSetChanged()
    }
}
