/*
 * Shows one add-on's home screen, picked by the "addonId" fragment argument: a banner image, a
 * left-to-right gradient strip and a vertical list of add-on components. onCreate builds the model
 * and presenter from that id. onViewCreated binds the views, sets up the list, draws the banner
 * and gradient, and then hands control to the presenter. The presenter calls back through
 * setHomeAddonComponent to fill the list and through showAddonHomeDetails to open a group's detail
 * screen. List clicks go back to the presenter through onAddonClick.
 */
package com.alrarix.fragments

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Parcelable
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrarix.adapters.home.AddonHomeAdapter
import com.alrarix.adapters.home.TagConstants
import com.alrarix.components.RecoverStateRecyclerAdapter
import com.alrarix.interfaces.mvp.AddOnHomeMVP
import com.alrarix.managers.ApaManager
import com.alrarix.managers.ImageManager
import com.alrarix.models.AbstractAddonComponent
import com.alrarix.models.AbstractAddonContentGroup
import com.alrarix.mvp.models.AddOnHomeModel
import com.alrarix.presenter.AddOnHomePresenter
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import com.draralor.imk.activities.ResponsiveUIActivity
import com.draralor.imk.lib.R
import com.draralor.imk.utils.Util
import java.util.ArrayList

class AddOnHomeFragment : RecoverStateRecyclerViewFragment(), AddOnHomeMVP.View {

    /**
     * Created in onCreate, so every later lifecycle callback and list click relies on onCreate
     * having run first.
     */
    private lateinit var presenter: AddOnHomeMVP.Presenter

    private lateinit var recyclerView: RecyclerView
    /**
     * Restored into the layout manager by restoreLastPositionRecyclerview, only when not null.
     */
    private var recyclerState: Parcelable? = null
    /**
     * Per-row states handed to the adapter on restore, only when not null.
     */
    private var savedRecyclerRowStates: SparseArray<Parcelable>? = null
    private lateinit var cover: ImageView
    private lateinit var lyGradientAddon: View
    /**
     * Stays null when the fragment has no arguments or no "addonId" entry.
     */
    private var nodeId: String? = null

    /**
     * Compared to a group's status ignoring case, so "online" and "Online" both match.
     */
    private var ONLINE: String = "ONLINE"

    private fun configRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(getContext())
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView.layoutManager = linearLayoutManager
        removeRecyclerItemAnimator(recyclerView)
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // With five items, positions 0 to 3 get the 15dp bottom gap and position 4 gets 0,
                // so no space is left under the list.
                val itemPosition = parent.getChildAdapterPosition(view)
                // With no adapter attached the count is 0.
                val totalItem = if (parent.adapter != null) {
                    parent.adapter!!.itemCount
                } else {
                    0
                }
                val lastItem: Boolean = itemPosition == totalItem - 1

                // Hidden rows get no gap, so a collapsed row leaves no empty band.
                val isHidden = view.visibility !=  View.VISIBLE

                outRect.bottom =
                    if (!lastItem && !isHidden) resources.getDimensionPixelSize(R.dimen.imu_normalSize_15dp) else 0

            }
        })

        // Removes any scroll listener already attached, so only the one below runs.
        recyclerView.clearOnScrollListeners()
        // Stops the list as soon as it starts settling after a fling
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    recyclerView.stopScroll()
                }
            }
        })

    }

    /**
     * Looks the key up in ApaManager. When the lookup gives an empty URL, the key itself is
     * returned and used as the URL.
     */
    private fun getApaAssetUrl(key: String): String {
        val apa = ApaManager.getInstance()
        val assetUrl = apa.getAssetUrl(key)
        return if (Util.isNotEmpty(assetUrl))
            assetUrl
        else
            key
    }

    // The given colors are not applied; the gradient always uses fixed colors
    private fun setGradientColor(colorStart: String, colorEnd: String) {
        val colorStart = Color.parseColor("#FF0000")
        val colorEnd = Color.parseColor("#0286FF");
        val gd = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(colorStart, colorEnd)
        )

        lyGradientAddon.background = gd
    }

    /**
     * The content description is built from the key, not the resolved URL, so it stays the same
     * whichever URL was loaded.
     */
    private fun setImageButton(url: String, view: ImageView, key: String) {
        ImageManager.getInstance().setImage(url, view)
        view.contentDescription = TagConstants.getTag(23) + key
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val model = arguments
        if (model != null) {
            nodeId = model.getString("addonId")
        }

        // When no id was passed, the model gets an empty id instead of null.
        val model1 = AddOnHomeModel(getContext(), nodeId ?: "")
        presenter = AddOnHomePresenter(this, model1)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(
            R.layout.addon_home_fragment, container, false
        )
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy(false)
    }

    override fun onResume() {
        super.onResume()
        // When there is no UI callback, the toolbar is left unchanged.
        uiCallback?.also {
            it.showBackNavigation(true)
            it.showToolbarIcons()
            if (isOffline()) {
                it.hideToolbarIcons(2)
            }
        }
        (activity as ResponsiveUIActivity?)?.showHeader()
        (activity as ResponsiveUIActivity?)?.showToolbarLogo(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This assigns the inflated recycler. configRecyclerView must
        // run after this line so the layout manager and decoration attach to the visible list.
        recyclerView = view.findViewById(R.id.recycler)
        cover = view.findViewById(R.id.img_banner_icon)
        lyGradientAddon = view.findViewById(R.id.ly_gradient_addon)

        configRecyclerView()
        setTitle("")
        // The banner key from the presenter is turned into an asset URL before it is loaded into
        // the cover view.
        var  imageBanner = presenter.getImageBanner()
        val assetUrl = getApaAssetUrl(imageBanner)
        setImageButton(assetUrl, cover, imageBanner)
        var colorStart = presenter.getGradientColorStart()
        var colorEnd = presenter.getGradientColorEnd()
        setGradientColor(colorStart, colorEnd)
        // Runs last, so anything the presenter delivers through setHomeAddonComponent finds the
        // layout manager and decoration already attached.
        presenter.onViewCreated()
    }

    override fun restoreLastPositionRecyclerview() {
        super.restoreLastPositionRecyclerview()
        // Saved row states are given to the current adapter before the scroll position is
        // restored.
        if (savedRecyclerRowStates != null) {
            (recyclerView.adapter as RecoverStateRecyclerAdapter?)?.rowRecyclerStateMap =
                savedRecyclerRowStates!!
        }

        if (recyclerState != null) {
            // Relies on configRecyclerView having set the layout manager.
            recyclerView.layoutManager!!.onRestoreInstanceState(recyclerState)
        }
    }

    /**
     * Each call replaces the adapter with a new one. The restore comes after the adapter is set so
     * the saved states reach the new one.
     */
    override fun setHomeAddonComponent(component: List<AbstractAddonComponent>) {
        val adapter = AddonHomeAdapter(component)
        // Clicks are forwarded to the presenter, and group and list must not be null here.
        adapter.setAddonClickListener {group, list, position, nameHeader ->
            presenter.onAddonClick(group!!, list!!, position, nameHeader)
        }
        recyclerView.adapter = adapter
        restoreLastPositionRecyclerview()
    }

    override fun showAddonHomeDetails(addonContentGroupVO: AbstractAddonContentGroup, addonsRecommendations: ArrayList<AbstractAddonContentGroup>) {
        val bundle = Bundle()
        bundle.putParcelable("nodeDetails", addonContentGroupVO)

        // Recommendations are added only for online groups. For any other status the key is left
        // out of the bundle.
        if (addonContentGroupVO.status.equals(ONLINE, ignoreCase = true)) {
            bundle.putParcelableArrayList("addonsRecommendations", addonsRecommendations)
        }

        navigateTo(RootNavigation.ADDON_DETAILS, bundle)
    }

    override fun getRecyclerView(): RecyclerView? {
        // Returns null before onViewCreated has assigned the list, and so avoids the
        // uninitialized-property exception.
        return if (::recyclerView.isInitialized) recyclerView else null
    }

}
