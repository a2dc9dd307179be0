/*
 * Shows the detail screen of one add-on content item and serves as the View for AddonDetailMVP.
 * onCreate reads the item and the recommendation list from the arguments. onViewCreated binds the
 * layout and asks the presenter to load by item id, and the presenter then calls back the show/set
 * methods to fill title, times, cover, description and recommendations. The play button passes a
 * subscription check: subscribers go on to the presenter's token request, others get a signature
 * dialog whose right button comes back to onClick and opens the upsell. The description collapses
 * to two lines and toggles through makeTextViewResizable and addClickablePartTextViewResizable,
 * which call each other.
 */
package com.alrarix.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrarix.adapters.home.AddonHomeAdapter
import com.alrarix.common.utils.GeneralLog
import com.alrarix.components.ApaTextView
import com.alrarix.components.RecoverStateRecyclerAdapter
import com.alrarix.extensionfunctions.podcastHTML
import com.alrarix.interfaces.mvp.AddOnHomeMVP
import com.alrarix.interfaces.mvp.AddonDetailMVP
import com.alrarix.managers.ApaManager
import com.alrarix.managers.ImageManager
import com.alrarix.managers.NavigationTransactionManager
import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.models.AbstractAddonContentGroup
import com.alrarix.models.AddonComponentVO
import com.alrarix.models.AddonContentGroupVO
import com.alrarix.models.AddonContentVO
import com.alrarix.models.AddonsConfigService
import com.alrarix.mvp.models.AddonDetailModel
import com.alrarix.playermanager.videoPlayer.model.AddonDetailsVO
import com.alrarix.playermanager.videoPlayer.model.AddonMediaResponse
import com.alrarix.presenter.AddonDetailPresenter
import com.alrarix.utils.MemCacheHelper
import com.alrarix.utils.edittext.PodcastSpannable
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import com.draralor.imk.activities.ResponsiveUIActivity
import com.draralor.imk.customviews.TextViewFunctions
import com.draralor.imk.customviews.dialogs.DialogAddonsSignatureTutorial
import com.draralor.imk.customviews.dialogs.DialogStartTutorial
import com.draralor.imk.lib.R
import com.draralor.imk.model.Store

class AddOnDetailFragment : RecoverStateRecyclerViewFragment(), AddonDetailMVP.View,
    AddOnHomeMVP.View.OnClickListener {

    /**
     * Last config found by getAddonConfigService; reused while the same provider key is asked for.
     */
    private var addonsConfigService: AddonsConfigService? = null
    /**
     * Set only in onCreate from the "nodeDetails" argument; if that argument is missing, the first
     * read in onViewCreated throws because the property is lateinit.
     */
    private lateinit var addonContent : AbstractAddonContentGroup
    /**
     * One presenter per fragment instance, built when the fragment object itself is constructed.
     */
    private var presenter : AddonDetailMVP.Presenter = AddonDetailPresenter(this, AddonDetailModel(getContext()), getContext())
    private lateinit var viewLoading : View
    private var country: String? = null
    private lateinit var recyclerViewContent : RecyclerView
    /**
     * Per-row states and layout manager state applied by restoreLastPositionRecyclerview; each
     * step there is skipped while its value is null.
     */
    private var savedRecyclerRowStates: SparseArray<Parcelable>? = null
    private var recyclerState: Parcelable? = null
    private lateinit var reproductionLabel : ApaTextView
    private var addonsRecommendations: ArrayList<AbstractAddonContentGroup>? = null

    /**
     * Returns a copy of strSpanned whose last spanableText.length characters carry a click span,
     * only when the text contains spanableText; the span assumes the label sits at the end, where
     * makeTextViewResizable appends it. A click restores the full text kept in tv.tag and calls
     * makeTextViewResizable again: viewMore expands with maxLine -1 and the "show_less" label,
     * otherwise it collapses to 2 lines with "show_more", so each click flips the state.
     */
    private fun addClickablePartTextViewResizable(strSpanned: Spanned, tv: TextView, spanableText: String, viewMore: Boolean): SpannableStringBuilder {
        val str = strSpanned.toString()
        val ssb = SpannableStringBuilder(strSpanned)
        if (str.contains(spanableText)) {
            ssb.setSpan(object : PodcastSpannable(false) {
                override fun onClick(widget: View) {
                    if (viewMore) {
                        // Reassigning the same layout params requests a new layout, which fires
                        // the global layout listener that makeTextViewResizable registers next.
                        tv.layoutParams = tv.layoutParams
                        tv.setText(tv.tag.toString(), TextView.BufferType.SPANNABLE)
                        tv.invalidate()
                        val text = ApaManager.getInstance().metadata.getString("show_less")
                        makeTextViewResizable(tv, -1, text , false)
                    } else {
                        tv.layoutParams = tv.layoutParams
                        tv.setText(tv.tag.toString(), TextView.BufferType.SPANNABLE)
                        tv.invalidate()
                        val text = ApaManager.getInstance().metadata.getString("show_more")
                        makeTextViewResizable(tv, 2, text, true)
                    }
                }
            }, str.length - spanableText.length, str.length, 0)
        }
        return ssb
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.addon_detail, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLoading = rootView.findViewById(R.id.loader)
        val playButton = rootView.findViewById<View>(R.id.btn_play)
        val icon = rootView.findViewById<ImageView>(R.id.iconType)
        // Label of the play button; setLabelBtnPlay writes to it, so it must be bound before the
        // presenter calls back.
        reproductionLabel = rootView.findViewById<ApaTextView>(R.id.txt_shuffle)!!
        // Takes the list from the layout.
        // configRecyclerView must run after this so that it configures the list actually shown.
        recyclerViewContent = view.findViewById(R.id.recyclerContent)
        configRecyclerView()
        // 0 is passed as isPreview.
        playButton.setOnClickListener { prepareReproduction(0) }

        GeneralLog.d("addonContent.id:::", addonContent.id)

        // The icon uses the image key of the add-on's config, or an empty key when no config is
        // found for the provider.
        ImageManager.getInstance().setImage(ApaManager.getInstance().getAssetUrl(getImageProvider(requireContext())), icon)
        icon.visibility = View.VISIBLE

        // Starts loading; the presenter answers through the View methods below.
        presenter.onViewCreated(addonContent.id, addonsRecommendations)
    }

    private fun configRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerViewContent.layoutManager = linearLayoutManager
        removeRecyclerItemAnimator(recyclerViewContent)

        // Stops the list as soon as it starts settling, so a fling ends when the finger lifts and
        // the list only moves while dragged.
        recyclerViewContent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    recyclerViewContent.stopScroll()
                }
            }
        })
    }

    /**
     * Returns the cached config when provider equals its key; otherwise fills country once if
     * empty and looks provider up in the metadata service map. A provider absent from the map
     * yields and caches null, so the next call with the same provider looks it up again.
     */
    private fun getAddonConfigService(provider: String, context: Context): AddonsConfigService? {
        if (provider == addonsConfigService?.key) {
            return addonsConfigService
        }

        if(country.isNullOrEmpty())
            country = Store.getCountryCode(context)

        // Null when the metadata has no addons config. The config must then hold a service map, or
        // the !! throws.
        val addonsConfigMetadata = ApaManager.getInstance().metadata.addonsConfig ?: return null
        addonsConfigService = addonsConfigMetadata.getMapService()!![provider]
        return addonsConfigService
    }

    /**
     * Falls back to an empty string when no config exists for the item's add-on.
     */
    private fun getImageProvider(context: Context): String{
        val addonsConfigService = getAddonConfigService(addonContent.addon, context)
        return addonsConfigService?.image ?: ""
    }

    /**
     * Method that set the componentes to addons home view
     *
     * @param contentList List of components
     */
    private fun setHomeAddonComponent(contentList: List<AddonComponentVO>) {
        val addonHomeAdapter = AddonHomeAdapter(contentList)

        addonHomeAdapter.setBottomPadding(24)
        // Clicks carrying a null group are dropped; others go to presenter.onAddonClick with field
        // set, position and category name.
        addonHomeAdapter.setAddonClickListener { addonContentGroupVO, addon_field_set, position, category_name -> if (addonContentGroupVO != null) presenter.onAddonClick(addonContentGroupVO, addon_field_set, position, category_name) }
        recyclerViewContent.adapter = addonHomeAdapter
        // Runs after the adapter is set, since the saved row states are handed to that adapter.
        restoreLastPositionRecyclerview()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one right after onViewCreated, so the
        // presenter receives the item id each time the screen returns to the foreground.
        presenter.onViewCreated(addonContent.id, addonsRecommendations)

        uiCallback?.run {
            setToolbarTitle("")
            showBackNavigation(true)
            showToolbarIcons()
            showToolbarLogo(false)
        }

    }

    override fun prepareReproduction(isPreview: Int) {

        val addonConfig = getAddonConfigService(addonContent.addon, requireContext())

        //Validate has to show an upsell
        if (presenter.hasSubscription(addonConfig)) {
            //call paywall or method to reproduction
            presenter.getPaywayToken(addonContent, isPreview)
        } else {
            // The dialog's right button leads back to onClick, which opens the upsell.
            showDialogAddonSignature(addonConfig)
        }
    }
    override fun onClick() {
        val parameter = Bundle()
        // Reads the static productId that showDialogAddonSignature stored, so it depends on that
        // dialog having been set up first.
        parameter.putInt("upsellType", DialogAddonsSignatureTutorial.productId)
        NavigationTransactionManager.showFPUpSellerActivity(this, parameter)
    }

    override fun releasePlayer() {
        // The pause flag is cached only when something is playing at the moment of release.
        if (PlayerMusicManager.getInstance().isPlaying()) {
            MemCacheHelper.instance.addMemCache("user_pause_action", true)
        }
        PlayerMusicManager.getInstance().release()
        PlayerMusicManager.getInstance().forceCloseCast()
    }

    override fun restoreLastPositionRecyclerview() {
        // Row states go to the adapter, cast to RecoverStateRecyclerAdapter, then the layout
        // manager gets the saved scroll state; each step is skipped while its saved value or
        // target is null.
        if (savedRecyclerRowStates != null) {
            if (recyclerViewContent.adapter != null) {
                val recoverStateRecyclerAdapter = recyclerViewContent.adapter as RecoverStateRecyclerAdapter?
                recoverStateRecyclerAdapter?.setRowRecyclerStateMap(savedRecyclerRowStates!!)
            }
        }
        if (recyclerState != null) {
            if (recyclerViewContent.layoutManager != null) {
                recyclerViewContent.layoutManager?.onRestoreInstanceState(recyclerState)
            }
        }
    }

    override fun setImage(imageUrl: String) {
        // The placeholder drawable shows while the cover loads through the proxy.
        ImageManager.getInstance().setImageWithProxy(imageUrl, ImageManager.getInstance().resourceIdToDrawable(R.drawable.cm_placeholder_addon), rootView.findViewById<ImageView>(R.id.cover)!!)
    }


    override fun setLabelBtnPlay(label: String) {
        reproductionLabel.setApaText(label)
    }

    override fun showTitle(title: String) {
        val tvTtitle = rootView.findViewById<TextView>(R.id.title)
        tvTtitle.text = title
        TextViewFunctions.setAmxTypeface(context, tvTtitle, "bold")
    }

    override fun showTime(publishYear: String, time: String) {
        val tvTime = rootView.findViewById<TextView>(R.id.time_addon)
        val tvPublishYear = rootView.findViewById<TextView>(R.id.publish_year_addon)
        tvTime.text = time
        tvPublishYear.text = publishYear
        TextViewFunctions.setAmxTypeface(context, tvTime, "bold")
        TextViewFunctions.setAmxTypeface(context, tvPublishYear, "regular")

    }

    override fun showDescription(description: String) {
        val tvDescription = rootView.findViewById<TextView>(R.id.description_addon)
        TextViewFunctions.setAmxTypeface(context, tvDescription, "regular")
        // Posted to the main looper so the text is set after the current main-thread work;
        // tvDescription.layout is then read directly to count lines.
        Handler(Looper.getMainLooper()).post {
            tvDescription.text = description
            tvDescription.podcastHTML(description)
            // Example: a description wrapping to 5 lines is cut to 2 with the "show_more" label;
            // one of 2 lines or fewer stays whole.
            if (tvDescription.layout.lineCount > 2) {
                val text = ApaManager.getInstance().metadata.getString("show_more")
                makeTextViewResizable(tvDescription, 2, text , true)
            }
        }
    }

    override fun showCategory(category: String) {
        val tvCategory = rootView.findViewById<TextView>(R.id.category_addon)
        tvCategory.text = category
        TextViewFunctions.setAmxTypeface(context, tvCategory, "regular")
    }

    @SuppressLint("SetTextI18n")
    override fun showClassification(classification: String) {

        val tvClassification = rootView.findViewById<TextView>(R.id.classification_addon)
        // A leading space is prepended, so "PG" shows as " PG".
        tvClassification.text = " $classification"
        TextViewFunctions.setAmxTypeface(context, tvClassification, "bold")

    }

    override fun showAuthor(author: String) {
        val tvAuthor = rootView.findViewById<TextView>(R.id.author_addon)
        tvAuthor.text = author
        TextViewFunctions.setAmxTypeface(context, tvAuthor, "regular")
    }

    override fun getRecyclerView() : RecyclerView? {
        // Returns null before onViewCreated has set the list, instead of letting the lateinit read
        // throw.
        return if (::recyclerViewContent.isInitialized) recyclerViewContent else null
    }

    override fun showNewLoading() {
        viewLoading.visibility= View.VISIBLE
    }

    override fun hideNewLoading() {
        viewLoading.visibility= View.GONE
    }

    override fun toFinish() {
        goBackNavigation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (arguments?.get("nodeDetails") as AbstractAddonContentGroup?)?.let { it ->
            addonContent = it
        }
        // Both keys match those showAddonHomeDetails writes, so a detail screen opened from a
        // recommendation gets the clicked item and the same list.
        arguments?.getParcelableArrayList<AbstractAddonContentGroup>("addonsRecommendations")?.let {
            addonsRecommendations = it
        }
    }

    /**
     * Method that shows the dialog information for add-on signature
     *
     * @param addonsConfigService Service related to add-on to use, including product id and description to shown for dialog
     */
    private fun showDialogAddonSignature(addonsConfigService: AddonsConfigService?) {
        // The dialog reads these static fields, so all are written before showDialogFragment.
        // Metadata keys are built from the product id: id 12 gives
        // "plan_12_alert_suscription_description"; with no config the id part becomes "null" and
        // productId falls back to 0.
        DialogAddonsSignatureTutorial.imgAddons = addonsConfigService?.image ?: ""
        DialogAddonsSignatureTutorial.txtHeader = ApaManager.getInstance().metadata.getString("plan_" + addonsConfigService?.suscriptionProductID + "_alert_suscription_description")
        DialogAddonsSignatureTutorial.txtContent1 = ApaManager.getInstance().metadata.getString("plan_" + addonsConfigService?.suscriptionProductID + "_alert_suscription_terms")
        DialogAddonsSignatureTutorial.txtBtnRight = ApaManager.getInstance().metadata.getString("plan_" + addonsConfigService?.suscriptionProductID + "_alert_suscription_button")
        DialogAddonsSignatureTutorial.productId = addonsConfigService?.suscriptionProductID ?: 0
        DialogAddonsSignatureTutorial.analyticValue = addonContent.id
        // The dialog's right button calls this fragment's onClick.
        DialogAddonsSignatureTutorial.callbackBtnRigth = this
        showDialogFragment(DialogStartTutorial.TAG, DialogAddonsSignatureTutorial::class.java)
    }

    override fun openPlayerVideo(addonMedia: AddonMediaResponse, addonDetail: AddonDetailsVO, deviceId: String, idProductType: Int) {
        // Recorded as recently played before the player opens.
        presenter.saveAddonsRecentlyPlayed(addonContent)
        val parameter = Bundle()
        parameter.putParcelable("media", addonMedia)
        parameter.putParcelable("detail", addonDetail)
        parameter.putString("deviceId", deviceId)
        parameter.putInt("idProductType", idProductType)
        // Resume position from the presenter, 0 when it has none.
        parameter.putLong(
                "continueWatch",
                presenter.continueWatch ?: 0L
        )
        (activity as ResponsiveUIActivity?)?.showVideoPlayer(parameter)
    }

    override fun showAddonsRecommendations(addonsRecommendations: List<AbstractAddonContentGroup>?) {
        // Drops the current item so it is not recommended to itself; a null list gives null
        // groups.
        val itemsResult = addonsRecommendations?.filter { it?.id != addonContent.id }
        val componentsList = ArrayList<AddonComponentVO>()
        val component = AddonComponentVO()
        component.setContent(AddonContentVO())
        // All recommendations go into one component with a single content, so the adapter gets a
        // one-element list.
        component.content.setGroups(itemsResult?.toMutableList() as List<AddonContentGroupVO>?)

        val addonConfigService = presenter.getAddonConfigService(addonContent.addon)
        // The header is set only when the presenter returns a title.
        presenter.getTitle(addonConfigService)?.let {
            component.nameHeader = it
        }

        componentsList.add(component)

        setHomeAddonComponent(componentsList)
    }

    override fun showAddonHomeDetails(addonContentGroupVO: AbstractAddonContentGroup?) {
        val args = Bundle()

        args.putParcelable("nodeDetails", addonContentGroupVO)
        args.putParcelableArrayList("addonsRecommendations", addonsRecommendations)
        // Opens another detail screen with the clicked item and the same recommendations, under
        // the argument keys onCreate reads.
        navigateTo(RootNavigation.ADDON_DETAILS, args)
    }

    override fun onDestroy() {
        // The presenter is released before the fragment's own teardown.
        presenter.onDestroy()
        super.onDestroy()
    }

    /**
     * Cuts tv to maxLine lines with R.string.three_dots and expandText appended, or shows it whole
     * with expandText when maxLine is negative or the text is short; the appended label is then
     * made clickable by addClickablePartTextViewResizable.
     */
    fun makeTextViewResizable(tv: TextView, maxLine: Int, expandText: String, viewMore: Boolean) {

        // The first call keeps the full text in tag; later calls, including those from the span's
        // click, restore from it, so the tag must hold the uncut text.
        if (tv.tag == null) {
            tv.tag = tv.text
        }
        val vto = tv.viewTreeObserver
        // Line data exists only after layout, so the work runs in a global layout listener that
        // removes itself at once and therefore runs once per call.
        vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val obs = tv.viewTreeObserver
                obs.removeGlobalOnLayoutListener(this)
                if (maxLine == 0) {
                    // maxLine 0 keeps the first line minus room for the label: with the first line
                    // ending at 40 and an 8-character label, 33 characters stay, followed by
                    // R.string.three_dots and the label.
                    val lineEndIndex = tv.layout.getLineEnd(0)
                    val text = tv.text.subSequence(0, lineEndIndex - expandText.length + 1).toString() + getString(R.string.three_dots) + expandText
                    tv.text = text
                    tv.movementMethod = LinkMovementMethod.getInstance()
                    val strSpanned = Html.fromHtml(tv.text.toString(), Html.FROM_HTML_MODE_LEGACY)
                    tv.setText(addClickablePartTextViewResizable(strSpanned, tv, expandText, viewMore), TextView.BufferType.SPANNABLE)
                    Linkify.addLinks(tv, Linkify.ALL)
                } else if (maxLine > 0 && tv.lineCount >= maxLine) {
                    val lineEndIndex = tv.layout.getLineEnd(maxLine - 1)
                    // The else branch is expandText.length + 1. Example: maxLine 2 with the second
                    // line ending at 120 keeps 115 characters; ending at 4 with a 9-character
                    // label gives 4 - 10 = -6, coerced to 0, so only dots and label remain.
                    val text = tv.text.subSequence(0, (lineEndIndex - if (lineEndIndex > 5) 5 else expandText.length + 1).coerceAtLeast(0)).toString() + getString(R.string.three_dots) + expandText
                    tv.text = text
                    // LinkMovementMethod lets the click span and links receive taps.
                    tv.movementMethod = LinkMovementMethod.getInstance()
                    tv.scrollTo(0, 0)

                    // The cut text is parsed again as legacy HTML before the click span is added,
                    // then Linkify marks links in it.
                    val strSpanned = Html.fromHtml(tv.text.toString(), Html.FROM_HTML_MODE_LEGACY)
                    tv.setText(addClickablePartTextViewResizable(strSpanned, tv, expandText, viewMore), TextView.BufferType.SPANNABLE)
                    Linkify.addLinks(tv, Linkify.ALL)
                } else {
                    // Reached with maxLine -1 (expanded) or when the text has fewer lines than
                    // maxLine: all laid-out text is kept and the label appended without dots.
                    val lineEndIndex = tv.layout.getLineEnd(tv.layout.lineCount - 1)
                    val text = tv.text.subSequence(0, lineEndIndex).toString() + expandText
                    tv.text = text
                    tv.movementMethod = LinkMovementMethod.getInstance()
                    val strSpanned = Html.fromHtml(tv.text.toString(), Html.FROM_HTML_MODE_LEGACY)
                    tv.setText(addClickablePartTextViewResizable(strSpanned, tv, expandText, viewMore), TextView.BufferType.SPANNABLE)
                    Linkify.addLinks(tv, Linkify.ALL)
                }
            }
        })

    }
}
